package capture;

/**
 * Builds the request a capture is made with.
 */
public interface RequestBuilder {
}
