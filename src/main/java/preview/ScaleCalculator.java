/*
 * Finds one uniform factor that scales the image view, as currently scaled and oriented, to the
 * preview view: the larger of the two axis ratios fills it, the smaller fits it.
 */
package preview;

import transform.Scale;

import android.view.View;

public final class ScaleCalculator {
    public static Scale getFillScale(View previewView, View imagePreview) {
        return calculateScale(previewView, imagePreview, Math::max);
    }

    public static Scale getFitScale(View previewView, View imagePreview) {
        return calculateScale(previewView, imagePreview, Math::min);
    }

    public static Scale calculateScale(View previewView, View imagePreview, ScaleOperator operator) {
        // Any zero dimension gives a scale of 1, which also keeps the divisions below from
        // dividing by zero.
        if (previewView.getWidth() == 0 || previewView.getHeight() == 0 ||
                imagePreview.getWidth() == 0 || imagePreview.getHeight() == 0) {
            return new Scale(1f);
        }

        int rotationDegrees = (int) ViewRotations.getRotationDegrees(imagePreview);
        float scaledWidth;
        float scaledHeight;
        // Only 0 and 180 degrees keep the image's width along x; every other rotation swaps the
        // axes.
        if (rotationDegrees == 0 || rotationDegrees == 180) {
            scaledWidth = imagePreview.getWidth() * imagePreview.getScaleX();
            scaledHeight = imagePreview.getHeight() * imagePreview.getScaleY();
        } else {
            scaledWidth = imagePreview.getHeight() * imagePreview.getScaleY();
            scaledHeight = imagePreview.getWidth() * imagePreview.getScaleX();
        }

        // Example: preview 1000x2000 and image 500x500 at scale 1 and rotation 0 give ratios 2 and
        // 4; fill picks 4 and fit picks 2.
        float scaleX = previewView.getWidth() / scaledWidth;
        float scaleY = previewView.getHeight() / scaledHeight;
        float scale = operator.combine(scaleX, scaleY);
        Scale imageScale = new Scale(scale);
        return imageScale;
    }

    public interface ScaleOperator {
        float combine(float scaleX, float scaleY);
    }
}
