package functional;

/**
 * Zero-argument function type that is also a kotlin.Function of R.
 */
public interface Supplier<R> extends kotlin.Function<R> {
    R get();
}
