package app.util;

/**
 * Text clean-up for one-line labels.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Drops line breaks (\r and \n) so a nickname stays on one line; null gives "".
     */
    public static String removeNewlines(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r", "").replace("\n", "");
    }
}
