package camera;

/**
 * Part of the Camera contract: the device itself.
 */
public interface BaseCamera {
}
