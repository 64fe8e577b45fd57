// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out the sign-in / share platforms.
// Sign-in and share answer cancelled; only a test's own call below makes the next one complete.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private static String[] nextAuthorize;
    private static boolean nextShareComplete;

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    /** Test hook: the next authorize() completes, with these credentials in the platform's db. */
    public static synchronized void setNextAuthorize(String token, String userId) {
        nextAuthorize = new String[]{token, userId};
    }

    /** Test hook: the next share() completes. */
    public static synchronized void setNextShareComplete() {
        nextShareComplete = true;
    }

    static synchronized String[] takeNextAuthorize() {
        String[] credentials = nextAuthorize;
        nextAuthorize = null;
        return credentials;
    }

    static synchronized boolean takeNextShareComplete() {
        boolean complete = nextShareComplete;
        nextShareComplete = false;
        return complete;
    }
}
