/*
 * Drives an incoming audio call from start to finish under Robolectric. A user is logged in on the
 * main screen, AVChatServer raises a call, and the test builds ResponseMicActivity from the exact
 * intent the app started in response. It then answers, runs the call timer, hangs up and closes
 * the result panel, checking the state AVChatServer records for the chat id at each step. The
 * second case runs the same flow with a caller id not built from a seeded uid.
 */
package com.jalranor.yueke.callmic;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.activity.MainActivity;
import com.netease.nimlib.sdk.avchat.AVChatServer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import static com.jalranor.yueke.fragment.SingFragmentTest.uid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A host answers an incoming call on the screen the app opens for it. */
@RunWith(RobolectricTestRunner.class)
public class ResponseMicActivityTest {

    /**
     * Kept in a field so endCall can destroy the activity after each test, even when an assertion
     * fails midway.
     */
    private ActivityController<ResponseMicActivity> call;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void endCall() {
        // Null when a test fails before the activity is built.
        if (call != null) {
            call.destroy();
        }
    }

    @Test
    public void anIncomingCallShowsTheAnswerScreenAndAnsweringConnects() {
        TestSupport.next(TestSupport.login("13900000001"), MainActivity.class);
        // The caller account is the prefix yk joined to the uid seeded for that phone, which is
        // what lets the screen show a nickname below.
        AVChatData data = AVChatServer.incomingCall("yk" + uid("13900000004"), AVChatType.AUDIO, null);
        // Runs posted work so the app reacts to the call by starting the answer screen, which
        // getNextStartedActivity then consumes.
        TestSupport.settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResponseMicActivity.class.getName(), intent.getComponent().getClassName());
        call = Robolectric.buildActivity(ResponseMicActivity.class, intent).setup();
        ResponseMicActivity screen = call.get();
        TestSupport.settle();
        assertEquals("Leo", screen.tvRequestmicUsername.getText().toString());

        TestSupport.click(screen, R.id.iv_requestmic_answer);
        assertEquals(AVChatServer.CONNECTED, AVChatServer.state(data.getChatId()));
        assertEquals(screen.getString(R.string.micing), screen.tvRequestmicState.getText().toString());
        // Runs the call timer through the shared helper while connected, before hanging up.
        RequestMicActivityTest.tick(screen.ctRequestmicTimer);

        TestSupport.click(screen, R.id.iv_requestmic_hangup);
        assertEquals(AVChatServer.HUNG_UP, AVChatServer.state(data.getChatId()));
        assertEquals(View.VISIBLE, screen.rlRequestmicResult.getVisibility());
        TestSupport.click(screen, R.id.tv_requestmic_close);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCallWhoseCallerCannotBeLoadedStillRunsAndEnds() {
        TestSupport.next(TestSupport.login("13900000001"), MainActivity.class);
        // guest is not of the yk-plus-uid form, so no user can be loaded for it; the test only
        // requires that answering, the timer and hang-up still work and that the result panel
        // appears.
        AVChatServer.incomingCall("guest", AVChatType.AUDIO, null);
        TestSupport.settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        call = Robolectric.buildActivity(ResponseMicActivity.class, intent).setup();
        ResponseMicActivity screen = call.get();
        TestSupport.settle();
        TestSupport.click(screen, R.id.iv_requestmic_answer);
        RequestMicActivityTest.tick(screen.ctRequestmicTimer);
        TestSupport.click(screen, R.id.iv_requestmic_hangup);
        assertEquals(View.VISIBLE, screen.rlRequestmicResult.getVisibility());
    }
}
