package com.belvenia.ui.tabs;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.belvenia.R;
import com.belvenia.TestSupport;
import com.belvenia.ui.samp.SampleScreensTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Test
    public void threeTabsEachListTheNotices() throws Exception {
        TabActivity activity = SampleScreensTest.open(TabActivity.class, TabActivity::toActivity);
        assertEquals(3, activity.tab.getTabCount());
        String[] titles = {"热门", "经典", "流行"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], activity.tab.getTabAt(i).getText().toString());
        }
        activity.tab.getTabAt(2).select();
        TestSupport.waitFor(() -> true);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        TabFragment shown = (TabFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> ((Fragment) f).getView() != null && ((TabFragment) f).recyclerView != null)
                .reduce((a, b) -> b).get();
        SampleScreensTest.waitForRows(shown.recyclerView, 3);
        assertEquals("新品上架", ((TextView) shown.recyclerView.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
