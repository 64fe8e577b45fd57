package transform;

import android.view.View;

/**
 * Scale, translation and rotation of a view, as set with View.setScaleX/Y, setTranslationX/Y and
 * setRotation. The default is the identity.
 */
public class Transform {

    private final float scaleX;
    private final float scaleY;
    private final float translationX;
    private final float translationY;
    private final float rotation;

    public Transform() {
        this(1f, 1f, 0f, 0f, 0f);
    }

    protected Transform(float scaleX, float scaleY, float translationX, float translationY, float rotation) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
        this.rotation = rotation;
    }

    /**
     * What is set on the view now.
     */
    public static Transform fromView(View view) {
        return new Transform(view.getScaleX(), view.getScaleY(), view.getTranslationX(),
                view.getTranslationY(), view.getRotation());
    }

    /**
     * Both applied: scales multiply, translations and rotations add up.
     */
    public Transform combine(Transform other) {
        return new Transform(scaleX * other.scaleX, scaleY * other.scaleY,
                translationX + other.translationX, translationY + other.translationY,
                rotation + other.rotation);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getTranslationY() {
        return translationY;
    }

    public float getRotation() {
        return rotation;
    }
}
