package app.api.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.jalranor.yueke.R;

import z2.b_2;

/**
 * ImageEngine for the com.luck.picture.lib picker; every method loads the given URL into the given
 * views.
 */
public class GlideImageEngine implements ImageEngine {

    public static GlideImageEngine instance;

    /**
     * Created lazily. The second null check inside the lock stops two racing threads from each
     * constructing an engine.
     */
    public static GlideImageEngine getInstance() {
        if (null == instance) {
            synchronized (GlideImageEngine.class) {
                if (null == instance) {
                    instance = new GlideImageEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {

        x3.a_2 options = new x3.a_2.a_3()
                .a(true)
                .a();
        b_2.e(context)
                .a(url)
                .a(o3.c_2.b(options))
                .a(imageView);
    }


    /**
     * 加载网络图片适配长图方案
     *
     * @param context
     * @param url
     * @param imageView
     * @param longImageView
     */
    @Override
    public void loadImage(Context context,
                          String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The callback may be null; each notification checks it first.
        b_2.e(context)
                .b()
                .a(url)
                .a(new w3.f_2<Bitmap>(imageView) {
                    // The loading indicator starts when the placeholder is set and stops on either
                    // the error drawable or the loaded bitmap.
                    @Override
                    public void b(Drawable placeholder) {
                        super.b(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void a(Drawable errorDrawable) {
                        super.a(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    public void c(Bitmap resource) {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        // A null bitmap leaves both views' visibility and content untouched.
                        if (resource != null) {
                            // Exactly one of the two views stays visible: the subsampling view for
                            // long images, the plain ImageView otherwise.
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                // Opens the long image at its top-left corner with no rotation.
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }


                        }
                    }
                });
    }

    /**
     * 加载网络图片适配长图方案
     *
     * @param context
     * @param url
     * @param imageView
     * @param longImageView
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {

        // Same long-image handling as the overload above, but without loading notifications.
        b_2.e(context)
                .b()
                .a(url)
                .a(new w3.f_2<Bitmap>(imageView) {
                    @Override
                    public void c(Bitmap resource) {

                        if (resource != null) {
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }


                        }
                    }
                });
    }


    /**
     * 加载相册目录
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        b_2.e(context)
                .b()
                .a(url)
                .a(180, 180)
                .b()
                .a(0.5f)
                .a(new v3.f_2()
                        .c(R.drawable.picture_image_placeholder))
                .a(new w3.b_2(imageView) {
                    @Override
                    public void c(Bitmap resource) {
                        m0.c_2 circularBitmapDrawable =
                                m0.d_2.a(context.getResources(), resource);
                        circularBitmapDrawable.a(8.0F);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 加载图片列表图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {

        x3.a_2 options = new x3.a_2.a_3()
                .a(true)
                .a();
        b_2.e(context)
                .a(url)
                .a(200, 200)
                .b()
                .a(new v3.f_2()
                        .c(R.drawable.picture_image_placeholder))
                .a(o3.c_2.b(options))
                .a(imageView);
    }


    /**
     * 加载GIF图片
     *
     * @param context
     * @param url
     * @param imageView
     */
    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        b_2.e(context)
                .d()
                .a(url)
                .a(imageView);
    }
}
