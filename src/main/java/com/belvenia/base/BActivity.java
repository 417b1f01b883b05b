/*
 * Gives subclasses one lazily built progress dialog: showProgress creates it once and reuses it,
 * and hideProgress dismisses it, doing nothing before the first show.
 */
package com.belvenia.base;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

public class BActivity extends AppCompatActivity {
    ProgressDialog mProgress;

    public void showProgress() {
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
            mProgress.setMessage("请稍候...");
            mProgress.setCanceledOnTouchOutside(false);
        }
        mProgress.show();
    }

    public void hideProgress() {
        if (mProgress != null) mProgress.dismiss();
    }
}
