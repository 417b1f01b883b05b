/*
 * Screen with a toolbar, a tab strip, a pager and a navigation drawer. initView installs the
 * toolbar as the action bar and syncs a drawer toggle. It also makes the navigation menu close the
 * drawer and, for the send item, flip the stored night setting. Back closes an open drawer before
 * it leaves the screen.
 */
package com.belvenia.ui.samp;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;

import butterknife.Bind;

import com.belvenia.R;
import com.belvenia.base.BaseActivity;
import com.belvenia.base.util.SpUtil;

public class DrawerActivity extends BaseActivity{
    
    public static void toActivity(Context c){
        Intent intent=new Intent(c,DrawerActivity.class);
        c.startActivity(intent);
    }
    
    @Override
    public int getLayoutId(){
        return R.layout.activity_drawer;
    }
    
    @Override
    public void initView(){
        // toolbar is read here, so the bound fields must already be set when initView runs.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        ActionBarDrawerToggle toggle=new ActionBarDrawerToggle(this,dw,toolbar,R.string.drawer_open,R.string.drawer_close);
        // syncState sets the toolbar icon to match whether the drawer is open at this moment.
        toggle.syncState();
    
        nv.setNavigationItemSelectedListener((MenuItem item) ->{
            item.setCheckable(true);
            dw.closeDrawers();
            switch(item.getItemId()){
                case R.id.nav_send:
                    // Stores the inverse of the current night flag, so each tap on this item
                    // switches the mode.
                    SpUtil.setNight(this,!SpUtil.isNight());
                    break;
            }
            // Returning true shows the tapped item as the selected one.
            return true;
        });
    }
    
    @Override
    public void initPresenter(){
        
    }
    
    
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tab)
    TabLayout tab;
    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.nv)
    NavigationView nv;
    @Bind(R.id.dw)
    DrawerLayout dw;
    
    @Override
    public void onBackPressed(){
        if(dw.isDrawerOpen(Gravity.LEFT)){
            dw.closeDrawers();
        }else {
            super.onBackPressed();
        }
    }
}
