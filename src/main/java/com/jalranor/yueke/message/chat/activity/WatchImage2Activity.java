/*
 * A full-screen viewer for one image given by the "img_url" extra. onCreate reads the URL and
 * finishes at once when it is missing or empty. onStart loads it into a zoomable PhotoView through
 * Glide, showing a placeholder until the load completes. Tapping the image or the back icon closes
 * the screen.
 */
package com.jalranor.yueke.message.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.photoview.PhotoView;
import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

/**
 *
 * 会话框中点击查看原图
 */
public class WatchImage2Activity extends BaseActivity {

    @BindView(R.id.photo_view)
    public PhotoView photoView;
    @BindView(R.id.progress)
    public ProgressBar progress;
    @BindView(R.id.iv_back)
    public ImageView ivBack;

    /**
     * Set once in onCreate and read in onStart. It is null or empty only when the activity is
     * already finishing.
     */
    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate and the layout so that the window is translucent
        // behind the status bar from the first frame.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_image2_activity);
        ButterKnife.bind(this);
        imageUrl = getIntent().getStringExtra("img_url");
        // finish does not end onCreate early. It only asks the system to close the screen once the
        // current step returns.
        if (TextUtils.isEmpty(imageUrl)) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The application context is passed instead of the activity, so the Glide request is not
        // bound to this activity's lifecycle. The load repeats each time the screen becomes
        // visible again.
        Glide.with(App.getInstance())
                .load(imageUrl)
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                .into(photoView);
    }

    /**
     * Both ids share one handler, so a single tap on the image closes the viewer the same way as
     * the back icon.
     */
    @OnClick({R.id.iv_back, R.id.photo_view})
    public void onViewClicked(View view) {
        finish();
    }

}
