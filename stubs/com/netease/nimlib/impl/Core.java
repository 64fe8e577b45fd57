// Part of the stand-in for the NetEase IM SDK (com.netease.nimlib.*): the client side — SDK options, login state of this
// process, observer registry, main-thread delivery and the files it writes.
package com.netease.nimlib.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Core {
    public static final String ONLINE_STATUS = "onlineStatus";
    public static final String RECEIVE = "receive";
    public static final String MSG_STATUS = "msgStatus";
    public static final String RECENT = "recent";
    public static final String REVOKE = "revoke";
    public static final String RECEIPT = "receipt";
    public static final String CUSTOM_NOTIFICATION = "customNotification";

    public static Context context;
    public static SDKOptions options = new SDKOptions();
    public static StatusCode status = StatusCode.UNLOGIN;
    /** Account logged in on this client, null when none. */
    public static String account;
    public static boolean notification = true;
    public static String chattingAccount;
    public static SessionTypeEnum chattingType = SessionTypeEnum.None;
    public static MsgAttachmentParser parser;
    public static IMMessageFilter filter;
    /** Profiles fetched by this client. */
    public static final Map<String, NimUserInfo> userCache = new HashMap<>();

    private static Handler handler;
    private static final Map<String, List<Object>> observers = new HashMap<>();

    private Core() {
    }

    public static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    public static synchronized void observe(String key, Object observer, boolean register) {
        if (observer == null) {
            return;
        }
        List<Object> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(key, list);
        }
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    public static synchronized List<Object> observers(String key) {
        List<Object> list = observers.get(key);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static synchronized boolean isObserving(String key, Object observer) {
        List<Object> list = observers.get(key);
        return list != null && list.contains(observer);
    }

    /** Calls the observers registered under key on the main thread (those still registered at that time). */
    @SuppressWarnings("unchecked")
    public static <T> void notify(final String key, final T event) {
        post(() -> {
            for (Object o : observers(key)) {
                if (isObserving(key, o)) {
                    ((Observer<T>) o).onEvent(event);
                }
            }
        });
    }

    /** Logs in (future may be null for the automatic login of NIMClient.init). */
    public static void login(final LoginInfo info, final FutureImpl<LoginInfo> future) {
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            if (future != null) {
                future.fail(ResponseCode.RES_EPASSWORD);
            }
            return;
        }
        account = info.getAccount();
        chattingAccount = null;
        setStatus(StatusCode.LOGINING);
        post(() -> {
            if (!info.getAccount().equals(account) || (future != null && future.isAborted())) {
                return;
            }
            setStatus(StatusCode.LOGINED);
            if (future != null) {
                future.success(info);
            }
            MsgServiceImpl.onLogin(account);
        });
    }

    public static void logout() {
        account = null;
        chattingAccount = null;
        status = StatusCode.UNLOGIN;
    }

    public static void setStatus(StatusCode code) {
        status = code;
        notify(ONLINE_STATUS, code);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Directory under the SDK storage root (SDKOptions.sdkStorageRootPath, else the cache dir). */
    public static File dir(String name) {
        String root = options != null ? options.sdkStorageRootPath : null;
        File base;
        if (!isEmpty(root) && !"null".equals(root)) {
            base = new File(root);
        } else if (context != null) {
            base = context.getCacheDir();
        } else {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = new File(base, "nim/" + name);
        dir.mkdirs();
        return dir;
    }

    /** Forgets the login, chatting session and fetched profiles; with observers also every registered observer
     *  (a new NIMClient.init stands for a new process). The server side is reset by Server.reset. */
    public static synchronized void reset(boolean alsoObservers) {
        account = null;
        status = StatusCode.UNLOGIN;
        chattingAccount = null;
        chattingType = SessionTypeEnum.None;
        userCache.clear();
        notification = true;
        if (alsoObservers) {
            observers.clear();
        }
    }

    public static <T> AbortableFuture<T> failed(int code) {
        FutureImpl<T> f = new FutureImpl<>();
        f.fail(code);
        return f;
    }
}
