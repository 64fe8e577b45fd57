/*
 * Exercises the gesture lock. It covers setting a pattern from settings, being asked for it when
 * the app starts from the splash screen, refusing a change that repeats the old pattern, removing
 * the lock, rejecting short patterns, and logging out after repeated wrong attempts. Patterns are
 * drawn by dispatching synthetic touch events onto the lock view. The stored lock is checked
 * through GestureLockManager and the token through Prefs. A pattern set early in a test stays in
 * place for its later steps, so the order of draws within a test matters.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.GestureLockManager;
import app.util.Prefs;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.widget.LockPatternView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The gesture lock, set and reset from settings, checked at the start. */
@RunWith(RobolectricTestRunner.class)
public class AppLockActivityTest {

    /**
     * Runs before every test, so each test starts with no gesture stored.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Draws through the cells (0..8, row by row) with one finger. */
    static void draw(AppLockActivity lock, int... cells) {
        // Sends cells.length + 1 events: DOWN on the first cell, MOVE on each later cell, and an
        // UP that repeats the last cell. For cells 0, 1, 2, 5 this gives DOWN(0), MOVE(1),
        // MOVE(2), MOVE(5), UP(5). Cell c maps to column c % 3 and row c / 3, so cell 5 is column
        // 2, row 1; centerOf turns each into a pixel centre, and event times step 1 ms apart from
        // t.
        LockPatternView view = lock.mLockPatternView;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, view.centerOf(cell % 3), view.centerOf(cell / 3), 0));
        }
        TestSupport.settle();
    }

    /**
     * Starts the app from the splash screen and expects the lock screen to be started next,
     * because a gesture was set earlier in the calling test; the lock screen is then built from
     * that intent.
     */
    static AppLockActivity lockFromSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.settle();
        Intent intent = LoginActivityTest.lastStarted();
        assertEquals(AppLockActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppLockActivity.class, intent).setup().get();
    }

    static String warning(AppLockActivity lock) {
        return ((TextView) lock.findViewById(R.id.tv_warning)).getText().toString();
    }

    @Test
    public void aLockSetInSettingsIsAskedAtTheStartAndCanBeRemoved() {
        SettingActivity settings = SettingActivityTest.openSettings("13900000004");
        TestSupport.click(settings, R.id.layout_gesture_password);
        AppLockActivity set = TestSupport.next(settings, AppLockActivity.class);
        // The same pattern is drawn twice, once to enter it and once to confirm it; afterwards the
        // screen finishes and a gesture is stored.
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        assertTrue(new GestureLockManager().isGestureSet());

        AppLockActivity check = lockFromSplash();
        // The correct pattern on the start-up lock leads on to MainActivity.
        draw(check, 0, 1, 2, 5);
        assertEquals(MainActivity.class.getName(), LoginActivityTest.lastStarted().getComponent().getClassName());

        // With a gesture already set, the settings entry first asks for the current pattern; the
        // dialog's confirm button then leads on to entering a new pattern, and drawing the old one
        // again is refused with a warning.
        TestSupport.click(settings, R.id.layout_gesture_password);
        AppLockActivity same = TestSupport.next(settings, AppLockActivity.class);
        draw(same, 0, 1, 2, 5);
        same.mainDialog.findViewById(R.id.confirm).performClick();
        draw(same, 0, 1, 2, 5);
        assertEquals("新密码不能与旧密码相同", warning(same));

        TestSupport.click(settings, R.id.layout_gesture_password);
        AppLockActivity reset = TestSupport.next(settings, AppLockActivity.class);
        draw(reset, 0, 1, 2, 5);
        // Choosing confirm2 in the dialog removes the stored gesture and closes the screen.
        reset.mainDialog.findViewById(R.id.confirm2).performClick();
        assertFalse(new GestureLockManager().isGestureSet());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void fewerThan4PointsAreRefusedAndTheFifthWrongGestureLogsOut() {
        SettingActivity settings = SettingActivityTest.openSettings("13900000004");
        TestSupport.click(settings, R.id.layout_gesture_password);
        AppLockActivity set = TestSupport.next(settings, AppLockActivity.class);
        // Three cells are refused with the minimum-points warning and nothing is stored; a
        // four-cell pattern drawn twice then sets the lock.
        draw(set, 0, 1, 2);
        assertEquals(set.getString(R.string.user_center_app_lock_warning_min_points), warning(set));
        assertFalse(new GestureLockManager().isGestureSet());
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 5);

        AppLockActivity check = lockFromSplash();
        // Four wrong patterns leave tipDialog null and the fifth shows it. Confirming the dialog
        // starts LoginActivity, empties the token pref and clears the gesture.
        for (int i = 0; i < 4; i++) {
            draw(check, 6, 7, 8, 5);
        }
        assertNull(check.tipDialog);
        draw(check, 6, 7, 8, 5);
        assertTrue(check.tipDialog.isShowing());
        check.tipDialog.findViewById(R.id.confirm).performClick();
        TestSupport.settle();
        assertEquals(LoginActivity.class.getName(), LoginActivityTest.lastStarted().getComponent().getClassName());
        assertEquals("", Prefs.getString2("token"));
        assertFalse(new GestureLockManager().isGestureSet());
    }
}
