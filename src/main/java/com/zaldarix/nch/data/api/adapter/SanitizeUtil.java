package com.zaldarix.nch.data.api.adapter;

import java.util.regex.Pattern;

/**
 * Cleans display text from the JSON before it is shown with HtmlLinkParser, which understands
 * only {@code <a href>} anchors.
 */
public class SanitizeUtil {

    private static final Pattern LINE_BREAK_TAG = Pattern.compile("(?i)<\\s*br\\s*/?\\s*>");

    /**
     * Every tag except an opening or closing anchor.
     */
    private static final Pattern NON_ANCHOR_TAG = Pattern.compile("(?i)<(?!\\s*/?\\s*a[\\s>])[^>]*>");

    /**
     * Turns line-break tags into newlines and drops every other tag but anchors. Null gives an
     * empty string.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        String result = LINE_BREAK_TAG.matcher(text).replaceAll("\n");
        result = NON_ANCHOR_TAG.matcher(result).replaceAll("");
        return result.trim();
    }
}
