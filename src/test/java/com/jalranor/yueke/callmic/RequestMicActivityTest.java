/*
 * Tests a paid voice call from the mic host list: Leo taps Lily, the coin balance is checked, the
 * call screen places the call, and after hang-up a rating or report dialog ends it. tapLily sets
 * Leo's coins and confirms the call, and callScreen builds RequestMicActivity from the intent that
 * started it. connected has the fake AVChatServer accept the call and ticks the timer once. The
 * tests then read call, coin and report records from BackendServer state under its lock, or read
 * AVChatServer's state for the chat id.
 */
package com.jalranor.yueke.callmic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Chronometer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.fragment.SingFragment;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatServer;

import static com.jalranor.yueke.fragment.SingFragmentTest.micTab;
import static com.jalranor.yueke.fragment.SingFragmentTest.row;
import static com.jalranor.yueke.fragment.SingFragmentTest.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calling a mic host from the list: the balance check, the call screen, hang-up, rating and report. */
@RunWith(RobolectricTestRunner.class)
public class RequestMicActivityTest {

    /**
     * The phone numbers of the seeded caller and host.
     */
    private static final String LEO = "13900000004", LILY = "13900000001";
    /**
     * Held so that endCall can destroy the call screen after each test, including one whose
     * assertion failed.
     */
    private ActivityController<RequestMicActivity> call;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void endCall() {
        if (call != null) {
            call.destroy();
        }
    }

    /** Leo, holding coins, taps Lily (2 coins a minute) in the host list and confirms the call. */
    private SingFragment tapLily(int coins) {
        synchronized (BackendServer.state()) {
            // Coins are set under the state lock before the list opens, so the balance check sees
            // this value.
            BackendServer.state().byPhone(LEO).coins = coins;
        }
        SingFragment sing = micTab(LEO);
        // Row 0 of the first host page is the host tapped here; the confirm dialog that follows
        // must be accepted to place the call.
        row(sing.pageFragments.get(0).recyclerView, 0).performClick();
        TestSupport.settle();
        TestSupport.dialogView(R.id.tv_dialog_sure).performClick();
        TestSupport.settle();
        return sing;
    }

    private RequestMicActivity callScreen(Activity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RequestMicActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle, which places the call; the controller is kept so endCall can
        // destroy it.
        call = Robolectric.buildActivity(RequestMicActivity.class, intent).setup();
        TestSupport.settle();
        return call.get();
    }

    /** The call screen once Lily has answered and some seconds have passed. */
    private RequestMicActivity connected() {
        RequestMicActivity screen = callScreen(tapLily(100).getActivity());
        // The callee's account is "yk" plus Lily's uid, and the call stays RINGING until
        // peerAccept.
        assertEquals("yk" + uid(LILY), AVChatServer.lastCall().getAccount());
        assertEquals(AVChatServer.RINGING, AVChatServer.state(AVChatServer.lastCall().getChatId()));
        AVChatServer.peerAccept(AVChatServer.lastCall().getChatId());
        TestSupport.settle();
        assertEquals(screen.getString(R.string.micing), screen.tvRequestmicState.getText().toString());
        // One tick gives the call a duration above zero, which the billing and duration asserts
        // rely on.
        tick(screen.ctRequestmicTimer);
        return screen;
    }

    /** A second of the call timer, as the running chronometer reports it (Robolectric's clock runs no ticks). */
    static void tick(Chronometer timer) {
        // Calls the listener directly, since nothing else fires ticks here.
        timer.getOnChronometerTickListener().onChronometerTick(timer);
    }

    private static State.Call lastCall() {
        synchronized (BackendServer.state()) {
            State.Call last = null;
            // Walks all calls and keeps the last one in the map's iteration order as the newest;
            // returns null when there are none.
            for (State.Call c : BackendServer.state().calls.values()) {
                last = c;
            }
            return last;
        }
    }

    @Test
    public void aCallWithEnoughCoinsConnectsAndIsRatedAfterHangUp() {
        RequestMicActivity screen = connected();
        // The handsfree button turns the speaker on.
        TestSupport.click(screen, R.id.iv_requestmic_handsfree);
        assertTrue(AVChatManager.getInstance().speakerEnabled());
        TestSupport.click(screen, R.id.iv_requestmic_hangup);
        assertEquals(AVChatServer.HUNG_UP, AVChatServer.state(AVChatServer.lastCall().getChatId()));
        // Hang-up sets the chat to HUNG_UP and shows the rating dialog, whose tip starts at
        // "非常满意".
        assertEquals("非常满意", ((TextView) TestSupport.dialogView(R.id.tv_dialog_tip)).getText().toString());

        // Choosing four stars and confirming stores a score of 4 and finishes the screen.
        TestSupport.dialogView(R.id.sv_dialog_star).findViewById(R.id.star4).performClick();
        TestSupport.dialogView(R.id.tv_dialog_sure).performClick();
        TestSupport.settle();
        assertTrue(screen.isFinishing());
        State.Call record = lastCall();
        assertTrue(record.ended && record.duration > 0);
        assertEquals(4, record.score);
        synchronized (BackendServer.state()) {
            // One tick is less than a minute and a started minute is billed in full, so at 2 coins
            // a minute Leo goes from 100 to 98.
            assertEquals(98, BackendServer.state().byPhone(LEO).coins);
        }
    }

    @Test
    public void afterHangUpTheHostIsReportedFromTheRatingDialog() {
        RequestMicActivity screen = connected();
        TestSupport.click(screen, R.id.iv_requestmic_hangup);
        TestSupport.dialogView(R.id.tv_dialog_report).performClick();
        TestSupport.settle();
        // Report reason row 2 files a report against Lily's uid with the reason "advertising".
        row((RecyclerView) TestSupport.dialogView(R.id.rv_dialog_list), 2).performClick();
        TestSupport.settle();
        assertTrue(screen.isFinishing());
        synchronized (BackendServer.state()) {
            // The newest report is the last entry in the list.
            State.Report report = BackendServer.state().reports.get(BackendServer.state().reports.size() - 1);
            assertEquals(uid(LILY), report.target);
            assertEquals("advertising", report.reason);
        }
    }

    @Test
    public void tooFewCoinsPlaceNoCall() {
        // One coin is below Lily's rate of 2 a minute, so a toast and the billing tip are shown
        // and no call is placed.
        Activity main = tapLily(1).getActivity();
        assertEquals(main.getString(R.string.not_coins_enough), ShadowToast.getTextOfLatestToast());
        assertEquals("连麦按分钟计费，不足1分钟按1分钟计算", ((TextView) TestSupport.dialogView(R.id.tv_dialog_tip)).getText().toString());
        assertNull(AVChatServer.lastCall());
    }

    @Test
    public void aRefusedMicrophonePlacesNoCallAndOpensNoMic() {
        // With RECORD_AUDIO denied, the confirmed call first asks for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        SingFragment sing = tapLily(100);
        refuse(sing.getActivity().getSupportFragmentManager());
        // Dismissing the follow-up dialog after the denial shows the permission failure toast, and
        // no call is placed.
        TestSupport.dialogView(R.id.cancel).performClick();
        assertEquals(sing.getString(R.string.permiss_faile), ShadowToast.getTextOfLatestToast());
        assertNull(AVChatServer.lastCall());

        // The mic button checks the permission again and shows permissionDialog; its confirm opens
        // the app's system details settings.
        sing.getView().findViewById(R.id.iv_sing_mai).performClick();
        TestSupport.settle();
        assertTrue(sing.permissionDialog.isShowing());
        TestSupport.dialogView(R.id.confirm).performClick();
        Intent settings = shadowOf(sing.getActivity()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    /** The user answers the system's permission dialog with "deny". */
    private static void refuse(FragmentManager screen) {
        // The permission request is a fragment under this tag, with the requested names in its
        // "permissions" argument.
        Fragment asking = screen.findFragmentByTag("fetch.FetchRequest.permissions");
        String[] asked = asking.requireArguments().getStringArray("permissions");
        // One PERMISSION_DENIED per requested permission, so the result arrays match in length.
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(0x7A1, asked, denied);
        TestSupport.settle();
    }

    @Test
    public void aCallNobodyAnswersTimesOut() {
        RequestMicActivity screen = callScreen(tapLily(100).getActivity());
        long chatId = AVChatServer.lastCall().getChatId();
        // Timing out an unanswered call finishes the screen and closes the record with duration 0
        // and no coins charged, so Leo keeps 100.
        AVChatServer.timeout(chatId);
        TestSupport.settle();
        assertEquals(AVChatServer.TIMED_OUT, AVChatServer.state(chatId));
        assertTrue(screen.isFinishing());
        State.Call record = lastCall();
        assertTrue(record.ended);
        assertEquals(0, record.duration);
        synchronized (BackendServer.state()) {
            assertEquals(100, BackendServer.state().byPhone(LEO).coins);
        }
    }
}
