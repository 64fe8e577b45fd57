/*
 * Registers accounts through the register screen and checks the user records that end up in the
 * backend state. The phone path fetches an SMS code, reads it back from BackendServer.lastSmsCode,
 * and submits it with a password. The QQ and WeChat paths first prime the SDK helpers with canned
 * results, then check that the bind-phone screen is started and that an account keyed by the
 * third-party id exists. The last test checks that a registered phone gets no SMS and that a
 * five-character password creates no account.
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
import backend.State;
import cn.sharesdk.framework.ShareSDK;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Registering with phone, code and password, or through QQ / WeChat. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * When phone is not null, the match is by phone, and otherwise by the thirdParty key. The
     * first match is returned, or null when no user matches.
     */
    static State.User byKey(String phone, String thirdParty) {
        synchronized (BackendServer.state()) {
            for (State.User u : BackendServer.state().users.values()) {
                if (phone != null ? phone.equals(u.phone) : thirdParty.equals(u.thirdParty)) {
                    return u;
                }
            }
            return null;
        }
    }

    @Test
    public void aPhoneCodeAndPasswordCreateTheAccountAndOpenTheProfile() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TestSupport.type(register, R.id.phone, "13900000066");
        TestSupport.click(register, R.id.fetch_code);
        // Types the code the server recorded as the last SMS sent to this phone, so it is always
        // the right one.
        TestSupport.type(register, R.id.verification_code, BackendServer.lastSmsCode("13900000066"));
        TestSupport.type(register, R.id.password, "secret1");
        TestSupport.click(register, R.id.next);
        // Registration ends on PerfectInfoActivity, and the stored password is the plain text that
        // was typed.
        TestSupport.next(register, PerfectInfoActivity.class);
        assertEquals("secret1", byKey("13900000066", null).passwd);
    }

    @Test
    public void qqAndWeChatSignInsCreateAnAccountThatBindsAPhoneNext() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The QQ account key is "qq:" followed by the primed open id.
        ShareSDK.setNextAuthorize("qq-token", "qq-open-id");
        TestSupport.click(register, R.id.btn_qq);
        Intent bind = LoginActivityTest.lastStarted();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen gets type 1 after QQ and type 2 after WeChat.
        assertEquals(1, bind.getIntExtra("type", 0));
        assertNotNull(byKey(null, "qq:qq-open-id"));

        WXAPIFactory.setNextAuthCode("wx-code-3");
        TestSupport.click(register, R.id.btn_wx);
        // The WeChat result comes back by building WXEntryActivity from the intent the WeChat
        // button started.
        Robolectric.buildActivity(WXEntryActivity.class, LoginActivityTest.lastStarted()).setup();
        TestSupport.settle();
        assertEquals(2, LoginActivityTest.lastStarted().getIntExtra("type", 0));
        // The WeChat account key is "weixin:" followed by the primed auth code.
        assertNotNull(byKey(null, "weixin:wx-code-3"));
    }

    @Test
    public void aShortPasswordOrARegisteredPhoneIsRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TestSupport.type(register, R.id.phone, "13900000004");
        TestSupport.click(register, R.id.fetch_code);
        // The registered phone is refused at the fetch-code step, so no SMS is ever recorded for
        // it.
        assertEquals("this phone is already registered", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.lastSmsCode("13900000004"));

        TestSupport.type(register, R.id.phone, "13900000066");
        TestSupport.type(register, R.id.verification_code, "123456");
        // The five-character password is below the 6 to 16 range that the toast states, so
        // submitting creates no account.
        TestSupport.type(register, R.id.password, "12345");
        TestSupport.click(register, R.id.next);
        assertEquals("密码为6-16位字母或数字", ShadowToast.getTextOfLatestToast());
        assertNull(byKey("13900000066", null));
    }
}
