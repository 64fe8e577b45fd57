package com.jalranor.yueke.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.Prefs;
import backend.BackendServer;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A3: logging in with the phone number and the SMS code the server sent. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void theCodeTheServerSentLogsInAndOpensTheMainScreen() {
        LoginActivity login = TestSupport.login("13900000004");
        TestSupport.next(login, MainActivity.class);
        long uid = BackendServer.state().byPhone("13900000004").uid;
        assertEquals(uid, Prefs.getLong2("uid", 0L));
        assertFalse(Prefs.getString2("token").isEmpty());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.type(login, R.id.phone, "13900000004");
        TestSupport.click(login, R.id.fetch_code);
        String wrong = BackendServer.lastSmsCode("13900000004").equals("000000") ? "111111" : "000000";
        TestSupport.type(login, R.id.verification_code, wrong);
        TestSupport.click(login, R.id.login);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Prefs.getString2("token"));
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void aPhoneOfOtherThan11DigitsOrAnEmptyCodeIsRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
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
}
