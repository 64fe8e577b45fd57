/*
 * Shows an invitation card built from the args bundle's type, code and url, and lets the user save
 * a full poster to the album or share it to WeChat, QQ or Weibo. The constructor starts
 * generateCard for the on-screen preview. Each button that still needs the poster stores its
 * choice under the operate key (0 album, 1 WeChat, 2 QQ, 3 Weibo) and calls saveToAlbum, whose
 * SaveCallback reads that key back to either toast or share. A poster built for sharing is kept in
 * bitmap, so later share clicks go straight to shareTo, and all Rx subscriptions are collected in
 * disposables for disposeRequests to cancel.
 */
package app.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import task.chain.TaskBuilder;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.InviteFriendsActivity;
import com.jalranor.yueke.exception.ForestException;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import permission.PermissionHelper;
import app.rxutil.SchedulerTransformers;
import app.share.ShareHelper;
import app.util.FileUtils;
import app.util.Logger;
import app.util.ScreenUtils2;
import app.util.ToastHelper;

import net.ApiCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class InviteShareDialog extends Dialog {

    /**
     * The full poster kept after a share-triggered build; null until SaveCallback stores one, and
     * an album save never sets it.
     */
    public Bitmap bitmap;
    public ImageView cardImage;
    public LoadingDialog progressDialog;
    public InviteFriendsActivity activity;
    /**
     * Shared with the background work: the buttons write operate into it and SaveCallback reads it
     * back when the poster is ready.
     */
    public Bundle args;
    public View contentView;
    public CompositeDisposable disposables;

    /**
     * Wires the buttons and sets the content; only when a window exists does it start the preview
     * build and widen the dialog to the screen width, otherwise it returns before both.
     */
    @SuppressLint("WrongConstant")
    public InviteShareDialog(InviteFriendsActivity activity, Bundle args) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        this.args = args;
        disposables = new CompositeDisposable();

        if (contentView == null) {
            contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_invitation_share, null);
        }
        contentView.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        cardImage = (ImageView) contentView.findViewById(R.id.iv_card);
        contentView.findViewById(R.id.btn_album).setOnClickListener(v -> {
            // Saving needs write access to external storage: the success callback sets operate to
            // 0 and builds the poster, while the error callback only shows a toast asking for the
            // permission.
            TaskBuilder request = PermissionHelper.with(activity).runtime()
                    .withPaths(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            request.withCallback(permissionPaths -> {
                showProgressDialog();
                InviteShareDialog.this.args.putInt("operate", 0);
                saveToAlbum();
            });
            request.withErrorCallback(permissionPaths -> ToastHelper.showBottomToast(App.getInstance(), "请打开存储权限"));
            request.start();
        });
        contentView.findViewById(R.id.btn_wechat).setOnClickListener(v -> {
            // Only the WeChat button checks that the app is installed, and it does so before any
            // poster work starts.
            if (!WXAPIFactory.createWXAPI(this.activity, "YOUR_WECHAT_APP_ID", false).isWXAppInstalled()) {
                ToastHelper.showBottomToast(this.activity, "您还未安装微信，无法使用微信分享！");
                return;
            }
            // Without a cached poster the share is deferred: saveToAlbum builds it, and
            // SaveCallback shares it once it reads operate 1 back.
            if (bitmap == null) {
                showProgressDialog();
                InviteShareDialog.this.args.putInt("operate", 1);
                saveToAlbum();
            } else {
                shareTo(Wechat.NAME);
            }
        });
        contentView.findViewById(R.id.btn_qq).setOnClickListener(v -> {
            if (bitmap == null ) {
                showProgressDialog();
                InviteShareDialog.this.args.putInt("operate", 2);
                saveToAlbum();
            } else {
                shareTo(QQ.NAME);
            }
        });
        contentView.findViewById(R.id.btn_weibo).setOnClickListener(v -> {
            if (bitmap == null) {
                showProgressDialog();
                InviteShareDialog.this.args.putInt("operate", 3);
                saveToAlbum();
            } else {
                shareTo(SinaWeibo.NAME);
            }
        });
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        Window dialogWindow = this.getWindow();
        if (dialogWindow == null) return;
        generateCard(this.args);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils2.getScreenWidth();
        dialogWindow.setAttributes(lp);
    }

    /**
     * QQ receives a file path built from the same code that saveToAlbum passes as the file name,
     * so it depends on an earlier build with operate 0 or 2; the other platforms receive the
     * in-memory bitmap.
     */
    public final void shareTo(String platform) {
        ShareHelper shareHelper = new ShareHelper();
        shareHelper.setPlatform(platform);
        shareHelper.init();
        if (platform.equals(QQ.NAME)) {
            shareHelper.setImagePath(Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + args.getString("code") + ".png");
        } else {
            shareHelper.setImage(bitmap);
        }
        shareHelper.share(activity);
    }

    /**
     * Creates one LoadingDialog on first use and reuses it afterwards; does nothing if activity is
     * null.
     */
    public final void showProgressDialog() {
        if (activity == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
        }
        progressDialog.showMessage(null);
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void saveToAlbum() {
        // The one-second delay comes before the poster is decoded and drawn; Flowable.delay emits
        // on RxJava's computation scheduler when no scheduler is given.
        Disposable disposable = Flowable.just(args)
                .delay(1L, TimeUnit.SECONDS)
                .map(bundle -> {
                    int type = bundle.getInt("type");
                    String code = bundle.getString("code");
                    String url = bundle.getString("url");
                    // A missing operate value reads as 0, the album case.
                    int operate = bundle.getInt("operate", 0);
                    Bitmap backgroud;
                    // Try-with-resources closes the raw resource stream even if decoding throws.
                    try (InputStream in = App.getInstance().getResources().openRawResource(R.raw.invition)) {
                        backgroud = BitmapFactory.decodeStream(in);
                    }
                    // Drawn on the raw background, unlike the preview in generateCard, which uses
                    // the mipmap card image.
                    Bitmap bitmap = FileUtils.createInvitePoster(type, code, url, backgroud, false);

                    // the QQ share reads the poster from the saved file
                    if (operate == 0 || operate == 2) {
                        // Album saves write the file too; WeChat and Weibo shares use only the
                        // returned bitmap.
                        FileUtils.saveBitmapToAlbum(bitmap, code + ".png");
                    }
                    return bitmap;

                })
                .compose(SchedulerTransformers.ioToMainTransformer())
                .subscribe(new SaveCallback(this),
                        new ApiCallback("") {
                            @Override
                            public void onError(ForestException forestException) {
                                // On failure the loading dialog is closed, the message is logged
                                // and a save-failed toast is shown.
                                dismissProgressDialog();
                                Logger.info("InvitationShareDialog", "share2Album: saveBitmap2Album = " + forestException.getMessage());
                                ToastHelper.showBottomToast(App.getInstance(), "文件保存失败");
                            }
                        });
        // Tracked so disposeRequests can cancel a pending save.
        disposables.add(disposable);
    }

    public final void generateCard(Bundle args) {
        // The loading dialog opened here is closed by CardCallback on success or by the error
        // handler.
        showProgressDialog();
        Disposable disposable = Flowable.just(args)
                .map(bundle -> {
                    int type = bundle.getInt("type");
                    String code = bundle.getString("code");
                    String url = bundle.getString("url");
                    Resources resources = App.getInstance().getResources();
                    Bitmap backgroud = BitmapFactory.decodeResource(resources, R.mipmap.img_invitation_card);
                    return FileUtils.createInvitePoster(type, code, url, backgroud, true);
                })
                .compose(SchedulerTransformers.ioToMainTransformer())
                .subscribe(new CardCallback(this),
                        new ApiCallback("") {
                            @Override
                            public void onError(ForestException forestException) {
                                ToastHelper.showBottomToast(App.getInstance(), "生成邀请页面失败，请重试");
                                dismissProgressDialog();
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Once disposed, a CompositeDisposable stays disposed, so any later saveToAlbum or
     * generateCard subscription added to it is disposed at once.
     */
    public void disposeRequests() {
        if (disposables != null && ! disposables.isDisposed()) disposables.dispose();
    }

    /**
     * Static and holding only a WeakReference, so a pending save does not keep the dialog
     * reachable; if the dialog has been collected the result is dropped.
     */
    public static class SaveCallback implements Consumer<Bitmap> {
        public WeakReference<InviteShareDialog> activityRef;

        public SaveCallback(InviteShareDialog dialog) {
            activityRef = new WeakReference<>(dialog);
        }

        @Override
        public void accept(Bitmap bitmap) {
            if (activityRef == null || activityRef.get() == null) return;
            InviteShareDialog reference = activityRef.get();
            reference.dismissProgressDialog();
            // Operate 0 or any unknown value only toasts success; 1 to 3 cache the poster in
            // bitmap and share it to the matching platform.
            switch (reference.args.getInt("operate", 0)) {
                default:
                    ToastHelper.showBottomToast(App.getInstance(), "保存成功");
                    break;
                case 1:
                    reference.bitmap = bitmap;
                    reference.shareTo(Wechat.NAME);
                    break;
                case 2:
                    reference.bitmap = bitmap;
                    reference.shareTo(QQ.NAME);
                    break;
                case 3:
                    reference.bitmap = bitmap;
                    reference.shareTo(SinaWeibo.NAME);
                    break;
            }
        }
    }

    /**
     * Puts the preview into cardImage and closes the loading dialog, behind the same
     * weak-reference guard as SaveCallback.
     */
    public static class CardCallback implements Consumer<Bitmap> {
        public WeakReference<InviteShareDialog> activityRef;

        public CardCallback(InviteShareDialog dialog) {
            activityRef = new WeakReference<>(dialog);
        }

        @Override
        public void accept(Bitmap bitmap) {
            if (activityRef == null || activityRef.get() == null) return;
            InviteShareDialog reference = activityRef.get();
            reference.cardImage.setImageBitmap(bitmap);
            reference.dismissProgressDialog();
        }
    }
}
