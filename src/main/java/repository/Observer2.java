package repository;

/**
 * Listener of a DataRepository channel.
 */
public interface Observer2<T> {

    void onChanged(T value);
}
