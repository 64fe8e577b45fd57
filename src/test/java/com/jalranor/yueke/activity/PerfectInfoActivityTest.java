/*
 * Tests a new account's first setup: profile with avatar, gender, age and nickname, then at least
 * two labels, after which the main screen opens and the account is marked complete. pickPhoto
 * writes a small PNG and hands it to the picture selector's result listener as if the gallery
 * returned it. profile reads a copy of the stored profile JSON. The second test checks the
 * refusals and that a draft nickname survives leaving and logging in again.
 */
package com.jalranor.yueke.activity;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.util.Prefs;
import backend.BackendServer;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new account completes its profile (avatar, gender, age, nickname), then its labels. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInfoActivityTest {

    /**
     * An account that lands on PerfectInfoActivity right after login.
     */
    private static final String PHONE = "13900000077";

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The user picks a photo in the gallery PictureSelector opened. */
    static void pickPhoto() throws Exception {
        // An 8×8 blank PNG in the cache directory is enough for an avatar upload.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // The normal path and the Android Q path point to the same file.
        media.setAndroidQToPath(file.getPath());
        media.setMimeType("image/png");
        // The selector's static listener is set only when a screen opens the picker, so iv_photo
        // has to be clicked before this call.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        TestSupport.settle();
    }

    static JsonObject profile() {
        synchronized (BackendServer.state()) {
            // deepCopy is taken under the lock, so the assertions read a stable snapshot of the
            // JSON.
            return BackendServer.state().byPhone(PHONE).profile.deepCopy();
        }
    }

    @Test
    public void aNewAccountCompletesItsProfileAndLabelsAndReachesMain() throws Exception {
        // the app's start, whose global index gives the upload's endpoint
        Prefs.putBoolean("UserAgreement", true);
        // The splash start runs before login; the agreement flag is set just before it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.settle();
        PerfectInfoActivity info = TestSupport.next(TestSupport.login(PHONE), PerfectInfoActivity.class);
        TestSupport.click(info, R.id.iv_photo);
        pickPhoto();
        TestSupport.click(info, R.id.iv_man);
        TestSupport.click(info, R.id.ll_age);
        // The age dialog's right button accepts the preselected age, which must be stored as 22.
        TestSupport.dialogView(R.id.btn_right).performClick();
        TestSupport.type(info, R.id.et_nickname, "Sam");
        TestSupport.click(info, R.id.bt_next);
        // The confirm dialog has to be accepted before the profile is sent and the label screen
        // opens.
        TestSupport.dialogView(R.id.confirm).performClick();
        TestSupport.settle();
        LabelActivity label = TestSupport.next(info, LabelActivity.class);
        assertEquals("Sam", profile().get("nickname").getAsString());
        // The man button is stored as gender 0.
        assertEquals(0, profile().get("gender").getAsInt());
        assertEquals(22, profile().get("age").getAsInt());
        // The uploaded avatar is stored under the thumbnail/ prefix.
        assertTrue(profile().get("avatar").getAsString().startsWith("thumbnail/"));

        // Tapping two labels meets the minimum of two; the stored tag array then holds two
        // entries, and isComplete becomes 1.
        label.mLabelView.getChildAt(0).findViewById(R.id.tv_label).performClick();
        label.mLabelView.getChildAt(1).findViewById(R.id.tv_label).performClick();
        TestSupport.click(label, R.id.bt_accomplish);
        TestSupport.next(label, MainActivity.class);
        assertEquals(2, profile().getAsJsonArray("tag").size());
        synchronized (BackendServer.state()) {
            assertEquals(1, BackendServer.state().byPhone(PHONE).isComplete);
        }
    }

    @Test
    public void noAvatarOrOneLabelIsRefusedAndLeavingKeepsTheDraft() {
        PerfectInfoActivity info = TestSupport.next(TestSupport.login(PHONE), PerfectInfoActivity.class);
        TestSupport.type(info, R.id.et_nickname, "Sam");
        TestSupport.click(info, R.id.bt_next);
        // A nickname without an avatar is refused before anything is sent.
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

        // Going back and confirming leaves for the login screen; logging in again must show the
        // nickname typed before.
        info.onBackPressed();
        TestSupport.dialogView(R.id.confirm).performClick();
        TestSupport.next(info, LoginActivity.class);
        PerfectInfoActivity again = TestSupport.next(TestSupport.login(PHONE), PerfectInfoActivity.class);
        assertEquals("Sam", ((TextView) again.findViewById(R.id.et_nickname)).getText().toString());

        // The label screen is built directly; a single chosen label is refused and nothing is
        // started.
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class).setup().get();
        label.mLabelView.getChildAt(0).findViewById(R.id.tv_label).performClick();
        TestSupport.click(label, R.id.bt_accomplish);
        assertEquals("至少选择2个标签", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(label).getNextStartedActivity());
        // The stored profile either has no tag field or an empty one.
        assertFalse(profile().has("tag") && profile().getAsJsonArray("tag").size() > 0);
    }
}
