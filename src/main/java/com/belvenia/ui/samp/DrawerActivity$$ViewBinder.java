/*
 * Binds the six views of DrawerActivity by id into its fields, casting each one to the declared
 * type, and clears them again on unbind.
 */
package com.belvenia.ui.samp;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.belvenia.R;

public class DrawerActivity$$ViewBinder<T extends DrawerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the id is missing and names the field in its message, so binding stops
    // at the first absent view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView casts to the field's type. A view whose class does not match the field fails here
    // rather than later in initView.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.nv, "field 'nv'");
    target.nv = finder.castView(view, R.id.nv, "field 'nv'");
    view = finder.findRequiredView(source, R.id.dw, "field 'dw'");
    target.dw = finder.castView(view, R.id.dw, "field 'dw'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the view tree, so none of them may be
    // used after unbind.
    target.toolbar = null;
    target.tab = null;
    target.appBarLayout = null;
    target.viewPager = null;
    target.nv = null;
    target.dw = null;
  }
}
