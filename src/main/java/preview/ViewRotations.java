/*
 * Reads the rotation of the display that the view is on, in degrees, through
 * DisplayRotations.toDegrees.
 */
package preview;

import android.view.Display;
import android.view.View;

public final class ViewRotations {
    public static float getRotationDegrees(View imagePreview) {
        Display display = imagePreview.getDisplay();
        // getDisplay is null while the view is detached, which is treated as 0 degrees.
        if (display == null) {
            return 0f;
        }
        float rotationDegrees = DisplayRotations.toDegrees(display.getRotation());
        return rotationDegrees;
    }
}
