package functional;

/**
 * Two-argument function type that is also a kotlin.Function of R.
 */
public interface BiFunction<P1, P2, R> extends kotlin.Function<R> {
    R apply(P1 a, P2 b);
}
