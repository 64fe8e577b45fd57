/*
 * Serializable pair of long bounds with public mutable fields; the constructor stores both values
 * unchecked, so start may exceed end.
 */
package app.range;

import java.io.Serializable;

/**
 * A range of long values.
 */
public class LongRange implements Serializable {
    public long start;
    public long end;

    public LongRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
