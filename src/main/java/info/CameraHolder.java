/*
 * Gives access to a camera's CameraInfoImpl through one getter.
 */
package info;

import camerainfo.CameraInfoImpl;

public interface CameraHolder {
    CameraInfoImpl getCameraInfo();
}
