/*
 * Screen holding two text views and a DragLayout, opened through toActivity. It adds no behavior
 * of its own beyond naming its layout.
 */
package com.belvenia.ui.samp;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.Bind;

import com.belvenia.R;
import com.belvenia.base.BaseActivity;
import com.belvenia.view.layout.DragLayout;

public class DragActivity extends BaseActivity{

    public static void toActivity(Context c){
        Intent intent=new Intent(c,DragActivity.class);
        c.startActivity(intent);
    }
    
    @Override
    public int getLayoutId(){
        return R.layout.activity_drag;
    }
    
    @Override
    public void initPresenter(){
        
    }
    
    @Override
    public void initView(){
        
    }
    
    /**
     * DragActivity$$ViewBinder.bind fills these fields from the ids named here.
     */
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.dragger)
    DragLayout dragger;
}
