package com.jalranor.yueke.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.nimlib.sdk.NimIntent;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.ChatMessageNumBean;
import com.jalranor.yueke.bean.SystemMessageNumBean;
import com.jalranor.yueke.bean.UpdataDataBean;
import com.jalranor.yueke.bean.WindowFocusChangedBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.fragment.AppointmentFragment;
import com.jalranor.yueke.fragment.CityFragment;
import com.jalranor.yueke.fragment.SingFragment;
import com.jalranor.yueke.fragment.UserFragment;
import com.jalranor.yueke.message.chat.attachment.SystemMessageAttachment;
import com.jalranor.yueke.message.chat.conversation.ChatConversationFragment;
import com.jalranor.yueke.message.chat.conversation.ChatConversationViewHolder;
import com.jalranor.yueke.message.system.SystemMessageActivity;
import com.jalranor.yueke.widget.HelloDialog;
import com.jalranor.yueke.widget.MainDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adapter.TabPagerAdapter;
import app.api.user.FileDownloader;
import app.api.user.UserApi;
import app.im.ImHelper;
import app.notice.NotificationPermission;
import app.util.Logger;
import app.util.MarketUtils;
import app.util.Prefs;
import app.util.ToastHelper;
import io.reactivex.disposables.Disposable;
import listener.CancelListener;
import net.ApiCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 首页：底部标签（首页、约会、连麦、消息、我的），登录后的所有页面都从这里进入。
 * Also logs in to IM, checks for a new version, greets new registrants (HelloDialog) and opens the
 * chat of a tapped IM notification.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Inviter uid; sent as the shareId header and at profile completion. Nothing in the app
     * fills it from install parameters, so it stays empty, never null.
     */
    public static String shareUid = "";
    /**
     * Whether today's first-open report is still due (PersonalDetailsActivity sends it once and
     * clears the flag, storing todayDate under "isTodayFirst" + uid).
     */
    public static boolean isFirstToday;
    public static String todayDate = "";

    public ViewPager mVpMain;
    public TextView mTvUnread;
    public List<TextView> tabViews = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public int messageTabIndex;
    public int systemUnread;
    public int chatUnread;
    public HelloDialog helloDialog;
    public MainDialog updateDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        initToday();
        initTabs();
        ImHelper.loginIfNeeded(null);
        checkVersion();
        // A new registrant is greeted once; the notification prompt waits for a later start.
        if (Prefs.getInt2("isRegister", 0) == 1) {
            Prefs.putInt2("isRegister", 0);
            loadHelloUsers();
        } else {
            new NotificationPermission(this).showIfExpired();
        }
        openNotification(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openNotification(intent);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // CityFragment re-checks location when the window comes back (e.g. from settings).
        if (hasFocus) {
            EventBus.getDefault().post(new WindowFocusChangedBean());
        }
    }

    public final void initToday() {
        todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date());
        long uid = Prefs.getLong2("uid", 0L);
        isFirstToday = !todayDate.equals(Prefs.getString2("isTodayFirst" + uid));
    }

    /**
     * The mic tab is left out when the server's micSwitch is not 1.
     */
    public final void initTabs() {
        mVpMain = findViewById(R.id.vp_main);
        mTvUnread = findViewById(R.id.tv_tab_unread);
        List<String> titles = new ArrayList<>();
        addTab(R.id.tv_tab_home, CityFragment.newInstance(getString(R.string.main_tab_home)), titles);
        addTab(R.id.tv_tab_appointment, AppointmentFragment.newInstance(getString(R.string.main_tab_appointment)), titles);
        TextView singTab = findViewById(R.id.tv_tab_sing);
        if (Prefs.getInt2("micSwitch", 1) == 1) {
            addTab(R.id.tv_tab_sing, SingFragment.newInstance(getString(R.string.main_tab_sing)), titles);
        } else {
            singTab.setVisibility(View.GONE);
        }
        messageTabIndex = fragments.size();
        addTab(R.id.tv_tab_message, ChatConversationFragment.newInstance(getString(R.string.main_tab_message)), titles);
        addTab(R.id.tv_tab_mine, UserFragment.newInstance(getString(R.string.main_tab_mine)), titles);

        mVpMain.setOffscreenPageLimit(fragments.size());
        mVpMain.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        mVpMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    public final void addTab(int tabId, Fragment fragment, List<String> titles) {
        TextView tab = findViewById(tabId);
        tab.setOnClickListener(this);
        tabViews.add(tab);
        fragments.add(fragment);
        titles.add(tab.getText().toString());
    }

    @Override
    public void onClick(View v) {
        int index = tabViews.indexOf(v);
        if (index >= 0) {
            mVpMain.setCurrentItem(index, false);
        }
    }

    public final void selectTab(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.purple_9F69FE : R.color.color_999999));
        }
        if (mVpMain.getCurrentItem() != position) {
            mVpMain.setCurrentItem(position, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSystemMessageNum(SystemMessageNumBean bean) {
        systemUnread = bean.messageNum;
        showUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessageNum(ChatMessageNumBean bean) {
        chatUnread = bean.messageNum;
        showUnread();
    }

    public final void showUnread() {
        int total = systemUnread + chatUnread;
        if (total <= 0) {
            mTvUnread.setVisibility(View.GONE);
        } else {
            mTvUnread.setText(total > 99 ? "99+" : String.valueOf(total));
            mTvUnread.setVisibility(View.VISIBLE);
        }
    }

    /**
     * IM notification tap: one message opens its session (system notices in
     * SystemMessageActivity), several stay on the messages tab.
     */
    @SuppressWarnings("unchecked")
    public final void openNotification(Intent intent) {
        if (intent == null || !intent.hasExtra(NimIntent.EXTRA_NOTIFY_CONTENT)) {
            return;
        }
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra(NimIntent.EXTRA_NOTIFY_CONTENT);
        // Handled once: a recreated activity must not open the chat again.
        intent.removeExtra(NimIntent.EXTRA_NOTIFY_CONTENT);
        selectTab(messageTabIndex);
        if (messages == null || messages.size() != 1) {
            return;
        }
        IMMessage message = messages.get(0);
        if (message.getAttachment() instanceof SystemMessageAttachment) {
            Intent system = new Intent(this, SystemMessageActivity.class);
            system.putExtra("sessionId", message.getSessionId());
            system.putExtra("type", ((SystemMessageAttachment) message.getAttachment()).getType());
            system.putExtra(SessionTypeEnum.class.getSimpleName(), message.getSessionType());
            startActivity(system);
        } else {
            ChatConversationViewHolder.openChat(this, message.getSessionId(), message.getSessionType());
        }
    }

    public final void loadHelloUsers() {
        Disposable disposable = UserApi.getInstance().getChatUsers()
                .subscribe(bean -> {
                    if (bean == null || bean.getUserInfo() == null || bean.getUserInfo().isEmpty() || isFinishing()) {
                        return;
                    }
                    if (helloDialog == null) {
                        helloDialog = new HelloDialog(this);
                    }
                    helloDialog.setUsers(bean.getUserInfo());
                    helloDialog.show();
                }, new ApiCallback("/v2/home/get-chat-users"));
        disposables.add(disposable);
    }

    public final void checkVersion() {
        Disposable disposable = UserApi.getInstance().getVersionUpdate()
                .subscribe(this::showUpdateDialog, new ApiCallback("/v2/version/version-update") {
                    @Override
                    public void onError(ForestException e) {
                        // No toast: the check is silent when it fails.
                        Logger.error("MainActivity", "version check: " + e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * status 1 means a newer version exists. A mandatory update's dialog has no close button.
     */
    public final void showUpdateDialog(UpdataDataBean bean) {
        if (bean == null || bean.getStatus() != 1 || isFinishing()) {
            return;
        }
        UpdataDataBean.AndroidVersionBean version = bean.getAndroid_version();
        boolean mandatory = bean.getMandatory_update() == 1 || (version != null && version.getMandatoryUpdate() == 1);
        String title = getString(R.string.main_update_title);
        String intro = bean.getIntro();
        if (version != null) {
            if (!TextUtils.isEmpty(version.getVersionName())) {
                title = title + " " + version.getVersionName();
            }
            if (version.getDescription() != null && !version.getDescription().isEmpty()) {
                intro = TextUtils.join("\n", version.getDescription());
            }
        }
        updateDialog = new MainDialog(this);
        updateDialog.setTitleText(title);
        updateDialog.setMessage(intro == null ? "" : intro);
        updateDialog.setConfirmText(getString(R.string.main_update_confirm));
        updateDialog.setCloseable(!mandatory);
        updateDialog.setListener(new CancelListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void onConfirm(int which) {
                startUpdate(bean);
            }
        });
        updateDialog.show();
    }

    /**
     * An app market named by the server is tried first; otherwise the APK is downloaded.
     */
    public final void startUpdate(UpdataDataBean bean) {
        UpdataDataBean.AndroidVersionBean version = bean.getAndroid_version();
        List<String> markets = new ArrayList<>();
        String url = bean.getDownload_url();
        if (version != null) {
            if (!TextUtils.isEmpty(version.getMarketPackage())) {
                markets.add(version.getMarketPackage());
            }
            if (version.getMarket() != null) {
                for (UpdataDataBean.AndroidVersionBean.MarketBean market : version.getMarket()) {
                    if (!TextUtils.isEmpty(market.getPackageName())) {
                        markets.add(market.getPackageName());
                    }
                }
            }
            if (!TextUtils.isEmpty(version.getDownloadURL())) {
                url = version.getDownloadURL();
            }
        }
        for (String market : markets) {
            try {
                MarketUtils.openMarket(this, getPackageName(), market);
                return;
            } catch (ActivityNotFoundException e) {
                // that market is not installed: try the next one
            }
        }
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showBottomToast(this, getString(R.string.main_update_failed));
            return;
        }
        downloadApk(url);
    }

    public final void downloadApk(String url) {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File apk = new File(dir, "yueke_update.apk");
        FileDownloader downloader = new FileDownloader();
        downloader.setListener(new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                runOnUiThread(() -> {
                    if (progressDialog != null) {
                        progressDialog.setProgress(progress);
                    }
                });
            }

            @Override
            public void onSuccess(File file) {
                dismissProgress();
                installApk(file);
            }

            @Override
            public void onFailure2(Throwable e) {
                runOnUiThread(() -> {
                    dismissProgress();
                    ToastHelper.showBottomToast(MainActivity.this, getString(R.string.main_update_failed));
                });
            }
        });
        showProgress();
        downloader.download(url, apk);
    }

    /**
     * From Android 7 the APK is shared through the FileProvider "<package>.provider".
     */
    public final void installApk(File file) {
        try {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, getPackageName() + ".provider", file)
                    : Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (RuntimeException e) {
            Logger.error("MainActivity", "install: " + e);
            ToastHelper.showBottomToast(this, getString(R.string.main_update_failed));
        }
    }
}
