package camera;

/**
 * Part of the Camera contract: a camera with zoom, focus and torch controls.
 */
public interface ControllableCamera {
}
