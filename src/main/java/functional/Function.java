package functional;

/**
 * One-argument function type that is also a kotlin.Function of R.
 */
public interface Function<P1, R> extends kotlin.Function<R> {
    R apply(P1 input);
}
