/*
 * Screen with a SlideLayout and a toolbar. The toolbar's filter item and the btn1 button both call
 * snapToScreen(1, true) on the slide layout.
 */
package com.belvenia.ui.samp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.belvenia.R;
import com.belvenia.base.BaseActivity;
import com.belvenia.view.layout.SlideLayout;

public class SlideActivity extends BaseActivity{
    
    public static void toActivity(Context c){
        Intent intent=new Intent(c,SlideActivity.class);
        c.startActivity(intent);
    }
    
    @Override
    public int getLayoutId(){
        return R.layout.activity_slide;
    }
    
    @Override
    public void initPresenter(){
        
    }
    
    @Override
    public void initView(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The listener returns true for every item, so any toolbar menu click counts as handled.
        toolbar.setOnMenuItemClickListener(item -> {
            if(item.getItemId()==R.id.item_filter){
                slide.snapToScreen(1,true);
            }
            return true;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflating menu_slide supplies the item_filter entry that the toolbar listener checks.
        getMenuInflater().inflate(R.menu.menu_slide,menu);
        return true;
    }

    @Bind(R.id.slide)
    SlideLayout slide;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    
    @OnClick({R.id.btn1,R.id.btnA,R.id.btnB,R.id.btnC})
    public void onClick(View view){
        // btnA, btnB and btnC also reach this method, but only btn1 has a case, so clicks on the
        // others do nothing.
        switch(view.getId()){
            case R.id.btn1:
                slide.snapToScreen(1,true);
                break;
        }
    }
}
