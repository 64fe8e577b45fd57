package transform;

/**
 * A shift in pixels.
 */
public class Translation extends Transform {

    public Translation(float x, float y) {
        super(1f, 1f, x, y, 0f);
    }
}
