/*
 * Lays out the preview by writing scale, translation and rotation straight onto the image view. A
 * transform pass resets the view, applies the sensor-to-view scale and display rotation from
 * ViewScaling, then merges the ScaleTypeMapper result for the current scale type onto what the
 * view now holds.
 */
package preview;

import transform.ScaleRotation;
import transform.Transform;

import android.util.Size;
import android.view.View;

import androidx.camera.view.PreviewView;

public final class PreviewTransformer {
    public static final PreviewView.ScaleType DEFAULT_SCALE_TYPE = PreviewView.ScaleType.FILL_CENTER;
    /**
     * Scale type that transform uses; starts as FILL_CENTER and can be changed through the setter
     * or directly.
     */
    public PreviewView.ScaleType scaleType = DEFAULT_SCALE_TYPE;

    public PreviewView.ScaleType getScaleType() {
        return scaleType;
    }

    public final void applyComputedTransform(View previewView, View imagePreview, Size previewSize) {
        ScaleRotation devicePreview = ViewScaling.computeTransform(previewView, imagePreview, previewSize);
        applyTransform(imagePreview, devicePreview);
    }

    public void setScaleType(PreviewView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * The order matters: applyScaleType reads the view's scale and rotation back, so the computed
     * transform must already be written when it runs.
     */
    public void transform(View previewView, View imagePreview, Size previewSize) {
        resetTransform(imagePreview);
        applyComputedTransform(previewView, imagePreview, previewSize);
        applyScaleType(previewView, imagePreview, scaleType);
    }

    public final void resetTransform(View imagePreview) {
        applyTransform(imagePreview, new Transform());
    }

    public final void applyScaleType(View previewView, View imagePreview, PreviewView.ScaleType scaleType) {
        // Merges the view's current transform with the scale-type transform and writes the result
        // back.
        Transform imageTransform = Transform.fromView(imagePreview);
        Transform previewTransform = ScaleTypeMapper.computeFullTransform(previewView, imagePreview, scaleType);
        Transform appliedTransform = imageTransform.combine(previewTransform);
        applyTransform(imagePreview, appliedTransform);
    }

    /**
     * Overwrites each property rather than adding to it, so afterwards the view holds exactly this
     * transform's scale, translation and rotation.
     */
    public final void applyTransform(View imagePreview, Transform transform) {
        imagePreview.setX(0);
        imagePreview.setY(0);

        imagePreview.setScaleX(transform.getScaleX());
        imagePreview.setScaleY(transform.getScaleY());
        imagePreview.setTranslationX(transform.getTranslationX());
        imagePreview.setTranslationY(transform.getTranslationY());
        imagePreview.setRotation(transform.getRotation());
    }
}
