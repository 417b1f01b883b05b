package com.belvenia.ui.diy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belvenia.App;
import com.belvenia.C;
import com.belvenia.R;
import com.belvenia.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Test
    public void startsTheAppAndLoadsTheShop() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(App.class, RuntimeEnvironment.getApplication().getClass());
        WebView webview = activity.findViewById(R.id.webview);
        assertEquals(C.url, shadowOf(webview).getLastLoadedUrl());
        assertEquals("http://127.0.0.1:18081/project/newjxc/index.php/Home/Login/Index.html", C.url);
    }
}
