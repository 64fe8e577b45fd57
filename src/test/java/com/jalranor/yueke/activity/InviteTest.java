/*
 * Covers the invite flows of the personal centre: sharing the invite link and seeing earnings,
 * applying for and receiving a free invitation code, copying a received code, and binding an
 * inviter's code, including the refusal cases. setUp resets the backend and looks up three fixed
 * accounts by phone. Each test seeds state under the state lock, drives the screens through
 * TestSupport, and then checks toasts, views or the backend records.
 */
package com.jalranor.yueke.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.State;
import cn.sharesdk.framework.ShareSDK;
import com.jalranor.yueke.R;
import com.jalranor.yueke.TestSupport;


import static com.jalranor.yueke.activity.UserCentreTest.open;
import static com.jalranor.yueke.activity.UserCentreTest.row;
import static com.jalranor.yueke.activity.UserCentreTest.text;
import static com.jalranor.yueke.activity.UserCentreTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting friends, the invite poster, invitation codes and binding an inviter's code. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * Assertions read these objects' fields after UI actions, so the tests rely on user()
     * returning the records the backend itself updates.
     */
    private State.User leo, lily, mia;

    @Before
    public void setUp() {
        // Reset comes before the lookups so the users are fetched from the freshly reset state.
        TestSupport.reset();
        leo = user("13900000004");
        lily = user("13900000001");
        mia = user("13900000002");
    }

    @Test
    public void inviteLinkIsSharedAndEarningsShow() {
        synchronized (BackendServer.state()) {
            // One profit of 5 from Mia is credited to Leo; the earnings page has to show it as
            // "5.00".
            State.Profit profit = new State.Profit();
            profit.fromUid = mia.uid;
            profit.amount = 5;
            leo.profits.add(profit);
        }
        InviteFriendActivity invite = open("13900000004", R.id.item_invite_friend, InviteFriendActivity.class);
        TestSupport.click(invite, R.id.v_share);
        assertTrue(invite.getShareDialog().isShowing());
        // The share link has the form …/invite/<inviteCode>?shareUid=<uid>; only the suffix is
        // checked, because the host depends on the base URL.
        assertTrue(invite.getShareDialog().getLinkUrl().endsWith("/invite/" + leo.inviteCode + "?shareUid=" + leo.uid));
        // Arming a completed share before the tap makes the Weibo share report success.
        ShareSDK.setNextShareComplete();
        invite.getShareDialog().findViewById(R.id.btn_weibo).performClick();
        TestSupport.settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        TestSupport.click(invite, R.id.rb_earnings);
        // The earnings tab is page 1 of the ViewPager.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) invite.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("5.00", text(invite.findViewById(R.id.tv_money)));
        TestSupport.click(invite, R.id.bt_withdraw);
        // The withdraw button must open the wallet with eventCode 4; the default of 0 would fail
        // the check if the extra were missing.
        assertEquals(4, TestSupport.next(invite, WalletActivity.class).getIntent().getIntExtra("eventCode", 0));
    }

    @Test
    public void noEarningsShowAZeroTotal() {
        // With no profits seeded, the total still shows two decimals: "0.00".
        InviteFriendActivity invite = open("13900000004", R.id.item_invite_friend, InviteFriendActivity.class);
        TestSupport.click(invite, R.id.rb_earnings);
        assertEquals("0.00", text(invite.findViewById(R.id.tv_money)));
    }

    @Test
    public void freeCodeIsAppliedForReceivedAndOpensTheProfile() {
        InvitationCodeActivity gate = open("13900000004", R.id.item_invitation_code, InvitationCodeActivity.class);
        TestSupport.click(gate, R.id.tv_apple);
        ApplyInvitaionCodeActivity apply = TestSupport.next(gate, ApplyInvitaionCodeActivity.class);
        TestSupport.type(apply, R.id.et_location, "Beijing");
        TestSupport.type(apply, R.id.et_channel, "friend");
        // Location and channel are filled but the WeChat field is still empty, so the submission
        // is refused with the WeChat prompt.
        TestSupport.click(apply, R.id.btn_submit);
        assertEquals("请输入微信号", ShadowToast.getTextOfLatestToast());
        TestSupport.type(apply, R.id.et_wechat, "leo_wx");
        TestSupport.click(apply, R.id.btn_submit);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        synchronized (BackendServer.state()) {
            // The accepted application is stored in the backend's freeCodeApplies list, with the
            // WeChat id under the key "weixin".
            assertEquals("leo_wx", BackendServer.state().freeCodeApplies.get(0).get("weixin"));
        }

        // Getting the code fills Leo's free code into the field, starts EditInfoActivity and marks
        // Leo as verified on the server.
        TestSupport.click(gate, R.id.tv_get);
        assertEquals(leo.freeCode, text(gate.findViewById(R.id.et_code)));
        assertEquals(EditInfoActivity.class.getName(),
                shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(leo.codeVerified);
    }

    @Test
    public void receivedCodeIsCopied() {
        // This screen is built directly, without logging in first.
        CheckInviteCodeActivity codes = Robolectric.buildActivity(CheckInviteCodeActivity.class).setup().get();
        TestSupport.settle();
        View first = row(codes.mRecycler, 0);
        first.performClick();
        ClipboardManager clipboard = (ClipboardManager) codes.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The row text may carry text before the code, so only its end has to match the copied
        // clip.
        assertTrue(text(first.findViewById(R.id.tv_invitation_code)).endsWith(copied));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviterCodeIsBound() {
        BindInviteCodeActivity bind = open("13900000004", R.id.item_bind_invite_code, BindInviteCodeActivity.class);
        TestSupport.type(bind, R.id.et_code, lily.inviteCode);
        TestSupport.click(bind, R.id.btn_bind);
        // Binding first shows a confirm dialog naming the code's owner; nothing is written before
        // the confirm.
        assertTrue(bind.bindDialog.isShowing());
        assertEquals("Lily", text(bind.bindDialog.findViewById(R.id.nick_name)));
        bind.bindDialog.findViewById(R.id.confirm).performClick();
        TestSupport.settle();
        assertEquals(lily.uid, leo.inviterUid);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.layout_bind_user).getVisibility());
    }

    @Test
    public void wrongOrAlreadyBoundCodeIsRefused() {
        BindInviteCodeActivity bind = open("13900000004", R.id.item_bind_invite_code, BindInviteCodeActivity.class);
        // An unknown code is refused with the server's message, and no dialog is ever created, so
        // bindDialog stays null.
        TestSupport.type(bind, R.id.et_code, "ZZZZZZ");
        TestSupport.click(bind, R.id.btn_bind);
        assertEquals("invalid invite code", ShadowToast.getTextOfLatestToast());
        assertNull(bind.bindDialog);

        TestSupport.type(bind, R.id.et_code, lily.inviteCode);
        TestSupport.click(bind, R.id.btn_bind);
        // Between the dialog and the confirm, Leo is bound to Mia on the server, so the confirm
        // hits the already-bound rule and Mia stays Leo's inviter.
        synchronized (BackendServer.state()) {
            leo.inviterUid = mia.uid;
        }
        bind.bindDialog.findViewById(R.id.confirm).performClick();
        TestSupport.settle();
        assertEquals("an invite code is already bound", ShadowToast.getTextOfLatestToast());
        assertEquals(mia.uid, leo.inviterUid);

        // The invitation-code gate also refuses an unknown code and starts no screen.
        InvitationCodeActivity gate = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
        TestSupport.settle();
        TestSupport.type(gate, R.id.et_code, "ZZZZZZ");
        TestSupport.click(gate, R.id.btn_confirm);
        assertEquals("invalid invite code", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gate).getNextStartedActivity());
    }
}
