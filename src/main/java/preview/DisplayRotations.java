/*
 * Converts a display's Surface rotation constant to its angle in degrees, as a float.
 */
package preview;

import android.view.Surface;

public final class DisplayRotations {

    /**
     * Surface.ROTATION_0/90/180/270 in degrees.
     */
    public static float toDegrees(int surfaceRotation) {
        switch (surfaceRotation) {
            case Surface.ROTATION_90:
                return 90f;
            case Surface.ROTATION_180:
                return 180f;
            case Surface.ROTATION_270:
                return 270f;
            case Surface.ROTATION_0:
            // Any value outside the four constants counts as no rotation, 0 degrees.
            default:
                return 0f;
        }
    }
}
