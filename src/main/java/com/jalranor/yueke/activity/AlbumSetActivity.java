/*
 * Shows the photos passed in the launching Intent under the "photoInfos" extra in a four-column
 * grid so the user can pick one as the red-packet photo, then sends that pick to the server.
 * onCreate binds the views, and initView fills the toolbar and builds the adapter. The confirm
 * button reads the adapter's selection and calls updatePhotoSet. On success the static
 * SuccessCallback, which holds the activity only weakly, saves the photo list through UserManager,
 * returns RESULT_OK and finishes; on failure a toast is shown and the screen also finishes.
 */
package com.jalranor.yueke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalranor.yueke.App;
import com.jalranor.yueke.R;
import com.jalranor.yueke.adapter.AlbumSetAdapter;
import com.jalranor.yueke.bean.PhotoInfo;
import com.jalranor.yueke.bean.ResultObject;
import com.jalranor.yueke.exception.ForestException;

import launcher.Analytics;
import app.api.user.UserApi;

import app.ui.ItemSpacingDecoration;

import net.ApiCallback;

import session.UserManager;

import app.util.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * 设置红包照片
 */
public class AlbumSetActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    public ImageView mIvImage;
    @BindView(R.id.txt_title)
    public TextView mTxtTitle;
    @BindView(R.id.btn_right)
    public TextView mBtnRight;
    @BindView(R.id.recycler)
    public RecyclerView mRecycler;
    /**
     * The list read from the Intent is handed to the adapter as the same object, and
     * SuccessCallback later saves this list whole.
     */
    public AlbumSetAdapter adapter;
    public ArrayList<PhotoInfo> photoInfos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_set);
        // Binding must come before initView, which reads every bound view.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTxtTitle.setText("设置红包照片");
        mIvImage.setImageResource(R.mipmap.arrow_left_no_padding);
        mIvImage.setVisibility(View.VISIBLE);
        mBtnRight.setText("确定");
        mBtnRight.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.purple_9F69FE));
        mBtnRight.setVisibility(View.VISIBLE);

        photoInfos = getIntent().getParcelableArrayListExtra("photoInfos");

        // Without the extra there is nothing to show, so the screen closes before any adapter is
        // built.
        if (photoInfos == null) {
            ToastHelper.showBottomToast(App.getInstance(), "数据异常");
            finish();
            return;
        }

        // Four photos per row. setHasFixedSize tells RecyclerView that changes to the adapter's
        // contents do not change the view's own size.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.addItemDecoration(new ItemSpacingDecoration());
        mRecycler.setHasFixedSize(true);
        adapter = new AlbumSetAdapter(this, photoInfos, mRecycler);
        mRecycler.setAdapter(adapter);
    }

    @OnClick({R.id.iv_image, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_right:
                Analytics.trackEvent("红包照片更新", 32);
                Analytics.trackEvent(AlbumSetActivity.this, "album_click_set_up_red");
                // With no selection there is nothing to send, so confirm behaves like back.
                PhotoInfo selectedPhoto = adapter.getSelectedPhoto();
                if (selectedPhoto == null) {
                    onBackPressed();
                    return;
                }
                // The cast narrows the photo id to the int that the request takes.
                updatePhotoSet((int) selectedPhoto.getPhotoId(), selectedPhoto.getType());
                break;
        }
    }

    //设置红包照片
    public final void updatePhotoSet(int photoId, int type) {
        // The request is subscribed at once. Success goes to SuccessCallback, and errors go to the
        // ApiCallback subclass tagged with the endpoint path, whose override shows a toast and
        // closes the screen.
        io.reactivex.disposables.Disposable disposable = UserApi.getInstance()
                .setPhoto(photoId, type, -1)
                .subscribe(new SuccessCallback(this), new ApiCallback("/v2/user/photo-set") {

                    @Override
                    public void onError(ForestException exception) {
                        ToastHelper.showBottomToast(App.getInstance(), "设置失败");
                        finish();
                    }
                });
        // The subscription is kept in the inherited disposables collection with the activity's
        // other subscriptions.
        disposables.add(disposable);
    }

    /**
     * Static and weakly referenced so a pending request does not keep a closed activity reachable;
     * if the activity is already gone, the result is dropped.
     */
    public static class SuccessCallback implements Consumer<ResultObject> {

        public WeakReference<AlbumSetActivity> activityRef;


        public SuccessCallback(AlbumSetActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject o) {
            if (activityRef != null && activityRef.get() != null) {
                // Saves the whole list received from the Intent, not only the chosen photo, with
                // the flag argument set to true.
                UserManager.getInstance().savePhotos(activityRef.get().photoInfos, true);
                activityRef.get().setResult(RESULT_OK);
                activityRef.get().finish();
            }
        }
    }
}
