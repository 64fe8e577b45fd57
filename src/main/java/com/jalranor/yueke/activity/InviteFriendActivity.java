/*
 * Shows the invite screen: a three-page pager of one invite page and two list pages, kept in step
 * with a radio group, plus the user's avatar, an earnings total and a share button. Pressing share
 * asks UserApi for the invite URL when the lazily built share dialog has no link yet, and the
 * reply reaches showInviteDialog through InviteUrlCallback. Earnings arrive as ShareProfitListBean
 * events over EventBus, so onCreate registers the activity and onDestroy unregisters it. Views are
 * looked up once and reused through findViewCached, which needs setContentView to have run first.
 */
package com.jalranor.yueke.activity;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;
import app.api.user.UserApi;
import app.ui.ShareDialog;
import app.ui.fragment.InviteFriendFragment;
import app.ui.fragment.InviteFriendListFragment;
import app.util.ToastHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.InviteUrlBean;
import com.jalranor.yueke.bean.respond.ShareProfitListBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.CircleImageView;

import net.ApiCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;

import com.bumptech.glide.request.RequestOptions;

/**
 * 邀请好友界面
 */

public final class InviteFriendActivity extends BaseActivity {

    //已查找过的视图缓存
    public HashMap viewCache;
    //用户头像
    public String avatarUrl = "";
    //分享弹框
    public final Lazy shareDialog = kotlin.LazyKt.lazy(new kotlin.jvm.functions.Function0<ShareDialog>() {
        // Runs on the first getShareDialog call only; the same dialog then serves every later
        // share, so the link and texts set on it persist between shows.
        @Override
        public ShareDialog invoke() {
            return new ShareDialog(InviteFriendActivity.this);
        }
    });


    /**
     * Success handler for the invite URL request. It holds the activity weakly, so a reply that
     * lands after the activity has been collected is dropped instead of touching it.
     */
    public static final class InviteUrlCallback implements io.reactivex.functions.Consumer<InviteUrlBean> {
        public final WeakReference<InviteFriendActivity> activityRef;

        public InviteUrlCallback(InviteFriendActivity activity) {
            activityRef = new WeakReference<InviteFriendActivity>(activity);
        }


        @Override
        public void accept(InviteUrlBean data) {
            if (activityRef != null) {
                InviteFriendActivity activity = activityRef.get();
                if (activity != null) {
                    // The loading indicator shown by fetchInviteUrl is dismissed before the dialog
                    // opens with the returned URL.
                    activity.dismissLoading();
                    showInviteDialogOf(activity, data.getUrl());
                }
            }
        }
    }

    /**
     * Static delegates used by the listeners and the callback; each one forwards straight to the
     * matching instance method.
     */
    public static final ShareDialog getShareDialogOf(InviteFriendActivity activity) {
        return activity.getShareDialog();
    }

    public static final void showInviteDialogOf(InviteFriendActivity activity, String s) {
        activity.showInviteDialog(s);
    }

    public static final void requestInviteUrl(InviteFriendActivity activity) {
        activity.fetchInviteUrl();
    }

    /**
     * @desc 配置状态栏
     */
    @Override
    public void initStatusBar() {
        // Colours the status bar like the toolbar set in initView and uses light status icons
        // against it.
        ImmersionBar.with(this).fitsSystemWindows(true).keyboardEnable(true).keyboardMode(3).statusBarColor(R.color.color_23212D).statusBarDarkFont(false).navigationBarEnable(false).init();
    }

    /**
     * Needs setContentView to have run, since every lookup goes through findViewCached. The
     * fragment order fixes the page indexes the listeners use: 0 is the invite page, 1 the list
     * built with 0, and 2 the list built with 1.
     */
    public final void initView() {

        findViewCached(R.id.toolbar).setBackgroundResource(R.color.color_23212D);


        TextView txtTitle = (TextView) findViewCached(R.id.txt_title);
        txtTitle.setText(getString(R.string.invite_friends_title));
        ArrayList<String> titles = new ArrayList<>();
        titles.add("");
        titles.add("");
        titles.add("");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(InviteFriendFragment.Companion.newInstance());
        fragments.add(InviteFriendListFragment.Companion.newInstance(0));
        fragments.add(InviteFriendListFragment.Companion.newInstance(1));
        ViewPager matchPager = (ViewPager) findViewCached(R.id.viewPager);
        // The titles list holds one entry per fragment, so both lists must grow together when a
        // page is added.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);

        matchPager.setAdapter(adapter);
        ViewPager matchPager2 = (ViewPager) findViewCached(R.id.viewPager);
        matchPager2.setCurrentItem(0);
    }

    /**
     * Wires the share, back and withdraw buttons, and links the pager and the radio group in both
     * directions.
     */
    public final void bindListeners() {

        findViewCached(R.id.v_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // An empty or null link means no URL has been fetched yet, so a request is made;
                // once a link is set, the request is skipped and the dialog is shown with a null
                // argument.
                if (TextUtils.isEmpty(getShareDialogOf(InviteFriendActivity.this).getLinkUrl())) {
                    requestInviteUrl(InviteFriendActivity.this);
                } else {
                    showInviteDialogOf(InviteFriendActivity.this, null);
                }
            }
        });

        ((ImageView) findViewCached(R.id.iv_image)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InviteFriendActivity.this.finish();
            }
        });
        ((ViewPager) findViewCached(R.id.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting page 1 shows the bottom bar and checks the earnings button; pages 0
                // and 2 hide the bar. Checking the radio button fires onCheckedChanged, which asks
                // the pager for the same page again.
                int rbId;
                switch (position) {
                    case 0:
                        LinearLayout llBottom0 = (LinearLayout) findViewCached(R.id.ll_bottom);
                        llBottom0.setVisibility(View.GONE);
                        rbId = R.id.rb_inviteFriend;
                        break;
                    case 1:
                        LinearLayout llBottom1 = (LinearLayout) findViewCached(R.id.ll_bottom);
                        llBottom1.setVisibility(View.VISIBLE);
                        rbId = R.id.rb_earnings;
                        break;
                    default:
                        LinearLayout llBottom2 = (LinearLayout) findViewCached(R.id.ll_bottom);
                        llBottom2.setVisibility(View.GONE);
                        rbId = R.id.rb_inviteList;
                        break;
                }
                ((RadioGroup) findViewCached(R.id.radioGroup)).check(rbId);
            }
        });
        ((RadioGroup) findViewCached(R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                ViewPager matchPager = (ViewPager) findViewCached(R.id.viewPager);

                int position;
                // Reverse of the mapping in onPageSelected; any id other than earnings or invite
                // friend falls through to page 2.
                switch (checkedId) {
                    case R.id.rb_earnings:
                        position = 1;
                        break;
                    case R.id.rb_inviteFriend:
                        position = 0;
                        break;
                    default:
                        position = 2;
                }

                matchPager.setCurrentItem(position);
            }
        });
        ((Button) findViewCached(R.id.bt_withdraw)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(InviteFriendActivity.this, WalletActivity.class);
                // The extra is read by WalletActivity; its value is passed as given.
                intent.putExtra("eventCode", 4);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a loading indicator that both the success path and the error path dismiss.
     */
    public final void fetchInviteUrl() {
        showLoading((String) null);
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().getInviteUrl().subscribe(new InviteFriendActivity.InviteUrlCallback(this), new ApiCallback("/v2/code/invite-url") {
            @Override
            public void onError(ForestException e) {
                InviteFriendActivity.this.dismissLoading();
                String message = e.getMessage();
                // A blank error message is replaced by a fixed fallback text.
                ToastHelper.show(App.getInstance(), TextUtils.isEmpty(message) ? "获取邀请信息失败" : message);
            }
        });
        // The subscription goes into the inherited disposables collection instead of being
        // dropped.
        disposables.add(disposable);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_invite_friend);
        // getStringExtra yields null when the extra is absent, which replaces the empty default;
        // that value then reaches Glide and the share dialog image.
        this.avatarUrl = this.getIntent().getStringExtra("avatar");
        // Registered before the views are set up; an event handled here uses findViewCached, which
        // works as soon as setContentView has run.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        this.initView();
        this.bindListeners();
        // A placeholder shows while loading, and a separate error image replaces it if the load
        // fails.
        com.bumptech.glide.Glide.with(this).load(this.avatarUrl).apply(RequestOptions.placeholderOf(R.mipmap.icon_jzsb2)).apply(RequestOptions.errorOf(R.mipmap.icon_jzsb)).into((CircleImageView) this.findViewCached(R.id.iv_avatar));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the org.greenrobot.eventbus.EventBus.getDefault().register(this) call in onCreate.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * Called by EventBus for each posted ShareProfitListBean on the posting thread, as no thread
     * mode is given; it writes to tv_money, so the event has to be posted from the main thread.
     */
    @Subscribe
    public final void rewardTotalAmountData(ShareProfitListBean data) {
        TextView tvMoney = (TextView) findViewCached(R.id.tv_money);
        tvMoney.setText(data.rewardTotalAmount);
    }

    /**
     * Title, text, avatar image and link are set on every call, even while the dialog is showing;
     * only the show call is skipped then, so it is not shown twice.
     */
    public final void showInviteDialog(String url) {
        getShareDialog().setTitle("星河");
        getShareDialog().setContent("遇见，美好时光");
        getShareDialog().setImageUrl(this.avatarUrl);
        getShareDialog().setShareLink(url);
        if (getShareDialog().isShowing()) {
            return;
        }
        getShareDialog().show();
    }

    /**
     * Lookups are memoised by id in viewCache, created on first use. A null result is stored too,
     * but get cannot tell it from a missing entry, so that id is looked up again next time.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * The dialog is built here on first access through the Lazy field.
     */
    public final ShareDialog getShareDialog() {
        return (ShareDialog) this.shareDialog.getValue();
    }
}
