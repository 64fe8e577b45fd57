/*
 * Tests buying VIP from the member centre as Max, an account without VIP. openFromUserCentre logs
 * in, switches to the mine tab and taps an entry. choosePayment lays out the payment list so its
 * rows exist and taps one. One test pays by WeChat after a cancelled first attempt; the other pays
 * from the wallet, first with too little balance and then with enough.
 */
package com.jalranor.yueke.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.jalranor.yueke.fragment.UserFragment;
import com.jalranor.yueke.widget.MainDialog;
import com.jalranor.yueke.widget.VipDialog;
import com.jalranor.yueke.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying VIP in the member centre, opened from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {

    private static final String MAX = "13900000005"; // a man without VIP

    private State.User max;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Max is looked up after the reset so the test changes that account's record.
        max = BackendServer.state().byPhone(MAX);
    }

    /** Logs in and opens the screen behind the personal centre's item. */
    static <T extends Activity> T openFromUserCentre(String phone, int item, Class<T> screen) {
        // The personal centre is on the mine tab, so it must be selected before its fragment's
        // view can be clicked.
        MainActivity main = TestSupport.next(TestSupport.login(phone), MainActivity.class);
        TestSupport.click(main, R.id.tv_tab_mine);
        UserFragment user = (UserFragment) main.fragments.get(main.mVpMain.getCurrentItem());
        user.getView().findViewById(item).performClick();
        return TestSupport.next(main, screen);
    }

    /** Taps a row of the payment list: 0 Alipay, 1 WeChat, 2 wallet. */
    static void choosePayment(RecyclerView list, int row) {
        // Without a measure and layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null. The 1000×2000 area is large enough
        // for the three rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        TestSupport.settle();
    }

    @Test
    public void buyVipStaysUnpaidUntilThePaymentIsMade() {
        MemberCenterActivity member = openFromUserCentre(MAX, R.id.item_member, MemberCenterActivity.class);
        // Opening the member centre shows a VipDialog, and the preselected plan costs 78.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        assertEquals("78", member.tvPayMoney.getText().toString());

        // The first attempt, before any payment row is chosen, ends with the cancel toast and
        // leaves Max without VIP.
        TestSupport.click(member, R.id.tv_pay_now);
        assertEquals("支付取消！", ShadowToast.getTextOfLatestToast());
        assertFalse(max.isVip());

        choosePayment(member.rvPayment, 1);
        // A paid WeChat result is armed before the tap, so the payment reply comes back through
        // WXPayEntryActivity.
        WXAPIFactory.setNextPayPaid();
        TestSupport.click(member, R.id.tv_pay_now);
        TestSupport.next(member, WXPayEntryActivity.class);
        assertTrue(max.isVip());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MainDialog);
        assertEquals(member.getString(R.string.member_pay_success_title),
                ((TextView) TestSupport.dialogView(R.id.tv_title)).getText().toString());
    }

    @Test
    public void walletOrderIsPaidFromTheBalanceOrRefused() {
        // The balance is 100 when the screen opens, then drops to 50 before paying. 50 is below
        // the price of 78, so the payment is refused and the balance is untouched.
        max.wallet = 100;
        MemberCenterActivity member = openFromUserCentre(MAX, R.id.item_member, MemberCenterActivity.class);
        choosePayment(member.rvPayment, 2);
        max.wallet = 50; // spent elsewhere meanwhile: the server holds less than the plan's 78
        TestSupport.click(member, R.id.tv_pay_now);
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(50, max.wallet, 0.001);
        assertFalse(max.isVip());

        max.wallet = 100;
        TestSupport.click(member, R.id.tv_pay_now);
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        // 100 − 78 = 22. The delta is needed because the wallet is compared as a floating-point
        // value.
        assertEquals(22, max.wallet, 0.001);
        assertTrue(max.isVip());
    }
}
