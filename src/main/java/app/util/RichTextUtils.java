package app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text checks and markup for user input and server messages.
 */
public final class RichTextUtils {

    /** Colour of a bare &lt;color&gt; tag. */
    private static final int HIGHLIGHT = 0xFFF04A49;

    private static final Pattern COLOR_TAG = Pattern.compile(
            "<color(?:\\s*=\\s*['\"]?(#[0-9a-fA-F]{6,8})['\"]?)?\\s*>(.*?)</color>", Pattern.DOTALL);

    /**
     * Contact details that may not be posted: a mobile number, a run of six or more digits (QQ
     * numbers), or a WeChat/QQ hint followed by an account.
     */
    private static final Pattern BLOCKED = Pattern.compile(
            "1[3-9]\\d{9}|\\d{6,}|(?:微信|薇信|威信|weixin|wechat|vx|wx|qq|扣扣)\\s*[:：号]?\\s*[a-zA-Z0-9_-]{5,}",
            Pattern.CASE_INSENSITIVE);

    private RichTextUtils() {
    }

    /**
     * True, after showing {@code toastText}, when the input holds contact details; the caller then
     * stops. Spaces and separators between digits do not hide a number.
     */
    public static boolean toastIfBlocked(Context context, String input, String toastText) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String compact = input.replaceAll("[\\s\\-_.·,，]", "");
        if (BLOCKED.matcher(compact).find()) {
            ToastHelper.showBottomToast(context, toastText);
            return true;
        }
        return false;
    }

    /**
     * Server titles mark highlighted words as &lt;color&gt;word&lt;/color&gt; or
     * &lt;color=#RRGGBB&gt;word&lt;/color&gt;; the tags are removed and the words coloured. null gives "".
     */
    public static Spanned parseColorSpans(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text == null) {
            return builder;
        }
        Matcher matcher = COLOR_TAG.matcher(text);
        int last = 0;
        while (matcher.find()) {
            builder.append(text, last, matcher.start());
            int color = HIGHLIGHT;
            if (matcher.group(1) != null) {
                try {
                    color = Color.parseColor(matcher.group(1));
                } catch (IllegalArgumentException ignored) {
                    // keeps the highlight colour
                }
            }
            int start = builder.length();
            builder.append(matcher.group(2));
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        builder.append(text, last, text.length());
        return builder;
    }
}
