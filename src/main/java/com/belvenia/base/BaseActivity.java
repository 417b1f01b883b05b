/*
 * Sets the layout named by getLayoutId, binds views with ButterKnife, then calls initPresenter
 * before initView, so subclasses supply only those three.
 */
package com.belvenia.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must follow setContentView, since ButterKnife looks the fields' views up in that
        // content.
        ButterKnife.bind(this);
        initPresenter();
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initPresenter();
}
