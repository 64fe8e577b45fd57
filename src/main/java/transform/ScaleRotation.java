package transform;

/**
 * A scale per axis with a rotation in degrees.
 */
public class ScaleRotation extends Transform {

    public ScaleRotation(float scaleX, float scaleY, int rotationDegrees) {
        super(scaleX, scaleY, 0f, 0f, rotationDegrees);
    }
}
