package com.belvenia;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belvenia.ui.diy.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric, its host here, against a running backend stand-in, and prints
 * what the home screen loaded. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WebView webview = home.findViewById(R.id.webview);
        System.out.println("App: " + App.getApp().getClass().getName() + ", screen: " + home.getClass().getName());
        System.out.println("home screen loaded: " + shadowOf(webview).getLastLoadedUrl());
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        System.out.println("update offered: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
