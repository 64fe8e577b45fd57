package camera;

/**
 * Part of the Camera contract: a camera whose state can be observed.
 */
public interface Syncable {
}
