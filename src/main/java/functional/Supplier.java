package functional;

/**
 * Zero-argument function type that is also a lambda.Lambda of R.
 */
public interface Supplier<R> extends lambda.Lambda<R> {
    R get();
}
