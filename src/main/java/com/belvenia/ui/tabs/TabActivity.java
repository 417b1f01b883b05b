/*
 * Shows a screen with an up-enabled toolbar and a tab strip linked to a ViewPager that holds one
 * TabFragment per tab title; initView sets up the toolbar and then calls setTabs to fill the
 * pager.
 */
package com.belvenia.ui.tabs;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;

import com.belvenia.R;
import com.belvenia.base.BaseActivity;
import com.belvenia.base.util.helper.FragmentAdapter;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class TabActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tab)
    TabLayout tab;

    /**
     * Starts this screen from any Context, with no extras.
     */
    public static void toActivity(Context c) {
        Intent intent = new Intent(c, TabActivity.class);
        c.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tabs;
    }

    @Override
    public void initView() {
        // The toolbar must be installed as the action bar first, otherwise getSupportActionBar on
        // the next line would return null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTabs();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so each menu selection counts as handled, while only the
        // home button closes the screen.
        return true;
    }

    private void setTabs() {
        String[] tabs = {"热门", "经典", "流行"};

        final ArrayList<Fragment> fragments = new ArrayList<>();
        // Observable.from emits the three titles synchronously inside subscribe, adding one new
        // TabFragment per title, so the list is complete before the adapter below is built.
        Observable.from(tabs)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        TabFragment fragment = new TabFragment();
                        fragments.add(fragment);
                    }
                });

        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, tabs));
        tab.setupWithViewPager(viewPager);
    }
}
