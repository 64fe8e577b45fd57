/*
 * Turns a PreviewView scale type into a scale and an offset for the image view. The FILL or FIT
 * half of the name selects the scale from ScaleCalculator, and the START, CENTER or END half
 * selects the OffsetCalculator method. Any scale type outside these six throws
 * IllegalArgumentException.
 */
package preview;

import transform.Scale;
import transform.Transform;
import transform.Translation;

import android.util.Pair;
import android.view.View;

import androidx.camera.view.PreviewView;

public final class ScaleTypeMapper {
    public static Scale computeScale(View previewView, View imagePreview, PreviewView.ScaleType scaleType) {
        Scale scale;
        switch(scaleType) {
            case FILL_START:
            case FILL_CENTER:
            case FILL_END:
                scale = ScaleCalculator.getFillScale(previewView, imagePreview);
                break;
            case FIT_START:
            case FIT_CENTER:
            case FIT_END:
                scale = ScaleCalculator.getFitScale(previewView, imagePreview);
                break;
            default:
                throw new IllegalArgumentException("Unknown scale type " + scaleType);
        }

        return scale;
    }

    public static Transform computeFullTransform(View previewView, View imagePreview, PreviewView.ScaleType scaleType) {
        Scale scale = computeScale(previewView, imagePreview, scaleType);
        // Holds per-axis scale factors, not pixel sizes: the view's current scale times the new
        // uniform factor, which the offset methods then multiply by the view's width and height.
        // Example: view scale 2 and factor 1.5 give 3 on each axis.
        Pair scaledImageSize = new Pair(imagePreview.getScaleX() * scale.getScaleX(), imagePreview.getScaleY() * scale.getScaleY());
        Translation offset = computeOffset(previewView, imagePreview, scaleType, scaledImageSize);
        // Scale.combine folds the offset in to form the single Transform that applyScaleType
        // merges onto the view.
        Transform appliedTransform = scale.combine(offset);
        return appliedTransform;
    }

    public static Translation computeOffset(View previewView, View imagePreview, PreviewView.ScaleType scaleType, Pair<Float, Float> scaledImageSize) {
        Translation offset;
        switch(scaleType) {
            case FILL_START:
            case FIT_START:
                // START measures the scaled image's center within the image view alone;
                // previewView is not read.
                offset = OffsetCalculator.calculateCenterOffsetWithScale(imagePreview, scaledImageSize);
                break;
            case FILL_CENTER:
            case FIT_CENTER:
                // CENTER ignores the scaled factors and aligns the two views' centers.
                offset = OffsetCalculator.calculateCenterOffset(previewView, imagePreview);
                break;
            case FILL_END:
            case FIT_END:
                // END anchors the scaled image toward the preview view's bottom-right corner.
                offset = OffsetCalculator.calculateEndOffset(previewView, imagePreview, scaledImageSize);
                break;
            default:
                throw new IllegalArgumentException("Unknown scale type " + scaleType);
        }

        return offset;
    }
}
