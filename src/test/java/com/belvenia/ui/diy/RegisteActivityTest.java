/*
 * Robolectric tests for RegisteActivity's sign-up form. The form has a mobile field edt_code, a
 * password field edt_pwd, a code field edt_check, a code button btn_check and a submit button
 * btn_sure. Codes are requested from the local server and read back with lastCodeFor, so that
 * registration can use the code that was actually sent. The code button's countdown is driven by
 * advancing the main looper's clock. Network answers are awaited by polling toasts or the button
 * text.
 */
package com.belvenia.ui.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belvenia.R;
import com.belvenia.TestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisteActivityTest {
    private RegisteActivity activity;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.server();
    }

    @Before
    public void start() {
        // A fresh activity per test, while the server keeps codes and accounts across tests, so
        // each test uses its own mobile number.
        activity = Robolectric.buildActivity(RegisteActivity.class, new Intent()).setup().get();
    }

    @Test
    public void registersWithTheCodeTheServerSent() throws Exception {
        // requestCodeFor fills mobile and password, so only the code field is left to fill.
        String code = requestCodeFor("13800000001", "secret1");
        assertNotNull(code);
        fill(R.id.edt_check, code);
        TestSupport.click(activity.findViewById(R.id.btn_sure));
        TestSupport.waitFor(activity::isFinishing);
        // Success finishes with RESULT_OK and returns the mobile and password as the extras mobile
        // and pwd.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("13800000001", result.getStringExtra("mobile"));
        assertEquals("secret1", result.getStringExtra("pwd"));
    }

    @Test
    public void eachEmptyFieldStopsWithItsToast() {
        // The checks run mobile, then password, then code, and each click stops at the first empty
        // field; the code button checks the mobile first too.
        TestSupport.click(activity.findViewById(R.id.btn_check));
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        TestSupport.click(activity.findViewById(R.id.btn_sure));
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        fill(R.id.edt_code, "13800000002");
        TestSupport.click(activity.findViewById(R.id.btn_sure));
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        fill(R.id.edt_pwd, "pw");
        TestSupport.click(activity.findViewById(R.id.btn_sure));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedCodeRequestShowsWhyAndFreesTheButton() throws Exception {
        // The refusal arrives asynchronously with a format message; afterwards the button must be
        // enabled again and show its label.
        fill(R.id.edt_code, "12345");
        TextView button = activity.findViewById(R.id.btn_check);
        TestSupport.click(button);
        TestSupport.waitFor(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void codeButtonCountsDownAndComesBack() throws Exception {
        fill(R.id.edt_code, "13800000003");
        requestCode();
        TextView button = activity.findViewById(R.id.btn_check);
        assertFalse(button.isEnabled());
        assertEquals("60", button.getText().toString());
        // 30.5 s after the start, 60 has counted down to 30; 31 s more ends the countdown and
        // restores the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("30", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void aWrongCodeFailsAndStays() throws Exception {
        String code = requestCodeFor("13800000004", "pw");
        // Picks a code that is certain to differ from the one that was sent.
        fill(R.id.edt_check, code.equals("000000") ? "111111" : "000000");
        TestSupport.click(activity.findViewById(R.id.btn_sure));
        TestSupport.waitFor(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    /**
     * Waits for "60", the sign that the request was accepted and the countdown has begun.
     */
    private void requestCode() throws InterruptedException {
        TextView button = activity.findViewById(R.id.btn_check);
        TestSupport.click(button);
        TestSupport.waitFor(() -> "60".equals(button.getText().toString()));
    }

    /** Fills mobile and password, asks for a code and returns the one the stand-in sent. */
    private String requestCodeFor(String mobile, String password) throws Exception {
        fill(R.id.edt_code, mobile);
        fill(R.id.edt_pwd, password);
        requestCode();
        // The server keeps the last code sent for each mobile.
        return TestSupport.server().lastCodeFor(mobile);
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
