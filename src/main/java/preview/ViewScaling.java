/*
 * Works out how the camera's preview size maps onto the image view: per-axis ratios of sensor size
 * to view size, plus the negated display rotation, packed into a ScaleRotation. isSensorRotated
 * decides first whether the preview size's width and height are swapped.
 */
package preview;

import transform.ScaleRotation;

import android.graphics.Point;
import android.util.Pair;
import android.util.Size;
import android.view.Display;
import android.view.View;

public final class ViewScaling {
    public static Pair<Float, Float> computeScaleFactors(View container, View preview, Size previewSize) {
        // Zero in any dimension gives (1, 1); the container takes part only in this check.
        if (container.getWidth() == 0 || container.getHeight() == 0
                || preview.getWidth() == 0 || preview.getHeight() == 0
                || previewSize.getWidth() == 0 || previewSize.getHeight() == 0) {
            return new Pair<>(1f, 1f);
        } else {
            int sensorWidth;
            int sensorHeight;
            if (isSensorRotated(preview)) {
                sensorWidth = previewSize.getHeight();
                sensorHeight = previewSize.getWidth();
            } else {
                sensorWidth = previewSize.getWidth();
                sensorHeight = previewSize.getHeight();
            }
            // Example: preview size 1920x1080 on a rotated sensor becomes 1080x1920, and a 540x960
            // view gives (2.0, 2.0).
            float previewX = sensorWidth / (float) preview.getWidth();
            float previewY = sensorHeight / (float) preview.getHeight();
            return new Pair<>(previewX, previewY);
        }
    }

    public static ScaleRotation computeTransform(View container, View preview, Size previewSize) {
        int rotationDegrees = (int) ViewRotations.getRotationDegrees(preview);
        Pair<Float, Float> scaleXY = computeScaleFactors(container, preview, previewSize);
        // The rotation is negated so the image turns against the display's rotation.
        return new ScaleRotation(scaleXY.first, scaleXY.second, -rotationDegrees);
    }

    public static boolean isSensorRotated(View preview) {
        Display display = preview.getDisplay();
        if (display == null) {
            // With no display the size counts as rotated, while getRotationDegrees reports 0 in
            // that case.
            return true;
        }
        Point displaySize = new Point();
        display.getRealSize(displaySize);
        int displayWidth = displaySize.x;
        int displayHeight = displaySize.y;
        int rotationDegrees = (int) ViewRotations.getRotationDegrees(preview);
        // True at 0 or 180 degrees on a display narrower than it is tall, or at 90 or 270 on one
        // at least as wide as it is tall; getRealSize supplies the full display size.
        return (rotationDegrees == 0 || rotationDegrees == 180) && displayWidth < displayHeight ||
                (rotationDegrees == 90 || rotationDegrees == 270) && displayWidth >= displayHeight;
    }
}
