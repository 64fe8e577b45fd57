/*
 * Supplies the ImageEngine interface with Glide loads. A shared instance comes from getInstance,
 * and each method issues one Glide request sized and displayed for its place: a plain preview, a
 * preview that switches to a SubsamplingScaleImageView for long images, a rounded album-folder
 * cover, a cropped grid cell or an animated GIF. Requests are tied to the passed Context through
 * Glide.with, so they follow that context's lifecycle.
 */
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

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class GlideImageEngine implements ImageEngine {

    /**
     * Created lazily by getInstance.
     */
    public static GlideImageEngine instance;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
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

        // With cross-fade enabled, any drawable already in the view fades out while the new image
        // fades in, instead of the new image drawing over it.
        DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();
        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade(options))
                .into(imageView);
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
        // Decodes to a Bitmap so its width and height can be checked before choosing which view
        // shows the image.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // The super call keeps ImageViewTarget's placeholder handling; the
                        // callback then shows the caller's loading indicator.
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failure only hides the loading indicator; the visibility of neither
                        // view changes.
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    public void setResource(Bitmap resource) {
                        // Hidden before the null check, so the indicator is dismissed even when no
                        // bitmap arrives.
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        // Glide also passes null here when a load starts, fails or is cleared, and
                        // this check leaves both views as they are in those cases.
                        if (resource != null) {
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            // Afterwards exactly one of the two views is visible: the long-image
                            // view when MediaUtils.isLongImg judges the dimensions long, otherwise
                            // the plain ImageView.
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                // Double-tap zoom animates for 100 ms, centred on the view, and
                                // the minimum scale fills the view by cropping instead of
                                // shrinking the whole image to fit.
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                                // The bitmap is handed over as an ImageSource with an explicit
                                // initial state of scale 0, centre (0, 0) and no rotation.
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

        // Uses the same long-image switching as the overload above, but without loading callbacks.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void setResource(Bitmap resource) {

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
                                longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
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
        // Folder covers use override(180, 180) with sizeMultiplier(0.5f), so they decode at about
        // 180 × 0.5 = 90 pixels per side, center-cropped, with the placeholder shown until the
        // image arrives.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void setResource(Bitmap resource) {
                        // Wraps the bitmap so its corners are rounded with an 8-pixel radius
                        // instead of being drawn square; the drawable is set directly on the
                        // captured imageView.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8.0F);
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

        DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();
        // Grid cells are decoded at 200 × 200 and center-cropped to fill the square, and they
        // cross-fade in from the placeholder.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .transition(DrawableTransitionOptions.withCrossFade(options))
                .into(imageView);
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
        // asGif asks Glide for an animated GifDrawable, so the image plays in the view rather than
        // showing a single frame.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }
}
