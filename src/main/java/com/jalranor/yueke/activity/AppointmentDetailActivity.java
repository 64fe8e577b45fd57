/*
 * Shows the detail screen of one plaza post, loaded by the id in the launching intent, with its
 * publisher, text, images, likes, comments and action buttons. onCreate reads the id and the
 * current user, then loadDetail fetches the post. DetailLoadCallback marks whether the viewer is
 * the publisher (type 1) or not (type 2) and hands the result to bindAppointment, which fills the
 * views through bindPublisher, bindContent, updateActionViews and the list helpers. Each user
 * action calls a UserApi endpoint and keeps its subscription in the shared disposables. On success
 * it either patches plazaInfo and redraws part of the screen, or refetches through requestRefresh.
 * Signing up goes from the photo picker to onActivityResult, then an upload, then applyWithNote.
 */
package com.jalranor.yueke.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CommentListAdapter;
import app.adapter.LikeListAdapter;
import launcher.Analytics;
import app.api.user.GlideImageEngine;
import app.api.user.UploadManager;
import app.api.user.UserApi;
import app.ui.InputTextDialog;
import app.ui.RoundedCorners;
import app.ui.UploadProgressDialog;
import app.ui.VerifyDialogHelper;
import app.util.AvatarOptions;
import app.util.DateUtils;
import app.util.Prefs;
import app.util.RichTextUtils;
import app.util.StringUtils;
import app.util.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.bean.AppointmentInfo;
import com.jalranor.yueke.bean.CommentListBean;
import com.jalranor.yueke.bean.LikeListBean;
import com.jalranor.yueke.bean.OSSImageBean;
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.PlazaInfo;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UploadFileType;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.GiveLikeBean;
import com.jalranor.yueke.comment.CustomLinearLayoutManager;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.MainDialog;

import net.ApiCallback;

import session.UserManager;

import listener.CancelListener;
import listener.OnViewClickListener;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The state fields below stay null until the first non-null result reaches bindAppointment, and
 * most click handlers read them without their own null checks.
 */
public class AppointmentDetailActivity extends BaseActivity {
    /**
     * Post data that handlers change in place after a successful call (like status, like count,
     * comment status, apply status), so the views can be redrawn without a refetch.
     */
    public PlazaInfo plazaInfo;
    /**
     * Wrapper returned by the detail call. Its type is set by the callbacks to 1 when the viewer
     * published the post and 2 otherwise, and that value decides which buttons and lists are
     * shown.
     */
    public AppointmentInfo appointmentInfo;
    /**
     * Publisher of the post, taken from the wrapper in bindAppointment. It is the same object as
     * appointmentInfo.getUserInfo() after a bind.
     */
    public UserInfo publisherInfo;
    /**
     * Viewer's profile, looked up by the uid stored in Prefs. It is read again after results 23 or
     * 108 return RESULT_OK, so gates that depend on VIP or verify state use the refreshed values.
     */
    public UserInfo currentUser;
    /**
     * Post id from the "plazaId" intent extra, which defaults to 0 when missing. It is reassigned
     * by the setPlazaIdAnd helpers, and detail, apply and report requests use it.
     */
    public int plazaId;
    /**
     * Created on the first comment tap and reused afterwards, so its input listener is attached
     * only once.
     */
    public InputTextDialog commentDialog;
    /**
     * Created once; later calls only replace its message, and its listener reads memberDialogMsg
     * to tell the two uses apart.
     */
    public MainDialog memberDialog;
    /**
     * Confirmation shown before closing sign-up; confirming it runs stopSignUp.
     */
    public MainDialog closeDialog;
    /**
     * Created on the first sign-up attempt that passes every gate; confirming it opens the photo
     * picker.
     */
    public MainDialog applyDialog;
    /**
     * Shared by the sign-up and comment gates and created lazily by whichever needs it first.
     */
    public VerifyDialogHelper verifyDialog;

    @BindView(R.id.btn_right)
    public TextView btnRight;
    @BindView(R.id.iv_itemThree_discuss)
    public ImageView ivComment;
    @BindView(R.id.iv_itemThree_over)
    public ImageView ivEndSignUp;
    /**
     * Bound by a raw numeric id, and onViewClicked handles the same id by finishing the activity.
     */
    @BindView(2131296685)
    public ImageView ivImage;
    @BindView(R.id.iv_itemThree_give)
    public ImageView ivPraise;
    @BindView(R.id.iv_itemThree_join)
    public ImageView ivSignUp;
    @BindView(R.id.iv_itemone_userIcon)
    public ImageView ivUserIcon;
    @BindView(R.id.iv_itemone_sex)
    public ImageView ivUserSex;
    @BindView(R.id.iv_itemone_userType)
    public ImageView ivUserType;
    @BindView(R.id.ll_appointment_list)
    public LinearLayout llAppointmentList;
    @BindView(R.id.ll_appointment_nodatas)
    public LinearLayout llAppointmentNodatas;
    /**
     * Disabled by updateActionViews while comments are turned off, so the comment dialog cannot be
     * opened then.
     */
    @BindView(R.id.rl_itemThree_discuss)
    public LinearLayout llComment;
    @BindView(R.id.rl_itemfive)
    public LinearLayout llCommentList;
    /**
     * Close sign-up button; it is visible only to the publisher of an appointment post and
     * disabled once sign-up has ended.
     */
    @BindView(R.id.rl_itemThree_over)
    public LinearLayout llEndSignUp;
    @BindView(R.id.ll_image1)
    public LinearLayout llImages1;
    @BindView(R.id.ll_image2)
    public LinearLayout llImages2;
    @BindView(R.id.rl_itemThree_join)
    public LinearLayout llItemThreeJoin;
    @BindView(R.id.rl_itemThree_give)
    public LinearLayout llPraise;
    @BindView(R.id.rl_itemfour)
    public LinearLayout llPraiselist;
    /**
     * Block for type, time, city, text and images. bindContent keeps it visible for appointment
     * posts and hides it for type 2 posts that have no images.
     */
    @BindView(R.id.ll_itemTwo_info)
    public LinearLayout llTtemTwoInfo;
    @BindView(R.id.ll_itemThree_city)
    public LinearLayout ll_itemThree_city;
    @BindView(R.id.ll_itemTwo_addr)
    public LinearLayout ll_itemTwo_addr;
    @BindView(R.id.ll_itemTwo_type)
    public LinearLayout ll_itemTwo_type;
    @BindView(R.id.rl_itemfive_discuss)
    public RecyclerView reCommentList;
    @BindView(R.id.rl_itemfour_give)
    public RecyclerView rePraiselist;
    @BindView(R.id.tv_itemThree_city)
    public TextView tvCity;
    @BindView(R.id.tv_itemThree_discuss)
    public TextView tvComment;
    @BindView(R.id.tv_itemThree_over)
    public TextView tvEndSignUp;
    @BindView(R.id.tv_itemTwo_introduce)
    public TextView tvIntroduce;
    /**
     * "More" link under the like grid, visible only when there are more than 7 likes; tapping it
     * opens the full list.
     */
    @BindView(R.id.tv_itemfour_tips)
    public TextView tvItemfourTips;
    @BindView(R.id.tv_itemTwo_type)
    public TextView tvMovement;
    @BindView(R.id.tv_itemThree_give)
    public TextView tvPraise;
    @BindView(R.id.tv_itemone_time)
    public TextView tvPublishTime;
    @BindView(R.id.tv_itemThree_join)
    public TextView tvSignUp;
    /**
     * Bound to the address view id, but bindContent writes the meeting date and time into it.
     */
    @BindView(R.id.tv_itemTwo_addr)
    public TextView tvTime;
    @BindView(R.id.tv_itemone_userName)
    public TextView tvUserName;
    /**
     * Bound by a raw numeric id. It holds the broadcast, dynamic or deleted title chosen in
     * bindAppointment.
     */
    @BindView(2131297474)
    public TextView txtTitle;

    /**
     * Single ButterKnife click handler for the header, publisher row, action bar and like-list
     * link, dispatched by view id.
     */
    @OnClick({2131296685, R.id.iv_itemone_tip, R.id.iv_itemone_userIcon, R.id.rl_itemThree_discuss, R.id.rl_itemThree_give, R.id.rl_itemThree_join, R.id.rl_itemThree_over, R.id.tv_itemfour_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The view with this numeric id closes the screen.
            case 2131296685:
                finish();
                break;
            case R.id.iv_itemone_tip:
                showPopupMenu((ImageView) view);
                break;
            case R.id.iv_itemone_userIcon:
                // Before a successful load, or after the post was found deleted, there is no
                // publisher, so the tap does nothing.
                if (publisherInfo == null) {
                    return;
                }
                // A profile opens only when the publisher's gender differs from the viewer's. In
                // the same-gender case the code still separates the viewer's own post, found by
                // comparing the publisher uid with the uid in Prefs.
                if (publisherInfo.getGender() == currentUser.getGender()) {
                    // 用户不允许查看同性用户
                    if (publisherInfo.getUid() == Prefs.getLong("uid", 0L)) {
                        // Post type 1 gets the appointment wording; any other type gets the
                        // dynamic wording.
                        String message = plazaInfo.getType() == 1 ? "这是自己发布的约会哟~" : "这是自己发布的动态哟~";
                        ToastHelper.showCenterToast(App.getInstance(), message);
                    } else {
                        // Which refusal text is shown depends on the viewer's gender value (1 or
                        // otherwise), not on the publisher's.
                        if (currentUser.getGender() == 1) {
                            ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.sorry_to_see_other_ms_info));
                        } else {
                            ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.sorry_to_see_other_men_info));
                        }
                    }
                } else {
                    // The publisher uid is a long but is narrowed to int for the profile screen.
                    PersonalDetailsActivity.openDetail(AppointmentDetailActivity.this, (int) publisherInfo.getUid(), 7);
                }
                break;
            case R.id.rl_itemThree_discuss:
                onCommentClick();
                break;
            case R.id.rl_itemThree_give:
                onPraiseClick();
                break;
            case R.id.rl_itemThree_join:
                onJoinClick();
                break;
            case R.id.rl_itemThree_over:
                showCloseDialog();
                break;
            case R.id.tv_itemfour_tips:
                Intent intent = new Intent(AppointmentDetailActivity.this, GiveListActivity.class);
                // Passes the full like list, while the grid on this screen shows at most 7
                // entries. The list is cast to ArrayList, so getLikeList must return one.
                intent.putParcelableArrayListExtra("give_list", (ArrayList<? extends Parcelable>) plazaInfo.getLikeList());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the viewer's like on the post. The add-or-remove choice is made inside flatMap from
     * the current likeStatus. On ret 0, the server's like count replaces the local one and
     * likeStatus is flipped locally. Any other ret only shows the server message.
     */
    public final void onPraiseClick() {
        // 日志
        Analytics.trackEvent("点击点赞", 125, 0, publisherInfo.getUid());
        Analytics.trackEvent(this, "appointment_click_praise");
        io.reactivex.disposables.Disposable disposable = io.reactivex.Flowable.just(plazaInfo.getPlazaId())
                .flatMap((Function<Integer, org.reactivestreams.Publisher<ResultObject<GiveLikeBean>>>) integer -> {
                    // Status 1 means already liked, so the tap removes the like; any other value
                    // adds one.
                    if (plazaInfo.getLikeStatus() == 1) {
                        return UserApi.getInstance().removePlazaLike(integer);
                    } else {
                        return UserApi.getInstance().likePlaza(integer);
                    }
                })
                .subscribe(new Consumer<ResultObject<GiveLikeBean>>() {
                        @Override
                        public void accept(ResultObject<GiveLikeBean> resultObject) throws Exception {
                            if (resultObject.getRet() == 0) {
                                // The count comes from the server response rather than from adding
                                // or subtracting 1, so concurrent likes by others are reflected.
                                int likeNum = resultObject.getData().getLike_num();
                                plazaInfo.setLikeNum(likeNum);
                                // For example, a count of 0 shows the plain "赞" label and a count
                                // of 4 shows "4".
                                String praiseText = likeNum > 0 ? likeNum + "" : "赞";
                                tvPraise.setText(praiseText);
                                // The flip happens only after ret 0, so a rejected or failed
                                // request leaves both the icon and the status as they were.
                                int status = plazaInfo.getLikeStatus() == 1 ? 0 : 1;
                                plazaInfo.setLikeStatus(status);
                                if (plazaInfo.getLikeStatus() == 1) {
                                    ivPraise.setImageResource(R.mipmap.btn_dianzan_per);
                                } else {
                                    ivPraise.setImageResource(R.mipmap.btn_dianzan);
                                }
                            } else {
                                String message = resultObject.getMsg();
                                // When the server rejects the call without a message, nothing is
                                // shown to the user.
                                if (TextUtils.isEmpty(message)) {
                                    return;
                                }
                                ToastHelper.showBottomToast(App.getInstance(), message);
                            }
                        }
                }, new ApiCallback("/v2/plaza/like") {
                        @Override
                        public void onError(ForestException exception) {
                            super.onError(exception);
                            ToastHelper.showBottomToast(App.getInstance(), exception.getMessage());
                        }
                    });
        // The subscription is kept in the disposables collection that every request on this screen
        // shares.
        disposables.add(disposable);
    }

    /**
     * The publisher (type 1) goes to the applicant list. Everyone else passes these gates in
     * order, and the first one that fails decides the message: sign-up closed, same gender as the
     * publisher, gender 0 without VIP, gender 1 not verified, already applied. After that the
     * photo prompt is shown.
     */
    public final void onJoinClick() {
        if (appointmentInfo.getType() == 1) {
            //已报名人列表
            Intent intent = new Intent(AppointmentDetailActivity.this, ApplyDetailActivity.class);
            intent.putExtra("plazaId", plazaInfo.getPlazaId());
            startActivity(intent);
        } else {
            // Apply status 0 means sign-up has ended, the same state stopSignUp sets and
            // updateActionViews draws as closed.
            if (plazaInfo.getApplyStatus() == 0) {
                ToastHelper.showCenterToast(App.getInstance(), getString(R.string.appointment_end));
                return;
            }
            Analytics.trackEvent("点击我要报名", 20);
            // Compares with the wrapper's user, which is publisherInfo after a bind.
            if (appointmentInfo.getUserInfo().getGender() == currentUser.getGender()) {
                if (currentUser.getGender() == 0) {
                    ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.cannot_join_other_man_publish));
                } else {
                    ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.cannot_join_other_woman_publish));
                }
                return;
            }
            // Only gender 0 needs VIP. This gate runs before the verify gate, so a gender 1 viewer
            // never reaches the member dialog from here.
            if (currentUser.getGender() == 0 && currentUser.getIsVip() == 0) {
                Analytics.trackEvent("约会广播报名弹窗", 6341);
                showMemberDialog(getResources().getString(R.string.no_vip_cannot_apply));
                return;
            }
            if (currentUser.getGender() == 1) { // Woman
                // Unverified gender 1 viewers get the verify dialog instead of the apply prompt.
                if (currentUser.getVerifyStatus() == 0) { // Not verified
                    if (verifyDialog == null) {
                        verifyDialog = new VerifyDialogHelper();
                    }
                    verifyDialog.show(this, "认证提示", getString(R.string.verify_before_apply), 9);
                    return;
                }
            }
            // IsApply 1 means the viewer already applied, so only a toast is shown and no new
            // request is sent.
            if (plazaInfo.getIsApply() == 1) {
                // 已经申请过
                ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.have_apply_will_call_you_back));
            } else {
                // The reused dialog keeps its first listener. That listener reads plazaInfo when
                // confirmed, so it uses the post from the latest bind.
                if (applyDialog != null) {
                    applyDialog.show();
                } else {
                    applyDialog = new MainDialog(this);
                    applyDialog.setMessage(getResources().getString(R.string.apply_need_an_photo));
                    applyDialog.setConfirmText(getResources().getString(R.string.select_photo));
                    applyDialog.setListener(new CancelListener() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void onConfirm(int position) {
                                // The photo chosen next becomes the application's attachment; the
                                // flow continues in onActivityResult under request code 909.
                                setPlazaIdAndPickPhoto(plazaInfo.getPlazaId());
                            }
                        });
                    applyDialog.show();
                }
            }
        }
    }

    /**
     * First load of the post. Unlike requestRefresh, a failed request here switches the screen to
     * the deleted state through bindAppointment(null) as well as showing the error.
     */
    public final void loadDetail() {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                .getPlazaDetail(plazaId)
                .subscribe(new DetailLoadCallback(this),
                        new ApiCallback("/v2/plaza/detail") {
                            @Override
                            public void onError(ForestException exception) {
                                // Passing null makes bindAppointment show the no-data layout and
                                // the deleted title, and leave all state fields untouched.
                                AppointmentDetailActivity.this.bindAppointment(null);
                                ToastHelper.showBottomToast(AppointmentDetailActivity.this, exception.getMessage());
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Stores the id before refetching, because requestRefresh reads the field rather than taking
     * an argument.
     */
    public final void setPlazaIdAndRefresh(int plazaId) {
        this.plazaId = plazaId;
        requestRefresh();
    }

    /**
     * Stores the id, then opens the picker for exactly one image under request code 909, which
     * onActivityResult turns into an upload and an application.
     */
    public final void setPlazaIdAndPickPhoto(int plazaId) {
        this.plazaId = plazaId;
        applyPhoto(1, 909);
    }

    /**
     * Refetches the post after a comment, an apply or a comment-adapter confirm.
     * DetailRefreshCallback keeps the existing owner type, ignores a null result, and errors here
     * only toast, so the current views stay as they are.
     */
    public final void requestRefresh() {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                .getPlazaDetail(plazaId)
                .subscribe(new DetailRefreshCallback(this),
                        new ApiCallback("/v2/plaza/detail") {
                            @Override
                            public void onError(ForestException exception) {
                                ToastHelper.showBottomToast(AppointmentDetailActivity.this, exception.getMessage());
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * The gates apply only when the viewer is not the publisher (type 2) and the post is an
     * appointment (post type 1). Own posts and dynamic posts go straight to the comment dialog.
     * The gate order matches onJoinClick: same gender, then gender 0 without VIP, then gender 1
     * unverified.
     */
    public final void onCommentClick() {
        Analytics.trackEvent("点击评论", 126, 0, publisherInfo.getUid());
        if (appointmentInfo.getType() == 2 && plazaInfo.getType() == 1) {
            if (publisherInfo.getGender() == currentUser.getGender()) {
                if (currentUser.getGender() == 0) {
                    ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.cannot_comment_other_man));
                } else {
                    ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.cannot_comment_other_woman));
                }
                return;
            }
            // The member dialog gets the comment text here and the sign-up text in onJoinClick,
            // and its listener later uses that text to pick the analytics event and event code.
            if (currentUser.getGender() == 0 && currentUser.getIsVip() == 0) {
                Analytics.trackEvent("约会广播评论弹窗", 6351);
                showMemberDialog(getResources().getString(R.string.no_vip_cannot_comment));
                return;
            }
            if (currentUser.getGender() == 1) { // Woman
                if (currentUser.getVerifyStatus() == 0) { // Not verified
                    if (verifyDialog == null) {
                        verifyDialog = new VerifyDialogHelper();
                    }
                    verifyDialog.show(this, "认证提示", getResources().getString(R.string.verify_before_comment), 9);
                    return;
                }
            }
        }
        // This is reached with no gates at all for own posts and for non-appointment posts.
        showCommentDialog();
    }

    /**
     * Builds the input dialog once. Each submitted text is screened, logged and posted as a
     * comment, and on success the whole post is refetched so the comment list and count come from
     * the server.
     */
    public final void showCommentDialog() {
        if (commentDialog != null) {
            commentDialog.show();
        } else {
            commentDialog = new InputTextDialog(this, R.style.dialog_center);
            commentDialog.show();
            commentDialog.setListener(new InputTextDialog.OnInputListener() {
                    @Override
                    public void onInput(String msg) {
                        // When the text is blocked a toast is shown and the method returns before
                        // dismiss, so the dialog stays open with the text for editing.
                        if (RichTextUtils.toastIfBlocked(AppointmentDetailActivity.this, msg, "发布失败，评论含有违规信息！")) {
                            return;
                        }
                        // The analytics payload carries the comment text under the "content" key.
                        Map<String, Object> map = new HashMap<>();
                        map.put("content", msg);
                        Analytics.trackEvent(AppointmentDetailActivity.this, "appointment_click_publish_comment", map);
                        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                                .addComment(plazaInfo.getPlazaId(), msg, 0)
                                .subscribe(new Consumer<ResultObject>() {
                                        @Override
                                        public void accept(ResultObject resultObject) throws Exception {
                                            if (resultObject.getRet() == 0) {
                                                // A successful comment triggers a full refetch
                                                // rather than appending locally, which also updates
                                                // the comment count in updateActionViews.
                                                setPlazaIdAndRefresh(plazaInfo.getPlazaId());
                                            } else {
                                                String message = resultObject.getMsg();
                                                if (TextUtils.isEmpty(message)) {
                                                    return;
                                                }
                                                // An empty server message produces no toast, as in
                                                // the other handlers.
                                                ToastHelper.showBottomToast(App.getInstance(), message);
                                            }
                                        }
                                }, new ApiCallback("/v2/plaza/comment") {
                                        @Override
                                        public void onError(ForestException exception) {
                                            super.onError(exception);
                                            ToastHelper.showBottomToast(App.getInstance(), exception.getMessage());
                                        }
                                    });
                        disposables.add(disposable);
                        // The dialog closes as soon as the request is subscribed, without waiting
                        // for the server's answer.
                        commentDialog.dismiss();
                    }
                });
        }
    }

    /**
     * Confirmation before ending sign-up. The dialog is created once and reused, and its confirm
     * button runs stopSignUp.
     */
    public final void showCloseDialog() {
        if (closeDialog != null) {
            closeDialog.show();
        } else {
            closeDialog = new MainDialog(this);
            closeDialog.setMessage(getResources().getString(R.string.is_close_appointment));
            closeDialog.setListener(new CancelListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void onConfirm(int position) {
                        stopSignUp();
                    }
                });
            closeDialog.show();
        }
    }

    /**
     * Ends sign-up on the server. On ret 0 it sets applyStatus to 0 and draws the same ended state
     * that updateActionViews draws for status 0. Disabling the button stops it from being tapped
     * again.
     */
    public final void stopSignUp() {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                .applyStopPlaza(plazaInfo.getPlazaId())
                .subscribe(new Consumer<ResultObject>() {
                        @Override
                        public void accept(ResultObject resultObject) throws Exception {
                            if (resultObject.getRet() == 0) {
                                // Kept in plazaInfo so a later updateActionViews or onJoinClick
                                // sees sign-up as ended without a refetch.
                                plazaInfo.setApplyStatus(0);
                                tvEndSignUp.setText(R.string.is_over);
                                ivEndSignUp.setImageResource(R.mipmap.btn_jieshu_close);
                                tvEndSignUp.setTextColor(getResources().getColor(R.color.color_b3b3b3));
                                llEndSignUp.setEnabled(false);
                            } else {
                                String message = resultObject.getMsg();
                                if (TextUtils.isEmpty(message)) {
                                    return;
                                }
                                ToastHelper.showBottomToast(App.getInstance(), message);
                            }
                        }
                }, new ApiCallback("/v2/plaza/apply-stop") {
                        @Override
                        public void onError(ForestException exception) {
                            super.onError(exception);
                            ToastHelper.showBottomToast(App.getInstance(), exception.getMessage());
                        }
                    });
        disposables.add(disposable);
    }

    /**
     * Sends the application for the current plazaId with the uploaded image URL as its note.
     * ApplyResultCallback then shows success and refetches, or shows the server message.
     */
    public final void applyWithNote(String note) {
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                .applyPlaza(plazaId, note)
                .subscribe(new ApplyResultCallback(this),
                        new ApiCallback("/v2/plaza/apply") {
                            @Override
                            public void onError(ForestException exception) {
                                // A failed apply only shows the error text; the progress dialog
                                // was already dismissed by UploadCallback.
                                ToastHelper.showBottomToast(AppointmentDetailActivity.this, exception.getMessage());
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Message of the latest showMemberDialog call. The dialog's listener is created once, so it
     * reads this field to know which use it is answering.
     */
    private String memberDialogMsg;

    /**
     * Shows the VIP prompt with the given message. Cancel logs one of two events, and confirm
     * opens the member center under request code 108, passing an event code and the publisher uid.
     */
    public final void showMemberDialog(final String msg) {
        memberDialogMsg = msg;
        if (memberDialog != null) {
            // The existing dialog keeps its listener; only the text changes.
            memberDialog.setMessage(msg);
            memberDialog.show();
        } else {
            memberDialog = new MainDialog(this);
            memberDialog.setMessage(msg);
            memberDialog.setConfirmText("去开通");
            memberDialog.setListener(new CancelListener() {
                    @Override
                    public void cancel() {
                        // The stored message is compared with this literal; any other message is
                        // counted as the comment prompt.
                        if ("非会员用户不能报名".equals(memberDialogMsg)) {
                            Analytics.trackEvent("约会广播报名弹窗-取消", 6343);
                        } else {
                            Analytics.trackEvent("约会广播评论弹窗-取消", 6353);
                        }
                    }

                    @Override
                    public void onConfirm(int position) {
                        Intent intent = new Intent(AppointmentDetailActivity.this, MemberCenterActivity.class);
                        if ("非会员用户不能报名".equals(memberDialogMsg)) {
                            Analytics.trackEvent("约会广播报名弹窗-去开通", 6342);
                            // The event code is 8 when the stored message equals the literal and 9
                            // otherwise.
                            intent.putExtra("eventCode", 8);
                        } else {
                            Analytics.trackEvent("约会广播评论弹窗-去开通", 6352);
                            intent.putExtra("eventCode", 9);
                        }
                        // Reads the wrapper's user, so the dialog assumes a post has been bound.
                        intent.putExtra("buidCode", appointmentInfo.getUserInfo().getUid());
                        // Request 108 returning RESULT_OK makes onActivityResult reload
                        // currentUser, so a new membership takes effect on the next tap.
                        startActivityForResult(intent, 108);
                    }
                });
            memberDialog.show();
        }
    }

    /**
     * Opens the image picker. maxSelectNum sets the limit and the selection mode; for example, 1
     * gives single selection and 3 gives multiple. The chosen media come back in onActivityResult
     * under the given request code.
     */
    public final void applyPhoto(int maxSelectNum, int code) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .theme(R.style.picture_WeChat_style)// 主题样式设置 具体参考 values/styles
                .isWeChatStyle(true)  // 是否开启微信图片选择风格
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(
                        (maxSelectNum > 1) ?
                                PictureConfig.MULTIPLE : PictureConfig.SINGLE) // 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .isPreviewImage(true) // 是否可预览图片 true or false
                .isCamera(true) // 是否显示拍照按钮 true or false
                .isZoomAnim(true) // 图片列表点击 缩放效果
                .isCompress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(code);//结果回调onActivityResult code
    }

    /**
     * Binds a fetched post. Null shows the deleted layout and returns before any field is
     * assigned. Otherwise the three state fields are set first, because every bind helper called
     * after them reads those fields.
     */
    public final void bindAppointment(AppointmentInfo info) {
        if (info == null) {
            // 广播被删除
            txtTitle.setText(getResources().getString(R.string.broadcast_detail_delete));
            llAppointmentNodatas.setVisibility(View.VISIBLE);
            llAppointmentList.setVisibility(View.GONE);
            return;
        }
        llAppointmentNodatas.setVisibility(View.GONE);
        llAppointmentList.setVisibility(View.VISIBLE);
        publisherInfo = info.getUserInfo();
        appointmentInfo = info;
        plazaInfo = info.getPlazaInfo();
        // Post type 1 gets the broadcast title; every other type gets the dynamic title.
        if (plazaInfo.getType() == 1) {
            txtTitle.setText(getResources().getString(R.string.broadcast_detail));
        } else {
            txtTitle.setText(getResources().getString(R.string.dynamic_detail));
        }
        bindPublisher();
        bindContent();
        updateActionViews();
        // The like grid is shown only to the publisher (type 1) and only when the list is
        // non-empty.
        if (appointmentInfo.getType() == 1 && plazaInfo.getLikeList() != null && plazaInfo.getLikeList().size() > 0) {
            llPraiselist.setVisibility(View.VISIBLE);
            showPraiseList();
        } else {
            llPraiselist.setVisibility(View.GONE);
        }
        // The comment list is shown for every owner type except 3, and only when comments exist.
        if (appointmentInfo.getType() != 3 && plazaInfo.getCommentList() != null && plazaInfo.getCommentList().size() > 0) {
            llCommentList.setVisibility(View.VISIBLE);
            showCommentList();
        } else {
            llCommentList.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the publisher header. Gender 0 gets the man icon and a VIP badge when isVip is 1. Any
     * other gender gets the other icon and a verify badge unless verifyStatus is 0.
     */
    public final void bindPublisher() {
        ivUserSex.setImageResource(publisherInfo.getGender() == 0 ? R.mipmap.home_icon_man : R.mipmap.personal_dateils_woman);
        if (publisherInfo.getGender() == 0) { // Man
            if (publisherInfo.getIsVip() == 1) {
                ivUserType.setVisibility(View.VISIBLE);
                ivUserType.setImageResource(R.mipmap.home_icon_vip);
            } else {
                ivUserType.setVisibility(View.GONE);
            }
        } else { // Woman
            if (publisherInfo.getVerifyStatus() == 0) {
                ivUserType.setVisibility(View.GONE);
            } else {
                ivUserType.setVisibility(View.VISIBLE);
                ivUserType.setImageResource(R.mipmap.home_icon_verify);
            }
        }
        // Newlines are stripped from the nickname so it stays on one line in the header.
        tvUserName.setText(StringUtils.removeNewlines(publisherInfo.getNickname()));
        tvPublishTime.setText(DateUtils.formatDateTime(plazaInfo.getCreateTime()));
        // Loads the avatar with the default avatar options and 5-unit rounded corners.
        com.bumptech.glide.Glide.with(this)
                .load(publisherInfo.getAvatar())
                .apply(AvatarOptions.getDefaultAvatarOptions())
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(5)))
                .into(ivUserIcon);
    }

    /**
     * Shows the appointment-only rows for post type 1 and hides them for other types. It then
     * shows the text, or hides it when empty. Images are sized and filled after the first layout
     * pass.
     */
    public final void bindContent() {
        if (plazaInfo.getType() == 1) { //约会
            llTtemTwoInfo.setVisibility(View.VISIBLE);
            String timeValue;
            // A meet date of 0 or less means no fixed time, so the unlimited-time text is shown;
            // otherwise the formatted date is followed by the time-of-day name.
            if (plazaInfo.getMeetDate() > 0) {
                timeValue = DateUtils.formatDate(plazaInfo.getMeetDate()) + plazaInfo.getMeetTimeName();
            } else {
                timeValue = getResources().getString(R.string.unlimited_time);
            }
            tvMovement.setText(plazaInfo.getTypeName());
            tvTime.setText(timeValue);
            tvCity.setText(plazaInfo.getMeetCityName());
        } else {
            ll_itemTwo_type.setVisibility(View.GONE);
            ll_itemTwo_addr.setVisibility(View.GONE);
            ll_itemThree_city.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(plazaInfo.getContent())) {
            tvIntroduce.setVisibility(View.GONE);
        } else {
            tvIntroduce.setVisibility(View.VISIBLE);
            tvIntroduce.setText(plazaInfo.getContent());
        }
        // The first three images go in the first row and the rest in the second. The second row is
        // made visible only when there are more than 3 images.
        if (plazaInfo.getImgList() != null && plazaInfo.getImgList().size() > 0) {
            llTtemTwoInfo.setVisibility(View.VISIBLE);
            llImages1.setVisibility(View.VISIBLE);
            if (plazaInfo.getImgList().size() > 3) {
                llImages2.setVisibility(View.VISIBLE);
            }
            // The row's width is not known until layout, so sizing waits for the global layout
            // callback. The callback removes itself on its first run, so it fires once per bind.
            llImages1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llImages1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = llImages1.getMeasuredWidth();
                    // Example: a measured width of 1080 px, with dip2px(6) returning 18, gives
                    // 1080 / 3 - 18 = 342 px per image. It must be set before fillImageLayouts,
                    // which reads it through createImageView.
                    imageSize = width / 3 - ScreenUtils.dip2px(AppointmentDetailActivity.this, 6);
                    fillImageLayouts(plazaInfo.getImgList(), llImages1, llImages2);
                }
            });
        } else {
            // With no images, type 2 posts hide the whole info block, while appointment posts keep
            // it for their type, time and city rows.
            if (plazaInfo.getType() == 2) {
                llTtemTwoInfo.setVisibility(View.GONE);
            } else {
                llTtemTwoInfo.setVisibility(View.VISIBLE);
            }
            llImages1.setVisibility(View.GONE);
            llImages2.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both rows first so a refresh does not add duplicates. It then puts indexes 0 to 2 in
     * the first row and every later index in the second.
     */
    public final void fillImageLayouts(List<String> imgList, LinearLayout ll1, LinearLayout ll2) {
        ll1.removeAllViews();
        ll2.removeAllViews();
        for (int i = 0, n = imgList.size(); i < n; i++) {
            String url = imgList.get(i);
            ImageView imageView = createImageView(i, imgList);
            // Stores the URL on the view under a resource-id key, separate from the index and list
            // tags set in createImageView.
            imageView.setTag(R.id.iv_item_photo, url);
            // Failed loads show the error drawable; successful ones get 4-unit rounded corners.
            com.bumptech.glide.Glide.with(this)
                    .load(url)
                    .apply(com.bumptech.glide.request.RequestOptions.errorOf(R.drawable.icon_jzsb))
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(4)))
                    .into(imageView);
            if (i < 3) {
                ll1.addView(imageView);
            } else {
                ll2.addView(imageView);
            }
        }
    }

    /**
     * Square edge in pixels for post images. It is computed in bindContent's layout callback and
     * read by createImageView.
     */
    public int imageSize;

    /**
     * Builds one square image cell with a 6dp end margin. The plain tag holds its index and the
     * ll_image1 key holds the whole URL list, so a tap can open the preview at the tapped
     * position.
     */
    public final ImageView createImageView(int index, List<String> imgList) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
        lp.setMarginEnd(ScreenUtils.dip2px(this, 6));
        imageView.setLayoutParams(lp);
        imageView.setTag(index);
        imageView.setTag(R.id.ll_image1, imgList);
        imageView.setOnClickListener(v -> {
            try {
                ArrayList<PhotoInfo> photos = new ArrayList<>();
                // The list is read back from the tag rather than captured, so each view carries
                // its own copy of the post's images.
                List<String> list = (List<String>) v.getTag(R.id.ll_image1);
                for (String imgUrl : list) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setUrl(imgUrl);
                    photos.add(photoInfo);
                }
                // Any exception while building or launching the preview is swallowed, and the tap
                // then does nothing.
                AlbumPreviewActivity.launch(AppointmentDetailActivity.this, photos, (int) v.getTag());
            } catch (Exception ignore) {
            }
        });
        return imageView;
    }

    /**
     * The popup and its three views are created on the first menu tap and reused. Their text and
     * listeners are reset on every show.
     */
    public PopupWindow popupWindow;
    public TextView popupText;
    public TextView popupDelete;
    public View popupLine;

    /**
     * Shows the overflow menu with entries chosen for the current state. With no post it offers
     * only anonymous reporting. For the publisher (type 1) it offers delete plus a comment on/off
     * toggle. For anyone else it offers reporting.
     */
    public final void showPopupMenu(View view) {
        if (popupWindow == null) {
            View contentView = LinearLayout.inflate(this, R.layout.ppw_item_text_two, null);
            popupWindow = new PopupWindow(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // A background drawable is set along with focusable and outside-touchable, so touches
            // outside the popup can close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());

            popupText = contentView.findViewById(R.id.tv_ppw_text);
            popupDelete = contentView.findViewById(R.id.tv_ppw_delete);
            popupLine = contentView.findViewById(R.id.view_ppw_line);
        }
        if (appointmentInfo == null) {
            // 匿名举报
            popupDelete.setVisibility(View.GONE);
            popupLine.setVisibility(View.GONE);
            popupText.setText(R.string.anonymous_reporting);
        } else {
            if (appointmentInfo.getType() == 1) {
                // 自己发表的
                popupDelete.setText(appointmentInfo.getPlazaInfo().getType() == 1 ? "删除约会" : "删除动态");
                popupDelete.setVisibility(View.VISIBLE);
                popupLine.setVisibility(View.VISIBLE);
                // Comment status 0 means comments are off, so the entry offers turning them on;
                // any other value offers turning them off.
                if (plazaInfo.getCommentStatus() == 0) {
                    popupText.setText(R.string.allow_commenting); // 开启评论
                } else {
                    popupText.setText(R.string.no_commenting); // 禁止评论
                }
            } else {
                // 举报
                popupDelete.setVisibility(View.GONE);
                popupLine.setVisibility(View.GONE);
                popupText.setText(R.string.anonymous_reporting); // 匿名举报
            }
        }
        // The menu drops below the anchor, shifted 50dp to the left.
        popupWindow.showAsDropDown(view, -ScreenUtils.dip2px(this, 50), 0);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE events are consumed here; every other event goes on to normal
                // popup handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

        // The listener is replaced on each show, so it acts on the state at the time of that show.
        popupText.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                popupWindow.dismiss();
                // Ownership is checked here by comparing uids, not by the owner type, and a
                // missing post falls through to the report path.
                if (appointmentInfo != null && appointmentInfo.getUserInfo().getUid() == currentUser.getUid()) {
                    // 禁止/开启评论
                    popupText.setEnabled(false);
                    io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                            .setCommentType(plazaInfo.getPlazaId(), appointmentInfo.getPlazaInfo().getCommentStatus() == 0 ? 1 : 0)
                            .subscribe(new Consumer<ResultObject>() {
                                    @Override
                                    public void accept(ResultObject response) throws Exception {
                                        if (response.getRet() == 0) {
                                            // The toast reads the status before it is flipped. For
                                            // example, a status of 0 means comments were just
                                            // opened, so the "opened" text is shown.
                                            ToastHelper.showBottomToast(App.getInstance(), plazaInfo.getCommentStatus() == 0 ? getResources().getString(R.string.has_open_comments) : getResources().getString(R.string.has_close_comments));
                                            // The status is flipped only after ret 0, and then
                                            // updateActionViews redraws the comment button to
                                            // match.
                                            plazaInfo.setCommentStatus(plazaInfo.getCommentStatus() == 0 ? 1 : 0);
                                            updateActionViews();
                                        } else {
                                            ToastHelper.showBottomToast(App.getInstance(), response.getMsg());
                                        }
                                        popupText.setEnabled(true);
                                    }
                            }, new ApiCallback("/v2/plaza/comment-set") {
                                    @Override
                                    public void onError(ForestException exception) {
                                        super.onError(exception);
                                        ToastHelper.showBottomToast(App.getInstance(), exception.getMessage());
                                        popupText.setEnabled(true);
                                    }
                                });
                    disposables.add(disposable);
                } else {
                    // 举报
                    Intent intent = new Intent(AppointmentDetailActivity.this, ReportActivity.class);
                    // Sends uid 0 when no publisher is known, for example when the post was found
                    // deleted.
                    intent.putExtra("uid", publisherInfo == null ? 0 : (int) publisherInfo.getUid());
                    intent.putExtra("plazaId", plazaId);
                    startActivity(intent);
                }
            }
        });

        popupDelete.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                popupWindow.dismiss();
                io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                        .deletePlaza(appointmentInfo.getPlazaInfo().getPlazaId())
                        .subscribe(new Consumer<ResultObject>() {
                            @Override
                            public void accept(ResultObject response) throws Exception {
                                // Any response delivered to this consumer shows the deletion
                                // toast, returns RESULT_OK to the caller and leaves the screen.
                                ToastHelper.showBottomToast(App.getInstance(), appointmentInfo.getPlazaInfo().getType() == 1 ? "删除广播成功" : "删除动态成功");
                                setResult(RESULT_OK);
                                onBackPressed();
                            }
                    }, new ApiCallback("/v2/plaza/del") {
                            @Override
                            public void onError(ForestException exception) {
                                super.onError(exception);
                                ToastHelper.showBottomToast(App.getInstance(), exception.getMessage());
                            }
                        });
                disposables.add(disposable);
            }
        });

    }

    /**
     * Redraws the action bar from plazaInfo and the owner type. It covers the like icon and count,
     * the comment button (disabled while comments are off, otherwise labelled with the count) and
     * the sign-up pair, which depends on ownership and post type.
     */
    public final void updateActionViews() {
        if (plazaInfo.getLikeStatus() == 1) {
            ivPraise.setImageResource(R.mipmap.btn_dianzan_per);
        } else {
            ivPraise.setImageResource(R.mipmap.btn_dianzan);
        }
        tvPraise.setText(plazaInfo.getLikeNum() > 0 ? plazaInfo.getLikeNum() + "" : "赞");
        // Status 0 shows the greyed closed state and disables the button, so onCommentClick cannot
        // be reached.
        if (plazaInfo.getCommentStatus() == 0) {
            tvComment.setTextColor(getResources().getColor(R.color.color_8F94A2));
            tvComment.setText(R.string.comments_close);
            ivComment.setImageResource(R.mipmap.btn_pinglun_close);
            llComment.setEnabled(false);
        } else {
            List<CommentListBean> commentList = plazaInfo.getCommentList();
            // A null comment list counts as 0. For example, 3 comments give the label "评论(3)" with
            // the numbered icon, and 0 gives the plain label.
            int count = commentList != null ? commentList.size() : 0;
            String title;
            if (count > 0) {
                title = "评论(" + count + ")";
                ivComment.setImageResource(R.mipmap.btn_pinglun_num);
            } else {
                title = getResources().getString(R.string.comments);
                ivComment.setImageResource(R.mipmap.btn_pinglun);
            }
            tvComment.setTextColor(getResources().getColor(R.color.white));
            tvComment.setText(title);
            llComment.setEnabled(true);
        }
        // Type 1 is the publisher and type 2 is anyone else; any other value leaves the sign-up
        // views as they are.
        switch (appointmentInfo.getType()) {
            case 1:
                if (plazaInfo.getType() == 1) {
                    llEndSignUp.setVisibility(View.VISIBLE);
                    // The publisher sees the applicant count. For example, 5 applicants make the
                    // button read the view-enrollment text followed by "(5)".
                    String signTitle = getResources().getString(R.string.view_enrollment) + "(" + plazaInfo.getApplyNum() + ")";
                    tvSignUp.setText(signTitle);
                    ivSignUp.setImageResource(R.mipmap.btn_baoming);
                    // Apply status 0 draws the ended state, the same one stopSignUp draws after a
                    // successful close.
                    if (plazaInfo.getApplyStatus() == 0) {
                        tvEndSignUp.setText(R.string.is_over);
                        ivEndSignUp.setImageResource(R.mipmap.btn_jieshu_close);
                        tvEndSignUp.setTextColor(getResources().getColor(R.color.color_b3b3b3));
                        llEndSignUp.setEnabled(false);
                    } else {
                        tvEndSignUp.setText(R.string.end_of_sign_up);
                        ivEndSignUp.setImageResource(R.mipmap.btn_jieshu);
                        tvEndSignUp.setTextColor(getResources().getColor(R.color.white));
                        llEndSignUp.setEnabled(true);
                    }
                } else {
                    // Non-appointment posts have no sign-up, so both sign-up buttons are hidden.
                    llItemThreeJoin.setVisibility(View.GONE);
                    llEndSignUp.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (plazaInfo.getType() == 1) {
                    llEndSignUp.setVisibility(View.GONE);
                    // A non-publisher sees either the signed-up text or the sign-up text, each
                    // followed by the applicant count.
                    if (plazaInfo.getIsApply() == 1) { //已报名
                        String title = getResources().getString(R.string.i_have_sign_up) + "(" + plazaInfo.getApplyNum() + ")";
                        tvSignUp.setText(title);
                        ivSignUp.setImageResource(R.mipmap.btn_baoming_on);
                    } else { //未报名
                        String title = getResources().getString(R.string.i_will_sign_up) + "(" + plazaInfo.getApplyNum() + ")";
                        tvSignUp.setText(title);
                        ivSignUp.setImageResource(R.mipmap.btn_baoming);
                    }
                } else {
                    llItemThreeJoin.setVisibility(View.GONE);
                    llEndSignUp.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows at most the first 7 likers in a 7-column grid. For example, 10 likes show the first 7
     * and reveal the "more" link, and 7 or fewer show them all and hide it.
     */
    public final void showPraiseList() {
        List<LikeListBean> list1 = new ArrayList<>();
        list1.clear();
        if (plazaInfo.getLikeList().size() > 7) {
            for (int i = 0; i < 7; i++) {
                list1.add(plazaInfo.getLikeList().get(i));
            }
            tvItemfourTips.setVisibility(View.VISIBLE);
        } else {
            list1.addAll(plazaInfo.getLikeList());
            tvItemfourTips.setVisibility(View.GONE);
        }
        // A new adapter and layout manager are created on every bind, so a refetch replaces the
        // grid contents.
        LikeListAdapter likeListAdapter = new LikeListAdapter(this, R.layout.item_appoinment_user_ic, list1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppointmentDetailActivity.this, 7);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        rePraiselist.setLayoutManager(gridLayoutManager);
        rePraiselist.setAdapter(likeListAdapter);
        likeListAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the full like list, which matches because the grid
                    // holds its first 7 entries in the same order. The gender check compares the
                    // liker with the publisher, not with the viewer.
                    if (plazaInfo.getLikeList().get(position).getGender() == publisherInfo.getGender()) {
                        // 功能同性不能查看彼此资料
                        if (publisherInfo.getGender() == 1) {
                            ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.sorry_to_see_other_ms_info));
                        } else {
                            ToastHelper.showCenterToast(App.getInstance(), getResources().getString(R.string.sorry_to_see_other_men_info));
                        }
                        return;
                    }
                    // Opens the liker's profile with the uid taken directly from the like entry.
                    PersonalDetailsActivity.openDetail(AppointmentDetailActivity.this, plazaInfo.getLikeList().get(position).getUid(), 7);
                }
            });
    }

    /**
     * Builds the comment list. The adapter receives the shared disposables, the post id and type,
     * the owner type and the viewer, and its confirm callback triggers a full refetch of the post.
     */
    public final void showCommentList() {
        CommentListAdapter commentListAdapter = new CommentListAdapter(this, R.layout.item_appoinment_discuss, plazaInfo.getCommentList(), plazaInfo.getPlazaId(), disposables, appointmentInfo.getType(), currentUser, plazaInfo.getType());
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(AppointmentDetailActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        reCommentList.setLayoutManager(linearLayoutManager);
        reCommentList.setAdapter(commentListAdapter);
        commentListAdapter.setConfirmCallback(new CommentListAdapter.ConfirmCallback() {
            @Override
            public void confirm() {
                setPlazaIdAndRefresh(plazaInfo.getPlazaId());
            }
        });
    }

    /**
     * The layout is set and bound before super.onCreate runs. currentUser must be loaded before
     * loadDetail, because DetailLoadCallback compares its uid with the publisher's.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointmentdetail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // A missing extra leaves the id at 0, which is still sent to the detail request.
        plazaId = getIntent().getIntExtra("plazaId", 0);
        currentUser = UserManager.getInstance().getUserInfo(Prefs.getLong("uid", 0L));
        loadDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 909) {
            // 报名
            Analytics.trackEvent(this, "appointment_click_sign_up");
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // When nothing was picked, nothing is uploaded and no progress dialog is shown.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                // 图片
                String picPath;
                // 是否压缩
                if (media.isCompressed()) {
                    picPath = media.getCompressPath();
                } else {
                    picPath = media.getPath();
                }
                // On Android Q and later the picker's Q-specific path is uploaded instead of the
                // path chosen above.
                String uploadPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? media.getAndroidQToPath() : picPath;
                // Progress is shown before the upload starts; UploadCallback updates it and
                // dismisses it.
                showProgress();
                // The upload reports progress and completion to the callback, which holds the
                // activity only weakly.
                UploadManager.getInstance(new UploadCallback(this)).uploadFile(UploadFileType.MEET, uploadPath);
            }
        }
        // Only a RESULT_OK return reloads the profile; a cancelled return keeps the old one.
        if ((requestCode == 23 || requestCode == 108) && resultCode == RESULT_OK) {
            currentUser = UserManager.getInstance().getUserInfo(Prefs.getLong("uid", 0L));
        }
    }

    /**
     * 网络请求回调
     */
    public static class DetailLoadCallback implements Consumer<AppointmentInfo> {
        /**
         * Weak reference, so a request that finishes after the activity is gone does not keep it
         * alive.
         */
        public WeakReference<AppointmentDetailActivity> activityRef;

        public DetailLoadCallback(AppointmentDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Sets the owner type on a non-null result, 1 when the publisher uid equals the viewer uid
         * and 2 otherwise, then binds it. A null result goes to bindAppointment unchanged and
         * shows the deleted state.
         */
        @Override
        public void accept(AppointmentInfo appointmentInfo) {
            // When the activity has been collected the result is dropped.
            if (activityRef == null || activityRef.get() == null) return;
            AppointmentDetailActivity activity = activityRef.get();

            if (appointmentInfo != null) {
                // For example, a publisher uid of 42 with a viewer uid of 42 gives type 1, and
                // with any other viewer uid it gives type 2.
                int type = appointmentInfo.getUserInfo().getUid() == activity.currentUser.getUid() ? 1 : 2;
                appointmentInfo.setType(type);
            }
            activity.bindAppointment(appointmentInfo);
        }
    }

    /**
     * 网络请求回调
     */
    public class DetailRefreshCallback implements Consumer<AppointmentInfo> {
        /**
         * Weak reference to the screen being refreshed, checked before each use.
         */
        public WeakReference<AppointmentDetailActivity> activityRef;

        public DetailRefreshCallback(AppointmentDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Copies the owner type from the bound wrapper instead of recomputing it, so it needs a
         * post to have been bound already. A null result is ignored and the current views stay.
         */
        @Override
        public void accept(AppointmentInfo appointmentInfo) throws Exception {
            if (activityRef == null || activityRef.get() == null) return;
            AppointmentDetailActivity activity = activityRef.get();

            if (appointmentInfo != null) {
                appointmentInfo.setType(activity.appointmentInfo.getType());
                activity.bindAppointment(appointmentInfo);
            }
        }
    }

    /**
     * 报名网络回调
     */
    public static class ApplyResultCallback implements Consumer<ResultObject> {
        /**
         * Weak reference to the screen that sent the application.
         */
        public WeakReference<AppointmentDetailActivity> activityRef;

        public ApplyResultCallback(AppointmentDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * On ret 0 it shows the success text and refetches so the signed-up state and count
         * update. Otherwise it shows the server message, or nothing when that message is empty.
         */
        @Override
        public void accept(ResultObject response) {
            if (activityRef == null || activityRef.get() == null) return;
            AppointmentDetailActivity activity = activityRef.get();

            if (response.getRet() == 0) {
                ToastHelper.showCenterToast(activity, activity.getResources().getString(R.string.apply_success));
                activity.requestRefresh();
            } else {
                String message = response.getMsg();
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                ToastHelper.showBottomToast(App.getInstance(), message);
            }
        }
    }

    /**
     * 上传图片回调
     */
    public static class UploadCallback implements app.api.user.UploadCallback {
        /**
         * Weak reference so an upload that outlives the screen does not hold it.
         */
        public WeakReference<AppointmentDetailActivity> activityRef;

        public UploadCallback(AppointmentDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * No uploaded files means every upload failed: progress is dismissed and a retry toast
         * shown. Partial failures show the failed count, for example "有2张图片上传失败" for 2. Only the
         * first uploaded URL is sent with the application.
         */
        @Override
        public void onComplete(List<OSSImageBean> files, int failCount) {
            if (activityRef == null || activityRef.get() == null) return;
            AppointmentDetailActivity activity = activityRef.get();

            if (files == null || files.isEmpty()) {
                // All uploads failed
                activity.dismissProgress();
                ToastHelper.showBottomToast(App.getInstance(), "上传图片失败，请重试");
                return;
            }
            if (failCount > 0) {
                ToastHelper.showBottomToast(App.getInstance(), String.format(Locale.CHINESE, "有%d张图片上传失败", failCount));
            }
            // 绑定图片，申请
            activity.applyWithNote(files.get(0).getUrl());
            // Progress is dismissed right after the apply request is subscribed, not when it
            // answers.
            activity.dismissProgress();
        }

        /**
         * Updates the progress dialog only while it exists and is showing; otherwise the value is
         * dropped.
         */
        @Override
        public void onProgress(int current) {
            if (activityRef == null || activityRef.get() == null) return;
            UploadProgressDialog dialog = activityRef.get().progressDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(current);
            }
        }
    }

}
