package camera;

/**
 * Part of the Camera contract: a source of camera events.
 */
public interface CameraEventSource {
}
