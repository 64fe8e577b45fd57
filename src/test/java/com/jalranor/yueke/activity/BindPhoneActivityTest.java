/*
 * Tests phone binding from two entry points. After a first WeChat sign-in (type 2), a bound phone
 * leads on to completing the profile. For a user already logged in (type 3), a bad phone, an empty
 * code and a wrong code are each refused. SMS codes are read back from the backend with
 * lastSmsCode, and the bound phone is checked by looking up the stored uid pref among the backend
 * users.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Binding a phone number, after a first WeChat sign-in and from settings. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Reads the phone of this uid while holding the backend monitor.
     */
    static String phoneOf(long uid) {
        synchronized (BackendServer.state()) {
            return BackendServer.state().users.get(uid).phone;
        }
    }

    @Test
    public void aFirstWeChatSignInBindsThePhoneAndGoesOnToTheProfile() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh auth code is set before the WeChat button is clicked; WXEntryActivity is then
        // built from the last started intent, and its result starts the bind page with type 2.
        WXAPIFactory.setNextAuthCode("wx-code-2");
        TestSupport.click(login, R.id.ll_wx);
        Robolectric.buildActivity(WXEntryActivity.class, LoginActivityTest.lastStarted()).setup();
        TestSupport.settle();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, LoginActivityTest.lastStarted()).setup().get();
        assertEquals(2, bind.type);
        TestSupport.type(bind, R.id.et_phone, "13900000088");
        TestSupport.click(bind, R.id.tv_send_sms);
        // The code is read back from the backend for this phone, so the typed code always matches.
        TestSupport.type(bind, R.id.et_verify_code, BackendServer.lastSmsCode("13900000088"));
        TestSupport.click(bind, R.id.confirm);
        TestSupport.next(bind, PerfectInfoActivity.class);
        assertEquals("13900000088", phoneOf(app.util.Prefs.getLong2("uid", 0L)));
    }

    @Test
    public void aBadPhoneAnEmptyCodeOrAWrongCodeIsRefused() {
        TestSupport.next(TestSupport.login("13900000004"), MainActivity.class);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent().putExtra("type", 3)).setup().get();
        // A ten-digit number is refused with a toast, and no code is recorded for it.
        TestSupport.type(bind, R.id.et_phone, "1390000008");
        TestSupport.click(bind, R.id.tv_send_sms);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.lastSmsCode("1390000008"));

        TestSupport.type(bind, R.id.et_phone, "13900000088");
        TestSupport.click(bind, R.id.tv_send_sms);
        assertNotNull(BackendServer.lastSmsCode("13900000088"));
        // Confirming with the code field still empty shows the enter-code toast.
        TestSupport.click(bind, R.id.confirm);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The wrong code is derived from the real one so it can never match: 000000, unless the
        // real code is 000000, in which case 111111.
        String wrong = BackendServer.lastSmsCode("13900000088").equals("000000") ? "111111" : "000000";
        TestSupport.type(bind, R.id.et_verify_code, wrong);
        TestSupport.click(bind, R.id.confirm);
        assertEquals("wrong or expired code", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the page open, and the stored uid still maps to the original phone.
        assertFalse(bind.isFinishing());
        assertEquals("13900000004", phoneOf(app.util.Prefs.getLong2("uid", 0L)));
    }
}
