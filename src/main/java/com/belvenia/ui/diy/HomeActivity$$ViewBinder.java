/*
 * Binds HomeActivity's progress bar and WebView fields to their layout views by id; the finder
 * throws if either view is missing, and unbind clears both fields.
 */
package com.belvenia.ui.diy;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.belvenia.R;

public class HomeActivity$$ViewBinder<T extends com.belvenia.ui.diy.HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview_pb, "field 'webviewPb'");
    target.webviewPb = finder.castView(view, R.id.webview_pb, "field 'webviewPb'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the activity drop its references to the views after unbinding.
    target.webviewPb = null;
    target.webview = null;
  }
}
