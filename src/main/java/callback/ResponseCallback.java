package callback;

import io.reactivex.functions.Consumer;

/**
 * Success half of an API subscription: the mapped data arrives at onSuccess.
 */
public interface ResponseCallback<T> extends Consumer<T> {

    void onSuccess(T data) throws Exception;

    @Override
    default void accept(T data) throws Exception {
        onSuccess(data);
    }
}
