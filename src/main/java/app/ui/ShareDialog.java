/*
 * Bottom sheet that shares a title, text, link and image to one of four social platforms through
 * ShareSDK. Callers fill the content through the setters before showing it. The WeChat and QQ
 * buttons first check that the app is installed. Each button that shares calls shareTo with that
 * platform's name and then dismisses. shareTo builds a new ShareHelper per click from the current
 * fields, so values set while the dialog is open still apply to the next share.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalranor.yueke.R;

import app.share.ShareHelper;
import java.util.List;

import app.util.Prefs;
import app.util.ScreenUtils2;
import app.util.ToastHelper;

public class ShareDialog extends Dialog {

    public View contentView;

    public String content;
    public String title;
    /**
     * Link with the user id query added by setShareLink; shareTo uses it as both the title URL and
     * the page URL.
     */
    public String linkUrl;
    public String imageUrl;

    /**
     * Optional bitmap, passed as the share image when set, alongside imageUrl.
     */
    public Bitmap thumbnail;

    public Activity activity;

    public ShareDialog(Activity context) {
        super(context, R.style.CommonDialogTheme);

        if (contentView == null)
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        this.activity = context;

        contentView.findViewById(R.id.btn_wechat).setOnClickListener(view -> {
            // When WeChat is missing, a bottom toast is shown and the dialog stays open.
            IWXAPI weChat = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
            if (!weChat.isWXAppInstalled()) {
                ToastHelper.showBottomToast(activity, "您还未安装微信，无法使用微信分享！");
            } else {
                shareTo(Wechat.NAME);
                dismiss();
            }
        });
        contentView.findViewById(R.id.btn_friends).setOnClickListener(view -> {
            IWXAPI weChat = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
            if (!weChat.isWXAppInstalled()) {
                ToastHelper.showBottomToast(activity, "您还未安装微信，无法使用微信分享！");
            } else {
                shareTo(WechatMoments.NAME);
                dismiss();
            }
        });
        contentView.findViewById(R.id.btn_qq).setOnClickListener(view -> {
            // QQ is detected by scanning the installed packages in isQqInstalled.
            if (!isQqInstalled(activity)) {
                ToastHelper.showBottomToast(activity, "您还未安装QQ，无法使用QQ分享！");
            } else {
                shareTo(QQ.NAME);
                dismiss();
            }
        });
        // Weibo is shared without an install check.
        contentView.findViewById(R.id.btn_weibo).setOnClickListener(view -> {
            shareTo(SinaWeibo.NAME);
            dismiss();
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(view -> dismiss());

        setCanceledOnTouchOutside(true);
        setContentView(contentView);
        Window window = getWindow();
        if (window == null)
            return;

        // Full width at the bottom with the menu animation style. The attributes below then set
        // the exact width to the screen width and the height from a dimension resource.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils2.getScreenWidth();
        params.height = (int) context.getResources().getDimension(R.dimen.dialog_share_height);
        window.setAttributes(params);
    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing() && isShowing()) {
            super.dismiss();
        }
    }

    /**
     * A null platform leaves the helper's default. Title, text and link go through as they are,
     * even when null; imageUrl is skipped when empty and the thumbnail when null.
     */
    public final void shareTo(String platform) {
        ShareHelper shareHelper = new ShareHelper();
        if (platform != null) {
            shareHelper.setPlatform(platform);
        }
        shareHelper.init();
        shareHelper.setTitle(title);
        shareHelper.setText(content);
        if (!TextUtils.isEmpty(imageUrl))
            shareHelper.setImageUrl(imageUrl);
        if (this.thumbnail != null) {
            shareHelper.setImage(this.thumbnail);
        }
        shareHelper.setTitleUrl(linkUrl);
        shareHelper.setUrl(linkUrl);
        shareHelper.share(activity);

    }

    public void setShareLink(String shareLink) {
        if (!TextUtils.isEmpty(shareLink)) {
            // Null or empty links are ignored and the previous link is kept. Otherwise the stored
            // uid is appended, so link L with uid 42 becomes L?shareUid=42; when no uid is stored,
            // 0 is used.
            linkUrl = shareLink + "?shareUid=" + Prefs.getLong2("uid", 0L);
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * Counts QQ as installed when either the full or the lite QQ package is present, comparing
     * names without regard to case. Returns false when the package list is null.
     */
    public static boolean isQqInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo pi = packages.get(i);
                String packageName = pi.packageName;
                if (packageName.equalsIgnoreCase("com.tencent.qqlite")
                        || packageName.equalsIgnoreCase("com.tencent.mobileqq"))
                    return true;
            }
        }
        return false;
    }
}
