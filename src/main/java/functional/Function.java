package functional;

/**
 * One-argument function type that is also a lambda.Lambda of R.
 */
public interface Function<P1, R> extends lambda.Lambda<R> {
    R apply(P1 input);
}
