/*
 * Robolectric tests that run Api calls against the test backend, which is started once for the
 * class. Each test first starts a session and registers a fresh mobile through TestSupport.
 * TestSupport's await returns a call's value or fails the test on its error.
 */
package com.belvenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvenia.bean.StyleBean;
import com.belvenia.bean.StyleResult;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Test
    public void eachCallGetsTheDataItsParametersSelect() throws Exception {
        startSession();
        TestSupport.register("13700000001", "pw1");
        // login's data holds the usercode of the account just registered.
        assertEquals("13700000001", new JSONObject(TestSupport.await(Api.login("13700000001", "pw1")).data).getString("usercode"));

        // Changing the second argument from -1 to 1 narrows three results to one. A third argument
        // of 2 gives two results, and a first argument of 2 gives none.
        assertEquals(3, new JSONArray(TestSupport.await(Api.product(1, -1, 0, 0)).data).length());
        JSONArray pairs = new JSONArray(TestSupport.await(Api.product(1, 1, 0, 0)).data);
        assertEquals(1, pairs.length());
        assertEquals("亲子套装", pairs.getJSONObject(0).getString("name"));
        assertEquals(2, new JSONArray(TestSupport.await(Api.product(1, -1, 2, 0)).data).length());
        assertEquals(0, new JSONArray(TestSupport.await(Api.product(2, -1, 0, 0)).data).length());

        assertEquals(2, new JSONArray(TestSupport.await(Api.style()).data).length());
        assertEquals(2, new JSONArray(TestSupport.await(Api.materialtype()).data).length());
        assertEquals(2, new JSONArray(TestSupport.await(Api.material(1, 1)).data).length());
        assertEquals("花边", new JSONArray(TestSupport.await(Api.material(1, 2)).data).getJSONObject(0).getString("name"));

        // After this call, the first entry of both listA and listB in product 2's detail carries
        // the offsets and zoom just sent.
        TestSupport.await(Api.initdiypic(1, "31", 12, -8, 1.5f, 1));
        JSONObject suit = new JSONObject(TestSupport.await(Api.productDetail(2)).data);
        for (String part : new String[]{"listA", "listB"}) {
            JSONObject color = suit.getJSONArray(part).getJSONObject(0);
            assertEquals(12, color.getInt("offsetx"));
            assertEquals(-8, color.getInt("offsety"));
            assertEquals(1.5, color.getDouble("zoom"), 0.001);
        }
        // After the second call, only product 1's second listA entry takes offsetx 3, and its
        // first entry must not end up with it.
        TestSupport.await(Api.initdiypic(1, "12", 3, 4, 0.5f, 0));
        JSONArray tshirt = new JSONObject(TestSupport.await(Api.productDetail(1)).data).getJSONArray("listA");
        assertEquals(3, tshirt.getJSONObject(1).getInt("offsetx"));
        assertTrue(!tshirt.getJSONObject(0).has("offsetx") || tshirt.getJSONObject(0).getInt("offsetx") != 3);

        // styles and styleDetail decode into typed results rather than raw data strings.
        StyleResult styles = TestSupport.await(Api.styles(1));
        assertEquals(2, styles.TotalNum);
        assertEquals(1, styles.PN);
        assertEquals("小熊", styles.Details.get(0).prin_name);
        List<StyleBean.Item> items = TestSupport.await(Api.styleDetail("1"));
        assertEquals(2, items.size());
        assertEquals(0.8f, items.get(1).prpi_zoom, 0.001f);
        assertEquals(1, TestSupport.await(Api.styleDetail("2")).size());
    }

    @Test
    public void aRefusalArrivesAsOnErrorWithTheServersMessage() throws Exception {
        startSession();
        TestSupport.register("13700000002", "right");
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Subscribes directly instead of through await, so the error is captured rather than
        // failing the test.
        Api.login("13700000002", "wrong").subscribe(r -> { }, error::set);
        TestSupport.waitFor(() -> error.get() != null);
        assertEquals("用户名或密码错误", error.get().getMessage());
    }

    /** The session the shell's page starts, as HomeActivity keeps it. */
    private static void startSession() throws Exception {
        // try-with-resources closes the response. split keeps only the name=value part before the
        // first semicolon.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(C.url).build()).execute()) {
            App.getApp().sessionCookie = page.header("Set-Cookie").split(";")[0];
        }
    }
}
