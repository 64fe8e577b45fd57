package capture;

/**
 * Settings of one capture, made from a RequestBuilder.
 */
public interface CaptureSettings {
}
