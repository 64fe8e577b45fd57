package capture;

/**
 * The configuration a capture was made with.
 */
public interface CaptureConfig {
}
