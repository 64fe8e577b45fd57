/*
 * Tests the password and account actions of the settings screen. openSettings logs in, switches to
 * the mine tab and taps its settings item, the same path a user takes. The same password entry
 * opens SetPasswordActivity when the account has no password and ChangePasswordActivity once one
 * is set. Logging out and deleting the account both clear the saved token and start LoginActivity.
 * They also remove, in turn, the server's token entry and the user record.
 */
package com.jalranor.yueke.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.Prefs;
import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.fragment.UserFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings: A12 change password, A13 set a first password, A14 log out, A15 delete the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Logs in and opens settings from the personal centre, as the user does. */
    static SettingActivity openSettings(String phone) {
        MainActivity main = TestSupport.next(TestSupport.login(phone), MainActivity.class);
        TestSupport.click(main, R.id.tv_tab_mine);
        // After the tab tap, the pager's current page is the UserFragment that holds the settings
        // item.
        UserFragment user = (UserFragment) main.fragments.get(main.mVpMain.getCurrentItem());
        user.getView().findViewById(R.id.item_setting).performClick();
        return TestSupport.next(main, SettingActivity.class);
    }

    /**
     * Each password item is a container view. The text goes into its inner et_content field.
     */
    static void typeItem(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id).findViewById(R.id.et_content)).setText(text);
    }

    /**
     * Returns the live record, so a caller can change it. It returns null once the account is
     * deleted.
     */
    static State.User user(String phone) {
        synchronized (BackendServer.state()) {
            return BackendServer.state().byPhone(phone);
        }
    }

    @Test
    public void aFirstPasswordIsSetOnTheServer() {
        SettingActivity settings = openSettings("13900000004");
        TestSupport.click(settings, R.id.layout_password);
        SetPasswordActivity set = TestSupport.next(settings, SetPasswordActivity.class);
        typeItem(set, R.id.new_pwd, "secret1");
        typeItem(set, R.id.confirm_pwd, "secret1");
        TestSupport.click(set, R.id.btn_save);
        assertEquals("secret1", user("13900000004").passwd);
        assertTrue(set.isFinishing());
    }

    @Test
    public void theOldPasswordChangesToTheNewOne() {
        // Setting a password before opening settings makes the password entry open the change
        // screen instead of the set screen.
        user("13900000004").passwd = "secret1";
        SettingActivity settings = openSettings("13900000004");
        TestSupport.click(settings, R.id.layout_password);
        ChangePasswordActivity change = TestSupport.next(settings, ChangePasswordActivity.class);
        // A wrong old password leaves the stored password unchanged and the screen open.
        typeItem(change, R.id.original_pwd, "wrong12");
        typeItem(change, R.id.new_pwd, "secret2");
        typeItem(change, R.id.confirm_pwd, "secret2");
        TestSupport.click(change, R.id.btn_save);
        assertFalse(change.isFinishing());
        assertEquals("secret1", user("13900000004").passwd);

        // Only the old password is retyped. The new and confirm fields keep "secret2" from before.
        typeItem(change, R.id.original_pwd, "secret1");
        TestSupport.click(change, R.id.btn_save);
        assertEquals("secret2", user("13900000004").passwd);
        assertTrue(change.isFinishing());
    }

    @Test
    public void newPasswordsOfWrongLengthOrThatDifferAreRefused() {
        // Built directly with no login, because both refusals are checked on the screen itself.
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        typeItem(set, R.id.new_pwd, "12345");
        typeItem(set, R.id.confirm_pwd, "12345");
        TestSupport.click(set, R.id.btn_save);
        assertEquals("密码为6-16位字母或数字", ShadowToast.getTextOfLatestToast());
        typeItem(set, R.id.new_pwd, "secret1");
        typeItem(set, R.id.confirm_pwd, "secret2");
        TestSupport.click(set, R.id.btn_save);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndOpensLogin() {
        SettingActivity settings = openSettings("13900000004");
        // The token is kept so the test can check afterwards that the server no longer holds it.
        String token = Prefs.getString2("token");
        TestSupport.click(settings, R.id.btn_logout);
        // Confirming is done through the screen's logoutDialog field.
        settings.logoutDialog.findViewById(R.id.confirm).performClick();
        TestSupport.settle();
        Intent login = LoginActivityTest.lastStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logging out saves an empty string as the token, so the token is not removed.
        assertEquals("", Prefs.getString2("token"));
        synchronized (BackendServer.state()) {
            assertFalse(BackendServer.state().tokens.containsKey(token));
        }
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndOpensLogin() {
        SettingActivity settings = openSettings("13900000004");
        TestSupport.click(settings, R.id.btn_logoff);
        settings.cancelAccountDialog.findViewById(R.id.confirm).performClick();
        TestSupport.settle();
        assertEquals(LoginActivity.class.getName(), LoginActivityTest.lastStarted().getComponent().getClassName());
        // byPhone returns null once the account is deleted.
        assertNull(user("13900000004"));
        assertEquals("", Prefs.getString2("token"));
    }
}
