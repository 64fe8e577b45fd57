/*
 * Computes the translation that places the image view for the start, center and end alignments
 * that ScaleTypeMapper chooses between. Every method returns a zero offset when the image view has
 * zero width or height, and all arithmetic is in whole pixels, so halves and scaled sizes are
 * truncated toward zero. The display rotation decides whether the scaled width and height trade
 * axes.
 */
package preview;

import transform.Translation;

import android.util.Pair;
import android.view.View;

public final class OffsetCalculator {
    /**
     * Offsets the scaled image's center from the image view's own center, both measured within the
     * image view. Example: view 100x200 with scale (1.5, 2.0) at rotation 0 gives scaled size
     * 150x400, center (75, 200) and offset (25, 100); at rotation 90 the center becomes (200, 75)
     * and the offset (150, -25).
     */
    public static Translation calculateCenterOffsetWithScale(View imagePreview, Pair<Float, Float> scale) {
        if (imagePreview.getWidth() == 0 || imagePreview.getHeight() == 0) {
            return new Translation(0.0F, 0.0F);
        }
        int scaledWidth = (int)((float)imagePreview.getWidth() * scale.first);
        int scaledHeight = (int)((float)imagePreview.getHeight() * scale.second);
        int rotationDegrees = (int)ViewRotations.getRotationDegrees(imagePreview);
        // True for 0 or 180 degrees, where width stays on x; any other rotation swaps the axes.
        boolean isRotated = rotationDegrees == 0 || rotationDegrees == 180;
        Pair<Integer, Integer> scaledImageCenter;
        if (isRotated) {
            scaledImageCenter = new Pair(scaledWidth / 2, scaledHeight / 2);
        } else {
            scaledImageCenter = new Pair(scaledHeight / 2, scaledWidth / 2);
        }
        Pair<Integer, Integer> containerCenter = new Pair(imagePreview.getWidth() / 2, imagePreview.getHeight() / 2);
        Translation offset = new Translation(scaledImageCenter.first - containerCenter.first, scaledImageCenter.second - containerCenter.second);
        return offset;
    }

    /**
     * Moves the image view's center onto the preview view's center, with no scale involved.
     * Example: preview 1080x1920 and image 720x1280 give (540 - 360, 960 - 640) = (180, 320).
     */
    public static Translation calculateCenterOffset(View previewView, View imagePreview) {
        if (imagePreview.getWidth() == 0 || imagePreview.getHeight() == 0) {
            return new Translation(0.0F, 0.0F);
        }
        Pair<Integer, Integer> containerCenter = new Pair(previewView.getWidth() / 2, previewView.getHeight() / 2);
        Pair<Integer, Integer> imageCenter = new Pair(imagePreview.getWidth() / 2, imagePreview.getHeight() / 2);
        Translation offset = new Translation(containerCenter.first - imageCenter.first, containerCenter.second - imageCenter.second);
        return offset;
    }

    /**
     * Puts the scaled image's center half its scaled size in from the preview view's bottom-right
     * corner, then subtracts the image view's own center. Example: preview 1080x1920, image
     * 100x200, scale (2, 2), rotation 0 give (980, 1720) minus (50, 100) = (930, 1620).
     */
    public static Translation calculateEndOffset(View previewView, View imagePreview, Pair<Float, Float> scale) {
        if (imagePreview.getWidth() == 0 || imagePreview.getHeight() == 0) {
            return new Translation(0.0F, 0.0F);
        }
        int containerWidth = previewView.getWidth();
        int containerHeight = previewView.getHeight();
        int scaledWidth = (int)((float)imagePreview.getWidth() * scale.first);
        int scaledHeight = (int)((float)imagePreview.getHeight() * scale.second);
        int rotationDegrees = (int)ViewRotations.getRotationDegrees(imagePreview);
        boolean isRotated = rotationDegrees == 0 || rotationDegrees == 180;
        Pair<Integer, Integer> scaledBottomRight;
        if (isRotated) {
            scaledBottomRight = new Pair(containerWidth - scaledWidth / 2, containerHeight - scaledHeight / 2);
        } else {
            scaledBottomRight = new Pair(containerWidth - scaledHeight / 2, containerHeight - scaledWidth / 2);
        }
        Pair<Integer, Integer> bottomRight = new Pair(imagePreview.getWidth() / 2, imagePreview.getHeight() / 2);
        Translation offset = new Translation(scaledBottomRight.first - bottomRight.first, scaledBottomRight.second - bottomRight.second);
        return offset;
    }
}
