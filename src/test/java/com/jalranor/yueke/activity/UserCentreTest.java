/*
 * Tests the personal centre tab, profile editing and real-person verification against the backend,
 * and holds static helpers that other test classes import. The helpers log in by phone and reach
 * the centre tab, open a row's screen, lay out a RecyclerView so its rows exist, and build the
 * picture selector's result intent from a tiny PNG. The tests change data through the screens and
 * settle pending work. They then read the server's State.User for that phone, or reopen a screen
 * to see the saved values shown again.
 */
package com.jalranor.yueke.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.Prefs;
import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.fragment.UserFragment;
import com.jalranor.yueke.widget.EditInfoOutDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The personal centre, editing my profile and the real-person verification. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Opens the personal centre, the main screen's last tab. */
    static UserFragment mine(MainActivity main) {
        // The fragment is read from the pager's current item, so the tab click must switch the
        // page before the lookup.
        TestSupport.click(main, R.id.tv_tab_mine);
        TestSupport.settle();
        return (UserFragment) main.fragments.get(main.mVpMain.getCurrentItem());
    }

    /** Logs in with phone and opens the personal centre row's screen. */
    static <T extends Activity> T open(String phone, int row, Class<T> screen) {
        // next takes the MainActivity that the login screen started.
        MainActivity main = TestSupport.next(TestSupport.login(phone), MainActivity.class);
        // The row is looked up in the fragment's view, so mine must have shown the tab first.
        mine(main).getView().findViewById(row).performClick();
        return TestSupport.next(main, screen);
    }

    /** A row of a list, laid out as on a phone screen. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView binds no rows before measure and layout, and
        // findViewHolderForAdapterPosition then returns null. A fixed 1080 by 1920 pass lays out
        // the first rows without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The app's start (its global index names the upload endpoint), then the main screen. */
    static MainActivity startAndLogIn(String phone) {
        // Storing consent skips the agreement dialog, so the splash runs straight into its global
        // index request.
        Prefs.putBoolean("UserAgreement", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.settle();
        return TestSupport.next(TestSupport.login(phone), MainActivity.class);
    }

    /** What the picture selector returns for one picked photo. */
    static Intent picked() throws Exception {
        // An 8 by 8 PNG in the app cache gives the edit and verify screens a real file to upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // The path and the Android Q path name the same file, so whichever one the screens read
        // points at the PNG.
        media.setAndroidQToPath(photo.getPath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return PictureSelector.putIntentResult(list);
    }

    static State.User user(String phone) {
        return BackendServer.state().byPhone(phone);
    }

    static String text(View view) {
        // Fails with ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void editedProfileIsSavedOnTheServerAndShownAgain() throws Exception {
        MainActivity main = startAndLogIn("13900000004");
        UserFragment me = mine(main);
        // The seeded Leo starts unverified, with age, city and job joined as "30岁 · Beijing ·
        // engineer".
        assertEquals("未认证", me.mItemVerify.contentView.getText().toString());
        assertEquals("30岁 · Beijing · engineer", me.mTvInfo.getText().toString());
        me.getView().findViewById(R.id.item_edit_info).performClick();
        EditInfoActivity edit = TestSupport.next(main, EditInfoActivity.class);
        assertEquals("Leo", edit.mNickName.getText());

        TestSupport.click(edit, R.id.avatar);
        // The avatar tap would open the picker; the test instead hands the picked photo straight
        // to onActivityResult with the picker's request code.
        edit.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, picked());
        TestSupport.settle();
        edit.mNickName.getEditText().setText("Leon");
        edit.mIntroduction.setText("mountains");
        TestSupport.click(edit, R.id.age);
        // Index 14 of the age picker is expected to read 32 once the dialog's btn_right confirms
        // it.
        edit.agePicker.setSelectedIndex(14);
        TestSupport.dialogView(R.id.btn_right).performClick();
        assertEquals("32", edit.mAge.getText());
        TestSupport.click(edit, R.id.meet_city);
        // The city picker is first dismissed with its close icon, to prove that closing does not
        // choose anything.
        TestSupport.dialogView(R.id.iv_close).performClick();
        TestSupport.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.click(edit, R.id.meet_city);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Province row 1 and then city row 0 give a meetCity made of two comma-separated parts on
        // the server.
        row(picker.findViewById(R.id.recycler_province), 1).performClick();
        row(picker.findViewById(R.id.recycler_city), 0).performClick();
        TestSupport.dialogView(R.id.tv_save).performClick();
        TestSupport.settle();
        // Tapping the first label chip changes the selection, so the tag array sent holds 2
        // entries.
        edit.mLabelView.getChildAt(0).findViewById(R.id.tv_label).performClick();
        // The title bar's btn_right saves the whole form and finishes the editor.
        TestSupport.click(edit, R.id.btn_right);

        assertTrue(edit.isFinishing());
        State.User leo = user("13900000004");
        assertEquals("Leon", leo.nickname());
        // The uploaded avatar is stored under a "thumbnail/" key, not as the local path.
        assertTrue(leo.profile.get("avatar").getAsString().startsWith("thumbnail/"));
        assertEquals("mountains", leo.profile.get("signature").getAsString());
        assertEquals(32, leo.profile.get("age").getAsInt());
        assertEquals(2, leo.profile.get("meetCity").getAsString().split(",").length);
        assertEquals(2, leo.profile.getAsJsonArray("tag").size());
        // Calling onResume by hand makes the fragment reload the profile, as returning to the tab
        // would.
        me.onResume();
        TestSupport.settle();
        assertEquals("Leon", me.mTvNickname.getText().toString());
        me.getView().findViewById(R.id.item_edit_info).performClick();
        EditInfoActivity again = TestSupport.next(main, EditInfoActivity.class);
        assertEquals("Leon", again.mNickName.getText());
        assertEquals("mountains", again.mIntroduction.getText().toString());
    }

    @Test
    public void emptyNicknameIsRefusedAndLeavingUnsavedAsks() {
        synchronized (BackendServer.state()) {
            // Marks Leo's profile complete on the server before the login, under the state
            // monitor.
            user("13900000004").isComplete = 1;
        }
        EditInfoActivity edit = open("13900000004", R.id.item_edit_info, EditInfoActivity.class);
        // A nickname of a single space is refused with a toast; the server keeps "Leo" and the
        // editor stays open.
        edit.mNickName.getEditText().setText(" ");
        TestSupport.click(edit, R.id.btn_right);
        assertEquals("输入昵称", ShadowToast.getTextOfLatestToast());
        assertEquals("Leo", user("13900000004").nickname());
        assertFalse(edit.isFinishing());

        // Leaving with unsaved edits first asks through EditInfoOutDialog instead of finishing.
        TestSupport.click(edit, R.id.iv_image);
        assertTrue(ShadowDialog.getLatestDialog() instanceof EditInfoOutDialog);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void verificationStaysUnverifiedUntilTheFaceCheckPasses() throws Exception {
        MainActivity main = startAndLogIn("13900000004");
        UserFragment me = mine(main);
        me.getView().findViewById(R.id.item_verify).performClick();
        VerifyActivity verify = TestSupport.next(main, VerifyActivity.class);
        // Starting before a self photo is uploaded is refused with a toast.
        TestSupport.click(verify, R.id.btn_start);
        assertEquals("请上传本人照片!", ShadowToast.getTextOfLatestToast());

        // The picked photo is delivered under request code 18; after the upload, the server's
        // isSetSelfPhoto is 1.
        verify.onActivityResult(18, Activity.RESULT_OK, picked());
        TestSupport.settle();
        assertEquals(1, user("13900000004").auth.get("isSetSelfPhoto").getAsInt());

        // With no face result scripted the check fails: failDialog shows and verifyStatus stays 0.
        TestSupport.click(verify, R.id.btn_start);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(verify.failDialog, shown);
        assertEquals(0, user("13900000004").verifyStatus);

        // Scripts the next face check to pass, so retrying from failDialog sets verifyStatus to 1
        // and shows successDialog.
        WbCloudFaceVerifySdk.setNextVerified("99", "95", "sign");
        verify.failDialog.findViewById(R.id.confirm).performClick();
        TestSupport.settle();
        assertEquals(1, user("13900000004").verifyStatus);
        assertTrue(verify.successDialog.isShowing());
        verify.successDialog.findViewById(R.id.confirm).performClick();
        assertTrue(verify.isFinishing());
        me.onResume();
        TestSupport.settle();
        // After the reload on resume, the centre shows the verified label.
        assertEquals("已认证", me.mItemVerify.contentView.getText().toString());
    }
}
