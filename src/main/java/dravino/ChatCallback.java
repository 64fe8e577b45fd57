package dravino;

/**
 * Result of an asynchronous call step (placing or answering a call), on the main thread.
 */
public interface ChatCallback<T> {
    void onSuccess(T result);

    void onFailed(int code, String message);
}
