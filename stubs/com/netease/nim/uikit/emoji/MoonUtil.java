// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.emoji.MoonUtil. Emoticons here are Unicode emoji; text tags
// such as "[微笑]" (as other clients send them) are shown as the emoji they stand for.
package com.netease.nim.uikit.emoji;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {
    private static final String[] TAGS = {
            "[微笑]", "[大笑]", "[呲牙]", "[可爱]", "[色]", "[亲亲]", "[调皮]", "[得意]", "[害羞]", "[流泪]", "[大哭]",
            "[发怒]", "[惊讶]", "[睡]", "[晕]", "[汗]", "[思考]", "[再见]", "[强]", "[弱]", "[握手]", "[胜利]",
            "[爱心]", "[玫瑰]", "[礼物]", "[太阳]", "[月亮]", "[咖啡]"};
    private static final int[] EMOJI = {
            0x1F642, 0x1F604, 0x1F601, 0x1F60A, 0x1F60D, 0x1F618, 0x1F61C, 0x1F60E, 0x1F633, 0x1F622, 0x1F62D,
            0x1F620, 0x1F62E, 0x1F634, 0x1F635, 0x1F613, 0x1F914, 0x1F44B, 0x1F44D, 0x1F44E, 0x1F91D, 0x270C,
            0x2764, 0x1F339, 0x1F381, 0x2600, 0x1F319, 0x2615};
    private static final int MAX_TAG = 4;

    /** Number of emoji the picker offers. */
    public static int count() {
        return EMOJI.length;
    }

    public static String emoji(int index) {
        return new String(Character.toChars(EMOJI[index]));
    }

    /** The text with emoticon tags turned into emoji. */
    public static String replaceTags(String value) {
        if (value == null || value.indexOf('[') < 0) {
            return value;
        }
        for (int i = 0; i < TAGS.length; i++) {
            value = value.replace(TAGS[i], emoji(i));
        }
        return value;
    }

    /** Shows value in textView (a TextView) with its emoticon tags as emoji. */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(replaceTags(value));
        }
    }

    /** Turns the emoticon tags typed or pasted at [start, start + count) into emoji. */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        if (editable == null) {
            return;
        }
        int from = Math.max(0, start - MAX_TAG);
        int to = Math.min(editable.length(), start + Math.max(count, 0) + MAX_TAG);
        for (int i = 0; i < TAGS.length; i++) {
            int at;
            while (from < to && to <= editable.length() && (at = editable.toString().substring(from, to).indexOf(TAGS[i])) >= 0) {
                String e = emoji(i);
                editable.replace(from + at, from + at + TAGS[i].length(), e);
                to += e.length() - TAGS[i].length();
            }
        }
    }
}
