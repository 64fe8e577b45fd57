package com.jalranor.yueke.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.BalanceInfo;
import com.jalranor.yueke.bean.MicDetail;
import com.jalranor.yueke.bean.RequsetMicInfo;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;

import app.api.user.UserApi;

import java.lang.ref.WeakReference;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import app.dravino.CallController;
import app.dravino.CallHelper;
import app.dravino.NetworkUtil;

import app.util.StringUtils;
import app.util.ToastHelper;

import net.ApiCallback;

import permission.PermissionHelper;
import task.chain.TaskBuilder;

import listener.OnViewClickListener;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Dialog that asks whether to place a paid audio call to another user's mic. It shows that user's
 * avatar, name and gender, the mic price and the caller's coin balance. Construction builds the
 * view, fills the static data and requests the balance. Confirm requests runtime permissions on
 * API 23 and above, then fetches call info. MicInfoCallback checks the balance against the price
 * and the network, then starts the call through CallHelper and dismisses. Every network
 * subscription goes into disposables, which dismissal disposes. The response handlers reach the
 * dialog only through weak references.
 */
public class CallMicDialog extends Dialog {

    public View contentView;
    public Context context;
    public UserInfo mUserInfo;
    public MicDetail mMicDetail;

    /**
     * Handed unchanged to CallHelper.startCall when a call begins.
     */
    public CallController callManager;
    /**
     * Created on first use in showPermissionDialog and reused afterwards.
     */
    public NoLocationDialog permissionDialog;

    /**
     * Stays 0 until the balance response arrives, so a confirm processed earlier compares the
     * price against 0.
     */
    public int balance = 0;
    public CompositeDisposable disposables;

    public CallMicDialog(Context context, UserInfo userInfo, MicDetail micDetail) {
        super(context, R.style.CommonDialogTheme);
        mUserInfo = userInfo;
        this.context = context;
        this.mMicDetail = micDetail;
        disposables = new CompositeDisposable();
        Resources resources = getContext().getResources();
        initView((int) resources.getDimension(R.dimen.dialog_callmic_width),
                (int) resources.getDimension(R.dimen.dialog_callmic_height));
    }

    /**
     * Returns without showing when there is no window; otherwise it raises the dialog by the
     * offset dimension before super.show.
     */
    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        int offward = (int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        params.y = -offward;
        super.show();
    }

    @BindView(R.id.iv_dialog_usercoin)
    public ImageView ivDialogUsercoin;
    @BindView(R.id.tv_dialog_username)
    public TextView tvDialogUsername;
    @BindView(R.id.iv_dialog_sex)
    public ImageView ivDialogSex;
    @BindView(R.id.tv_dialog_price)
    public TextView tvDialogPrice;
    @BindView(R.id.tv_dialog_balance)
    public TextView tvDialogBalance;
    @BindView(R.id.tv_dialog_tip)
    public TextView tvDialogTip;
    @BindView(R.id.iv_dialog_cancel)
    public ImageView ivDialogCancel;
    @BindView(R.id.tv_dialog_sure)
    public TextView tvDialogSure;

    /**
     * The order matters. ButterKnife must bind before the click listeners are set on the bound
     * views, and bindData needs those views too. If the window is null, the method returns before
     * sizing and never calls bindData or loadBalance.
     */
    public final void initView(int width, int height) {
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_callmic, null);
        }
        ButterKnife.bind(this, contentView);
        OnViewClickListener clickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                final int id = v.getId();
                // Only the sure button starts the call flow; any other view with this listener,
                // here the cancel icon, just dismisses.
                if (id == R.id.tv_dialog_sure) {
                    // Runtime permission requests exist only from Android 6.0 (API 23); older
                    // versions grant permissions at install time and go straight to fetchAccid.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions();
                    } else {
                        fetchAccid();
                    }
                } else {
                    dismiss();
                }
            }
        };

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Disposing on dismiss cancels pending balance and accid requests, so their
                // handlers do not update or start a call from a closed dialog.
                if (disposables != null && !disposables.isDisposed()) {
                    disposables.dispose();
                    disposables.clear();
                }
            }
        });

        ivDialogCancel.setOnClickListener(clickListener);
        tvDialogSure.setOnClickListener(clickListener);

        setCanceledOnTouchOutside(false);
        setContentView(contentView);

        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams winow = window.getAttributes();
        winow.width = width;
        winow.height = height;
        window.setAttributes(winow);
        bindData();
        loadBalance();
    }

    /**
     * A successful response goes to BalanceCallback; any failure shows the error message as a
     * toast. The path string identifies the endpoint to ApiCallback.
     */
    public final void loadBalance() {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().getUserBalance()
                .subscribe(new BalanceCallback(this),
                        new ApiCallback("/v2/mic/user-balance") {
                            @Override
                            public void onError(ForestException e) {
                                ToastHelper.showBottomToast(context, e.getMessage());
                            }

                        });
        disposables.add(disposable);
    }

    /**
     * A static class with a weak reference, so a slow response does not keep the dialog alive. If
     * the dialog has been collected, the result is ignored.
     */
    public static class BalanceCallback implements io.reactivex.functions.Consumer<BalanceInfo> {
        public WeakReference<CallMicDialog> dialogRef;
        public BalanceCallback(CallMicDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void accept(BalanceInfo balanceInfo) {
            if (dialogRef == null || dialogRef.get() == null) {
                return;
            }
            CallMicDialog ref = dialogRef.get();
            ref.balance = balanceInfo.getUseSenlinAmount();
            // The number is wrapped in a red font tag and rendered with Html.fromHtml. A balance
            // of 50 gives "<yuor_balance> <font color='#F04A49'> 50</font> <forest_coin>".
            String balance = ref.context.getResources().getString(R.string.yuor_balance) + " <font color='#F04A49'> " + ref.balance + "</font> " + ref.context.getResources().getString(R.string.forest_coin);
            ref.tvDialogBalance.setText(Html.fromHtml(balance));
        }
    }

    /**
     * Gender 0 shows the man icon and any other value the woman icon.
     */
    public final void bindData() {
        com.bumptech.glide.Glide.with(context)
                .load(mUserInfo.getAvatar())
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivDialogUsercoin);

        tvDialogUsername.setText(StringUtils.removeNewlines(mUserInfo.getNickname()));
        ivDialogSex.setImageResource(mUserInfo.getGender() == 0 ? R.mipmap.icon_man : R.mipmap.icon_woman);

        // An empty price or a parsed value of 0 or less shows the free label. A price of 20 shows
        // "20" followed by the per-use suffix. A non-numeric price throws NumberFormatException
        // from parseInt.
        if (!TextUtils.isEmpty(mMicDetail.getMicPrice())) {
            int price = Integer.parseInt(mMicDetail.getMicPrice());
            if (price > 0) {
                tvDialogPrice.setText(price + context.getResources().getString(R.string.personal_detail_mic_pay));
            } else {
                tvDialogPrice.setText(context.getResources().getString(R.string.free_of_charge));
            }
        } else {
            tvDialogPrice.setText(context.getResources().getString(R.string.free_of_charge));
        }

        // Written here with the initial balance of 0; BalanceCallback rewrites it once the real
        // value arrives.
        String balanceText = context.getResources().getString(R.string.yuor_balance) + " <font color='#F04A49'> " + balance + "</font> " + context.getResources().getString(R.string.forest_coin);
        tvDialogBalance.setText(Html.fromHtml(balanceText));
    }

    public final void fetchAccid() {
        // The user id is narrowed to int for the request.
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance().getMicAccid((int) mUserInfo.getUid(), mMicDetail.getMid())
                .subscribe(new MicInfoCallback(this),
                    new  ApiCallback("/v2/mic/get-accid") {
                    @Override
                    public void onError(ForestException e) {
                        ToastHelper.showBottomToast(context, e.getMessage());
                    }

                });
        disposables.add(disposable);
    }

    /**
     * Runs when the call info arrives. It decides whether the call can start, using the balance
     * last stored by BalanceCallback.
     */
    public static class MicInfoCallback implements io.reactivex.functions.Consumer<RequsetMicInfo> {
        public WeakReference<CallMicDialog> dialogRef;
        public MicInfoCallback(CallMicDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void accept(RequsetMicInfo requsetMicInfo) {
            if (dialogRef == null || dialogRef.get() == null) {
                return;
            }
            CallMicDialog ref = dialogRef.get();
            String micPrice = ref.mMicDetail.getMicPrice();
            //价格为空时按免费处理
            int consumeCoin = TextUtils.isEmpty(micPrice) ? 0 : Integer.parseInt(micPrice);
            // The balance must cover the full price. With a balance of 50, a price of 50 proceeds
            // and a price of 60 shows the not-enough-coins toast.
            if (ref.balance >= consumeCoin) {
                if (NetworkUtil.isNetworkAvailable(ref.context)) {
                    CallHelper.startCall(ref.context, requsetMicInfo, ref.mMicDetail.getMid(), consumeCoin,
                            AVChatType.AUDIO.getValue(), 1, ref.callManager);
                    // Dismissal comes after startCall and only on this path; a low balance or no
                    // network leaves the dialog open.
                    ref.dismiss();
                } else {
                    ToastHelper.showToastRes(ref.context, R.string.network_is_not_available);
                }
            } else {
                ToastHelper.showBottomToast(ref.context, ref.context.getResources().getString(R.string.not_coins_enough));
            }
        }
    }


    public final void showPermissionDialog() {

        // Built once. Its cancel choice closes it and toasts that permission failed; its confirm
        // choice opens this app's settings page so the user can grant permission by hand.
        if (permissionDialog == null) {
            permissionDialog = new NoLocationDialog(context);
            permissionDialog.setTitleText(context.getResources().getString(R.string.permiss_tips));
            permissionDialog.setConfirmText(context.getResources().getString(R.string.to_get_permiss));
            permissionDialog.setCancelText(context.getResources().getString(R.string.dialog_btn_cancel));
            permissionDialog.setListener(new NoLocationDialog.ConfirmListener() {
                @Override
                public void cancel() {
                    permissionDialog.dismiss();
                    ToastHelper.showBottomToast(context, context.getResources().getString(R.string.permiss_faile));
                }

                @Override
                public void confirm() {
                    permissionDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                }
            });
        }
        // Skips show when the dialog is already on screen, so repeated denials do not stack calls
        // to show.
        if (permissionDialog.isShowing()) {
            return;
        }
        permissionDialog.show();
    }

    @SuppressLint("WrongConstant")
    public final void requestPermissions() {
        // The context is cast to Activity, so this dialog must be created with an Activity context
        // or this line throws ClassCastException.
        TaskBuilder builder = PermissionHelper.with((Activity) context)
                .runtime()
                .withPaths(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO);
        // When the storage and microphone permissions are granted the call info is fetched; a
        // denial shows the settings prompt instead.
        builder.withCallback(list -> fetchAccid());
        builder.withErrorCallback(list -> showPermissionDialog());
        builder.start();
    }
}
