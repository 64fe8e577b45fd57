/*
 * Drives three settings screens through the UI after a real login, then checks what the backend
 * state recorded or which screen each row starts. Each test opens its screen with the static
 * helpers from UserCentreTest, which log in by phone and tap a personal-centre row. After every
 * interaction that sends a request, TestSupport.settle runs before the server state or the latest
 * toast is read. The reset in setUp gives every test freshly seeded users.
 */
package com.jalranor.yueke.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.widget.AlbumPaymentDialog;
import com.jalranor.yueke.widget.SwitchItem;

import static com.jalranor.yueke.activity.UserCentreTest.open;
import static com.jalranor.yueke.activity.UserCentreTest.text;
import static com.jalranor.yueke.activity.UserCentreTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Privacy choices, push switches and the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Restores the seeded backend and app state, so values written by one test, such as Lily's
        // privacy fields, do not carry into the next.
        TestSupport.reset();
    }

    @Test
    public void paidAlbumAndHiddenDistanceAreSavedOnTheServer() {
        PrivacyActivity privacy = open("13900000001", R.id.item_privacy, PrivacyActivity.class);
        // The option tagged 1 opens albumPayDialog, and confirming it leads on to the price
        // dialog, so these clicks must come in this order.
        privacy.mPersonalSelect.findViewWithTag(1).performClick();
        TestSupport.settle();
        privacy.albumPayDialog.findViewById(R.id.confirm).performClick();
        TestSupport.settle();
        AlbumPaymentDialog price = (AlbumPaymentDialog) ShadowDialog.getLatestDialog();
        // The price typed here is what the server stores as photoLookCash: 20 in both places.
        price.etPrice.setText("20");
        price.findViewById(R.id.confirm).performClick();
        privacy.mTbHideDistance.switchView.performClick();
        TestSupport.settle();
        State.User lily = user("13900000001");
        // Picking the option tagged 1 is expected to store privacyStatus 2, and clicking the
        // hide-distance switch stores locationStatus 0.
        assertEquals(2, lily.profile.get("privacyStatus").getAsInt());
        assertEquals(20, lily.profile.get("photoLookCash").getAsInt());
        assertEquals(0, lily.profile.get("locationStatus").getAsInt());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushSwitchTurnsTheServerSettingOff() {
        SettingActivity setting = open("13900000004", R.id.item_setting, SettingActivity.class);
        TestSupport.click(setting, R.id.layout_message_push);
        MessagePushActivity push = TestSupport.next(setting, MessagePushActivity.class);
        SwitchItem revenue = push.findViewById(R.id.layout_revenue_alert);
        assertTrue(revenue.isChecked());
        revenue.switchView.performClick();
        TestSupport.settle();
        // Reads the push map under the state object's monitor, the same lock other tests take
        // around backend reads.
        synchronized (BackendServer.state()) {
            // Only the revenue alert, key 101, is switched off, while key 102 keeps its value 1,
            // so the switch writes one setting and not the whole map.
            assertEquals(0, (int) user("13900000004").push.get(101));
            assertEquals(1, (int) user("13900000004").push.get(102));
        }
    }

    @Test
    public void settingsHubOpensItsPages() {
        SettingActivity setting = open("13900000004", R.id.item_setting, SettingActivity.class);
        TestSupport.click(setting, R.id.layout_clear);
        TestSupport.click(setting, R.id.layout_about);
        AboutActivity about = TestSupport.next(setting, AboutActivity.class);
        assertTrue(text(about.findViewById(R.id.tv_version)).startsWith("版本 "));

        TestSupport.click(setting, R.id.layout_user_agreement);
        UserAgreementActivity agreement = TestSupport.next(setting, UserAgreementActivity.class);
        assertEquals(setting.getString(R.string.user_center_user_agreement), agreement.mTxtTitle.getText().toString());
        // The agreement page loads a web address, and the test only checks that it starts with
        // "http".
        assertTrue(shadowOf(agreement.mWebView).getLastLoadedUrl().startsWith("http"));
        // The agreement row and the privacy row both open UserAgreementActivity; only the title,
        // taken from a string resource, tells them apart.
        TestSupport.click(setting, R.id.layout_user_conceal);
        assertEquals(setting.getString(R.string.user_center_user_conceal),
                TestSupport.next(setting, UserAgreementActivity.class).mTxtTitle.getText().toString());

        // These two rows are checked only by the intent they start, without building the started
        // activity.
        TestSupport.click(setting, R.id.layout_password);
        assertEquals(SetPasswordActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        TestSupport.click(setting, R.id.layout_message_push);
        assertEquals(MessagePushActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        TestSupport.click(setting, R.id.iv_back);
        // The back arrow finishes the hub itself.
        assertTrue(setting.isFinishing());
    }
}
