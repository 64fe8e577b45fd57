/*
 * Wraps the NIM instant-messaging SDK for the app. initSdk starts the client with stored
 * credentials and options, and in the main process only registers the UI kit, custom attachment
 * parsing, a message filter and two observers. Losing the login for good or receiving certain
 * custom notifications both lead to forceLogout, which opens the login screen, wipes stored user,
 * gesture and image data, logs out of the SDK and finishes activities. loginIfNeeded, loadUserInfo
 * and fillUserView let screens log in lazily and show a user's name, avatar and gender, reading
 * the SDK's local user cache before fetching.
 */
package app.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.emoji.StorageUtil;
import com.netease.nim.uikit.location.NimDemoLocationProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.LoginActivity;
import com.jalranor.yueke.activity.MainActivity;
import com.jalranor.yueke.bean.YunInfo;
import com.jalranor.yueke.message.chat.attachment.CustomAttachParser;
import com.jalranor.yueke.message.chat.attachment.SystemMessageAttachment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.AvatarOptions;
import app.util.FileUtils;
import app.util.GestureLockManager;
import app.util.Logger;
import app.util.Prefs;
import app.util.StringUtils;
import app.util.RichTextUtils;
import app.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import session.UserManager;

import com.bumptech.glide.Glide;

/**
 * IMSDK相关静态方法
 */
public class ImHelper {

    public static void initSdk(Context context) {
        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        LoginInfo info = buildLoginInfo();
        // When buildLoginInfo finds no stored credentials it returns null, so the client starts
        // without an automatic login.
        NIMClient.init(context, info, buildSdkOptions(context));
        NIMClient.toggleNotification(true);
        // ONLY in main process
        if (NIMUtil.isMainProcess(context)) {
            // init storage directory
            StorageUtil.init(context, App.getInstance().getExternalCacheDir()+"");

            // init UIKit
            NimUIKit.init(context);
            // Registered before the filter below, which recognises system messages by their parsed
            // attachment type.
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
            NimUIKit.setLocationProvider(new NimDemoLocationProvider());

            registerMessageFilter();

            // wontAutoLoginForever means the SDK will not reconnect by itself, so the user is sent
            // back to the login screen; the trailing true registers the observer.
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(code -> {
                // 踢出帮登出
                if (code.wontAutoLoginForever()) {
                    forceLogout(context, "你的账号在其他设备登录");
                }
            }, true);

            // The notification content is parsed as JSON; only type 200 whose data.actionType is
            // 20002 or 20003 forces a logout, and both pass data.msg as the message for the login
            // screen. For example {"type":200,"data":{"actionType":20003,"msg":"m"}} calls
            // forceLogout with "m"; content that is not JSON is caught and printed.
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notification -> {
                String s = notification.getContent();
                Logger.errorWithTag("Robin:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("type") == 200) {
                        JSONObject optJSONObject = jsonObject.optJSONObject("data");
                        if (optJSONObject.optInt("actionType") == 20002) {
                            forceLogout(context, optJSONObject.optString("msg"));
                        } else if (optJSONObject.optInt("actionType") == 20003) {
                            forceLogout(context, optJSONObject.optString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, true);
        }
    }

    /**
     * Reads the uid saved in Prefs (0 when absent) and looks up its IM credentials; when found, it
     * also sets the UI kit account and returns the accid and token, otherwise null.
     */
    public static LoginInfo buildLoginInfo() {
        long uid = Prefs.getLong("uid", 0L);
        YunInfo info = UserManager.getInstance().getYunInfo(uid);
        if (info != null) {
            NimUIKit.setAccount(info.getAccid());
            return new LoginInfo(info.getAccid(), info.getNeteaseToken());
        } else {
            return null;
        }
    }

    /**
     * Plain SDK logout, also called as the IM step of forceLogout.
     */
    public static void logout2() {
        // SDK 提供登出方法
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Returning true makes the SDK ignore the message. A message is ignored only when
     * MessageFilter rejects its type and attachment and the attachment is not a
     * SystemMessageAttachment, so system messages always pass.
     */
    public static void registerMessageFilter() {
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                if (!app.message.MessageFilter.filter(message.getMsgType(), message.getAttachment())
                        && !(message.getAttachment() instanceof SystemMessageAttachment)) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Gathers every client setting passed to NIMClient.init: vendor push channels, server read
     * receipts, asynchronous init, notification look, storage root, attachment thumbnails, user
     * info and notification text. The thumbnail size is half the screen width, so a
     * 1080-pixel-wide screen gives 540.
     */
    public static SDKOptions buildSdkOptions(Context context) {
        SDKOptions options = new SDKOptions();

        // Each vendor block pairs app credentials with the certificate name used for that push
        // channel.
        MixPushConfig config = new MixPushConfig();
        config.xmAppId = "";
        config.xmAppKey = "";
        config.xmCertificateName = "mipush"; // MI appKey , APP Key, 厂商通道证书(小米)

        config.hwAppId = ""; // 厂商appId
        config.hwCertificateName = "huaweipush"; // 厂商通道证书(华为)

        config.mzAppId = ""; // MZ厂商的appId & appKey
        config.mzAppKey = "";
        config.mzCertificateName = "meizupush";
        // 魅族的证书名称

        config.vivoCertificateName = "vivopush"; // VIVO 证书名称

        config.oppoAppId = "";                          // 厂商 appId
        config.oppoAppKey = "";                         // 厂商 appKey
        config.oppoAppSercet = "";              // 厂商 appSercet
        config.oppoCertificateName = "oppopush";   // 推送证书名称
        options.mixPushConfig = config;

        // 是否启动服务器已读功能
        options.sessionReadAck = true;
        // 是否异步进行 SDK 初始化耗时操作
        options.asyncInitSDK = true;
        options.disableAwake = true;

        // Tapping a notification opens MainActivity; the LED flashes green, on for 1000 ms and off
        // for 1500 ms.
        StatusBarNotificationConfig config1 = new StatusBarNotificationConfig();
        //通知栏点击后交给哪个 Activity 处理
        config1.notificationEntrance = MainActivity.class;
        // 通知栏小图标
        config1.notificationSmallIconId = R.mipmap.app_logo;

        // 呼吸灯颜色
        config1.ledARGB = Color.GREEN;
        // 呼吸灯点亮时长
        config1.ledOnMs = 1000;
        // 呼吸灯熄灭时长
        config1.ledOffMs = 1500;
        // 新消息提示铃声
        config1.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        options.statusBarNotificationConfig = config1;

        // 配置保存图片，文件，log 等数据的目录
        String sdkPath = getSdkStoragePath(context) + "";
        // getSdkStoragePath always returns a non-null path, so the concatenation above leaves it
        // unchanged.
        options.sdkStorageRootPath = sdkPath;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;
        // 配置附件缩略图的尺寸大小，
        options.thumbnailSize = context.getResources().getDisplayMetrics().widthPixels / 2;
        // Notification avatars are always null here, and getUserInfo reads only the SDK's local
        // UserService cache, with no network fetch.
        options.userInfoProvider = new UserInfoProvider() {

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
                if (TextUtils.isEmpty(sessionId) || !sessionId.contains("")) {
                    return null;
                } else {
                    return "";
                }
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
                return null;
            }

            @Override
            public UserInfo getUserInfo(String account) {
                return NIMClient.getService(UserService.class).getUserInfo(account);
            }
        };

        // For a SystemMessageAttachment the notification shows its title run through
        // RichTextUtils.parseColorSpans and flattened to a plain string; every other message, and
        // every revoke tip and ticker, gets null.
        options.messageNotifierCustomization = new MessageNotifierCustomization() {

            @Override
            public String makeNotifyContent(String nick, IMMessage message) {
                MsgAttachment attachment = message.getAttachment();
                if (attachment instanceof SystemMessageAttachment) {
                    return RichTextUtils.parseColorSpans(((SystemMessageAttachment) attachment).getTitle()).toString();
                }
                return null;
            }

            @Override
            public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
                return null;
            }

            @Override
            public String makeTicker(String nick, IMMessage message) {
                return null;
            }
        };
        return options;
    }

    /**
     * Sets the chatting account to the literal "all", whereas clearChattingAccount passes
     * MSG_CHATTING_ACCOUNT_NONE; the SDK uses the chatting account to decide which sessions raise
     * notifications.
     */
    public static void resetChattingAccount() {
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    /**
     * The login screen is started first, with msg as an extra. NEW_TASK is added when the context
     * is not an Activity, because starting an activity from another context needs it. The stored
     * gesture, user and login data are then cleared, the SDK session is closed, image caches are
     * emptied and every activity is finished.
     */
    public static void forceLogout(Context context, String msg) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("msg", msg);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // 清除手势密码
        new GestureLockManager().clearGesture();
        // 清除用户信息
        UserManager.getInstance().clearUser();
        Prefs.clearLoginInfo();
        // 退出IM,注销
        ImHelper.logout2();
        // Glide requires clearDiskCache off the main thread and clearMemory on it, so the disk
        // cache is cleared on a new thread while the memory cache is cleared inline.
        new Thread() {
            @Override
            public void run() {
                Glide.get(App.getInstance()).clearDiskCache();
            }
        }.start();
        Glide.get(App.getInstance()).clearMemory();
        FileUtils.clearImageCache();
        App.finishAll((Application) App.getInstance());
    }

    /**
     * Prefers the canonical path of the external cache directory. When that directory is null or
     * resolving it throws IOException, it falls back to the external storage root plus "/" and the
     * package name.
     */
    public static String getSdkStoragePath(Context context) {
        String sdkPath = null;
        try {
            if (context.getExternalCacheDir() != null) {
                sdkPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sdkPath)) {
            return Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
        } else {
            return sdkPath;
        }
    }

    /**
     * Returns true only when the client is already LOGINED, and then nothing else happens. Any
     * other status, including one where a login is still in progress, starts a new asynchronous
     * login with the stored credentials and returns false; the outcome reaches callback only when
     * one is given.
     */
    public static boolean loginIfNeeded(RequestCallback<LoginInfo> callback) {
        StatusCode status = NIMClient.getStatus();
        if (status == StatusCode.LOGINED) {
            Logger.debug("Robin", "status:" + status.name());
            return true;
        }
        if (callback == null) {
            NIMClient.getService(AuthService.class).login(buildLoginInfo());
        } else {
            NIMClient.getService(AuthService.class).login(buildLoginInfo()).setCallback(callback);
        }
        return false;
    }

    public static void clearChattingAccount() {
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /**
     * Called with the info either right away on a cache hit or later, after a fetch succeeds.
     */
    public interface UserInfoCallback {
        void onUserInfo(NimUserInfo userInfo);
    }

    /**
     * Checks the local cache first and fetches only this one account on a miss. On a fetch,
     * callback runs only if the result list is non-empty; on failure or exception it is never
     * called, so callers must not wait for it.
     */
    public static void loadUserInfo(String accid, UserInfoCallback callback) {
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(accid);
        if (userInfo == null) {
            List<String> list = new ArrayList<>(1);
            list.add(accid);
            NIMClient.getService(UserService.class).fetchUserInfo(list).setCallback(new RequestCallback<List<NimUserInfo>>() {
                @Override
                public void onSuccess(List<NimUserInfo> param) {
                    if (param != null && param.size() > 0) {
                        callback.onUserInfo(param.get(0));
                    }
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        } else {
            callback.onUserInfo(userInfo);
        }
    }

    /**
     * Reads "uid" from the extension map, parsing a String value or unboxing an Integer; a missing
     * map or key gives 0, so "123" gives 123. A non-numeric String throws NumberFormatException,
     * and any other type, such as Long, throws ClassCastException.
     */
    public static int getUid(NimUserInfo userInfo) {
        Map<String, Object> map = userInfo.getExtensionMap();
        if (map != null) {
            Object uidObj = map.get("uid");
            if (uidObj != null) {
                int uid = 0;
                if (uidObj instanceof String) {
                    uid = Integer.parseInt((String) uidObj);
                } else {
                    uid = (int) uidObj;
                }
                return uid;
            }
        }
        return 0;
    }

    /**
     * The views may be filled after this returns, once a remote fetch completes.
     */
    public static void bindUserView(Context context, String accid, TextView tvName, ImageView ivHead, ImageView ivGender) {
        loadUserInfo(accid, (userInfo) -> {
            fillUserView(userInfo, context, tvName, ivHead, ivGender);
        });
    }

    /**
     * Each view is optional and skipped when null. Newlines are removed from the name, and the
     * avatar URL is made absolute and loaded with the application context. Only MALE gets the man
     * icon; any other gender, unknown included, gets the woman icon.
     */
    public static void fillUserView(NimUserInfo userInfo, Context context, TextView tvName, ImageView ivHead, ImageView ivGender) {
        if (userInfo == null) {
            return;
        }
        String name = userInfo.getName();
        if (tvName != null) tvName.setText(StringUtils.removeNewlines(name));
        if (ivHead != null) {
            Glide.with(App.getInstance()).load(UrlUtils.toAbsoluteUrl(userInfo.getAvatar())).apply(AvatarOptions.getDefaultAvatarOptions()).into(ivHead);
        }
        if (ivGender != null) {
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                ivGender.setImageResource(R.mipmap.icon_man);
            } else {
                ivGender.setImageResource(R.mipmap.icon_woman);
            }
        }
    }

    public static void handleUserInfo(com.jalranor.yueke.bean.UserInfo info) {
    }

    /**
     * True when the activity is null, finishing or already destroyed, so callbacks can check it
     * before touching that screen.
     */
    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
