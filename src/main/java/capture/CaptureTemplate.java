package capture;

/**
 * Kind of capture a session is set up for.
 */
public enum CaptureTemplate {
    PREVIEW,
    STILL_CAPTURE,
    RECORD
}
