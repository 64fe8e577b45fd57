package com.jalranor.yueke;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.util.Prefs;
import backend.BackendServer;
import com.jalranor.yueke.activity.LoginActivity;
import com.netease.nimlib.sdk.NimServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: a fresh backend stand-in, the main looper run to rest, logging in. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Brings the IM stand-in and the backend stand-in (started once) back to the seed, in that
     * order, and grants the runtime permissions the manifest asks for, as a user who allowed them.
     */
    public static void reset() {
        NimServer.reset();
        BackendServer.ensureStarted();
        BackendServer.reset();
        allowRequestedPermissions();
    }

    /** Grants the runtime permissions the manifest asks for, as a user who allowed them (Start does too). */
    public static void allowRequestedPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper while the requests to the stand-in server come back (some are delayed
     * 1.5 s in real time by the app).
     */
    public static void settle() {
        for (int i = 0; i < 36; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Settles again, a few times at most, until done holds: a busy machine may answer late. */
    public static void settleUntil(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean() && i < 5; i++) {
            settle();
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** A view of the dialog shown last. */
    public static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.findViewById(id);
    }

    /** The screen the activity started last (waited for), as the app would open it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        settleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Logs in through LoginActivity with the code the stand-in server sent; returns the screen
     * once it has started the next one.
     */
    public static LoginActivity login(String phone) {
        Prefs.putBoolean("UserAgreement", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        type(login, R.id.phone, phone);
        click(login, R.id.fetch_code);
        settleUntil(() -> BackendServer.lastSmsCode(phone) != null);
        type(login, R.id.verification_code, BackendServer.lastSmsCode(phone));
        click(login, R.id.login);
        settleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }
}
