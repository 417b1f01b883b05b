/*
 * Looks up the three views of DragActivity by id and stores each one, cast to the field's type, in
 * the matching field. unbind sets the same fields back to null.
 */
package com.belvenia.ui.samp;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvenia.R;
import com.belvenia.view.layout.DragLayout;

public class DragActivity$$ViewBinder<T extends DragActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent and names the quoted field, so a layout without
    // tv1 stops binding here.
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.dragger, "field 'dragger'");
    target.dragger = finder.castView(view, R.id.dragger, "field 'dragger'");
  }

  @Override
  public void unbind(T target) {
    target.tv1 = null;
    target.tv2 = null;
    target.dragger = null;
  }
}
