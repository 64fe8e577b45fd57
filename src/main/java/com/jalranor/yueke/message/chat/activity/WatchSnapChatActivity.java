/*
 * Shows the image of a received snapchat message and burns it after one viewing. onStart takes the
 * attachment from the message and decodes it at once if it is already on disk; otherwise it starts
 * a download, and msgObserver decodes the image once the status reports the transfer is done.
 * decodeAndBlurImage keeps a downsampled original and a blurred copy. updateView shows the blurred
 * copy under a mask, and while the message is unread a long press reveals the original and starts
 * a countdown. A finished countdown or a lifted finger calls markAsRead, which stores the read
 * status and redraws the burned state. User info sets gender, VIP state and the countdown length.
 */
package com.jalranor.yueke.message.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.activity.MemberCenterActivity;
import com.jalranor.yueke.activity.VerifyActivity;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.message.chat.attachment.SnapChatAttachment;
import com.jalranor.yueke.widget.CircleTextProgressbar;

import constant.MaskColors;
import app.util.ScreenUtils2;
import app.util.Prefs;
import repository.DataRepository;
import repository.Observer2;
import session.UserManager;

public class WatchSnapChatActivity extends BaseActivity {

    @BindView(R.id.photo_view)
    public PhotoView photoView;
    @BindView(R.id.layout_mask)
    public View mLayoutMask;
    @BindView(R.id.iv_type)
    public ImageView ivType;
    @BindView(R.id.tv_type)
    public TextView tvType;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.tv_vip)
    public TextView tvVip;
    @BindView(R.id.progressbar)
    public CircleTextProgressbar mProgressbar;

    @BindView(R.id.progress)
    public ProgressBar progress;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    /**
     * Read from the intent in onCreate, replaced by the updated copy in msgObserver, and returned
     * as the result in onBackPressed.
     */
    public IMMessage message;
    /**
     * blurredBitmap is non-null only after a decode, which is how the user-info observer knows
     * whether it can redraw.
     */
    public Bitmap originalBitmap, blurredBitmap;
    public SnapChatAttachment attachment;
    /**
     * Defaults to 2000 ms and becomes 6000 ms for VIP users; the progress bar max is this divided
     * by 100, so 20 ticks by default.
     */
    public int countdownMillis = 2000;
    public Observer2<UserInfo> userInfoObserver;
    public boolean isVip;
    public int gender;
    /**
     * isRead is set only by markAsRead and decides whether onBackPressed returns a result;
     * imageShown is true only while the original is revealed.
     */
    public boolean isRead;
    public boolean imageShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_snapchat_activity);
        ButterKnife.bind(this);
        // The same key is used when the message is sent back in onBackPressed.
        message = (IMMessage) getIntent().getSerializableExtra(IMMessage.class.getSimpleName());
        if (message == null) {
            finish();
        }
        // Applies the cached info for the stored uid (0 when none is stored) before any observer
        // update arrives.
        applyUserInfo(UserManager.getInstance().getUserInfo(Prefs.getLong2("uid", 0L)));
        userInfoObserver = info -> {
            applyUserInfo(info);
            if (blurredBitmap != null) {
                updateView();
            }
        };
        // Unregistered in onDestroy. Each update re-applies the VIP state, and redraws once the
        // image is decoded.
        DataRepository.getInstance().getUserInfoObservable().register(userInfoObserver);

    }

    @Override
    public void onDestroy() {
        // Also removes the status observer when the download never completed.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgObserver, false);
        DataRepository.getInstance().getUserInfoObservable().unregister(userInfoObserver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so returning from another screen
        // decodes or downloads again.
        attachment = (SnapChatAttachment) message.getAttachment();
        if (attachment == null) {
            finish();
            return;
        }
        if (isAttachmentReady()) {
            decodeAndBlurImage();
        } else {
            startDownload();
        }
    }

    /**
     * Clears imageShown so a later touch-up does nothing, then persists the read status and
     * redraws, and updateView now takes the burned branch.
     */
    public final void markAsRead() {
        isRead = true;
        imageShown = false;
        message.setStatus(MsgStatusEnum.read);
        NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
        updateView();
    }

    // Decodes the image once the attachment download has finished.
    public Observer<IMMessage> msgObserver = new Observer<IMMessage>() {

        @Override
        public void onEvent(IMMessage imMessage) {
            // Skips other messages and events after destroy, and keeps the event's copy because it
            // carries the new attach status and path.
            if (imMessage.isTheSame(message) && !isDestroyed()) {
                message = imMessage;
                attachment = (SnapChatAttachment) message.getAttachment();
                if (isAttachmentReady()) {
                    decodeAndBlurImage();
                    // Stops listening after the first decode, so later status changes do not
                    // decode again.
                    NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgObserver, false);
                }
            }
        }
    };

    public void startDownload() {
        progress.setVisibility(View.VISIBLE);
        // The observer is registered before the download starts, so a quick completion is not
        // missed; updateView hides the spinner.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(msgObserver, true);
        NIMClient.getService(MsgService.class).downloadAttachment(message, false);
    }

    public boolean isAttachmentReady() {
        // Ready only when the SDK reports the transfer as done and a local path exists.
        return (message.getAttachStatus() == AttachStatusEnum.transferred) && !TextUtils.isEmpty(attachment.getPath());
    }

    public final void decodeAndBlurImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // decoded.
        originalBitmap = BitmapFactory.decodeFile(attachment.getPath(), options);

        int windowWidth = ScreenUtils2.getScreenWidth();
        int windowHeight = ScreenUtils2.getScreenHeight();

        float w = options.outWidth;
        float h = options.outHeight;
        // Example on a 1080x1920 screen: a 4000x3000 image gives 4000/1080 = 3, a 1000x3000 image
        // gives 3000/1920 = 1, and an 800x600 image stays at 1; the decoder rounds the factor down
        // to a power of two.
        int scaleFactor = 1;
        if (w > windowHeight && w > windowWidth) {
            scaleFactor = (int) (w / windowWidth);
        } else if (w < windowHeight && h > windowHeight) {
            scaleFactor = (int) (h / windowHeight);
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleFactor;
        originalBitmap = BitmapFactory.decodeFile(attachment.getPath(), options);
        // The blur writes into a mutable ARGB_8888 copy, so originalBitmap stays sharp for the
        // reveal; 25 is the largest radius ScriptIntrinsicBlur accepts.
        blurredBitmap = blurBitmap(this, originalBitmap.copy(Bitmap.Config.ARGB_8888, true), 25);
        updateView();
    }

    public final void updateView() {
        photoView.setImageBitmap(blurredBitmap);
        class TapListener implements OnViewTapListener {
            public void onTouchUp() {
                // Acts only after a long press revealed the image, so a plain tap or a drag before
                // revealing burns nothing.
                if (imageShown) {
                    countdownMillis = 0;
                    imageShown = false;
                    mProgressbar.stop();
                    markAsRead();
                }

            }

            @Override
            public void onViewTap(View view, float x, float y) {
                // Any single tap closes the screen.
                onBackPressed();
            }
        }
        TapListener tapListener = new TapListener();
        photoView.setOnViewTapListener(tapListener);
        // PhotoView has no touch-up callback: its attacher still gets every touch, and a lifted or
        // cancelled finger then calls onTouchUp.
        photoView.setOnTouchListener((v, event) -> {
            // The attacher keeps the zoom, pan, tap and long-press handling; this listener only
            // watches for the finger leaving.
            boolean handled = photoView.getAttacher().onTouch(v, event);
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
                tapListener.onTouchUp();
            return handled;
        });
        progress.setVisibility(View.GONE);
        ivType.setVisibility(View.VISIBLE);
        tvType.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);
        mLayoutMask.setVisibility(View.VISIBLE);
        // For VIP users the tip and button stay hidden; non-VIP users with gender 0 get the
        // upgrade prompt and the others get the verify prompt.
        if (message.getStatus() == MsgStatusEnum.read) {
            mLayoutMask.setBackgroundColor(MaskColors.BURNED);
            ivType.setImageResource(R.drawable.btn_yifenhui);
            tvType.setText(R.string.snapchat_fired);
            tvTip.setVisibility(View.GONE);
            tvVip.setVisibility(View.GONE);
            if (!isVip) {
                if (gender == 0) {
                    tvTip.setText(R.string.snapchat_vip_tips);
                    tvVip.setText(R.string.snapchat_upgrade_vip);
                } else {
                    tvTip.setText(R.string.snapchat_verify_tips);
                    tvVip.setText(R.string.snapchat_verify);
                }
                tvTip.setVisibility(View.VISIBLE);
                tvVip.setVisibility(View.VISIBLE);
            }
            // Without the long press the burned image cannot be revealed again.
            photoView.setOnLongClickListener(null);


        } else {
            mLayoutMask.setBackgroundColor(MaskColors.FIRE);
            mProgressbar.setTimeMillis(countdownMillis);
            mProgressbar.setMax(countdownMillis / 100);
            // The listener gets the remaining count, and reaching 0 burns the message.
            mProgressbar.setListener(0, (s, i) -> {
                if (i <= 0) {
                    markAsRead();
                }
            });
            ivType.setImageResource(R.drawable.btn_fenhui);
            tvType.setText(R.string.snapchat_image);
            tvTip.setText(R.string.snapchat_tips);
            tvTip.setVisibility(View.VISIBLE);


            // Holding the image reveals it and starts the countdown.
            photoView.setOnLongClickListener(v -> {
                ivType.setVisibility(View.GONE);
                tvType.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
                mProgressbar.start();
                mLayoutMask.setVisibility(View.GONE);
                photoView.setImageBitmap(originalBitmap);
                imageShown = true;
                return true;
            });
        }
    }

    /**
     * Blurs the given bitmap in place with the RenderScript blur intrinsic and returns that same
     * bitmap; U8_4 matches its ARGB_8888 pixels.
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        Bitmap output;
        RenderScript rs = null;
        Allocation input = null;
        Allocation output_a = null;
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output_a = Allocation.createTyped(rs, input.getType());
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);
            blur.setRadius(radius);
            blur.forEach(output_a);
            output = bitmap;
            // The blurred pixels overwrite the input bitmap, which is why the caller passes a
            // copy.
            output_a.copyTo(output);
        } finally {
            if (rs != null) {
                // From Android M on, releaseAllContexts frees every RenderScript context in the
                // process; older versions destroy only this one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RenderScript.releaseAllContexts();
                } else {
                    rs.destroy();
                }

            }
            if (input != null) {
                input.destroy();
            }
            if (output_a != null) {
                output_a.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
        return output;
    }

    @Override
    public void onBackPressed() {
        // Only a message burned on this screen is returned, carrying its read status.
        if (isRead) {
            Intent intent = new Intent();
            intent.putExtra(IMMessage.class.getSimpleName(), message);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.tv_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // This button is visible only in the burned state for non-VIP users; gender 0 opens
            // the member center and the others open verification, both with event code 4.
            case R.id.tv_vip:
                if (gender == 0) {
                    Intent intent = new Intent(this, MemberCenterActivity.class);
                    intent.putExtra("eventCode", 4);
                    intent.putExtra("buidCode", ChatMessageActivity.uid);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, VerifyActivity.class);
                    intent.putExtra("eventCode", 4);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * A null info leaves the previous values. VIP means gender 1 with a verify status above 0, or
     * an isVip flag of 1. A later non-VIP update keeps the longer countdown.
     */
    public final void applyUserInfo(UserInfo info) {
        if (info != null) {
            gender = info.getGender();
            isVip = (gender == 1 && info.getVerifyStatus() > 0) || (info.getIsVip() == 1);
            if (isVip) {
                countdownMillis = 3 * 1000 * 2;
            }
        }
    }
}
