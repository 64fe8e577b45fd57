/*
 * Binds each AppointmentInfo into a feed row in three passes (header, content, actions) and
 * attaches the row's click handlers. Those handlers call UserApi and update the same row's views
 * in place when a response arrives. Adapter-wide state is shared across rows: the signed-in user,
 * the cached thumbnail size, one reused operation popup with its showing flag, and lazily built
 * member and verify dialogs. Every request's Disposable goes into the caller's
 * CompositeDisposable. The package's listener and callback classes reach adapter state through the
 * static getters.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.luck.picture.lib.tools.ScreenUtils;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.AlbumPreviewActivity;
import com.jalranor.yueke.activity.ApplyDetailActivity;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.activity.MemberCenterActivity;
import com.jalranor.yueke.activity.PersonalDetailsActivity;
import com.jalranor.yueke.bean.AppointmentInfo;
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.PlazaInfo;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.bean.respond.GiveLikeBean;
import com.jalranor.yueke.exception.ForestException;
import com.jalranor.yueke.widget.MainDialog;

import app.api.user.UserApi;
import app.im.ImHelper;
import app.ui.InputTextDialog;
import app.ui.RoundedCorners;
import app.ui.VerifyDialogHelper;
import app.util.AvatarOptions;
import app.util.DateUtils;
import app.util.Prefs;
import app.util.RichTextUtils;
import app.util.StringUtils;
import app.util.ToastHelper;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import launcher.Analytics;
import listener.AppStatus;
import listener.CancelListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import net.ApiCallback;
import org.reactivestreams.Publisher;
import session.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppointmentAdapter extends BaseQuickAdapter<AppointmentInfo, BaseViewHolder> {
    /**
     * Looked up from UserManager by the uid stored in Prefs. Its uid is compared with each
     * author's uid to pick owner-only controls, and its gender, VIP and verify fields gate
     * comments and sign-ups. It keeps its value until refreshCurrentUser runs.
     */
    public UserInfo currentUser;
    public Activity context;//activity
    public ItemActionListener itemListener;
    /**
     * Supplied by the caller, who owns it. Every request started by the adapter or its package
     * listeners is added here, so disposing it ends them all.
     */
    public CompositeDisposable disposables;
    /**
     * Set to true just before the operation popup is shown and set back to false by the popup's
     * dismiss listener. The arrow tap reads it to decide whether to dismiss or show.
     */
    public boolean popupShowing = false;
    public VerifyDialogHelper verifyDialog;
    /**
     * Built on the first showOperationPopup call and then reused for every row. popupTextView,
     * popupDeleteView and popupLineView are looked up once from its layout.
     */
    public PopupWindow operationPopup;
    public TextView popupTextView, popupDeleteView;
    public View popupLineView;
    /**
     * Only the value 1 is checked. In mode 1, items of type 1 show the rl_itemone_mine section.
     */
    public int mode;
    /**
     * May be null. When set, it starts the member centre for result and is passed to the verify
     * dialog. When null, the activity is used instead.
     */
    public Fragment fragment;
    public MainDialog memberDialog;
    /**
     * Side length in pixels of each square thumbnail. It is -1 until the first row with images has
     * been measured, then computed once and reused by every later row.
     */
    public int photoSize = -1;

    /**
     * The list and the row layout go to BaseQuickAdapter. The modle argument is stored as mode,
     * and the current user is loaded right away, so Prefs must already hold the uid.
     */
    public AppointmentAdapter(Activity context, Fragment fragment, int layoutResId, List<AppointmentInfo> data
            , CompositeDisposable disposables, int modle) {
        super(layoutResId, data);
        this.context = context;
        this.fragment = fragment;
        this.disposables = disposables;
        this.mode = modle;
        long uid = Prefs.getLong2("uid", 0L);
        currentUser = UserManager.getInstance().getUserInfo(uid);
    }

    /**
     * These static accessors give the package-private listener and callback classes access to
     * adapter state. They return the live fields, so a field replaced later is seen on the next
     * call.
     */
    public static Activity getActivity(AppointmentAdapter adapter) {
        return adapter.context;
    }

    public static ItemActionListener getItemListener(AppointmentAdapter adapter) {
        return adapter.itemListener;
    }

    public static PopupWindow getOperationPopup(AppointmentAdapter adapter) {
        return adapter.operationPopup;
    }

    public static TextView getPopupTextView(AppointmentAdapter adapter) {
        return adapter.popupTextView;
    }

    public static CompositeDisposable getDisposables(AppointmentAdapter adapter) {
        return adapter.disposables;
    }

    public static UserInfo getCurrentUser(AppointmentAdapter adapter) {
        return adapter.currentUser;
    }

    /**
     * Used by CommentToggleSuccessCallback to redraw a row's comment button after its comment
     * setting changes.
     */
    public static void refreshCommentButton(AppointmentAdapter adapter, BaseViewHolder helper, PlazaInfo info) {
        adapter.bindCommentButton(helper, info);
    }

    /**
     * Reloads the signed-in user the same way the constructor does. Call it when the stored uid or
     * that user's data changes, because the owner checks and click gates all read currentUser.
     */
    public void refreshCurrentUser(){
        long uid = Prefs.getLong2("uid", 0L);
        currentUser = UserManager.getInstance().getUserInfo(uid);
    }
    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public AppointmentAdapter setItemListener(ItemActionListener itemListener){
        this.itemListener =itemListener;
        return this;
    }

    /**
     * Binds the header, then the content, then the actions, and last sets the whole-row tap
     * handler.
     */
    @Override
    public void convert(BaseViewHolder helper, AppointmentInfo info) {
        bindHeader(helper, info);
        bindContent(helper, info);
        bindActions(helper, info);

        helper.getView(R.id.ll_item).setOnClickListener(new AppStatus(context) {
            @Override
            public void onClick(View v) {
                // Type 3 rows only show a toast. Other rows pass the plazaId and the live adapter
                // position to itemListener, which must already be set through setItemListener.
                if (info.getType() == 3) {
                    ToastHelper.showBottomToast(App.getInstance(),context.getResources().getString(R.string.this_is_official_broadcast));
                } else {
                    itemListener.onItemClick(info.getPlazaInfo().getPlazaId(), helper.getAdapterPosition());
                }


            }
        });
    }

    /**
     * 头部区域
     */
    public final void bindHeader(BaseViewHolder helper, AppointmentInfo info) {
        //用户头像
        ImageView imgUserIcon = helper.getView(R.id.iv_itemone_userIcon);
        //性别
        ImageView imgSex = helper.getView(R.id.iv_itemone_sex);
        //会员 和 认证
        ImageView imgVip = helper.getView(R.id.iv_itemone_userType);
        // The tip arrow opens the operation popup. It is hidden for type 3 items.
        ImageView imgTip = helper.getView(R.id.iv_itemone_tip);
        ///我的发布
        View rlMine = helper.getView(R.id.rl_itemone_mine);

        // Both outcomes set visibility explicitly, because a recycled row view may still show an
        // earlier item's state.
        if (mode == 1 && info.getType() == 1) {
            rlMine.setVisibility(View.VISIBLE);
        } else {
            rlMine.setVisibility(View.GONE);
        }

        // Type 3 items hide the sex icon and the tip arrow, and show the top label plus the
        // icon_guanfang badge in place of a user badge.
        if (info.getType() == 3) {//官方发布为置顶。获取内容为官方活动详情的广播
            imgTip.setVisibility(View.GONE);
            imgSex.setVisibility(View.GONE);
            helper.getView(R.id.tv_itemone_taketop).setVisibility(View.VISIBLE);
            imgVip.setVisibility(View.VISIBLE);
            imgVip.setImageResource(R.mipmap.icon_guanfang);
        } else {
            imgTip.setVisibility(View.VISIBLE);
            imgSex.setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_itemone_taketop).setVisibility(View.GONE);
            //男士
            if (info.getUserInfo().getGender() == 0) {
                imgSex.setImageResource(R.mipmap.home_icon_man);
            } else {//女士
                imgSex.setImageResource(R.mipmap.personal_dateils_woman);
            }
            // The badge depends on the author's gender. Gender 0 shows the VIP icon when isVip is
            // 1. Any other gender shows the verify icon when verifyStatus is non-zero. Otherwise
            // the badge is hidden.
            if (info.getUserInfo().getGender() == 0) {
                if (info.getUserInfo().getIsVip() == 1) {//VIP
                    imgVip.setVisibility(View.VISIBLE);
                    imgVip.setImageResource(R.mipmap.home_icon_vip);
                } else {
                    imgVip.setVisibility(View.GONE);
                }
            } else {
                if (info.getUserInfo().getVerifyStatus() == 0) {//未认证
                    imgVip.setVisibility(View.GONE);
                } else {//已经认证
                    imgVip.setVisibility(View.VISIBLE);
                    imgVip.setImageResource(R.mipmap.home_icon_verify);
                }
            }
        }
        //用户昵称
        helper.setText(R.id.tv_itemone_userName, StringUtils.removeNewlines(info.getUserInfo().getNickname()));
        //发布时间

        helper.setText(R.id.tv_itemone_time, context.getResources().getString(R.string.publish_at) + DateUtils.formatDateTime(info.getPlazaInfo().getCreateTime()));
        // The avatar is not loaded when ImHelper.isActivityGone reports the context as gone, so
        // Glide is not started for that context.
        if (!ImHelper.isActivityGone(context)) {
            Glide.with(context)
                    .load(info.getUserInfo().getAvatar())
                    .apply(AvatarOptions.getDefaultAvatarOptions())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                    .into(imgUserIcon);
        }


        //用户头像点击事件
        helper.getView(R.id.iv_itemone_userIcon).setOnClickListener(new AppStatus(context) {
            @Override
            public void onClick(View v) {
                // On type 3, only a toast is shown. If the author has the same gender as the
                // current user, the profile does not open: the user's own post gives a tip chosen
                // by whether the plaza type is 1, and anyone else's gives a gender-specific
                // refusal. An author of the other gender opens the profile. For example, a
                // gender-1 user tapping a gender-0 author reaches openPersonalDetails.
                if (info.getType() == 3) {
                    ToastHelper.showBottomToast(App.getInstance(),context.getResources().getString(R.string.this_is_official_broadcast));
                } else {
                    if (info.getUserInfo().getGender() == currentUser.getGender()) {
                        if (info.getUserInfo().getUid() == Prefs.getLong2("uid", 0L)) {
                            String tip = "这是自己发布的约会哟~";
                            if (info.getPlazaInfo().getType() != 1) {
                                tip = "这是自己发布的动态哟~";
                            }
                            ToastHelper.showCenterToast(App.getInstance(),tip);
                        } else {
                            if (currentUser.getGender() == 1) {
                                ToastHelper.showCenterToast(App.getInstance(),context.getResources().getString(R.string.sorry_to_see_other_ms_info));
                            } else {
                                ToastHelper.showCenterToast(App.getInstance(),context.getResources().getString(R.string.sorry_to_see_other_men_info));
                            }
                        }
                    } else {
                        // The long uid is cast to int to match openPersonalDetails.
                        openPersonalDetails((int) info.getUserInfo().getUid());
                    }
                }

            }
        });
        //点击用户名称进入用户详情
        helper.getView(R.id.tv_itemone_userName).setOnClickListener(new AppStatus(context) {
            @Override
            public void onClick(View v) {
                if (info.getType() == 3) {
                    ToastHelper.showBottomToast(App.getInstance(),context.getResources().getString(R.string.this_is_official_broadcast));
                } else {
                    // Unlike the avatar tap, the name tap has no own-post tip. Any same-gender
                    // author, including the current user, gets the refusal toast.
                    if (info.getUserInfo().getGender() == currentUser.getGender()) {
                        if (currentUser.getGender() == 1) {
                            ToastHelper.showCenterToast(App.getInstance(),context.getResources().getString(R.string.sorry_to_see_other_ms_info));
                        } else {
                            ToastHelper.showCenterToast(App.getInstance(),context.getResources().getString(R.string.sorry_to_see_other_men_info));
                        }
                    } else {

                        openPersonalDetails((int) info.getUserInfo().getUid());
                    }
                }
            }
        });

        //点击箭头
        helper.getView(R.id.iv_itemone_tip).setOnClickListener(new AppStatus(context) {
            @Override
            public void onClick(View v) {
                // Toggles the popup. A tap while it is showing dismisses it, and the dismiss
                // listener clears the flag. Otherwise the flag is set first and the popup is
                // filled for this row.
                if (popupShowing) {
                    operationPopup.dismiss();
                } else {
                    popupShowing = true;
                    showOperationPopup(imgTip, info, helper);
                }
            }
        });
    }

    /**
     * 文案和图片区域
     */
    public final void bindContent(BaseViewHolder helper, AppointmentInfo info) {
        // ll_image1 holds the first three thumbnails and ll_image2 holds the rest.
        ImageView imgUrl = helper.getView(R.id.iv_itemTwo_introduce);
        LinearLayout first = helper.getView(R.id.ll_image1);
        LinearLayout thired = helper.getView(R.id.ll_image2);
        TextView tvContent = helper.getView(R.id.tv_itemTwo_introduce);
        // Type 3 items and plaza type 2 hide the type, meeting-time and city rows. All other items
        // show and fill them.
        if (info.getType() == 3 || info.getPlazaInfo().getType() == 2) {//官方活动内容
            helper.getView(R.id.ll_itemTwo_type).setVisibility(View.GONE);
            helper.getView(R.id.ll_itemTwo_addr).setVisibility(View.GONE);
            helper.getView(R.id.ll_itemThree_city).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_itemTwo_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_itemTwo_addr).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_itemThree_city).setVisibility(View.VISIBLE);
            // A meetDate above 0 is formatted with the meet time name appended. Zero or less shows
            // the unlimited_time text.
            String meetTime;
            //约会时间  见面方式 约会类型

            if (info.getPlazaInfo().getMeetDate() > 0) {
                String date = DateUtils.formatDate(info.getPlazaInfo().getMeetDate()) + info.getPlazaInfo().getMeetTimeName();
                meetTime = date;
            } else {
                meetTime = context.getResources().getString(R.string.unlimited_time);
            }
            helper.setText(R.id.tv_itemTwo_type, info.getPlazaInfo().getTypeName());
            helper.setText(R.id.tv_itemTwo_addr, meetTime);
            helper.setText(R.id.tv_itemThree_city, info.getPlazaInfo().getMeetCityName());
        }
        //介绍

        if (TextUtils.isEmpty(info.getPlazaInfo().getContent())) {
            // With empty or null content, both the iv_itemTwo_introduce image and the text view
            // are hidden, while ll_three stays visible.
            helper.getView(R.id.iv_itemTwo_introduce).setVisibility(View.GONE);
            helper.getView(R.id.ll_three).setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_itemTwo_introduce).setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.VISIBLE);
            String content = info.getPlazaInfo().getContent();
            if (info.getType() == 3) {

                if (content.contains("<link>") && content.contains("</link>")) {
                    content = content.replace("<link>", "&");
                    content = content.replace("</link>", "&");
                    String[] textAndLink = content.split("&");
                    String[] replaceTextAndLink = null;
                    if (textAndLink[1].contains("https://")) {
                        replaceTextAndLink = textAndLink[1].split("https://");
                    } else {
                        replaceTextAndLink = textAndLink[1].split("http://");
                    }

                    //设置成spannableString
                    tvContent.setText(new SpannableString(textAndLink[0] + replaceTextAndLink[0]));
                    // Colour 0 is fully transparent, so touching the text draws no selection
                    // highlight.
                    tvContent.setHighlightColor(0);
                } else {
                    tvContent.setText(content);
                }

                helper.getView(R.id.ll_three).setVisibility(View.GONE);
            } else {
                tvContent.setText(content);
                helper.getView(R.id.ll_three).setVisibility(View.VISIBLE);
            }


        }


        // Type 3 rows hide the thumbnail grid and show only the first image of imgList in
        // iv_itemTwo_introduce, or nothing when the list is null or empty.
        if (info.getType() == 3) { //官方活动内容
            //多张图片
            first.setVisibility(View.GONE);
            thired.setVisibility(View.GONE);
            //图片轮播圈
            helper.getView(R.id.ll_itemTwo_info).setVisibility(View.GONE);
            if (info.getPlazaInfo().getImgList() != null && info.getPlazaInfo().getImgList().size() > 0) {//官方发布动态 只取一张图片
                imgUrl.setVisibility(View.VISIBLE);
                if (!ImHelper.isActivityGone(context)) {
                    Glide.with(context)
                            .load(info.getPlazaInfo().getImgList().get(0))
                            .apply(RequestOptions.placeholderOf(R.mipmap.icon_jzsb))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                            .apply(new RequestOptions().dontAnimate()).into(imgUrl);
                }
            } else {
                imgUrl.setVisibility(View.GONE);
            }
        } else {
            imgUrl.setVisibility(View.GONE);
            //多张图片
            helper.getView(R.id.ll_itemTwo_info).setVisibility(View.VISIBLE);
            // The list is stored as ll_image1's tag and read back when images are added. A
            // deferred layout pass therefore uses whatever list the row holds at that moment.
            List<String> imgs = info.getPlazaInfo().getImgList();
            if (imgs != null && imgs.size() > 0) {
                first.setTag(imgs);
                first.setVisibility(View.VISIBLE);
                // The second row is made visible only beyond three images. For example, five
                // images put indices 0 to 2 in ll_image1 and 3 to 4 in ll_image2.
                if (imgs.size() > 3) {
                    thired.setVisibility(View.VISIBLE);
                }
                // Once photoSize is known, thumbnails are added at once. Otherwise a one-shot
                // global layout listener waits until ll_image1 has a measured width.
                if (photoSize > 0) {
                    addImages((List<String>) first.getTag(), first, thired);
                } else {
                    first.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener is removed first, so later layout passes do not
                            // recompute the size or add the images again.
                            first.getViewTreeObserver().removeOnGlobalLayoutListener(this);  //防止多次渲染

                            int width = first.getMeasuredWidth();
                            // Three thumbnails fit per row, each minus its 6dp end margin. For
                            // example, a 900px-wide row where 6dp is 18px gives 900/3 - 18 = 282px
                            // squares.
                            photoSize = width / 3 - ScreenUtils.dip2px(context, 6);
                            addImages((List<String>) first.getTag(), first, thired);
                        }
                    });
                }
            } else {
                // With no images, plaza type 2 also hides ll_itemTwo_info. Other types leave it
                // visible but empty.
                if (info.getPlazaInfo().getType() == 2) {
                    //多张图片
                    helper.getView(R.id.ll_itemTwo_info).setVisibility(View.GONE);
                }
                first.setVisibility(View.GONE);
                thired.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Clears both rows and builds one ImageView per URL, so calling it again on a recycled row
     * replaces the previous item's thumbnails. Images 0 to 2 go to the first row and the rest go
     * to the second. Each image is loaded through Glide with rounded corners.
     */
    public final void addImages(List<String> imgs, LinearLayout first, LinearLayout second) {
        first.removeAllViews();
        second.removeAllViews();

        for (int i = 0; i < imgs.size(); i++) {
            String str = imgs.get(i);
            ImageView img2 = createImageView(i, imgs);
            img2.setTag(R.id.iv_item_photo, str);
            if (context != null && img2.getTag(R.id.iv_item_photo) != null && str == img2.getTag(R.id.iv_item_photo) && !ImHelper.isActivityGone(context)) {
                Glide.with(context)
                        .load(str)
                        .apply(RequestOptions.placeholderOf(R.drawable.icon_jzsb))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                        .into(img2);

            }

            if (i < 3) {
                first.addView(img2);

            } else {
                second.addView(img2);

            }
        }
    }

    /**
     * Builds a square thumbnail sized by photoSize, so photoSize must already be positive. The
     * view's plain tag holds its index and the R.id.ll_image1 tag holds the whole list. A tap
     * turns that list into PhotoInfo entries and opens AlbumPreviewActivity at the tapped index.
     */
    public final ImageView createImageView(int i, List<String> imgs) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //设置方形的等长图像
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(photoSize, photoSize);
        layoutParams.setMarginEnd(ScreenUtils.dip2px(context, 6));
        imageView.setLayoutParams(layoutParams);
        imageView.setTag(i);
        imageView.setTag(R.id.ll_image1, imgs);
        imageView.setOnClickListener(v -> {
            try {
                ArrayList<PhotoInfo> photos = new ArrayList<>();
                for (String str : (List<String>) v.getTag(R.id.ll_image1)) {
                    PhotoInfo p = new PhotoInfo();
                    p.setUrl(str);
                    photos.add(p);
                }
                AlbumPreviewActivity.launch(context, photos, (int) v.getTag());
            } catch (Exception e) {
            }
        });

        return imageView;
    }
    /**
     * A BaseActivity host opens the profile through PersonalDetailsActivity.openDetail with event
     * code 2. Any other Activity gets an explicit Intent carrying the same uid and eventCode
     * extras.
     */
    public final void openPersonalDetails(int fid) {
        if (context instanceof BaseActivity) {
            //open personal details
            PersonalDetailsActivity.openDetail((BaseActivity) context, fid, 2);
        } else {
            Intent intent = new Intent(context, PersonalDetailsActivity.class);
            intent.putExtra("uid", fid);
            intent.putExtra("eventCode", 2);
            context.startActivity(intent);
        }
    }
    /**
     * 底部区域
     */
    public final void bindActions(BaseViewHolder helper, AppointmentInfo info) {
        LinearLayout giveLikesLl = helper.getView(R.id.rl_itemThree_give);
        LinearLayout discussLl = helper.getView(R.id.rl_itemThree_discuss);
        LinearLayout joinLl = helper.getView(R.id.rl_itemThree_join);
        //点赞、评论、报名
        ImageView giveLikesImg = helper.getView(R.id.iv_itemThree_give);
        ImageView joinLikesImg = helper.getView(R.id.iv_itemThree_join);
        ImageView overImg = helper.getView(R.id.iv_itemThree_over);

        TextView galley = helper.getView(R.id.tv_itemThree_give);
        TextView disscus = helper.getView(R.id.tv_itemThree_discuss);
        TextView join = helper.getView(R.id.tv_itemThree_join);
        TextView over = helper.getView(R.id.tv_itemThree_over);
        LinearLayout otherLl = helper.getView(R.id.rl_itemThree_over);
        // Type 3 rows have no like or comment buttons. Every other type shows both.
        if (info.getType() == 3) {//官方广播无此选项
            giveLikesLl.setVisibility(View.GONE);
            discussLl.setVisibility(View.GONE);
        } else {
            giveLikesLl.setVisibility(View.VISIBLE);
            discussLl.setVisibility(View.VISIBLE);
        }

        //点赞
        if (info.getPlazaInfo().getLikeStatus() == 1) {//已点赞
            giveLikesImg.setImageResource(R.mipmap.btn_dianzan_per);
        } else {
            giveLikesImg.setImageResource(R.mipmap.btn_dianzan);
        }
        // A positive likeNum is shown as a number. Zero or less shows the fixed placeholder word
        // instead.
        String mGalleryTitle = info.getPlazaInfo().getLikeNum() > 0 ? info.getPlazaInfo().getLikeNum() + "" : "赞";

        galley.setText(mGalleryTitle);

        bindCommentButton(helper,info.getPlazaInfo());

        // On the author's own row, only plaza type 1 shows the enrollment viewer with its applyNum
        // and the end-of-sign-up button. An applyStatus of 0 draws that button as ended and
        // disabled; any other value draws it active.
        if (info.getUserInfo().getUid() == currentUser.getUid()) {
            if (info.getPlazaInfo().getType() == 1) {
                joinLl.setVisibility(View.VISIBLE);
                otherLl.setVisibility(View.VISIBLE);
                join.setText(context.getResources().getString(R.string.view_enrollment) + "(" + info.getPlazaInfo().getApplyNum() + ")");
                joinLikesImg.setImageResource(R.mipmap.btn_baoming);

                if (info.getPlazaInfo().getApplyStatus() == 0) {//已结束
                    over.setText(R.string.is_over);
                    overImg.setImageResource(R.mipmap.btn_jieshu_close);
                    over.setTextColor(context.getResources().getColor(R.color.color_b3b3b3));
                    otherLl.setEnabled(false);
                } else {
                    over.setText(R.string.end_of_sign_up);
                    overImg.setImageResource(R.mipmap.btn_jieshu);
                    over.setTextColor(context.getResources().getColor(R.color.white));
                    otherLl.setEnabled(true);
                }

            } else {
                joinLl.setVisibility(View.GONE);
                otherLl.setVisibility(View.GONE);
            }
        } else {

            // On other authors' rows, item type 2 with plaza type 1 shows the sign-up button,
            // labelled by isApply. Type 2 with any other plaza type hides both buttons, and so
            // does type 3. Any other item type leaves both views as they were last bound.
            switch (info.getType()) {
                case 2:
                    if (info.getPlazaInfo().getType() == 1) {
                        joinLl.setVisibility(View.VISIBLE);
                        otherLl.setVisibility(View.GONE);
                        if (info.getPlazaInfo().getIsApply() == 1) {//已报名
                            join.setText(context.getResources().getString(R.string.i_have_sign_up) + "(" + info.getPlazaInfo().getApplyNum() + ")");
                            joinLikesImg.setImageResource(R.mipmap.btn_baoming_on);
                        } else {
                            join.setText(context.getResources().getString(R.string.i_will_sign_up) + "（" + info.getPlazaInfo().getApplyNum() + "）");
                            joinLikesImg.setImageResource(R.mipmap.btn_baoming);
                        }
                    } else {
                        joinLl.setVisibility(View.GONE);
                        otherLl.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    joinLl.setVisibility(View.GONE);
                    otherLl.setVisibility(View.GONE);
                    break;
            }

        }

        giveLikesLl.setOnClickListener(new AppStatus(context) {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(context, "appointment_click_praise");
                // likeStatus is read when the request is built: 1 sends removePlazaLike, and
                // anything else sends likePlaza. On ret 0 the count comes from the server, the
                // status is flipped locally and the icon is redrawn. A non-zero ret shows the
                // server message unless it is empty.
                Disposable disposable = Flowable.just(info.getPlazaInfo().getPlazaId())
                        .flatMap((Function<Integer, Publisher<ResultObject<GiveLikeBean>>>) integer -> {
                            if (info.getPlazaInfo().getLikeStatus() == 1) {
                                Analytics.trackEvent("约会-取消点赞",4132,0,info.getUserInfo().getUid());
                                return UserApi.getInstance().removePlazaLike(integer);
                            } else {
                                Analytics.trackEvent("约会-点赞",4131,0,info.getUserInfo().getUid());
                                return UserApi.getInstance().likePlaza(integer);
                            }
                        })
                        .subscribe((Consumer<ResultObject<GiveLikeBean>>) o -> {
                            if (o.getRet() == 0) {
                                int mGalleryCount = o.getData().getLike_num();
                                info.getPlazaInfo().setLikeNum(mGalleryCount);
                                String mGalleryTitle = mGalleryCount > 0 ? mGalleryCount + "" : "赞";
                                galley.setText(mGalleryTitle);
                                // The status is flipped locally rather than read from the
                                // response, so it relies on the request having matched the status
                                // read above.
                                info.getPlazaInfo().setLikeStatus(info.getPlazaInfo().getLikeStatus() == 1 ? 0 : 1);

                                if (info.getPlazaInfo().getLikeStatus() == 1) {//已点赞
                                    giveLikesImg.setImageResource(R.mipmap.btn_dianzan_per);
                                } else {
                                    giveLikesImg.setImageResource(R.mipmap.btn_dianzan);
                                }
                            } else {
                                String error = o.getMsg();
                                if (TextUtils.isEmpty(error)) return;
                                ToastHelper.showBottomToast(App.getInstance(),error);
                            }
                        }, new ApiCallback("/v2/plaza/like") {
                            @Override
                            public void onError(ForestException e) {
                                super.onError(e);
                                ToastHelper.showBottomToast(App.getInstance(),e.getMessage());
                            }
                        });
                disposables.add(disposable);

            }
        });

        //discussLl
        discussLl.setOnClickListener(new AppStatus(context) {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("约会-评论",4133,0,info.getUserInfo().getUid());
                // The author, or anyone commenting on a post whose plaza type is not 1, goes
                // straight to the input dialog. Otherwise the checks run in this order: a
                // same-gender user is refused, a gender-0 non-VIP gets the member dialog, a
                // gender-1 unverified user gets the verify dialog, and only then does the input
                // dialog open.
                if(info.getUserInfo().getUid() == currentUser.getUid() || info.getPlazaInfo().getType() != 1){
                    showCommentInputDialog(disscus, info,helper);
                    return;
                }

                if (info.getUserInfo().getGender() == currentUser.getGender()) {
                    if (currentUser.getGender() == 0) {
                        ToastHelper.showCenterToast(App.getInstance(),context.getResources().getString(R.string.cannot_comment_other_man));
                    } else {
                        ToastHelper.showCenterToast(App.getInstance(),context.getResources().getString(R.string.cannot_comment_other_woman));
                    }
                    return;
                }
                if (currentUser.getGender() == 0 && currentUser.getIsVip() == 0) {//非会员不能评论
                    Analytics.trackEvent("约会广播评论弹窗",6351);
                    showMemberDialog(context.getResources().getString(R.string.no_vip_cannot_comment),info.getUserInfo().getUid());
                    return;
                }

                if (currentUser.getGender() == 1 && currentUser.getVerifyStatus() == 0) {//待认证
                    // The VerifyDialogHelper is created on first need and reused for later taps on
                    // any row.
                    if (verifyDialog == null) {
                        verifyDialog = new VerifyDialogHelper();
                    }
                    verifyDialog.showInternal(fragment, context, "认证提示", context.getResources().getString(R.string.verify_before_comment), 9);
                    return;
                }


                showCommentInputDialog(disscus, info,helper);
            }
        });

        //joinLl
        joinLl.setOnClickListener(new AppStatus(context) {
            @Override
            public void onClick(View v) {
                // The author opens ApplyDetailActivity for this plazaId. Other users must first
                // pass five checks in order (ended, same gender, VIP, verification, already
                // applied) and then confirm in a MainDialog.
                if (info.getUserInfo().getUid() == currentUser.getUid()) {
                    //查看报名
                    Intent intent = new Intent(context, ApplyDetailActivity.class);
                    intent.putExtra("plazaId", info.getPlazaInfo().getPlazaId());
                    context.startActivity(intent);
                } else {
                    Analytics.trackEvent("约会-我要报名",4137,0,info.getUserInfo().getUid());
                    if (info.getPlazaInfo().getApplyStatus() == 0) {//已结束
                        ToastHelper.showCenterToast(App.getInstance(),context.getString(R.string.appointment_end));
                        return;
                    }
                    if (info.getUserInfo().getGender() == currentUser.getGender()) {
                        if (currentUser.getGender() == 0) {
                            ToastHelper.showCenterToast(App.getInstance(),context.getResources().getString(R.string.cannot_join_other_man_publish));
                        } else {
                            ToastHelper.showCenterToast(App.getInstance(),context.getResources().getString(R.string.cannot_join_other_woman_publish));
                        }
                        return;
                    }
                    if (currentUser.getGender() == 0 && currentUser.getIsVip() == 0) {//非会员不能报名
                        Analytics.trackEvent("约会广播报名弹窗",6341);
                        showMemberDialog(context.getResources().getString(R.string.no_vip_cannot_apply),info.getUserInfo().getUid());
                        return;
                    }

                    if (currentUser.getGender() == 1 && currentUser.getVerifyStatus() == 0) {//待认证
                        if (verifyDialog == null) {
                            verifyDialog = new VerifyDialogHelper();
                        }
                        verifyDialog.showInternal(fragment, context, "认证提示", context.getString(R.string.verify_before_apply), 9);
                        return;
                    }

                    if (info.getPlazaInfo().getIsApply() == 1) {
                        ToastHelper.showCenterToast(App.getInstance(),context.getResources().getString(R.string.have_apply_will_call_you_back));
                        return;
                    }
                    MainDialog dialog = new MainDialog(context);
                    dialog.setMessage(context.getResources().getString(R.string.apply_need_an_photo));
                    dialog.setConfirmText(context.getResources().getString(R.string.select_photo));
                    dialog.setListener(new CancelListener() {
                        @Override
                        public void onConfirm(int code) {
                            if (itemListener != null) {
                                // The position is read when the dialog is confirmed, not at bind
                                // time. The sign-up itself is left to itemListener; the dialog
                                // does nothing if no listener is set.
                                itemListener.onItemApply(info.getPlazaInfo().getPlazaId(), helper.getAdapterPosition());
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    dialog.show();

                }
            }
        });

        // A new ApplyClickListener is made on every bind, capturing this row's item and its
        // end-button views.
        otherLl.setOnClickListener(new ApplyClickListener(this, context, info, over, overImg,otherLl));

    }


    public final void bindCommentButton(BaseViewHolder helper, PlazaInfo info) {
        LinearLayout discussLl = helper.getView(R.id.rl_itemThree_discuss);
        ImageView discuss = helper.getView(R.id.iv_itemThree_discuss);
        TextView disscus = helper.getView(R.id.tv_itemThree_discuss);
        // commentStatus 0 draws the closed style and disables the button. Otherwise the label
        // shows the size of commentList, with null counting as 0. For example, three comments show
        // the count 3 with the numbered icon, while none shows the plain comments label.
        if (info.getCommentStatus() == 0) {
            disscus.setTextColor(context.getResources().getColor(R.color.color_8F94A2));
            disscus.setText(R.string.comments_close);
            discuss.setImageResource(R.mipmap.btn_pinglun_close);
            discussLl.setEnabled(false);
        } else {
            int count = info.getCommentList() == null ? 0 : info.getCommentList().size();
            if (count > 0) {
                disscus.setText("评论(" + count + ")");
                discuss.setImageResource(R.mipmap.btn_pinglun_num);
            } else {
                disscus.setText(R.string.comments);
                discuss.setImageResource(R.mipmap.btn_pinglun);
            }
            disscus.setTextColor(context.getResources().getColor(R.color.white));
            discussLl.setEnabled(true);
        }
    }

    /**
     * Opens InputTextDialog and posts the entered text through addComment. Blocked text keeps the
     * dialog open. Otherwise the dialog closes right after the request is sent, and the response
     * updates the comment label from comment_num without changing commentList.
     */
    public final void showCommentInputDialog(TextView disscus, AppointmentInfo info, BaseViewHolder helper) {
        InputTextDialog dialog = new InputTextDialog(context, R.style.dialog_center);
        dialog.show();

        dialog.setListener(new InputTextDialog.OnInputListener() {
            @Override
            public void onInput(String inputMsg) {
                if (RichTextUtils.toastIfBlocked(context, inputMsg, "发布失败，评论含有违规信息！")) {
                    return;
                }
                HashMap<String,Object> map = new HashMap<>();
                map.put("content",inputMsg);
                Analytics.trackEvent(context, "appointment_click_publish_comment",map);
                Disposable disposable = UserApi.getInstance().addComment(info.getPlazaInfo().getPlazaId(), inputMsg, 0)
                        .subscribe((Consumer<ResultObject<GiveLikeBean>>) o -> {
                            if (o.getRet() == 0) {
                                int mDiscussCount = o.getData().getComment_num();
                                if (mDiscussCount > 0) {
                                    disscus.setText("评论(" + mDiscussCount + ")");
                                } else {
                                    disscus.setText("评论");
                                }
                            } else {
                                String error = o.getMsg();
                                if (TextUtils.isEmpty(error)) return;
                                ToastHelper.showBottomToast(App.getInstance(),error);
                            }
                        }, new ApiCallback("/v2/plaza/comment") {
                            @Override
                            public void onError(ForestException e) {
                                super.onError(e);
                                ToastHelper.showBottomToast(App.getInstance(),e.getMessage());
                            }
                        });
                disposables.add(disposable);

                dialog.dismiss();
            }
        });
    }

    public final void showOperationPopup(ImageView view, AppointmentInfo info, BaseViewHolder helper) {
        // The popup is focusable and touchable outside, and it gets a ColorDrawable background.
        // Its views are looked up once here and reused on every later call.
        if (operationPopup == null) {
            View contentView = LinearLayout.inflate(context, R.layout.ppw_item_text_two, null);
            operationPopup = new PopupWindow(contentView);
            operationPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            operationPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            operationPopup.setFocusable(true);
            operationPopup.setOutsideTouchable(true);
            operationPopup.setTouchable(true);
            operationPopup.setBackgroundDrawable(new ColorDrawable());
            popupTextView = contentView.findViewById(R.id.tv_ppw_text);
            popupDeleteView = contentView.findViewById(R.id.tv_ppw_delete);
            popupLineView = contentView.findViewById(R.id.view_ppw_line);
        }

        // On the user's own rows, the popup offers delete, labelled by whether the plaza type is
        // 1, and a toggle labelled with the opposite of the current commentStatus. Everyone else
        // sees only the report entry.
        if (info.getUserInfo().getUid() == currentUser.getUid()) {
            String delText = info.getPlazaInfo().getType() == 1 ? "删除约会" : "删除动态";
            popupDeleteView.setText(delText);
            popupDeleteView.setVisibility(View.VISIBLE);
            popupLineView.setVisibility(View.VISIBLE);
            if (info.getPlazaInfo().getCommentStatus() == 0) {
                popupTextView.setText(R.string.allow_commenting);
            } else {
                popupTextView.setText(R.string.no_commenting);
            }
        } else {
            popupDeleteView.setVisibility(View.GONE);
            popupLineView.setVisibility(View.GONE);
            popupTextView.setText(R.string.anonymous_reporting);
        }


        // The popup drops down from the arrow, shifted 50dp to the left.
        operationPopup.showAsDropDown(view, -ScreenUtils.dip2px(context, 50), 0);
        operationPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE touches are consumed here. All other events get the popup's
                // default handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
        operationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
            }
        });

        // Both click listeners are replaced on every show, so the shared popup acts on the row
        // that was just tapped.
        popupTextView.setOnClickListener(new CommentToggleListener(this,context, info, helper));
        popupDeleteView.setOnClickListener(new DeleteClickListener(this,context, info, helper));
    }



    /**
     * One MainDialog is reused, and its message and listener are replaced on each call. The
     * confirm and cancel branches choose their analytics event, and eventCode 8 or 9, by comparing
     * the message with a fixed literal. The apply path is therefore taken only when the
     * no_vip_cannot_apply text equals that literal.
     */
    public final void showMemberDialog(String message, long buidCode) {
        if (memberDialog == null) {
            memberDialog = new MainDialog(context);
            memberDialog.setConfirmText("去开通");
        }
        memberDialog.setMessage(message);
        memberDialog.setListener(new CancelListener() {
            @Override
            public void onConfirm(int code) {
                Intent intent = new Intent(context, MemberCenterActivity.class);
                if ("非会员用户不能报名".equals(message)) {
                    Analytics.trackEvent("约会广播报名弹窗-去开通", 6342);
                    intent.putExtra("eventCode", 8);
                } else {
                    Analytics.trackEvent("约会广播评论弹窗-去开通", 6352);
                    intent.putExtra("eventCode", 9);
                }
                intent.putExtra("buidCode", buidCode);

                // The member centre is started for result with request code 108. It goes through
                // the fragment when one was given, so the result reaches that fragment.
                if (fragment == null) {
                    context.startActivityForResult(intent, 108);
                } else {
                    fragment.startActivityForResult(intent, 108);
                }
            }

            @Override
            public void cancel() {
                if ("非会员用户不能报名".equals(message)) {
                    Analytics.trackEvent("约会广播报名弹窗-取消", 6343);
                } else {
                    Analytics.trackEvent("约会广播评论弹窗-取消", 6353);
                }

            }
        });
        memberDialog.show();
    }


    /**
     * Implemented by the host. onItemClick receives row taps and onItemApply receives confirmed
     * sign-ups, each with the plazaId and the adapter position.
     */
    public interface ItemActionListener {
        void onItemClick(int plazaId, int position);

        void onItemApply(int plazaId, int position);

    }


}
