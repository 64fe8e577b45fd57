package com.jalranor.yueke;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the app's start under Robolectric, its host here (surefire's default includes skip it).
 *   mvn -q test -Dtest=Start [-Dsteps='click:btn_agree;type:et_phone=13800000001;click:fetch_code;type:et_code=$sms;click:login']
 * It starts the backend stand-in, allows the permissions the manifest requests (the user's answer to
 * the permission dialogs), launches the launcher activity of the manifest, prints what the
 * screen shows (view tree with ids and texts; a showing dialog first), then follows the steps one by
 * one, each on the shown dialog or the current screen, and prints the screen after each:
 *   click:&lt;view id&gt;      tap the view
 *   type:&lt;view id&gt;=text  enter text; "$sms" is the code the stand-in server last sent to the
 *                        number typed before
 * A screen that the app starts becomes the current one. Each printed screen is also drawn to
 * target/screens/NN-Screen.png, a showing dialog to NN-Screen-dialog.png (Robolectric's native
 * graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private String lastPhone = "";
    private int shots;

    @Test
    public void start() throws Exception {
        BackendServer.ensureStarted();
        TestSupport.allowRequestedPermissions(); // the host's part of the permission dialogs
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity current = open(launcher);
        print(current);
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) continue;
            System.out.println(">>> " + step.trim());
            current = act(current, step.trim());
            print(current);
        }
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    private Activity act(Activity current, String step) throws Exception {
        String kind = step.substring(0, step.indexOf(':'));
        String arg = step.substring(step.indexOf(':') + 1);
        String id = kind.equals("type") ? arg.substring(0, arg.indexOf('=')) : arg;
        View view = find(current, id);
        if (view == null) throw new AssertionError("no view #" + id + " on the screen");
        if (kind.equals("type")) {
            String text = arg.substring(arg.indexOf('=') + 1);
            if (text.equals("$sms")) text = BackendServer.lastSmsCode(lastPhone);
            else lastPhone = text;
            ((TextView) view).setText(text);
        } else {
            view.performClick();
        }
        settle();
        Intent next = shadowOf(current).getNextStartedActivity();
        return next != null && next.getComponent() != null ? open(next) : current;
    }

    /** Lets the main looper run while the requests to the stand-in server come back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(80);
        }
        ShadowLooper.idleMainLooper();
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) return dialog.findViewById(id);
        return activity.findViewById(id);
    }

    private void print(Activity activity) throws java.io.IOException {
        dumpTree(activity);
        String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
        shoot(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) shoot(dialog.getWindow().getDecorView(), name + "-dialog");
    }

    private static void shoot(View root, String name) throws java.io.IOException {
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        java.io.File file = new java.io.File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void dumpTree(Activity activity) {
        StringBuilder out = new StringBuilder("=== ").append(activity.getClass().getName())
                .append(activity.isFinishing() ? " (finishing)" : "").append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("--- dialog ").append(dialog.getClass().getSimpleName()).append('\n');
            dump(dialog.getWindow().getDecorView(), 1, out);
            out.append("--- screen\n");
        }
        dump(activity.getWindow().getDecorView(), 1, out);
        System.out.print(out);
    }

    private static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }
}
