/*
 * Walks the wallet screen opened from the personal centre: two WalletFragment pages for cash and
 * coins, a recharge through an amount dialog and PayDialog, then binding an Alipay account. setUp
 * seeds Max's balances on the server object, and the test scripts the next Alipay payment to
 * succeed. The asserts read both that object and the fragment's views. find locates views that are
 * looked up by type instead of by id.
 */
package com.jalranor.yueke.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.State;
import com.alipay.sdk.app.PayTask;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;
import com.jalranor.yueke.fragment.WalletFragment;
import com.jalranor.yueke.widget.BindAlipayDialog;
import com.jalranor.yueke.widget.PayDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wallet's cash and coin pages, a recharge through Alipay, binding an Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    /**
     * Kept from setUp so the asserts can read the balances the server changed.
     */
    private State.User max;

    @Before
    public void setUp() {
        TestSupport.reset();
        // A balance of 30 and 120 coins are set before the screen opens, so the pages show them as
        // "30.00" and "120".
        max = BackendServer.state().byPhone("13900000005");
        max.wallet = 30;
        max.coins = 120;
    }

    @Test
    public void walletShowsBalancesRechargesAndBindsAlipay() {
        WalletActivity wallet = MemberCenterActivityTest.openFromUserCentre("13900000005", R.id.item_wallet, WalletActivity.class);
        WalletFragment cash = (WalletFragment) wallet.fragments.get(0);
        assertEquals("30.00", cash.mTvAccountBalance.getText().toString());
        TestSupport.click(wallet, R.id.ll_currency);
        // The coin tab switches the pager to page 1; the money tab switches back before the
        // recharge.
        assertEquals(1, wallet.mVpWallet.getCurrentItem());
        assertEquals("120", ((WalletFragment) wallet.fragments.get(1)).mTvAccountBalance.getText().toString());
        TestSupport.click(wallet, R.id.ll_money);

        cash.getView().findViewById(R.id.tv_recharge).performClick();
        TestSupport.settle();
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        // The amount dialog's EditText is found by type, by searching the dialog's decor view.
        find(amount.getWindow().getDecorView(), EditText.class).setText("20");
        amount.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        // Makes the next Alipay payment report success, so confirming PayDialog adds 20 to the
        // balance: 30 plus 20 gives 50, shown as "50.00" with one record in the list.
        PayTask.setNextPaid();
        TestSupport.dialogView(R.id.confirm).performClick();
        TestSupport.settle();
        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(50, max.wallet, 0.001);
        assertEquals("50.00", cash.mTvAccountBalance.getText().toString());
        assertEquals(1, cash.adapter.getItemCount());

        cash.getView().findViewById(R.id.ll_alipay).performClick();
        TestSupport.settle();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof BindAlipayDialog);
        ((EditText) bind.findViewById(R.id.et_account)).setText("max@example.com");
        ((EditText) bind.findViewById(R.id.et_name)).setText("Max");
        bind.findViewById(R.id.confirm).performClick();
        TestSupport.settle();
        // Binding stores the account on the server, and the cash page shows it in mTvAlipay.
        assertEquals("max@example.com", max.alipayAccount);
        assertEquals("max@example.com", cash.mTvAlipay.getText().toString());
    }

    /**
     * Depth-first search from root that returns the first view, root included, that is an instance
     * of type, or null when none is found.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            // Children are searched in index order and the first hit returns at once, so later
            // matches are never reached.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
