/*
 * Shows one album photo inside a preview pager and switches it among five looks: a placeholder
 * when the photo may not be shown, the plain picture, a blurred picture marked as burned, a
 * blurred red-envelope picture with its fee, or a blurred picture revealed only while held.
 * newInstance packs the arguments, onCreate reads them, createView binds the views and calls
 * updateDisplay, and loadData wires the tap, touch and long-press handlers. A long press on a
 * hidden photo asks the host for it; the host replies through onLazyResult, which loads the real
 * URL into a PhotoLoadTarget that lifts the mask and may start the countdown. When the countdown
 * ends, or the finger lifts while it runs, the photo is marked as looked and redrawn as burned.
 */
package com.jalranor.yueke.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.AlbumPreviewActivity;
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.widget.CircleTextProgressbar;
import com.jalranor.yueke.widget.NumberAnimTextView;

import constant.MaskColors;

import java.lang.ref.WeakReference;
import java.util.Locale;

import app.util.AvatarOptions;
import app.util.Logger;

import app.ui.fragment.LazyLoadFragment;

import listener.OnFragmentInteractionListener;
import launcher.Analytics;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.RequestBuilder;

/**
 * 相册图片预览
 */

public class AlbumPhotoFragment extends LazyLoadFragment {


    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;
    @BindView(R.id.photo_view)
    public PhotoView mPhotoView;
    @BindView(R.id.iv_type)
    public ImageView mIvType;
    @BindView(R.id.tv_type)
    public TextView mTvType;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    @BindView(R.id.tv_vip)
    public TextView mTvVip;

    @BindView(R.id.tv_money)
    public NumberAnimTextView mTvMoney;
    @BindView(R.id.layout_mask)
    public View mLayoutMask;
    @BindView(R.id.layout_red_envelope)
    public LinearLayout mLayoutRedEnvelope;
    @BindView(R.id.layout_loading)
    public ProgressBar mLayoutLoading;
    @BindView(R.id.progressbar)
    public CircleTextProgressbar mProgressbar;
    public Unbinder unbinder;


    /**
     * Host context, set in onAttach and cleared in onDetach; it receives the view, pay,
     * member-center and verify requests.
     */
    public OnFragmentInteractionListener listener;

    /**
     * 照片对象
     */
    public PhotoInfo photoInfo;
    /**
     * 展示类型
     */
    public int showType;

    /**
     * Amount shown on the red-envelope mask, formatted with two decimals, so 3.5 becomes "3.50".
     */
    public float fee;

    /**
     * Set only from onLazyResult; while false, a type 1 photo in show type 2 stays behind the
     * red-envelope mask and a long press does not request it.
     */
    public boolean alreadyPaid;

    public UserInfo userInfo;

    /**
     * Copied from the preview activity's buid in onCreate and sent with both analytics events; it
     * stays 0 under any other host.
     */
    public long previewId;

    /**
     * Chosen once in onCreate and applied to every URL load and the onLazyResult loads, but not to
     * the placeholder in updateDisplay.
     */
    public RequestOptions requestOptions;
    /**
     * URL captured at the long press, before the host replaces photoInfo; it is written back into
     * photoInfo when the photo burns.
     */
    public String originalUrl;

    /**
     * Lazy-load hook; it returns at once when the views are not bound, so no handler is attached
     * then.
     */
    @Override
    public void loadData() {
        if (mPhotoView == null)
            return;
        class TapListener implements OnViewTapListener {
            @Override
            public void onViewTap(View view, float x, float y) {
                ComponentActivity activity = getActivity();
                if (activity == null)
                    return;
                activity.onBackPressed();
            }

            /**
             * Re-enables paging that the long press turned off. For a burn-after-reading photo, if
             * stopping the progress bar returns true, lifting the finger ends viewing early: the
             * photo is marked looked, its saved URL restored, and it is redrawn as burned.
             */
            public void onTouchUp() {
                setPagerEnabled(true);
                if (photoInfo.getFire() != 1)
                    return;
                if (mProgressbar != null && mProgressbar.stop()) {
                    photoInfo.setIsLook(1);
                    photoInfo.setUrl(originalUrl);
                    updateDisplay();
                }
            }
        }
        final TapListener tapListener = new TapListener();
        mPhotoView.setOnViewTapListener(tapListener);
        // PhotoView has no touch-up callback: its attacher still gets every touch, and a lifted or
        // cancelled finger then calls onTouchUp.
        mPhotoView.setOnTouchListener((v, event) -> {
            boolean handled = mPhotoView.getAttacher().onTouch(v, event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                tapListener.onTouchUp();
            return handled;
        });

        // Paging is turned off before any check, so even when showType is not 2 the pager stays
        // locked until the finger lifts.
        mPhotoView.setOnLongClickListener(v -> {
            setPagerEnabled(false);
            if (showType != 2)
                return false;
            // An unseen fire photo triggers a view request, unless it is an unpaid red-envelope
            // photo, which falls through to stopping the progress bar.
            if (photoInfo.getIsLook() != 1 && photoInfo.getFire() == 1) {
                if (photoInfo.getType() == 1 && !alreadyPaid) {

                } else {
                    mIvType.setVisibility(View.GONE);
                    mTvType.setVisibility(View.GONE);
                    mTvTip.setVisibility(View.GONE);
                    originalUrl = photoInfo.getUrl();
                    // The host's answer comes back through onLazyResult, which loads the real
                    // picture.
                    listener.onViewRequested((int) photoInfo.getPhotoId());
                    return true;
                }
            }

            mProgressbar.stop();
            return true;
        });
        // The amount animation starts here and again in setUserVisibleHint, so it runs whichever
        // of the two comes last.
        if (showType == 2 && photoInfo.getType() == 1 && photoInfo.getIsLook() != 1)
            mTvMoney.startAnim();
    }

    /**
     * Does nothing unless the host is the album preview activity.
     */
    public final void setPagerEnabled(boolean enabled){
        if (baseActivity instanceof AlbumPreviewActivity)
            ((AlbumPreviewActivity)baseActivity).mViewPager.setPagerEnabled(enabled);
    }

    /**
     * Glide target shared by every load here; it reaches the fragment only through a weak
     * reference and skips the fragment work once that reference is cleared or the views are
     * unbound.
     */
    public static class PhotoLoadTarget extends com.bumptech.glide.request.target.ImageViewTarget<Drawable>{


        public WeakReference<AlbumPhotoFragment> fragmentRef;
        // -1：普通展示；0、2：onLazyResult 的结果，加载完成后隐藏遮罩并可能开始倒计时
        public int loadMode;

        public PhotoLoadTarget(ImageView view, AlbumPhotoFragment fragment, int loadMode) {
            super(view);
            fragmentRef = new WeakReference<>(fragment);
            this.loadMode = loadMode;
        }

        /**
         * Only the spinner is hidden on failure; the mask and labels stay as updateDisplay left
         * them.
         */
        @Override
        public void onLoadFailed( Drawable drawable) {
            super.onLoadFailed(drawable);
            if(fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().mLayoutLoading != null){
                fragmentRef.get().mLayoutLoading.setVisibility(View.GONE);
            }
        }

        /**
         * A null resource is ignored. After the image is set, a null spinner field means the
         * bindings were cleared, so nothing else is touched.
         */
        @Override
        public void setResource( Drawable resource) {
            if (resource != null) {
                ((PhotoView)getView()).setImageDrawable(resource);
                if (fragmentRef != null && fragmentRef.get() != null) {
                    AlbumPhotoFragment fragment = fragmentRef.get();
                    if (fragment.mLayoutLoading == null)
                        return;
                    fragment.mLayoutLoading.setVisibility(View.GONE);
                    // Mode -1 matches no case, so plain loads only hide the spinner. Mode 0 starts
                    // the countdown only for fire photos, while mode 2 always starts it.
                    switch (loadMode) {
                        case 0:{
                            fragment.mLayoutMask.setVisibility(View.GONE);
                            if (fragment.photoInfo.getFire() == 1) {
                                fragment.mProgressbar.start();
                            }
                        }
                        break;
                        case 2:{
                            fragment.mLayoutMask.setVisibility(View.GONE);
                            fragment.mProgressbar.start();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Picks the first matching branch: not showable, show type other than 2, already looked,
     * unpaid red envelope, fire, else plain. Order matters: for show type 2, isLook 0, type 1,
     * paid, fire 1, the red-envelope branch is skipped and the fire branch runs.
     */
    public final void updateDisplay(){
        if (getActivity() == null)
            return;
        if (photoInfo.getIsShow() == 0) {
            // The placeholder load goes without requestOptions and hides every overlay.
            RequestBuilder<Drawable> glideRequestBuilder = com.bumptech.glide.Glide.with(this).load(R.mipmap.icon_mgnr);
            glideRequestBuilder.into(new PhotoLoadTarget(mPhotoView, this,-1));


            mLayoutLoading.setVisibility(View.GONE);
            mLayoutRedEnvelope.setVisibility(View.GONE);
            mLayoutMask.setVisibility(View.GONE);
            mIvType.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
            mTvVip.setVisibility(View.GONE);
        }else if(showType != 2){
            mLayoutLoading.setVisibility(View.VISIBLE);
            // The full URL loads with the narrow URL as its thumbnail, and the mask is left as it
            // is.
            RequestBuilder<Drawable> glideRequestBuilder = com.bumptech.glide.Glide.with(this).load(photoInfo.getUrl());
            //构建了缩略图的请求
            RequestBuilder<Drawable> thumbnailRequestBuilder =
                    com.bumptech.glide.Glide.with(this).load(photoInfo.getImgNarrowUrl());
            //设置缩略图支持
            glideRequestBuilder.thumbnail(thumbnailRequestBuilder);
            glideRequestBuilder.apply(requestOptions).into(new PhotoLoadTarget(mPhotoView, this,-1));
        }else if (photoInfo.getIsLook() == 1){//判断该图片是否被查看，被查看

            mLayoutLoading.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> glideRequestBuilder = com.bumptech.glide.Glide.with(this).load(photoInfo.getImgBlurUrl());
            //构建了缩略图的请求
            RequestBuilder<Drawable> thumbnailRequestBuilder =
                    com.bumptech.glide.Glide.with(this).load(photoInfo.getImgBlurUrl()).apply(RequestOptions.sizeMultiplierOf(0.2f));
            //设置缩略图支持
            glideRequestBuilder.thumbnail(thumbnailRequestBuilder);
            glideRequestBuilder.apply(requestOptions).into(new PhotoLoadTarget(mPhotoView, this,-1));

            //图片已焚毁
            mTvType.setVisibility(View.VISIBLE);
            mTvType.setText("照片已焚毁");
            if (baseActivity != null)
                mTvType.setTextColor(androidx.core.content.ContextCompat.getColor(baseActivity, R.color.color_8F94A2));
            mIvType.setVisibility(View.VISIBLE);
            mLayoutMask.setBackgroundColor(MaskColors.BURNED);
            mLayoutMask.setVisibility(View.VISIBLE);
            mIvType.setImageResource(R.mipmap.album_preview_burn);

            // Gender 0 users without VIP are offered an upgrade and gender 1 unverified users are
            // offered verification; anyone else sees no tip.
            if (userInfo.getGender() == 0 && userInfo.getIsVip() != 1) {
                mTvTip.setText("会员可延长查看时间达6秒");
                mTvVip.setText("马上升级会员");
                mTvTip.setVisibility(View.VISIBLE);
                mTvVip.setVisibility(View.VISIBLE);
            } else if(userInfo.getGender() == 1
                    && userInfo.getVerifyStatus() == 0) {
                mTvTip.setText("认证后可延长查看时间达6秒");
                mTvVip.setText("马上去认证");
                mTvTip.setVisibility(View.VISIBLE);
                mTvVip.setVisibility(View.VISIBLE);
            }else{
                mTvTip.setVisibility(View.GONE);
                mTvVip.setVisibility(View.GONE);
            }
        }else if(photoInfo.getType() == 1 && !alreadyPaid){//判断是不是红包图片，这里是未支付
            mLayoutLoading.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> glideRequestBuilder = com.bumptech.glide.Glide.with(this).load(photoInfo.getImgBlurUrl());
            //构建了缩略图的请求
            RequestBuilder<Drawable> thumbnailRequestBuilder =
                    com.bumptech.glide.Glide.with(this).load(photoInfo.getImgBlurUrl()).apply(RequestOptions.sizeMultiplierOf(0.2f));
            //设置缩略图支持
            glideRequestBuilder.thumbnail(thumbnailRequestBuilder);
            glideRequestBuilder.apply(requestOptions).into(new PhotoLoadTarget(mPhotoView, this,-1));

            mLayoutRedEnvelope.setVisibility(View.VISIBLE);
            // The amount animates from "0" to the fee.
            mTvMoney.setNumberString("0", String.format(Locale.CHINESE, "%.2f", fee * 1));

            mLayoutMask.setBackgroundColor(MaskColors.RED_ENVELOPE);
            mLayoutMask.setVisibility(View.VISIBLE);

            // The event carries previewId, so it is 0 when the host is not the preview activity.
            Analytics.trackEvent("红包相片弹窗", 6282,
                    1, previewId);
        }else if(photoInfo.getFire() == 1){
            mLayoutLoading.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> glideRequestBuilder = com.bumptech.glide.Glide.with(this).load(photoInfo.getImgBlurUrl());
            //构建了缩略图的请求
            RequestBuilder<Drawable> thumbnailRequestBuilder =
                    com.bumptech.glide.Glide.with(this).load(photoInfo.getImgBlurUrl()).apply(RequestOptions.sizeMultiplierOf(0.2f));
            //设置缩略图支持
            glideRequestBuilder.thumbnail(thumbnailRequestBuilder);
            glideRequestBuilder.apply(requestOptions).into(new PhotoLoadTarget(mPhotoView, this,-1));

            mLayoutRedEnvelope.setVisibility(View.GONE);
            mTvType.setVisibility(View.VISIBLE);
            mTvType.setText("阅后即焚照片");
            if (baseActivity != null)
                mTvType.setTextColor(androidx.core.content.ContextCompat.getColor(baseActivity, R.color.red_FE584E));

            mIvType.setVisibility(View.VISIBLE);
            mIvType.setImageResource(R.mipmap.album_preview_fire);

            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText("按住屏幕查看");

            mLayoutMask.setBackgroundColor(MaskColors.FIRE);
            mLayoutMask.setVisibility(View.VISIBLE);



            // VIP or verified users get 6000 ms with a max of 60, others 2000 ms with a max of 20;
            // both give 100 ms per step.
            mProgressbar.setTimeMillis(userInfo.getIsVip() == 1 || userInfo.getVerifyStatus() > 0 ? 6000 : 2000);
            mProgressbar.setMax(userInfo.getIsVip() == 1 || userInfo.getVerifyStatus() > 0 ? 60 : 20);
            // When the countdown reaches zero, the photo burns the same way as on an early finger
            // lift.
            mProgressbar.setListener(0,(index, time) -> {
                if (time <= 0) {
                    setPagerEnabled(true);
                    photoInfo.setIsLook(1);
                    photoInfo.setUrl(originalUrl);
                    updateDisplay();
                }
            });
        }else{
            mLayoutLoading.setVisibility(View.VISIBLE);
            RequestBuilder<Drawable> glideRequestBuilder = com.bumptech.glide.Glide.with(this).load(photoInfo.getUrl());
            //构建了缩略图的请求
            RequestBuilder<Drawable> thumbnailRequestBuilder =
                    com.bumptech.glide.Glide.with(this).load(photoInfo.getImgNarrowUrl());
            //设置缩略图支持
            glideRequestBuilder.thumbnail(thumbnailRequestBuilder);
            glideRequestBuilder.apply(requestOptions).into(new PhotoLoadTarget(mPhotoView, this,-1));
            mLayoutMask.setVisibility(View.GONE);
        }
    }

    /**
     * The argument keys must match those read in onCreate.
     */
    public static AlbumPhotoFragment newInstance(PhotoInfo photoInfo, int showType, UserInfo userInfo, float fee) {
        AlbumPhotoFragment albumPhotoFragment = new AlbumPhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable("photo", photoInfo);
        args.putParcelable("user", userInfo);
        args.putInt("show_type", showType);
        args.putFloat("fee", fee);
        albumPhotoFragment.setArguments(args);
        return albumPhotoFragment;
    }

    /**
     * Attaching to a context without the listener interface throws at once, so the listener is set
     * for the rest of the attachment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            photoInfo = getArguments().getParcelable("photo");
            showType = getArguments().getInt("show_type");
            userInfo = getArguments().getParcelable("user");
            fee = getArguments().getFloat("fee");
        }
        if (photoInfo != null && photoInfo.getIsHead() == 1){//判断是否为头像
            requestOptions = AvatarOptions.getDefaultAvatarOptions();
        }else{
            requestOptions = RequestOptions.errorOf(R.drawable.icon_jzsb)
                    .skipMemoryCache(true);
        }

        if (baseActivity instanceof AlbumPreviewActivity)
            previewId = ((AlbumPreviewActivity)baseActivity).buid;
    }

    @Override
    public View createView(final LayoutInflater inflater, ViewGroup container) {
        // updateDisplay needs the bound views, so it runs only after ButterKnife.bind.
        View view = inflater.inflate(R.layout.fragment_album_photo, container, false);
        unbinder = ButterKnife.bind(this, view);

        updateDisplay();

        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The amount animation restarts each time the page becomes visible while an unseen
     * red-envelope photo is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("AlbumPhotoFragment", "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && showType == 2 && photoInfo.getType() == 1 && photoInfo.getIsLook() != 1)
            mTvMoney.startAnim();
    }

    /**
     * photoInfo and alreadyPaid are replaced before the code is checked, even for unknown codes.
     * Code 0 loads the real picture or placeholder in mode 0, code 1 redraws through
     * updateDisplay, and code 2 loads in mode 2.
     */
    @Override
    public void onLazyResult(int resultCode, Bundle result) {
        photoInfo = result.getParcelable("photoInfo");
        alreadyPaid = result.getBoolean("alreadyPaid", false);
        switch (resultCode) {
            case 0:
                if (photoInfo == null || getActivity() == null)
                    return;
                int isShow = photoInfo.getIsShow();
                if (isShow == 0){//判断图片是否允许展示
                    mLayoutRedEnvelope.setVisibility(View.GONE);
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(this).load((Object) Integer.valueOf(R.mipmap.icon_mgnr));
                    builder.apply(requestOptions).into(new PhotoLoadTarget(mPhotoView,this, 0));
                }else{
                    mLayoutRedEnvelope.setVisibility(View.GONE);
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(this).load((Object) photoInfo.getUrl());
                    builder.apply(requestOptions).into(new PhotoLoadTarget(mPhotoView,this, 0));
                }
                break;
            case 1:
                updateDisplay();
                break;
            case 2:
                if (photoInfo == null || getActivity() == null)
                    return;
                int isShow2 = photoInfo.getIsShow();
                mLayoutLoading.setVisibility(View.VISIBLE);
                RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(this).load(isShow2 == 0 ? (Object) Integer.valueOf(R.mipmap.icon_mgnr) : (Object) photoInfo.getUrl());
                builder.apply(requestOptions).into(new PhotoLoadTarget(mPhotoView,this,2));

                break;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * The view tree is released before unbinding because unbinding nulls the fields it uses;
     * stopping the progress bar ends any running countdown.
     */
    @Override
    public void onDestroyView() {
        if (mPhotoView != null) {
            releaseViewTree(mFlContent);

        }
        if (mProgressbar != null)
            mProgressbar.stop();
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroyView();
    }

    // 递归清除背景回调并移除子视图
    public final void releaseViewTree(View view){

        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup && !(view instanceof AdapterView)){
            for(int i  = 0; i < ((ViewGroup) view).getChildCount(); i++){
                releaseViewTree(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }

    }
    @OnClick({R.id.tv_vip, R.id.send_red_envelope})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_vip:
                // Same tests as the tip in updateDisplay; for other users the button does nothing.
                if (userInfo.getGender() == 0 && userInfo.getIsVip() != 1) {//判断是不是会员用户
                    listener.openMemberCenter();

                } else if(userInfo.getGender() == 1 //性别为1且未认证
                        && userInfo.getVerifyStatus() == 0) {
                    listener.openVerify();
                }
                break;
            case R.id.send_red_envelope:
                Analytics.trackEvent("红包相片弹窗-发红包", 6283,
                        1, previewId);
                // The payment result is expected back through onLazyResult.
                listener.onPayRequested((int) photoInfo.getPhotoId());
                break;
        }
    }
}
