/*
 * One Robolectric test that registers a new phone number and fills its nickname and gender
 * directly in the backend state. It then picks two labels on LabelActivity and follows the flow to
 * MainActivity. It checks that HelloDialog lists exactly the two seeded users Lily and Zoe. It
 * also checks that confirming after deselecting Zoe sends an IM message to Lily only.
 */
package com.jalranor.yueke.widget;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.activity.LabelActivity;
import com.jalranor.yueke.activity.MainActivity;
import com.jalranor.yueke.activity.PerfectInfoActivity;
import com.netease.nimlib.sdk.NimServer;

import backend.BackendServer;
import backend.State;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new registrant is greeted: MainActivity shows HelloDialog and the chosen users get a message. */
@RunWith(RobolectricTestRunner.class)
public class HelloDialogTest {

    @Test
    public void newRegistrantGreetsTheChosenUsers() {
        // There is no @Before in this class, so the reset is done here.
        TestSupport.reset();
        // a new account whose profile (PerfectInfoActivity) is filled: a man called Sam
        TestSupport.next(TestSupport.login("13900000077"), PerfectInfoActivity.class);
        State.User sam = BackendServer.state().byPhone("13900000077");
        synchronized (BackendServer.state()) {
            sam.profile.addProperty("nickname", "Sam");
            sam.profile.addProperty("gender", 0);
        }
        LabelActivity label = Robolectric.buildActivity(LabelActivity.class,
                new Intent().putExtra("gender", 0)).setup().get();
        // Two labels are chosen by clicking the first two label views before finishing.
        label.mLabelView.getChildAt(0).findViewById(R.id.tv_label).performClick();
        label.mLabelView.getChildAt(1).findViewById(R.id.tv_label).performClick();
        TestSupport.click(label, R.id.bt_accomplish);
        MainActivity main = TestSupport.next(label, MainActivity.class);

        HelloDialog hello = main.helloDialog;
        assertTrue(hello.isShowing());
        RecyclerView grid = hello.mRecycler;
        // Only laid-out children are counted by getChildCount. The exact 1080 x 5000 px layout
        // must hold every cell for the count of 2 to hold.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("Lily") && names.contains("Zoe"));
        // Zoe is left out
        grid.getChildAt(names.indexOf("Zoe")).performClick();
        hello.mConfirm.performClick();
        TestSupport.settle();
        assertFalse(hello.isShowing());

        String me = "yk" + sam.uid;
        State.User lily = BackendServer.state().byPhone("13900000001");
        State.User zoe = BackendServer.state().byPhone("13900000003");
        // Conversations are keyed by IM account ("yk" + uid). Lily gets one greeting and Zoe none.
        assertEquals(1, NimServer.messages(me, "yk" + lily.uid).size());
        assertEquals(0, NimServer.messages(me, "yk" + zoe.uid).size());
    }
}
