/*
 * Tests the login screen: a phone-and-SMS login that stores uid and token and opens the main
 * screen, and the refusal paths for a wrong code, a short phone number and an empty code. It also
 * covers WeChat sign-in through WXEntryActivity, the hidden server switch of debuggable builds,
 * forced logout by an IM kick or an account notice, and the first-start work of device activation,
 * code countdown and terms links. lastStarted drains the application's queue of started activities
 * so each check sees only the newest start.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.user.ApiConfig;
import app.api.user.UserApi;
import app.util.Prefs;
import backend.BackendServer;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.wxapi.WXEntryActivity;
import com.netease.nimlib.sdk.NimServer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in with the phone number and the SMS code the server sent; with WeChat; the server
 * switch of debug builds; the forced logout.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void theCodeTheServerSentLogsInAndOpensTheMainScreen() {
        // TestSupport.login runs the whole phone-and-code login; next asserts that MainActivity
        // was started.
        LoginActivity login = TestSupport.login("13900000004");
        TestSupport.next(login, MainActivity.class);
        long uid = BackendServer.state().byPhone("13900000004").uid;
        assertEquals(uid, Prefs.getLong2("uid", 0L));
        // A successful login stores the account's uid and a non-empty token in Prefs.
        assertFalse(Prefs.getString2("token").isEmpty());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.type(login, R.id.phone, "13900000004");
        TestSupport.click(login, R.id.fetch_code);
        // Chooses a code that surely differs from the one sent: if the server sent 000000, the
        // test types 111111, otherwise 000000.
        String wrong = BackendServer.lastSmsCode("13900000004").equals("000000") ? "111111" : "000000";
        TestSupport.type(login, R.id.verification_code, wrong);
        TestSupport.click(login, R.id.login);
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login leaves the stored token as the empty string.
        assertEquals("", Prefs.getString2("token"));
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void aPhoneOfOtherThan11DigitsOrAnEmptyCodeIsRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A 7-digit number is refused on the client; the null SMS record shows that no request
        // reached the server.
        TestSupport.type(login, R.id.phone, "1390000");
        TestSupport.click(login, R.id.fetch_code);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.lastSmsCode("1390000"));

        TestSupport.type(login, R.id.phone, "13900000004");
        TestSupport.type(login, R.id.verification_code, "");
        TestSupport.click(login, R.id.login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The screen started last (by any activity or the application), dropping earlier ones. */
    static Intent lastStarted() {
        // Each getNextStartedActivity call removes one intent from the queue, so after the loop
        // the queue is empty and only the last intent is kept. It is null if nothing was started.
        Intent last = null;
        // The application's queue is used so that starts from the application or from other
        // activities are caught too.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    @Test
    public void weChatSignInOfANewUserStoresTheSessionAndOpensBindPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The WeChat auth code is armed before the tap; the backend later records the new user
        // with thirdParty "weixin:wx-code-1".
        WXAPIFactory.setNextAuthCode("wx-code-1");
        TestSupport.click(login, R.id.ll_wx);
        Intent wechat = lastStarted();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        // Launching WXEntryActivity with the captured intent plays WeChat's reply to the app.
        Robolectric.buildActivity(WXEntryActivity.class, wechat).setup();
        TestSupport.settle();
        Intent bind = lastStarted();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // A new WeChat user is sent to BindPhoneActivity with type 2, and the session token is
        // already stored.
        assertEquals(2, bind.getIntExtra("type", 0));
        assertFalse(Prefs.getString2("token").isEmpty());
        synchronized (BackendServer.state()) {
            assertTrue(BackendServer.state().users.values().stream().anyMatch(u -> "weixin:wx-code-1".equals(u.thirdParty)));
        }
    }

    @Test
    public void fiveFastTapsOfADebugBuildOpenTheServerSwitch() {
        // Marking the app debuggable enables the server switch; the finally block clears the flag
        // again.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        try {
            // Five quick taps on the login button open the server-switch dialog.
            for (int i = 0; i < 5; i++) {
                login.findViewById(R.id.login).performClick();
            }
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ((TextView) TestSupport.dialogView(R.id.input)).setText("http://localhost:1");
            TestSupport.dialogView(R.id.confirm).performClick();
            assertEquals("切换为http://localhost:1", ShadowToast.getTextOfLatestToast());
            TestSupport.settle();
            assertTrue(login.isFinishing());
        } finally {
            // Restoring the host in finally keeps later tests off localhost:1 even when an
            // assertion fails here.
            UserApi.getInstance().switchHost(ApiConfig.baseUrl);
            RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    @Test
    public void aKickOrAnAccountNoticeEndsTheSessionAndLoginShowsTheMessage() {
        TestSupport.next(TestSupport.login("13900000004"), MainActivity.class);
        // Kicks the IM account that is currently logged in, which has to end the app session.
        NimServer.kick(NimServer.loggedInAccount());
        TestSupport.settle();
        Intent kicked = lastStarted();
        assertEquals(LoginActivity.class.getName(), kicked.getComponent().getClassName());
        assertEquals("", Prefs.getString2("token"));
        // Starting the login screen with the kick intent must show its msg extra in a dialog.
        Robolectric.buildActivity(LoginActivity.class, kicked).setup();
        assertEquals(kicked.getStringExtra("msg"), ((TextView) TestSupport.dialogView(R.id.tv_content)).getText().toString());

        TestSupport.next(TestSupport.login("13900000004"), MainActivity.class);
        // A custom notification from yk_service whose msg field has to reach the login screen,
        // just as the kick's message does.
        NimServer.sendCustomNotification("yk_service", NimServer.loggedInAccount(),
                "{\"type\":200,\"data\":{\"actionType\":20002,\"msg\":\"banned\"}}");
        TestSupport.settle();
        Intent banned = lastStarted();
        assertEquals("banned", banned.getStringExtra("msg"));
        assertEquals("", Prefs.getString2("token"));
    }

    @Test
    public void theFirstStartActivatesTheDeviceTheCodeStartsTheCountdownAndTheLinksOpenTheTerms() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.settle();
        // first_active reads as true by default; after the first start it must be false, and the
        // backend must hold a device record.
        assertFalse(Prefs.getBoolean2("first_active", true));
        synchronized (BackendServer.state()) {
            assertFalse(BackendServer.state().devices.isEmpty());
        }
        TestSupport.type(login, R.id.phone, "13900000004");
        TestSupport.click(login, R.id.fetch_code);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        assertFalse(login.mFetchCode.isEnabled());
        // After sending, the button is disabled and shows a countdown such as "59s". The actual
        // text is the assertion message.
        assertTrue(login.mFetchCode.getText().toString(), login.mFetchCode.getText().toString().matches("\\d+s"));

        android.text.Spanned text = (android.text.Spanned) login.mTvLoginProtocol.getText();
        // Every clickable span of the protocol text must open UserAgreementActivity with an .html
        // protocol. If there were no spans, the loop would check nothing.
        for (android.text.style.ClickableSpan link : text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)) {
            link.onClick(login.mTvLoginProtocol);
            Intent terms = shadowOf(login).getNextStartedActivity();
            assertEquals(UserAgreementActivity.class.getName(), terms.getComponent().getClassName());
            assertTrue(terms.getStringExtra("protocol").endsWith(".html"));
        }
    }
}
