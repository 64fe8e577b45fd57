package callback;

/**
 * An action run with a result, e.g. the permissions that were granted or denied.
 */
public interface Callback<T> {

    void onAction(T data);
}
