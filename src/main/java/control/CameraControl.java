package control;

/**
 * The controls of a camera (zoom, focus, torch).
 */
public interface CameraControl {
}
