package transform;

/**
 * The same scale on both axes.
 */
public class Scale extends Transform {

    public Scale(float scale) {
        super(scale, scale, 0f, 0f, 0f);
    }
}
