/*
 * Scales a source size to the target width keeping its aspect ratio, then rescales to the target
 * height when needed. fitInside yields a size covering the target, and fitOutside yields one
 * within it.
 */
package image.fit;

import geometry.Size2;

public class ImageFitUtils {

    public static final Size2 fitInside(Size2 src, Size2 target) {
        int width = target.width;
        float ratio = src.width / ((float) width);
        int targetHeight = (int) (src.height / ratio);
        int height = target.height;

        // Example: 400x300 into 200x200 gives targetHeight 150 < 200, so the result is 266x200.
        if (targetHeight < height) {
            return new Size2(
                    (int) (width / (targetHeight / ((float) height))),
                    height
            );
        } else {
            return new Size2(width, targetHeight);
        }
    }

    public static final Size2 fitOutside(Size2 src, Size2 target) {
        int width = target.width;
        float ratio = src.width / ((float) width);
        int targetHeight = (int) (src.height / ratio);
        int height = target.height;

        // The same input gives 200x150 here, since 150 is not above 200.
        if (targetHeight > height) {
            return new Size2(
                    (int) (width / (targetHeight / ((float) height))),
                    height
            );
        } else {
            return new Size2(width, targetHeight);
        }
    }
}
