/*
 * Resets the password of account 13900000004 through the reset screen and reads the result back
 * from the backend state. The success test types the code that BackendServer recorded for the
 * phone. The failure test first tries an unknown phone, for which no code is recorded, and then
 * types a code that is sure to differ from the one sent.
 */
package com.jalranor.yueke.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Resetting the password with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Reads the live record under the state lock. null means no password is set.
     */
    static String passwd() {
        synchronized (BackendServer.state()) {
            return BackendServer.state().byPhone("13900000004").passwd;
        }
    }

    @Test
    public void theCodeTheServerSentSetsTheNewPassword() {
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        TestSupport.type(reset, R.id.phone, "13900000004");
        TestSupport.click(reset, R.id.fetch_code);
        TestSupport.type(reset, R.id.verification_code, BackendServer.lastSmsCode("13900000004"));
        TestSupport.type(reset, R.id.password, "secret9");
        TestSupport.click(reset, R.id.btn_reset);
        assertEquals("secret9", passwd());
        // A successful reset closes the screen.
        assertTrue(reset.isFinishing());
    }

    @Test
    public void anUnknownPhoneOrAWrongCodeIsRefused() {
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        TestSupport.type(reset, R.id.phone, "13900000099");
        TestSupport.click(reset, R.id.fetch_code);
        assertEquals("no account with this phone", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.lastSmsCode("13900000099"));

        TestSupport.type(reset, R.id.phone, "13900000004");
        TestSupport.click(reset, R.id.fetch_code);
        // Picks a code that differs from the one sent. If the sent code is "000000", "111111" is
        // typed, and otherwise "000000".
        String wrong = BackendServer.lastSmsCode("13900000004").equals("000000") ? "111111" : "000000";
        TestSupport.type(reset, R.id.verification_code, wrong);
        TestSupport.type(reset, R.id.password, "secret9");
        TestSupport.click(reset, R.id.btn_reset);
        // The password stays null, so a wrong code leaves the account unchanged, and the screen
        // stays open.
        assertNull(passwd());
        assertFalse(reset.isFinishing());
    }
}
