package functional;

/**
 * Two-argument function type that is also a lambda.Lambda of R.
 */
public interface BiFunction<P1, P2, R> extends lambda.Lambda<R> {
    R apply(P1 a, P2 b);
}
