package com.zaldarix.nch.util;

public class StringUtils {

    /**
     * Concatenates two strings
     *
     * @param strA1 String to be concatenated
     * @param strA2 String to be concatenated
     * @return The concatenated String
     */
    public static String concat(String strA1, String strA2) {
        // Java turns a null operand into the text "null", so concat(null, "a") returns "nulla".
        return strA1 + strA2;
    }
}
