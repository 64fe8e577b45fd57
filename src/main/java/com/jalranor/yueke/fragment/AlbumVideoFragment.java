/*
 * Shows one album video page inside a swipeable preview, choosing from the photo's flags which
 * cover to show: a sensitive-content cover, a burned notice, a paid red-envelope cover over a
 * blurred thumbnail, or a burn-after-reading cover. onCreate reads the arguments from newInstance.
 * createView binds the views, computes the cover state and loads the video path only for videos
 * not yet looked at. playState is shared by the click, touch, lifecycle and MediaPlayer callbacks
 * and tracks not played, playing and paused. While a video plays, the host pager's swiping is
 * turned off; pause, completion and error turn it back on. Requests to pay, to view, to upgrade or
 * to verify go to the host context through the listener.
 */
package com.jalranor.yueke.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.AlbumPreviewActivity;
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.UserInfo;
import com.jalranor.yueke.widget.NumberAnimTextView;

import constant.MaskColors;
import java.util.Locale;

import app.util.Logger;

import app.ui.fragment.LazyLoadFragment;

import listener.OnFragmentInteractionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * 相册视频
 */
public class AlbumVideoFragment extends LazyLoadFragment implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {
    //标记 播放状态 1: 未播放, 2: 播放中, 3: 已暂停
    public int playState = 1;
    /**
     * Only 2 turns on the paid, burned and burn-after-reading handling; any other value makes
     * refreshViewState show just the play button.
     */
    public int showType;
    public float fee;//视频查看费用
    /**
     * Not passed as an argument, so it starts false and only onLazyResult sets it; while it is
     * false, a paid video (type 1) that is not yet burned stays behind the red-envelope cover.
     */
    public boolean alreadyPaid;//是否已付费
    @BindView(R.id.video_view)
    public VideoView mVideoView;
    @BindView(R.id.iv_play)
    public ImageView mIvPlay;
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
    @BindView(R.id.iv_blur)
    public ImageView mIvBlur;
    @BindView(R.id.layout_mask)
    public View mLayoutMask;
    @BindView(R.id.layout_sensitive_content)
    public ImageView mLayoutSensitiveContent;
    @BindView(R.id.layout_red_envelope)
    public LinearLayout mLayoutRedEnvelope;
    @BindView(R.id.layout_loading)
    public LinearLayout mLayoutLoading;
    @BindView(R.id.fl_content)
    public FrameLayout mFlContent;
    public PhotoInfo photoInfo;
    public UserInfo userInfo;//当前登录用户信息
    public Unbinder unbinder;
    /**
     * Position of the last ACTION_DOWN on the content area, compared on ACTION_UP to tell a tap
     * from a swipe.
     */
    public float touchDownX = 0;
    public float touchDownY = 0;
    /**
     * Set from the host context in onAttach and cleared in onDetach; clicks that need payment,
     * viewing approval, membership or verification go through it.
     */
    public OnFragmentInteractionListener interactionListener;


    /**
     * The bundle keys written here must match those read back in onCreate; alreadyPaid is not
     * passed and starts false.
     */
    public static AlbumVideoFragment newInstance(PhotoInfo photoInfo, int showType, UserInfo userInfo, float fee) {
        AlbumVideoFragment fragment = new AlbumVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("photo", photoInfo);
        args.putParcelable("user", userInfo);
        args.putInt("show_type", showType);
        args.putFloat("fee", fee);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // Starts the amount animation only for paid (type 1) videos not yet looked at under
        // showType 2, the same case refreshViewState covers with the red envelope until payment.
        if (showType == 2 && photoInfo.getType() == 1 && photoInfo.getIsLook() != 1) {
            mTvMoney.startAnim();
        }
    }

    /**
     * Hides the play button while the path is set, then shows it again only if the video has not
     * been looked at; createView already skips videos that have been looked at.
     */
    public final void loadVideo(String videoUrl) {
        mIvPlay.setVisibility(View.GONE);
        mVideoView.setVideoPath(videoUrl);
        mVideoView.seekTo(-1);
        mIvPlay.setVisibility(photoInfo.getIsLook() != 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts only while playState is 2; an unstarted or paused video is started through the play
     * button instead.
     */
    public final void togglePlayPause() {
        if (playState == 2) {
            // A burn-after-reading video is burned as soon as a tap pauses it; if the refresh
            // stops playback, isPlaying is false and the pause branch below is skipped.
            if (photoInfo.getFire() == 1) {
                //标记视频已观看
                photoInfo.setIsLook(1);
                refreshViewState();
            }
            // Swiping is allowed again whether or not the player was still running.
            setPagerScrollEnabled(true);
            if (mVideoView.isPlaying()) {
                playState = 3;
                mVideoView.pause();
                mIvPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 点击暂停
     */
    public final void initTouchToggle() {
        // Example: a down at (100, 200) and an up at (105, 195) give offsets 5 and -5, both under
        // 10, so the gesture counts as a tap, toggles playback and consumes the event; an up at
        // (130, 200) gives 30 and returns false, so the swipe reaches the pager.
        mFlContent.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float offsetX = event.getX() - touchDownX;
                    float offsetY = event.getY() - touchDownY;
                    if (Math.abs(offsetX) < 10 && Math.abs(offsetY) < 10) {//没有滑动标记
                        togglePlayPause();
                        return true;//return true 拦截
                    }
                    break;
            }
            return false;
        });

    }

    /**
     * 根据查看状态刷新遮罩、提示和播放按钮
     */
    public final void refreshViewState() {
        // Lifecycle and player callbacks can call this after detaching; with no activity, the
        // views are left alone.
        if (getActivity() == null) {
            return;
        }
        //敏感视频
        if (photoInfo.getIsShow() == 0) {
            // The sensitive cover is decided apart from showType and stops any playback; the steps
            // below can still change the other covers.
            mLayoutSensitiveContent.setVisibility(View.VISIBLE);
            mVideoView.stopPlayback();//停止播放
        } else {
            mLayoutSensitiveContent.setVisibility(View.GONE);
        }

        // Outside showType 2 no fee or burn rules apply, so only the play button is shown.
        if (showType != 2) {
            mIvPlay.setVisibility(View.VISIBLE);
            return;
        }
        //1已查看
        int isLook = photoInfo.getIsLook();
        //0查看免费 1查看付费
        int type = photoInfo.getType();
        //0普通视频 1阅后即焚视频
        int skq = photoInfo.getFire();
        // The branches are checked in order: burned first, then an unpaid paid video, then
        // burn-after-reading, else no cover; a burned paid video therefore shows the burned notice
        // even if it is unpaid.
        if (isLook == 1) {
            mTvType.setVisibility(View.VISIBLE);
            mTvType.setText("视频已焚毁");
            mIvType.setVisibility(View.VISIBLE);
            mLayoutMask.setBackgroundColor(MaskColors.BURNED);
            mLayoutMask.setVisibility(View.VISIBLE);
            mIvType.setImageResource(R.drawable.btn_yifenhui);
            //停止视频播放
            mVideoView.stopPlayback();
            // Gender 0 without VIP is offered an upgrade and gender 1 with verifyStatus 0 is
            // offered verification; the tv_vip case in onViewClicked uses the same tests to pick
            // its action.
            if (userInfo.getGender() == 0 && userInfo.getIsVip() != 1) {
                mTvTip.setText(" ");
                mTvVip.setText("马上升级会员");
                mTvTip.setVisibility(View.VISIBLE);
                mTvVip.setVisibility(View.VISIBLE);
            } else if (userInfo.getGender() == 1 && userInfo.getVerifyStatus() == 0) {
                mTvTip.setText(" ");
                mTvVip.setText("马上去认证");
                mTvTip.setVisibility(View.VISIBLE);
                mTvVip.setVisibility(View.VISIBLE);
            } else {
                mTvTip.setVisibility(View.GONE);
                mTvVip.setVisibility(View.GONE);
            }
        } else if (type == 1 && !alreadyPaid) {//查看付费
            //未付费 显示红包和模糊封面
            mLayoutRedEnvelope.setVisibility(View.VISIBLE);
            mIvBlur.setVisibility(View.VISIBLE);
            RequestBuilder<Bitmap> blurRequest = Glide.with(this).asBitmap();
            blurRequest.load(photoInfo.getImgBlurUrl());
            blurRequest.into(mIvBlur);
            mLayoutMask.setBackgroundColor(MaskColors.RED_ENVELOPE);
            mLayoutMask.setVisibility(View.VISIBLE);
            // The amount animates from "0" to the fee with two decimals; for example, fee 5 shows
            // "5.00" and fee 12.5 shows "12.50".
            mTvMoney.setNumberString("0", String.format(Locale.CHINESE, "%.2f", 1.0f * fee));
        } else if (skq == 1) {
            mIvBlur.setVisibility(View.VISIBLE);
            RequestBuilder<Bitmap> blurRequest = Glide.with(this).asBitmap();
            blurRequest.load(photoInfo.getImgBlurUrl());
            blurRequest.into(mIvBlur);
            mLayoutMask.setBackgroundColor(MaskColors.FIRE);
            mLayoutMask.setVisibility(View.VISIBLE);
            mLayoutRedEnvelope.setVisibility(View.GONE);
            mTvType.setVisibility(View.VISIBLE);
            mTvType.setText("阅后即焚视频");
            mIvType.setVisibility(View.VISIBLE);
            mIvType.setImageResource(R.drawable.btn_fenhui);
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText("点击播放按钮查看");
            // Under showType 2 the play button does not start a burn-after-reading video here; it
            // asks the host to approve viewing.
            mIvPlay.setVisibility(View.VISIBLE);
        } else {
            // A free, normal video that has not been looked at needs no cover.
            mIvBlur.setVisibility(View.GONE);
            mLayoutMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the listener; attaching to anything else fails at once
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // setUserVisibleHint also calls this with a null player, which this method does not use.
        // Outside showType 2 the views may already be unbound, hence the null check.
        if (showType != 2) {
            if (mIvPlay != null) {
                playState = 1;
                mIvPlay.setVisibility(View.VISIBLE);
            }
            return;
        }
        setPagerScrollEnabled(true);
        //阅后即焚视频播放完成即标记已观看
        if (photoInfo.getFire() == 1) {
            photoInfo.setIsLook(1);
            refreshViewState();
        } else {
            playState = 1;
            mIvPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default and photoInfo stays null.
        if (getArguments() != null) {
            photoInfo = getArguments().getParcelable("photo");
            showType = getArguments().getInt("show_type");
            userInfo = getArguments().getParcelable("user");
            fee = getArguments().getFloat("fee");
        }
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_album_video, container, false);
        // Views must be bound before refreshViewState and the listener setup below read them.
        unbinder = ButterKnife.bind(this, view);
        String videoUrl = photoInfo.getUrl();
        // The listeners are set before loadVideo so that preparation reports to onPrepared.
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        //刷新遮罩状态
        refreshViewState();
        //触摸事件触发视频开始和停止
        initTouchToggle();
        // A video that has already been looked at keeps the burned notice and is never given a
        // path.
        if (photoInfo.getIsLook() != 1) {
            loadVideo(videoUrl);
        }
        return view;
    }


    @Override
    public void initData() {

    }


    @Override
    public void onDestroyView() {
        // Playback is stopped and the callbacks cleared before unbind, which sets mVideoView and
        // the other bound fields to null.
        if (mVideoView != null) {
            mVideoView.stopPlayback();//停止播放
            mVideoView.setOnCompletionListener(null);
            mVideoView.setOnPreparedListener(null);
            mVideoView.setOnErrorListener(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mVideoView = null;
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Swiping is enabled again because playback is over. Returning false while the page is
        // visible lets VideoView show its own error dialog; a hidden page reports the error as
        // handled.
        mVideoView.stopPlayback();//停止播放
        setPagerScrollEnabled(true);
        //返回true, 不弹出播放错误窗口
        return !(getUserVisibleHint());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Preparation has finished, so the loading view shown by the play button is hidden.
        mLayoutLoading.setVisibility(View.GONE);
        //开始渲染或缓冲时去掉背景色
        mp.setOnInfoListener((mp1, what, extra) -> {
            // Returning true marks the info event as handled; other codes are left to the player.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == 701) {
                mVideoView.setBackgroundColor(Color.TRANSPARENT);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onResume() {
        // When the user returns, a normal video that was started or paused shows its play button
        // again; a burn-after-reading video was already burned in onPause.
        if ((playState == 2 || playState == 3) && photoInfo.getFire() != 1) {
            mIvPlay.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Leaving the page while a burn-after-reading video is started or paused burns it.
        // Otherwise a click is simulated on the content area, which reaches the fl_content case in
        // onViewClicked.
        if ((playState == 2 || playState == 3) && photoInfo.getFire() == 1) {
            //标记视频已观看
            photoInfo.setIsLook(1);
            refreshViewState();
        } else {
            mFlContent.callOnClick();
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }


    @OnClick({R.id.iv_play, R.id.tv_vip, R.id.send_red_envelope, R.id.fl_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // Under showType 2 a burn-after-reading video is not played here: the host gets
                // the photo id, cast to int, to approve viewing, and nothing else happens in this
                // method.
                if (showType == 2) {//阅后即焚视频
                    if (photoInfo.getFire() == 1) {
                        interactionListener.onViewRequested((int) photoInfo.getPhotoId());
                        return;
                    }
                }
                // From state 1 the player is resumed and started, every cover is hidden and the
                // loading view stays until onPrepared; from any other state, start alone continues
                // playback.
                if (playState == 1) {//未播放
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    playState = 2;
                    // Swiping is off during playback so that a drag does not change the page;
                    // togglePlayPause, onCompletion and onError turn it back on.
                    setPagerScrollEnabled(false);
                    mVideoView.resume();
                    mVideoView.start();
                    mIvType.setVisibility(View.GONE);
                    mTvType.setVisibility(View.GONE);
                    mTvTip.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    mIvBlur.setVisibility(View.GONE);
                    mLayoutMask.setVisibility(View.GONE);
                } else {
                    playState = 2;
                    setPagerScrollEnabled(false);
                    mVideoView.start();
                    mIvPlay.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_vip:
                if (userInfo.getGender() == 0 && userInfo.getIsVip() != 1) {//开通会员
                    interactionListener.openMemberCenter();
                } else if (userInfo.getGender() == 1 && userInfo.getVerifyStatus() == 0) {//去认证
                    interactionListener.openVerify();
                }
                break;
            case R.id.send_red_envelope:
                // Payment for a paid video is left to the host, which gets the photo id cast to
                // int.
                interactionListener.onPayRequested((int) photoInfo.getPhotoId());
                break;
            // Has no action of its own; taps on the content area are handled by the touch listener
            // from initTouchToggle.
            case R.id.fl_content:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug("AlbumVideoFragment", "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden while playing stops the video and runs the completion logic, so under
        // showType 2 a burn-after-reading video is burned.
        if (!isVisibleToUser && mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
            onCompletion(null);
        } else {
            // Otherwise any playback is paused. On becoming visible, the play button is shown
            // unless showType 2 marks the video as paid or burn-after-reading; for those videos
            // refreshViewState sets the controls.
            if (mVideoView != null) {
                //暂停播放
                mVideoView.pause();
            }
            if (isVisibleToUser) {
                if (showType == 2 && (photoInfo.getType() == 1 || photoInfo.getFire() == 1)) {
                } else {
                    if (mIvPlay != null) {
                        mIvPlay.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public final void setPagerScrollEnabled(boolean scrollEnabled) {
        // Only an AlbumPreviewActivity host has a pager to lock; with any other host this does
        // nothing.
        if (baseActivity instanceof AlbumPreviewActivity) {
            ((AlbumPreviewActivity) baseActivity).mViewPager.setPagerEnabled(scrollEnabled);
        }
    }

    @Override
    public void onLazyResult(int resultCode, Bundle results) {
        // results must not be null; photoInfo and alreadyPaid are replaced before the code is
        // checked, so even an unknown code updates them.
        photoInfo = results.getParcelable("photoInfo");
        alreadyPaid = results.getBoolean("alreadyPaid", false);
        switch (resultCode) {
            // Code 0 resumes and starts the player and hides every cover, as a first play does;
            // code 1 only redraws the covers from the new state; code 2 starts without resume, as
            // continuing a paused video does.
            case 0:
                playState = 2;
                mVideoView.resume();
                mVideoView.start();
                setPagerScrollEnabled(false);
                mIvType.setVisibility(View.GONE);
                mTvType.setVisibility(View.GONE);
                mTvTip.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.GONE);
                mIvBlur.setVisibility(View.GONE);
                mLayoutRedEnvelope.setVisibility(View.GONE);
                mLayoutMask.setVisibility(View.GONE);
                break;
            case 1:
                refreshViewState();
                break;
            case 2:
                playState = 2;
                mVideoView.start();
                setPagerScrollEnabled(false);
                mIvType.setVisibility(View.GONE);
                mTvType.setVisibility(View.GONE);
                mTvTip.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.GONE);
                mIvBlur.setVisibility(View.GONE);
                mLayoutRedEnvelope.setVisibility(View.GONE);
                mLayoutMask.setVisibility(View.GONE);
                break;
        }
    }


}
