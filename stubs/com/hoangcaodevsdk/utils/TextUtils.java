// Stand-in for the maker's SDK (not published): text checks.
package com.hoangcaodevsdk.utils;

public class TextUtils {

    public static boolean isInt(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** org.json gives a JSON null as the text "null". */
    public static boolean isStringNull(String text) {
        return text == null || text.isEmpty() || text.equals("null");
    }
}
