// Stand-in for the NetEase IM UIKit's com.netease.nim.uikit.emoji.StringUtil.
package com.netease.nim.uikit.emoji;

public class StringUtil {

    /** The text without any whitespace (spaces, tabs, line breaks, full-width spaces). */
    public static String removeBlanks(String content) {
        if (content == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(content.length());
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
