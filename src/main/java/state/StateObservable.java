package state;

/**
 * Observable of a camera's state.
 */
public interface StateObservable {
}
