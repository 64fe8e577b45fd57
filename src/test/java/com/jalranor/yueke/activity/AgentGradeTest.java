/*
 * Drives the agent and grade screens end to end. Each test logs in through shared helpers, seeds
 * or reads the server state under its lock, and follows the screens the app starts with
 * TestSupport.next. The first test checks that a seeded profit shows on the agent page and in its
 * details list, and that the submitted form lands in the server's agentApplies. The second walks
 * from a profile to the level page, switches its tab and opens the rules from the list's footer.
 */
package com.jalranor.yueke.activity;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;

import static com.jalranor.yueke.activity.UserCentreTest.open;
import static com.jalranor.yueke.activity.UserCentreTest.row;
import static com.jalranor.yueke.activity.UserCentreTest.text;
import static com.jalranor.yueke.activity.UserCentreTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Applying to be an agent with its performance, and the wealth / charm levels. */
@RunWith(RobolectricTestRunner.class)
public class AgentGradeTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void agentApplicationReachesTheServerAndPerformanceShows() {
        State.User leo = user("13900000004");
        // A profit of 5 from the user with phone 13900000002 is added before the screen opens, so
        // the page's fraction starts with that 5.
        synchronized (BackendServer.state()) {
            State.Profit profit = new State.Profit();
            profit.fromUid = user("13900000002").uid;
            profit.amount = 5;
            leo.profits.add(profit);
        }
        AgentActivity agent = open("13900000004", R.id.item_agent, AgentActivity.class);
        assertEquals("5/1", agent.mTvFraction.getText().toString());
        assertEquals("绑定手机号13900000004", agent.mTvPhone.getText().toString());
        TestSupport.click(agent, R.id.tv_performance_details);
        PerformanceDetailsActivity details = TestSupport.next(agent, PerformanceDetailsActivity.class);
        // Row 0 of the details list is expected to carry the paying user's name from the seed.
        assertEquals("Mia", text(row(details.mPlmRecycler.getRecyclerView(), 0).findViewById(R.id.tv_title)));

        agent.mLayoutYourPhone.getEditText().setText("13800000009");
        agent.mLayoutYourName.getEditText().setText("Leo Lee");
        agent.mLayoutApplyInfo.getEditText().setText("ten friends");
        TestSupport.click(agent, R.id.submit);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertNotNull(done.findViewById(R.id.confirm));
        synchronized (BackendServer.state()) {
            // The first stored application holds the phone typed into the form.
            assertEquals("13800000009", BackendServer.state().agentApplies.get(0).get("phone"));
        }
        TestSupport.click(agent, R.id.btn_back);
        assertTrue(agent.isFinishing());
    }

    @Test
    public void levelsAndTheirRulesOpenFromAProfile() {
        MainActivity main = TestSupport.next(TestSupport.login("13900000001"), MainActivity.class);
        // The uid is narrowed to int because openDetail takes an int.
        PersonalDetailsActivity.openDetail(main, (int) user("13900000005").uid, 0);
        TestSupport.settle();
        PersonalDetailsActivity profile = TestSupport.next(main, PersonalDetailsActivity.class);
        assertEquals(View.VISIBLE, profile.mGradeView.getVisibility());
        profile.mGradeView.findViewById(R.id.iv_wealth).performClick();
        GradeActivity grade = TestSupport.next(profile, GradeActivity.class);
        // The wealth icon opens the page on its second tab, index 1, and clicking tab 0 switches
        // back.
        assertEquals(1, grade.vpCityContent.getCurrentItem());
        TestSupport.click(grade, R.id.tv_citiy_tab0);
        assertEquals(0, grade.vpCityContent.getCurrentItem());

        RecyclerView levels = grade.findViewById(R.id.recyclerView);
        // The rule link sits in the footer, at the last adapter position.
        View footer = row(levels, levels.getAdapter().getItemCount() - 1);
        footer.findViewById(R.id.tv_rule).performClick();
        GradeRuleActivity rules = TestSupport.next(grade, GradeRuleActivity.class);
        RecyclerView ruleList = rules.findViewById(R.id.recyclerView);
        assertTrue(ruleList.getAdapter().getItemCount() > 0);
    }
}
