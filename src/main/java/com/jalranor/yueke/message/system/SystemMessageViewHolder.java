/*
 * Renders one system-notification row, turning each message's type and action code into the row's
 * visible parts and click behavior. bind resets the recycled row and fills in title, time and
 * avatar. It then picks a branch by type and action code that shows a hint label, photo, action
 * buttons or tips, and attaches listeners that open other screens, copy text to the clipboard or
 * start server calls. Accept and reject buttons go through actionClickListener to
 * updateMessageAction, whose ChangeStatusCallback writes the new action code into the attachment
 * and rebinds on success. loadUserDetail fetches a profile and opens the appraisal screen through
 * two callbacks that hold the activity only weakly, and every request's disposable is added to the
 * activity's disposables.
 */
package com.jalranor.yueke.message.system;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.AppointmentDetailActivity;
import com.jalranor.yueke.activity.AppraiseAddActivity;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.activity.MemberCenterActivity;
import com.jalranor.yueke.activity.PersonalDetailsActivity;
import com.jalranor.yueke.activity.VerifyActivity;
import com.jalranor.yueke.activity.WalletActivity;
import com.jalranor.yueke.bean.HomeInfo;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.DetailBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.message.chat.activity.ChatMessageActivity;
import com.jalranor.yueke.message.chat.activity.WatchImage2Activity;
import com.jalranor.yueke.message.chat.attachment.SystemMessageAttachment;
import com.jalranor.yueke.widget.MainDialog;
import com.jalranor.yueke.widget.RoundAngleImageView;

import launcher.Analytics;
import app.api.user.UserApi;

import callback.ResponseCallback;

import chat.MessageFilter;
import chat.TimeFormatUtil;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

import listener.AppealDialogListener;

import net.ApiCallback;

import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.Disposable;

import session.UserManager;

import app.ui.RoundedCorners;

import app.util.Logger;
import app.util.Prefs;
import app.util.RichTextUtils;
import app.util.ScreenUtils2;
import app.util.ToastHelper;
import app.util.UrlUtils;

public class SystemMessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * The attachment most recently passed to bind; button clicks and server callbacks compare
     * against it by identity to tell whether the row still shows the same message.
     */
    public SystemMessageAttachment attachment;
    public BaseActivity activity;
    public AttachmentListener callback;

    public interface AttachmentListener {
        void onAttachmentAction(SystemMessageAttachment attachment);
    }

    /**
     * The signed-in user's profile, looked up once in the constructor from the uid saved in Prefs
     * (0 when none is saved); openPersonalDetail compares its gender with the sender's.
     */
    public UserInfo userInfo;

    public SystemMessageViewHolder(BaseActivity context, View view, AttachmentListener callback) {
        super(view);
        this.activity = context;
        this.callback = callback;

        // Butter Knife must bind before bind() runs, because bind touches every @BindView field.
        ButterKnife.bind(this, view);
        userInfo = UserManager.getInstance().getUserInfo(Prefs.getLong("uid", 0L));
    }

    /**
     * Static accessors for the holder's activity, pending action code, attachment and listener,
     * readable by code that is handed the holder, such as the AppealDialogListener built in
     * actionClickListener.
     */
    public static BaseActivity getActivity(SystemMessageViewHolder holder) {
        return holder.activity;
    }

    public static int getPendingActionType(SystemMessageViewHolder holder) {
        return holder.pendingActionType;
    }

    public static SystemMessageAttachment getAttachment(SystemMessageViewHolder holder) {
        return holder.attachment;
    }

    public static AttachmentListener getCallback(SystemMessageViewHolder holder) {
        return holder.callback;
    }

    @BindView(R.id.iv_photo)
    public RoundAngleImageView ivPhoto;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_avatar)
    public RoundedImageView ivAvatar;
    @BindView(R.id.tv_time)
    public TextView tvTime;

    @BindView(R.id.tv_intent)
    public TextView tvIntent;
    @BindView(R.id.ll_action)
    public LinearLayout llAction;
    @BindView(R.id.tv_positive)
    public TextView tvPositive;
    @BindView(R.id.tv_negative)
    public TextView tvNegative;
    @BindView(R.id.tv_tips)
    public TextView tvTips;

    /**
     * Action code to write into the attachment once a change request succeeds; actionClickListener
     * sets it to 10202 or 10203 just before calling updateMessageAction, and 0, its default, makes
     * ChangeStatusCallback skip the update.
     */
    public int pendingActionType;


    public void bind(SystemMessageAttachment attachment) {
        this.attachment = attachment;
        Logger.infoWithTag("系统消息数据=" + JSON.toJSONString(this.attachment));
        // Rows are recycled, so every optional view is hidden and made unclickable before the
        // branches below choose what to show; clearing clickable stops listeners left from an
        // earlier message from firing, and any branch that calls setOnClickListener makes its view
        // clickable again.
        ivPhoto.setVisibility(View.GONE);
        tvIntent.setVisibility(View.GONE);
        llAction.setVisibility(View.GONE);
        ivAvatar.setClickable(false);
        ivPhoto.setClickable(false);
        tvIntent.setClickable(false);
        tvTips.setClickable(false);
        itemView.setClickable(false);

        // The title may carry color markup that RichTextUtils turns into spans; type 106 with
        // action 10602 later reads the raw <color> tags from this same title.
        tvTitle.setText(RichTextUtils.parseColorSpans(this.attachment.getTitle()));
        // The attachment time is multiplied by 1000 to get milliseconds, so 60 becomes 60000; the
        // long literal keeps the product in long arithmetic.
        String time = TimeFormatUtil.formatTime(attachment.getTime() * 1000L, false);
        tvTime.setText(time);
        final SystemMessageAttachment.User user = attachment.getUser();
        // A sender with an avatar gets that image with RoundedCorners(5) and the type's icon as
        // the error fallback; otherwise the type's icon is loaded directly.
        if (user != null && !TextUtils.isEmpty(user.avatar)) {

            Glide.with(App.getInstance())
                    .load(UrlUtils.toAbsoluteUrl(user.avatar))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                    .apply(RequestOptions.errorOf(MessageFilter.getIconRes(this.attachment.getType())))
                    .into(ivAvatar);

        } else {


            Glide.with(App.getInstance())
                    .load(MessageFilter.getIconRes(this.attachment.getType()))
                    .into(ivAvatar);
        }


        final int type = this.attachment.getType();
        final int actionType = this.attachment.getActionType();
        switch (type) {
            case 101:
                // Only actions 10101 to 10106 get behavior here; any other action under type 101
                // leaves just the title, time and avatar.
                switch (actionType) {
                    case 10101:
                    case 10102:
                    case 10103:
                        ivAvatar.setOnClickListener(view -> openPersonalDetail(user));
                        break;
                    case 10104:
                    case 10105:
                        tvIntent.setVisibility(View.VISIBLE);
                        tvIntent.setText(R.string.system_message_wallet);
                        itemView.setOnClickListener(view -> {
                            Intent intent = new Intent(activity, WalletActivity.class);
                            intent.putExtra("eventCode", 3);
                            activity.startActivity(intent);
                        });
                        break;
                    case 10106:
                        tvIntent.setVisibility(View.VISIBLE);
                        tvIntent.setText(R.string.system_message_customer_service);
                        // Opens a one-to-one chat with the service account whose id and title come
                        // from Prefs, falling back to built-in defaults when unset; uid is passed
                        // as 0.
                        itemView.setOnClickListener(view -> {
                            String customerId = Prefs.getStringOrDefault("serviceId", "a0ce0c05f2e5703686e6aa27dced6636");
                            String serviceTitle = Prefs.getStringOrDefault("serviceTitle", "客服");

                            Intent intent = new Intent(activity, ChatMessageActivity.class);
                            intent.putExtra("sessionId", customerId);
                            intent.putExtra("name", serviceTitle);
                            intent.putExtra("uid", 0);
                            intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                            activity.startActivity(intent);
                        });
                        break;
                }
                break;
            case 102:
                tvIntent.setVisibility(View.VISIBLE);
                tvIntent.setText(R.string.system_message_personal_detail);
                itemView.setOnClickListener(view -> {
                    //跳转对方详情
                    openPersonalDetail(user);
                });

                // The photo is loaded for every action under type 102, but ivPhoto becomes visible
                // only for actions 10201, 10202 and 10203.
                String url = this.attachment.getImage();

                RequestBuilder<Bitmap> builder = Glide.with(App.getInstance()).asBitmap();
                builder.load(url);
                builder.apply(RequestOptions.errorOf(R.mipmap.icon_tupian))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                        .into(ivPhoto);
                // All four corners are set to 4 dp converted to pixels, alongside the
                // RoundedCorners(4) transform applied to the bitmap.
                ivPhoto.setTopLeftRadius(ScreenUtils2.dpToPx(4.0F))
                        .setBottomLeftRadius(ScreenUtils2.dpToPx(4.0F))
                        .setTopRightRadius(ScreenUtils2.dpToPx(4.0F))
                        .setBottomRightRadius(ScreenUtils2.dpToPx(4.0F));

                // A click opens the full image only when a URL exists; an empty URL leaves the
                // photo without a listener.
                if (!TextUtils.isEmpty(url)) {
                    ivPhoto.setOnClickListener(view -> {
                        Intent intent = new Intent(activity, WatchImage2Activity.class);
                        intent.putExtra("img_url", url);
                        activity.startActivity(intent);
                    });
                }
                // Action 10201 shows accept and reject buttons, each tagged with this attachment
                // so actionClickListener can ignore clicks left over from a message the holder no
                // longer shows; 10202 and 10203 replace the buttons with a colored tip and are the
                // codes those buttons write on success.
                if (actionType == 10201) {
                    ivPhoto.setVisibility(View.VISIBLE);
                    llAction.setVisibility(View.VISIBLE);
                    tvPositive.setVisibility(View.VISIBLE);
                    tvPositive.setText(R.string.system_message_applied_allow);
                    tvPositive.setTag(this.attachment);
                    tvPositive.setOnClickListener(actionClickListener);
                    tvNegative.setVisibility(View.VISIBLE);
                    tvNegative.setText(R.string.system_message_applied_reject);
                    tvNegative.setTag(this.attachment);
                    tvNegative.setOnClickListener(actionClickListener);
                    tvTips.setVisibility(View.GONE);
                } else if (actionType == 10202) {
                    ivPhoto.setVisibility(View.VISIBLE);
                    llAction.setVisibility(View.VISIBLE);
                    tvPositive.setVisibility(View.GONE);
                    tvNegative.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setTextColor(activity.getResources().getColor(R.color.purple_9F69FE));
                    tvTips.setText(R.string.system_message_applied_allow_tips);
                } else if (actionType == 10203) {
                    ivPhoto.setVisibility(View.VISIBLE);
                    llAction.setVisibility(View.VISIBLE);
                    tvPositive.setVisibility(View.GONE);
                    tvNegative.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setTextColor(activity.getResources().getColor(R.color.red_dialog_text));
                    tvTips.setText(R.string.system_message_applied_reject_tips);
                }
                break;
            case 103:
            case 108:
            case 109:
            case 110:
                // Both branches open the appointment detail with the attachment's postId passed
                // through Integer.valueOf as plazaId; action codes outside these lists add no row
                // click, but the avatar click below is set for every action of these four types.
                if (actionType == 10301) {
                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_look);
                    itemView.setOnClickListener(view -> {
                        Intent intent = new Intent(activity, AppointmentDetailActivity.class);
                        intent.putExtra("plazaId", Integer.valueOf(this.attachment.getPostId()));
                        activity.startActivity(intent);
                    });
                } else if (actionType == 10302 || actionType == 10303 ||
                        actionType == 10304 || actionType == 10306 ||
                        actionType == 10802
                        || actionType == 10803 || actionType == 10801) {
                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_look);
                    itemView.setOnClickListener(view -> {
                        Intent intent = new Intent(activity, AppointmentDetailActivity.class);
                        intent.putExtra("plazaId", Integer.valueOf(this.attachment.getPostId()));
                        activity.startActivity(intent);
                    });

                }
                ivAvatar.setOnClickListener(view -> {
                    openPersonalDetail(user);
                });
                break;
            case 104:
                if (actionType == 10401 || actionType == 10402) {
                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_personal_detail);
                    itemView.setOnClickListener(view -> {
                        //跳转对方详情
                        openPersonalDetail(user);
                    });
                }
                break;
            case 105:
                if (actionType == 10501) {
                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_invite_appraise);
                    ivAvatar.setOnClickListener(view -> openPersonalDetail(user));
                    // Tapping the row fetches the sender's details and, through
                    // DetailSuccessCallback, opens the appraisal screen; a missing user or userID
                    // 0 does nothing.
                    itemView.setOnClickListener(view -> {
                        if (user != null && user.userID != 0) {
                            loadUserDetail(user.userID);
                        }
                    });
                } else if (actionType == 10502) {
                    // Action 10502 shows a single button routed to actionClickListener, which
                    // opens the appeal dialog; 10503 instead shows the other button as a plain
                    // label with its listener removed.
                    llAction.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.GONE);
                    tvPositive.setVisibility(View.VISIBLE);
                    tvPositive.setText(R.string.system_message_receive_appraise_appeal);
                    tvPositive.setTag(this.attachment);
                    tvPositive.setOnClickListener(actionClickListener);
                    tvNegative.setVisibility(View.GONE);
                } else if (actionType == 10503) {
                    llAction.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.GONE);
                    tvPositive.setVisibility(View.GONE);
                    tvNegative.setVisibility(View.VISIBLE);
                    tvNegative.setText(R.string.system_message_receive_appraise_appealed);
                    tvNegative.setOnClickListener(null);
                }
                break;
            case 106:
                if (actionType == 10603) {
                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_renewal);
                    itemView.setOnClickListener(view -> {
                        Intent intent = new Intent(activity, MemberCenterActivity.class);
                        intent.putExtra("eventCode", 3);
                        activity.startActivity(intent);
                    });

                } else if (actionType == 10602) {
                    itemView.setOnClickListener(view -> {
                        // Copies the text between the first <color> and </color> tags, skipping
                        // the 7 characters of the opening tag: for "Code <color>AB12</color>"
                        // beginIndex is 5, so substring(12, 16) yields "AB12". Without the tags
                        // indexOf returns -1, substring throws, the exception is swallowed and the
                        // whole title is copied.
                        String code = this.attachment.getTitle();
                        if (!TextUtils.isEmpty(code)) {
                            //<color>1</color>
                            try {
                                int beginIndex = code.indexOf("<color>");
                                int endIndex = code.indexOf("</color>");
                                code = code.substring(beginIndex + 7, endIndex);
                            } catch (Exception exception) {
                            }

                            ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData data = ClipData.newPlainText("code", code);
                            manager.setPrimaryClip(data);
                            ToastHelper.showBottomToast(activity, "已复制到剪贴板");
                        }
                    });
                } else if (actionType == 10605) {
                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_auth_center);
                    itemView.setOnClickListener(view -> {
                        Intent intent = new Intent(activity, VerifyActivity.class);
                        intent.putExtra("eventCode", 3);
                        activity.startActivity(intent);
                    });
                } else if (actionType == 10606) {
                    ivAvatar.setOnClickListener(view -> openPersonalDetail(user));
                } else if (actionType == 10610) {
                    // Action 10610 loads and shows the photo the same way as type 102, and here
                    // the customer-service chat opens from the hint label itself rather than from
                    // the whole row.
                    ivPhoto.setVisibility(View.VISIBLE);

                    String url2 = this.attachment.getImage();

                    RequestBuilder<Bitmap> builder2 = Glide.with(App.getInstance()).asBitmap();
                    builder2.load(url2);
                    builder2.apply(RequestOptions.errorOf(R.mipmap.icon_tupian))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                            .into(ivPhoto);
                    ivPhoto.setTopLeftRadius(ScreenUtils2.dpToPx(4.0F))
                            .setBottomLeftRadius(ScreenUtils2.dpToPx(4.0F))
                            .setTopRightRadius(ScreenUtils2.dpToPx(4.0F))
                            .setBottomRightRadius(ScreenUtils2.dpToPx(4.0F));

                    if (!TextUtils.isEmpty(url2)) {
                        ivPhoto.setOnClickListener(view -> {
                            Intent intent = new Intent(activity, WatchImage2Activity.class);
                            intent.putExtra("img_url", url2);
                            activity.startActivity(intent);
                        });
                    }

                    tvIntent.setVisibility(View.VISIBLE);
                    tvIntent.setText(R.string.system_message_customer_service);
                    tvIntent.setOnClickListener(view -> {
                        String customerId = Prefs.getStringOrDefault("serviceId", "a0ce0c05f2e5703686e6aa27dced6636");
                        String serviceTitle = Prefs.getStringOrDefault("serviceTitle", "客服");

                        Intent intent = new Intent(activity, ChatMessageActivity.class);
                        intent.putExtra("sessionId", customerId);
                        intent.putExtra("name", serviceTitle);
                        intent.putExtra("uid", 0);
                        intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                        activity.startActivity(intent);
                    });
                }
                break;
            //匿名评价
            case 107:
                // Type 107 shows the attachment's account as a red tip; tapping it copies the
                // account to the clipboard, but only when the attachment's title is empty.
                llAction.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setTextColor(activity.getResources().getColor(R.color.red_dialog_text));
                tvTips.setText(attachment.getAccount());
                tvTips.setOnClickListener(view -> {
                    if (TextUtils.isEmpty(this.attachment.getTitle())) {
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", this.attachment.getAccount());
                        cm.setPrimaryClip(mClipData);

                        ToastHelper.showBottomToast(activity, "已复制到剪贴板");
                    }
                });

                tvPositive.setVisibility(View.GONE);
                tvNegative.setVisibility(View.GONE);
                tvIntent.setVisibility(View.VISIBLE);
                tvIntent.setText(R.string.system_message_anonymity_appraise);
                // As with action 10501, the row starts the appraisal flow for a non-zero sender
                // id, and the avatar opens the profile.
                itemView.setOnClickListener(view -> {
                    if (user != null && user.userID != 0) {
                        loadUserDetail(user.userID);
                    }
                });
                ivAvatar.setOnClickListener(view -> {
                    openPersonalDetail(user);
                });
                break;
        }
    }

    /**
     * 进入个人详情
     */
    public final void openPersonalDetail(SystemMessageAttachment.User user) {
        // The analytics event is sent on every call, before the null and zero-id checks.
        Analytics.trackEvent("消息-点击头像进入个人详情", 5021);

        if (user == null || user.userID == 0) {
            return;
        }
        // A profile opens only when the sender's gender differs from the signed-in user's; on a
        // match a toast is shown, its string chosen by whether the user's gender is 1.
        if (user.gender == userInfo.getGender()) {
            if (userInfo.getGender() == 1) {
                ToastHelper.showCenterToast(activity, activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
            } else {
                ToastHelper.showCenterToast(activity, activity.getResources().getString(R.string.sorry_to_see_other_men_info));
            }
        } else {

            PersonalDetailsActivity.openDetail(activity,
                    user.userID
                    , 4);
        }
    }

    public View.OnClickListener actionClickListener = view -> {
        // Buttons carry the attachment they were bound with as their tag; if the holder has since
        // been bound to another attachment, the click is ignored.
        SystemMessageAttachment attachment = (SystemMessageAttachment) view.getTag();
        if (this.attachment != attachment) {
            return;
        }

        final int type = attachment.getType();
        final int actionType = attachment.getActionType();
        // The pending code is stored before the request because ChangeStatusCallback copies
        // pendingActionType when updateMessageAction constructs it; accept sends result 1 with
        // code 10202, reject sends result 0 with code 10203.
        if (type == 102 && actionType == 10201) {
            if (view.getId() == R.id.tv_positive) {
                pendingActionType = 10202;
                updateMessageAction(attachment.getMsgId(), attachment.getType(), 1);
            } else if (view.getId() == R.id.tv_negative) {
                pendingActionType = 10203;
                updateMessageAction(attachment.getMsgId(), attachment.getType(), 0);

            }
        } else if (type == 105 && actionType == 10502) {

            // The appeal dialog gets an AppealDialogListener built from this holder, so what
            // confirming does is decided by that listener.
            MainDialog dialog = new MainDialog(activity);
            dialog.setMessage(activity.getString(R.string.system_message_appeal_tips));
            dialog.setConfirmText(activity.getString(R.string.system_message_appeal_confirm));
            dialog.setListener(new AppealDialogListener(this));

            dialog.show();
        }
    };

    /**
     * The first argument receives the message id from actionClickListener, and the request is sent
     * with an empty string as its last argument; success goes to a new ChangeStatusCallback, while
     * an error shows the server message or a fallback toast.
     */
    public final void updateMessageAction(int postId, int messageType, int result) {
        Disposable subscription = UserApi.getInstance().changeMessage(postId, messageType, result, "")
                .subscribe(
                        new ChangeStatusCallback(),
                        new ApiCallback("/v2/msg/change") {
                            @Override
                            public void onError(ForestException exception) {
                                String errorMsg = exception.getMessage();
                                ToastHelper.showBottomToast(activity, TextUtils.isEmpty(errorMsg) ? "服务器错误!" : errorMsg);
                            }
                        }
                );
        // The subscription is added to the activity's disposables rather than kept by the holder.
        activity.disposables.add(subscription);
    }

    /**
     * A non-static inner class. It keeps the attachment and pendingActionType as they were when the
     * request was sent, and rebinds only if the holder still shows that attachment.
     */
    public class ChangeStatusCallback implements ResponseCallback<ResultObject> {
        /**
         * Both fields are initialized during construction inside updateMessageAction, which is why
         * actionClickListener must assign pendingActionType before calling that method.
         */
        final SystemMessageAttachment target = attachment;
        final int targetActionType = pendingActionType;

        @Override
        public void onSuccess(ResultObject resultObject) {
            // A non-zero ret means the change was not applied, so nothing is updated.
            int ret = resultObject.getRet();
            if (ret != 0) return;

            if (targetActionType == 0) return;

            // The new code is written into the captured attachment even when the holder has moved
            // on, so that message shows its new state the next time a holder binds it; only a
            // holder still showing it is rebound now, for example 10201 becomes 10202 and the
            // buttons give way to the allow tip.
            target.setActionType(targetActionType);
            if (target == attachment) {
                bind(attachment);
            }
        }
    }


    public final void loadUserDetail(final int userId) {
        // This loading indicator is dismissed by whichever callback runs, success or error, as
        // long as the activity is still reachable.
        activity.showLoading("加载中...");

        // Both callbacks hold the activity only through a WeakReference, so the pending request
        // does not keep it from being garbage collected.
        Disposable disposable = UserApi.getInstance().getHomeDetail(userId)
                .subscribe(
                        new DetailSuccessCallback(activity),
                        new UserDetailCallback(activity, "/v2/home/detail")
                );

        activity.disposables.add(disposable);
    }

    /**
     * Static, so it holds no implicit reference to the holder; only the weak activity reference
     * ties it to the UI.
     */
    public static class DetailSuccessCallback implements ResponseCallback<DetailBean> {
        public WeakReference<BaseActivity> activityRef;

        public DetailSuccessCallback(BaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(DetailBean data) {
            // If the activity has been collected there is nothing to update, so the response is
            // dropped.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            BaseActivity activity = activityRef.get();
            activity.dismissLoading();

            // The appraisal screen needs both the user and the home info; if either is missing,
            // only the loading indicator is dismissed.
            if (data == null || data.getUserInfo() == null || data.getHomeInfo() == null) {
                return;
            }
            Intent intent = new Intent(activity, AppraiseAddActivity.class);
            // Both objects are passed as extras keyed by their class simple names.
            intent.putExtra(UserInfo.class.getSimpleName(), data.getUserInfo());
            intent.putExtra(HomeInfo.class.getSimpleName(), data.getHomeInfo());
            activity.startActivity(intent);
        }
    }

    /**
     * Static for the same reason as DetailSuccessCallback; the task string is handed to
     * ApiCallback unchanged.
     */
    public static class UserDetailCallback extends ApiCallback {
        public WeakReference<BaseActivity> activityRef;

        public UserDetailCallback(BaseActivity activity, String task) {
            super(task);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(ForestException exception) {
            // When the activity is still alive, loading is dismissed and a toast on the
            // application context shows the error text, or a fixed retry message when the error
            // has none.
            String errorMsg = exception.getMessage();
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().dismissLoading();
            ToastHelper.showBottomToast(App.getInstance(),
                    TextUtils.isEmpty(errorMsg) ? "获取用户信息失败，请重试" : errorMsg);
        }
    }
}
