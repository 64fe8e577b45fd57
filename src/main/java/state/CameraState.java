package state;

/**
 * Life-cycle states of a camera.
 */
public enum CameraState {
    CLOSED,
    OPENING,
    OPEN,
    CLOSING
}
