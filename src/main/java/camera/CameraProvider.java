/*
 * Supplies a Camera through its single get method.
 */
package camera;

public interface CameraProvider {
    Camera get();
}
