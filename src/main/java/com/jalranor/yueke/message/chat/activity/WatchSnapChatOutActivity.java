/*
 * Shows the image file of a snapchat message full screen, without blur, mask or countdown.
 * onCreate reads the message from the intent, and each onStart decodes the local attachment path
 * at a reduced size into the PhotoView. A back view closes the screen.
 */
package com.jalranor.yueke.message.chat.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.photoview.PhotoView;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.jalranor.yueke.R;
import com.jalranor.yueke.activity.BaseActivity;
import com.jalranor.yueke.message.chat.attachment.SnapChatAttachment;

import app.util.ScreenUtils2;

public class WatchSnapChatOutActivity extends BaseActivity {

    @BindView(R.id.photo_view)
    public PhotoView photoView;
    public IMMessage message;
    public SnapChatAttachment attachment;
    public Bitmap decodedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_snapchatout_activity);
        ButterKnife.bind(this);
        // Uses the same extra key as the receiving screen.
        message = (IMMessage) getIntent().getSerializableExtra(IMMessage.class.getSimpleName());
        if (message == null) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the image is decoded again each time.
        attachment = (SnapChatAttachment) message.getAttachment();
        if (attachment == null) {
            finish();
            return;
        }
        loadImage();
    }

    /**
     * Uses the same two-pass downsampling as the receiving screen and reads the path as is,
     * without checking the transfer status.
     */
    public final void loadImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // The first pass reads only the dimensions, and no pixels are decoded.
        decodedBitmap = BitmapFactory.decodeFile(attachment.getPath(), options);

        int windowWidth = ScreenUtils2.getScreenWidth();
        int windowHeight = ScreenUtils2.getScreenHeight();

        float w = options.outWidth;
        float h = options.outHeight;
        int scaleFactor = 1;
        // Example on a 1080x1920 screen: a 4000x3000 image gives 4000/1080 = 3, which the decoder
        // rounds down to 2.
        if (w > windowHeight && w > windowWidth) {
            scaleFactor = (int) (w / windowWidth);
        } else if (w < windowHeight && h > windowHeight) {
            scaleFactor = (int) (h / windowHeight);
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleFactor;
        decodedBitmap = BitmapFactory.decodeFile(attachment.getPath(), options);
        photoView.setImageBitmap(decodedBitmap);

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
