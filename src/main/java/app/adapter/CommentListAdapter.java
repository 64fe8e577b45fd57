/*
 * Renders a post's comments and handles taps on them. A plain comment shows the commenter and the
 * content; a comment whose bUserInfo has a nickname shows both users with a reply marker between
 * them. Tapping a name opens that user's personal details page with event code 7, or shows a toast
 * if the target has the viewer's gender; tapping your own name does nothing. Tapping a row runs
 * through listType, showType and, for ordinary viewers, VIP or verification checks before opening
 * a bottom sheet with delete and reply entries. Delete and reply requests are added to the shared
 * CompositeDisposable and call ConfirmCallback when they succeed.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.activity.PersonalDetailsActivity;
import com.jalranor.yueke.bean.CommentListBean;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.exception.ForestException;

import app.api.user.UserApi;
import net.ApiCallback;
import app.ui.InputTextDialog;
import app.ui.VerifyDialogHelper;
import app.util.Prefs;
import app.util.RichTextUtils;
import app.util.StringUtils;
import app.util.ToastHelper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.disposables.Disposable;

public class CommentListAdapter extends BaseQuickAdapter<CommentListBean, BaseViewHolder> {

    public Activity activity;
    public int targetId;//动态ID
    /**
     * Owned by the caller; every reply and delete request is added here, so disposing it in the
     * caller also disposes any requests still pending.
     */
    public CompositeDisposable disposables;

    /**
     * Any value other than 1 or 2 that reaches showCommentMenu leaves both menu entries as the
     * layout declares them.
     */
    public int listType;//1:发布者、2:普通用户、3:不响应点击
    /**
     * Must not be null; the click handlers compare its uid and gender with those of the comment's
     * users.
     */
    public UserInfo currentUser;


    public CommentListAdapter(Activity activity, int layoutResId, List<CommentListBean> data, int targetId, CompositeDisposable disposables, int listType, UserInfo currentUser, int showType) {
        super(layoutResId, data);
        new ArrayList<>();
        this.activity = activity;
        this.targetId = targetId;
        this.disposables = disposables;
        this.listType = listType;
        this.currentUser = currentUser;
        this.showType = showType;
    }

    /**
     * Does nothing when there is no activity; otherwise it routes like the other adapters, with
     * event code 7.
     */
    public final void openPersonalDetails(int uid) {
        if (activity == null) return;
        if (activity instanceof BaseActivity) {
            PersonalDetailsActivity.openDetail((BaseActivity) activity, uid, 7);
        } else {
            Intent intent = new Intent(activity, PersonalDetailsActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("eventCode", 7);
            activity.startActivity(intent);
        }
    }

    /**
     * Called only after a reply or delete succeeds with ret 0, never on failure.
     */
    public interface ConfirmCallback {
        void confirm();
    }

    public ConfirmCallback confirmCallback;

    public CommentListAdapter setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
        return this;
    }

    /**
     * Read only when listType is 2: a value of 2 skips the VIP and verification checks and goes
     * straight to the menu.
     */
    public final int showType;

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder helper, CommentListBean item) {
        TextView tv_itemfive_commentUser = helper.getView(R.id.tv_itemfive_commentUser);
        TextView tv_itemfive_tip = helper.getView(R.id.tv_itemfive_tip);
        TextView tv_itemfive_answerUser = helper.getView(R.id.tv_itemfive_answerUser);
        TextView tv_itemfive_Content = helper.getView(R.id.tv_itemfive_Content);
        // An empty bUserInfo nickname marks a plain comment, so the reply marker and the second
        // name are hidden. Both branches set all four visibilities because recycled rows may carry
        // the other layout.
        if (TextUtils.isEmpty(item.getBUserInfo().getNickname())) {
            tv_itemfive_commentUser.setVisibility(View.VISIBLE);
            tv_itemfive_tip.setVisibility(View.GONE);
            tv_itemfive_answerUser.setVisibility(View.GONE);
            tv_itemfive_Content.setVisibility(View.VISIBLE);
            tv_itemfive_commentUser.setText(StringUtils.removeNewlines(item.getUserInfo().getNickname()) + ": ");
            tv_itemfive_Content.setText(item.getContent());
        } else {
            tv_itemfive_commentUser.setVisibility(View.VISIBLE);
            tv_itemfive_tip.setVisibility(View.VISIBLE);
            tv_itemfive_answerUser.setVisibility(View.VISIBLE);
            tv_itemfive_Content.setVisibility(View.VISIBLE);
            tv_itemfive_answerUser.setText(StringUtils.removeNewlines(item.getUserInfo().getNickname()));
            // Spaces pad the reply marker so it does not touch the names on either side.
            tv_itemfive_tip.setText(" " + activity.getResources().getString(R.string.answer) + " ");
            tv_itemfive_commentUser.setText(StringUtils.removeNewlines(item.getBUserInfo().getNickname()) + ": ");
            tv_itemfive_Content.setText(item.getContent());
        }

        // On a reply this label holds the bUserInfo user, so the tap targets that uid; on a plain
        // comment it targets the userInfo user. Tapping your own name returns at once. A
        // same-gender target gets a toast chosen by the viewer's gender: 1 picks one message and
        // any other value picks the other.
        tv_itemfive_commentUser.setOnClickListener(v -> {
            if (TextUtils.isEmpty(item.getBUserInfo().getNickname())) {
                if (item.getUserInfo().getUid() == currentUser.getUid()) return;
                if (item.getUserInfo().getGender() == currentUser.getGender()) {
                    //同性别
                    if (currentUser.getGender() == 1) {
                        ToastHelper.showCenterToast(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                    } else {
                        ToastHelper.showCenterToast(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_men_info));
                    }
                } else {
                    openPersonalDetails(item.getUserInfo().getUid());
                }
            } else {
                if (item.getBUserInfo().getUid() == currentUser.getUid()) return;
                //回复的评论
                if (item.getBUserInfo().getGender() == currentUser.getGender()) {
                    //同性别
                    if (currentUser.getGender() == 1) {
                        ToastHelper.showCenterToast(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                    } else {
                        ToastHelper.showCenterToast(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_men_info));
                    }
                } else {
                    openPersonalDetails(item.getBUserInfo().getUid());
                }
            }

        });

        // This label appears only on replies and always targets the userInfo user; the check for
        // the viewer's own uid runs only inside the same-gender branch.
        tv_itemfive_answerUser.setOnClickListener(v -> {
            if (item.getUserInfo().getGender() == currentUser.getGender()) {
                //同性别
                if (item.getUserInfo().getUid() == currentUser.getUid()) return;
                if (currentUser.getGender() == 1) {
                    ToastHelper.showCenterToast(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                } else {
                    ToastHelper.showCenterToast(App.getInstance(), activity.getResources().getString(R.string.sorry_to_see_other_men_info));
                }
            } else {
                openPersonalDetails(item.getUserInfo().getUid());
            }
        });

        // listType 3 ignores row taps, listType 2 runs the permission checks below, and any other
        // value opens the menu directly.
        helper.itemView.setOnClickListener(v -> {
            if (listType == 3) {
                return;
            }

            if (listType == 2) {
                //普通用户
                if (showType == 2) {
                    showCommentMenu(item, helper);
                } else {
                    // A viewer with gender 0 and isVip 0 gets a toast, and one with gender 1 and
                    // verifyStatus 0 gets the verification dialog. Everyone else, for example
                    // gender 0 with isVip 1, gets the menu.
                    if (currentUser.getGender() == 0 && currentUser.getIsVip() == 0) {
                        ToastHelper.showCenterToast(App.getInstance(), activity.getResources().getString(R.string.no_vip_cannot_comment));
                    } else if (currentUser.getGender() == 1 && currentUser.getVerifyStatus() == 0) {
                        // Created on first use and reused on later taps, so repeated taps do not
                        // build new helpers.
                        if (verifyDialogHelper == null) {
                            verifyDialogHelper = new VerifyDialogHelper();
                        }
                        verifyDialogHelper.show(activity, "认证提示", activity.getResources()
                                .getString(R.string.verify_before_comment), 9);

                    } else {
                        showCommentMenu(item, helper);
                    }
                }
            } else {
                showCommentMenu(item, helper);
            }

        });
    }

    public VerifyDialogHelper verifyDialogHelper;

    /**
     * Builds a full-width sheet anchored to the bottom of the screen, using the menu animation
     * style, and wires the delete, reply and cancel entries after showing it.
     */
    public final void showCommentMenu(CommentListBean item, BaseViewHolder helper) {
        View dialog_viewl = View.inflate(activity, R.layout.dialog_comment_edit, null);
        Dialog commentEdit = new Dialog(activity, R.style.CommonDialogTheme);
        commentEdit.setContentView(dialog_viewl);

        Window dialogWindow = commentEdit.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_anim_style);
        commentEdit.show();

        TextView tv_commentedit_c1 = dialog_viewl.findViewById(R.id.dialog_comment_edit_delete);
        View tv_commentedit_c1_view = dialog_viewl.findViewById(R.id.dialog_comment_edit_delete_view);

        TextView tv_commentedit_c2 = dialog_viewl.findViewById(R.id.dialog_comment_edit_reply);
        View tv_commentedit_c2_view = dialog_viewl.findViewById(R.id.dialog_comment_edit_reply_view);

        // Ownership is judged against the uid stored in Prefs, read as a long and narrowed to int,
        // not against currentUser. For listType 1 the delete entry is shown in both cases.
        if (listType == 1) {
            //发布者
            if (item.getUserInfo().getUid() == (int) Prefs.getLong2("uid", 0L)) {
                //自己的评论
                tv_commentedit_c1.setVisibility(View.VISIBLE);
                tv_commentedit_c1_view.setVisibility(View.VISIBLE);
                tv_commentedit_c2.setVisibility(View.GONE);
                tv_commentedit_c2_view.setVisibility(View.GONE);
            } else {
                //非自己的评论，能删除哟也能回复
                tv_commentedit_c1.setVisibility(View.VISIBLE);
                tv_commentedit_c1_view.setVisibility(View.VISIBLE);
                tv_commentedit_c2.setVisibility(View.VISIBLE);
                tv_commentedit_c2_view.setVisibility(View.VISIBLE);
            }
        } else if (listType == 2) {
            //普通用户
            if (item.getUserInfo().getUid() != (int) Prefs.getLong2("uid", 0L)) {
                //非自己的评论，只能回复
                tv_commentedit_c1.setVisibility(View.GONE);
                tv_commentedit_c1_view.setVisibility(View.GONE);
                tv_commentedit_c2.setVisibility(View.VISIBLE);
                tv_commentedit_c2_view.setVisibility(View.VISIBLE);
            } else {
                //自己的评论，只能删除
                tv_commentedit_c1.setVisibility(View.VISIBLE);
                tv_commentedit_c1_view.setVisibility(View.VISIBLE);
                tv_commentedit_c2.setVisibility(View.GONE);
                tv_commentedit_c2_view.setVisibility(View.GONE);
            }
        }

        // Each action dismisses the sheet as soon as its request starts, without waiting for the
        // result.
        tv_commentedit_c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(item);
                commentEdit.dismiss();
            }
        });
        tv_commentedit_c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyComment(item);
                commentEdit.dismiss();
            }
        });
        dialog_viewl.findViewById(R.id.dialog_comment_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEdit.dismiss();
            }
        });
    }


    //回复别人
    public final void replyComment(CommentListBean item) {
        // Opens a text input dialog; the reply is sent only when the user submits text from it.
        InputTextDialog inputTextDialog = new InputTextDialog(activity, R.style.dialog_center);
        inputTextDialog.show();
        inputTextDialog.setListener(new InputTextDialog.OnInputListener() {
            @Override
            public void onInput(String input) {
                // Blocked text shows the toast and returns before any request, so the input dialog
                // stays open and the text can be edited.
                if (RichTextUtils.toastIfBlocked(activity, input, "发布失败，评论含有违规信息！")) {
                    return;
                }
                // Sends the post id, the input text and the userInfo uid of the tapped comment.
                Disposable disposable = UserApi.getInstance().addComment(targetId, input, item.getUserInfo().getUid())
                        .subscribe(new Consumer<ResultObject>() {
                            @Override
                            public void accept(ResultObject response) throws Exception {
                                // ret 0 counts as success; any other value shows the server's
                                // message and does not call confirmCallback.
                                if (response.getRet() == 0) {
                                    if (confirmCallback != null) {
                                        confirmCallback.confirm();
                                    }
                                } else {
                                    ToastHelper.showBottomToast(App.getInstance(), response.getMsg());
                                }
                            }
                        }, new ApiCallback("/v2/plaza/comment") {
                            @Override
                            public void onError(ForestException forestException) {
                                super.onError(forestException);
                                ToastHelper.showBottomToast(App.getInstance(), forestException.getMessage());
                            }
                        });
                disposables.add(disposable);

                // Dismissed right after the request is queued, before the server replies.
                inputTextDialog.dismiss();
            }
        });
    }


    //删除评论
    public final void deleteComment(CommentListBean item) {
        // Deletes by post id and comment id; on success the callback runs before the success
        // toast.
        Disposable disposable = UserApi.getInstance().deleteComment(targetId, item.getCommentId())
                .subscribe(new Consumer<ResultObject>() {
                    @Override
                    public void accept(ResultObject response) throws Exception {
                        if (response.getRet() == 0) {
                            if (confirmCallback != null) {
                                confirmCallback.confirm();
                            }
                            ToastHelper.showBottomToast(App.getInstance(), activity.getResources().getString(R.string.delete_success));
                        } else {
                            ToastHelper.showBottomToast(App.getInstance(), response.getMsg());
                        }
                    }
                }, new ApiCallback("/v2/plaza/comment-del") {
                    @Override
                    public void onError(ForestException forestException) {
                        super.onError(forestException);
                        ToastHelper.showBottomToast(App.getInstance(), forestException.getMessage());
                    }
                });
        disposables.add(disposable);

    }


}
