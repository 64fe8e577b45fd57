/*
 * Checks where SplashActivity sends the user: first to a consent dialog whose answer is kept in
 * Prefs under "UserAgreement", then along a route chosen from the stored session. storeSession
 * writes the preferences and the UserInfo that the splash reads. start builds and settles a fresh
 * splash, and routeOf settles again and returns the intent the splash started. Each route is read
 * as the class name of that intent.
 */
package com.jalranor.yueke.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.api.user.UserApi;
import app.util.GestureLockManager;
import app.util.Prefs;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.widget.LockPatternView;
import session.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the agreement on first run, then the routing by the stored session. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static Intent routeOf(Activity splash) {
        // Lets pending work run first, so that the routing has started its activity before the
        // intent is read.
        TestSupport.settle();
        return shadowOf(splash).getNextStartedActivity();
    }

    private static SplashActivity start() {
        // setup runs the whole create, start and resume lifecycle, so the consent dialog or the
        // routing begins right here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle();
        return splash;
    }

    @Test
    public void firstRunShowsAgreementAndRefusingFinishes() {
        SplashActivity splash = start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.dialogView(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Refusing must not store consent, so the next start shows the dialog again.
        assertFalse(Prefs.getBoolean("UserAgreement", false));
    }

    @Test
    public void agreeingStoresTheFlagAndSendsANewUserToLogin() {
        SplashActivity splash = start();
        TestSupport.dialogView(R.id.bt_confirm).performClick();
        assertTrue(Prefs.getBoolean("UserAgreement", false));
        assertEquals(LoginActivity.class.getName(), routeOf(splash).getComponent().getClassName());
    }

    private static void storeSession(String nickname, int isComplete) {
        // Also sets consent, so the splash goes straight to routing instead of showing the dialog.
        Prefs.putBoolean("UserAgreement", true);
        Prefs.putString("token", "t");
        Prefs.putLong2("uid", 7L);
        UserInfo user = new UserInfo();
        user.setUid(7L);
        user.setNickname(nickname);
        user.setIsComplete(isComplete);
        UserManager.getInstance().saveUserInfo(user);
    }

    @Test
    public void storedSessionRoutesByProfileAndLock() {
        storeSession("Leo", 1);
        // Nickname "Leo" with isComplete 1 reaches the main screen; an empty nickname with 0 goes
        // to PerfectInfoActivity; a nickname with 0 goes to LabelActivity.
        assertEquals(MainActivity.class.getName(), routeOf(start()).getComponent().getClassName());

        storeSession("", 0);
        assertEquals(PerfectInfoActivity.class.getName(), routeOf(start()).getComponent().getClassName());

        storeSession("Leo", 0);
        assertEquals(LabelActivity.class.getName(), routeOf(start()).getComponent().getClassName());

        storeSession("Leo", 1);
        // With a four-cell gesture saved, the same complete session is sent to AppLockActivity,
        // and the "from" extra names the splash.
        new GestureLockManager().saveGesture(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2)));
        Intent lock = routeOf(start());
        assertEquals(AppLockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("SplashActivity", lock.getStringExtra("from"));
    }

    @Test
    public void globalIndexFailureSendsToLogin() {
        storeSession("Leo", 1);
        // Pointing the client at port 1 on localhost makes the global index request fail, and that
        // failure must route to login even with a stored session.
        UserApi.getInstance().switchHost("http://localhost:1");
        try {
            assertEquals(LoginActivity.class.getName(), routeOf(start()).getComponent().getClassName());
        } finally {
            // The finally block puts the host back, either the yueke.baseUrl property or the local
            // default, because the client comes from getInstance and would otherwise keep the dead
            // host for later tests.
            UserApi.getInstance().switchHost(System.getProperty("yueke.baseUrl", "http://localhost:18080"));
        }
    }
}
