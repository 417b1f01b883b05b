/*
 * Shows a list of notices fetched from Api.getNotices in a TRecyclerView, with a toolbar whose
 * home arrow closes the screen.
 */
package com.belvenia.ui.samp;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;

import com.belvenia.Api;
import com.belvenia.R;
import com.belvenia.base.BaseActivity;
import com.belvenia.bean.NoticeBean;
import com.belvenia.view.layout.TRecyclerView;
import com.belvenia.view.viewholder.NoticeVH;

import java.util.ArrayList;

import rx.Observable;

public class NoticeActivity extends BaseActivity{
    
    public static void toActivity(Context c){
        Intent intent=new Intent(c,NoticeActivity.class);
        c.startActivity(intent);
    }
    
    @Override
    public int getLayoutId(){
        return R.layout.activity_notice;
    }
    
    @Override
    public void initPresenter(){
        
    }
    
    @Override
    public void initView(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // fetch is called last, after the row holder class and the data source are in place.
        lv.setView(NoticeVH.class)
                .setDataFunc(this::getData)
                .fetch();
    }

    /**
     * Turns each notice response into list rows by taking rs.data.List from the emitted result.
     */
    private Observable<ArrayList<NoticeBean>> getData(int page){
        return Api.getNotices()
                .map(rs->rs.data.List);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId()==android.R.id.home){
            finish();
        }

        // Every item is reported as handled, not only home, so no menu selection reaches the
        // superclass.
        return true;
    }
    
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @Bind(R.id.lv)
    TRecyclerView<NoticeBean> lv;
}
