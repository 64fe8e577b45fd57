/*
 * Compile-time constant flag set to false, so its value is inlined wherever it is read.
 */
package flags;

public final class Constants {
    public static final boolean enabled = false;
}
