/*
 * Connects PublishActivity's views to its fields and sends clicks from four buttons to its single
 * onClick method. bind looks up each view by resource id in source through the finder, casts it
 * into the matching field and, for ids with a click binding, installs a listener that calls
 * target.onClick. unbind nulls the same eight fields so the activity stops holding those views.
 * bind needs a source that already contains every id, and unbind clears fields only, not the
 * listeners.
 */
package com.belvenia.ui.diy;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvenia.R;

public class PublishActivity$$ViewBinder<T extends PublishActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string is what the finder reports if the id is absent from source, so it
        // names the field being filled.
        View view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
        target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
        view = finder.findRequiredView(source, R.id.rl_titlebar, "field 'rlTitlebar'");
        target.rlTitlebar = finder.castView(view, R.id.rl_titlebar, "field 'rlTitlebar'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        // btn_publish both fills a field and gets a click handler, so the same view variable is
        // used for setOnClickListener before being reassigned to the next lookup.
        view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
        target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
        // DebouncingOnClickListener turns rapid repeated taps into a single doClick call, so
        // onClick is not run several times from one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
        target.btnBuy = finder.castView(view, R.id.btn_buy, "field 'btnBuy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_buy, "field 'layoutBuy'");
        target.layoutBuy = finder.castView(view, R.id.layout_buy, "field 'layoutBuy'");
        view = finder.findRequiredView(source, R.id.layout_publish, "field 'layoutPublish'");
        target.layoutPublish = finder.castView(view, R.id.layout_publish, "field 'layoutPublish'");
        // btn_left and btn_pub only forward clicks and have no field, which is why unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.btn_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_pub, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The fields are nulled in the order bind assigned them; a new field added to bind needs a
        // matching line here.
        target.tvTitle = null;
        target.btnRight = null;
        target.rlTitlebar = null;
        target.viewPager = null;
        target.btnPublish = null;
        target.btnBuy = null;
        target.layoutBuy = null;
        target.layoutPublish = null;
    }
}
