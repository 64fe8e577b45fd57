package callback;

/**
 * Result of a file job: the path written, or an error message.
 */
public interface ProcessCallback {

    void onSuccess(String path);

    void onError(String message);
}
