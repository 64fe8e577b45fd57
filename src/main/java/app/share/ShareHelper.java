/*
 * Gathers share parameters through setters, and share() then picks the share type and hands them
 * to the named ShareSDK platform. The hasUrl and hasImage flags record whether any non-empty link
 * or picture was set since the last init(), and they decide the type. setPlatform has to come
 * before share(), or share() toasts that the method is unsupported and shares nothing. Each
 * outcome of a share is reported as a bottom toast.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.util.ToastHelper;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Shares a link or a picture to one platform (Wechat, WechatMoments, QQ, SinaWeibo) through
 * ShareSDK and toasts the outcome. With a link the share is a web page, else with a picture an
 * image, else text.
 */
public class ShareHelper {

    private String platformName;
    private Platform.ShareParams params;
    private boolean hasUrl;
    private boolean hasImage;

    public void setPlatform(String platformName) {
        this.platformName = platformName;
    }

    /**
     * Starts a new share, forgetting what was set before.
     */
    public void init() {
        params = new Platform.ShareParams();
        hasUrl = false;
        hasImage = false;
    }

    /**
     * Starts a share lazily, so the setters work even when init() was never called.
     */
    private Platform.ShareParams params() {
        if (params == null) {
            init();
        }
        return params;
    }

    public void setTitle(String title) {
        params().setTitle(title);
    }

    public void setText(String text) {
        params().setText(text);
    }

    public void setTitleUrl(String titleUrl) {
        params().setTitleUrl(titleUrl);
        // The flag only ever turns on, so a later empty value leaves it set until init().
        hasUrl |= !TextUtils.isEmpty(titleUrl);
    }

    public void setUrl(String url) {
        params().setUrl(url);
        hasUrl |= !TextUtils.isEmpty(url);
    }

    public void setImageUrl(String imageUrl) {
        params().setImageUrl(imageUrl);
        hasImage |= !TextUtils.isEmpty(imageUrl);
    }

    public void setImagePath(String imagePath) {
        params().setImagePath(imagePath);
        hasImage |= !TextUtils.isEmpty(imagePath);
    }

    public void setImage(Bitmap bitmap) {
        params().setImageData(bitmap);
        hasImage |= bitmap != null;
    }

    public void share(final Activity activity) {
        // A null platform name, or one for which ShareSDK returns no platform, gets the
        // unsupported toast instead of a share.
        Platform platform = platformName == null ? null : ShareSDK.getPlatform(platformName);
        if (platform == null) {
            ToastHelper.showBottomToast(activity, "暂不支持该分享方式");
            return;
        }
        Platform.ShareParams shareParams = params();
        // A link wins over a picture: setUrl plus setImagePath gives SHARE_WEBPAGE, setImagePath
        // alone gives SHARE_IMAGE, and only a title and text give SHARE_TEXT.
        shareParams.setShareType(hasUrl ? Platform.SHARE_WEBPAGE : hasImage ? Platform.SHARE_IMAGE : Platform.SHARE_TEXT);
        // The listener is set on each share and replaces the platform's previous one.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                ToastHelper.showBottomToast(activity, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                ToastHelper.showBottomToast(activity, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                ToastHelper.showBottomToast(activity, "分享已取消");
            }
        });
        platform.share(shareParams);
    }
}
