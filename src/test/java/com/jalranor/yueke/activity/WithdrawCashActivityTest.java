/*
 * Tests withdrawing from the wallet's cash page. open logs Max in, opens the wallet from the
 * personal centre and taps withdraw; each test then types an amount and confirms. setUp gives Max
 * a balance of 50. A bound Alipay account is set on the server object only by the tests that need
 * one, so the third test runs without it.
 */
package com.jalranor.yueke.activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.SuccessToastDialog;
import backend.BackendServer;
import backend.State;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.fragment.WalletFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Withdrawing cash from the wallet's cash page. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCashActivityTest {

    private State.User max;

    @Before
    public void setUp() {
        TestSupport.reset();
        max = BackendServer.state().byPhone("13900000005");
        // 50 is the balance every assert below compares against.
        max.wallet = 50;
    }

    private WithdrawCashActivity open() {
        WalletActivity wallet = MemberCenterActivityTest.openFromUserCentre("13900000005", R.id.item_wallet, WalletActivity.class);
        ((WalletFragment) wallet.fragments.get(0)).getView().findViewById(R.id.tv_withdraw_cash).performClick();
        return TestSupport.next(wallet, WithdrawCashActivity.class);
    }

    @Test
    public void withdrawalToTheBoundAccountLowersTheBalance() {
        max.alipayAccount = "max@example.com";
        max.alipayName = "Max";
        WithdrawCashActivity withdraw = open();
        assertTrue(withdraw.mTvAlipay.getText().toString().contains("max@example.com(Max)"));
        // bt_all fills in the whole balance, 50 shown as "50.00", before the amount is replaced
        // with 20.
        TestSupport.click(withdraw, R.id.bt_all);
        assertEquals("50.00", withdraw.mEtMoney.getText().toString());
        TestSupport.type(withdraw, R.id.et_money, "20");
        TestSupport.click(withdraw, R.id.confirm);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuccessToastDialog);
        // 50 minus 20 leaves 30, and the screen finishes after the success dialog.
        assertEquals(30, max.wallet, 0.001);
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void amountUnderTenIsRefused() {
        max.alipayAccount = "max@example.com";
        max.alipayName = "Max";
        WithdrawCashActivity withdraw = open();
        // 9.5 is below the minimum of 10, so it is refused with a toast and the balance stays at
        // 50.
        TestSupport.type(withdraw, R.id.et_money, "9.5");
        TestSupport.click(withdraw, R.id.confirm);
        assertEquals("单笔提现金额不得少于10元", ShadowToast.getTextOfLatestToast());
        assertEquals(50, max.wallet, 0.001);
        TestSupport.click(withdraw, R.id.tv_change);
        // The change link opens bindAlipayDialog already filled with the bound account.
        assertEquals("max@example.com", withdraw.bindAlipayDialog.mEtAccount.getText().toString());
    }

    @Test
    public void withdrawalWithoutABoundAccountIsRefused() {
        WithdrawCashActivity withdraw = open();
        TestSupport.type(withdraw, R.id.et_money, "20");
        TestSupport.click(withdraw, R.id.confirm);
        // Without a bound account the withdrawal fails with a toast, and the change link then
        // shows the bind dialog.
        assertEquals("提现失败", ShadowToast.getTextOfLatestToast());
        assertEquals(50, max.wallet, 0.001);
        TestSupport.click(withdraw, R.id.tv_change);
        assertTrue(withdraw.bindAlipayDialog.isShowing());
    }
}
