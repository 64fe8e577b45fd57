package app.util;

import android.text.TextUtils;

import com.jalranor.yueke.widget.LockPatternView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app-lock gesture: a 3x3 pattern kept as a hash in Prefs. A pattern is written as the
 * digits of its cells in drawing order, cell index = row * 3 + column (for example "0124").
 */
public class GestureLockManager {

    private static final String KEY = "gestureLock";

    public boolean isGestureSet() {
        return !TextUtils.isEmpty(Prefs.getString(KEY));
    }

    /**
     * The lock is on exactly while a gesture is stored.
     */
    public boolean isLockEnabled() {
        return isGestureSet();
    }

    public void saveGesture(List<LockPatternView.Cell> pattern) {
        Prefs.putString(KEY, hash(patternToString(pattern)));
    }

    public boolean verifyGesture(List<LockPatternView.Cell> pattern) {
        String saved = Prefs.getString(KEY);
        return !TextUtils.isEmpty(saved) && pattern != null && !pattern.isEmpty()
                && saved.equals(hash(patternToString(pattern)));
    }

    public void clearGesture() {
        Prefs.removeKey(KEY);
        Prefs.removeKey("AppLock");
    }

    /**
     * Same cells in the same order.
     */
    public boolean isSamePattern(List<LockPatternView.Cell> first, List<LockPatternView.Cell> second) {
        if (first == null || second == null || first.isEmpty()) {
            return false;
        }
        return patternToString(first).equals(patternToString(second));
    }

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    /**
     * The cells of a string made by patternToString; null or "" gives an empty list, characters
     * other than 0-8 are skipped.
     */
    public static List<LockPatternView.Cell> parsePattern(String text) {
        List<LockPatternView.Cell> cells = new ArrayList<>();
        if (text == null) {
            return cells;
        }
        for (int i = 0; i < text.length(); i++) {
            int index = text.charAt(i) - '0';
            if (index >= 0 && index < 9) {
                cells.add(LockPatternView.Cell.of(index / 3, index % 3));
            }
        }
        return cells;
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
