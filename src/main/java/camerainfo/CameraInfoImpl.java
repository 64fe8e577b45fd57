package camerainfo;

/**
 * Static facts about a camera (facing, sensor orientation).
 */
public interface CameraInfoImpl {
}
