/*
 * Title-cases text: the first non-whitespace character at the start and after each whitespace run
 * goes through Character.toTitleCase, every other letter is lower-cased, and whitespace is kept as
 * is. "hELLO  wORLD" becomes "Hello  World", and null returns null.
 */
package com.bribezo.shareme.activities.common;

public class Utils {

    public static String toTitleCase(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder titleCase = new StringBuilder(input);
        boolean convertNext = true;
        for (int i = 0, len = titleCase.length(); i < len; i++) {
            char ch = titleCase.charAt(i);
            if (convertNext) {
                if (!Character.isWhitespace(ch)) {
                    titleCase.setCharAt(i, Character.toTitleCase(ch));
                    convertNext = false;
                }
            } else if (Character.isWhitespace(ch)) {
                convertNext = true;
            } else {
                titleCase.setCharAt(i, Character.toLowerCase(ch));
            }
        }
        return titleCase.toString();
    }


}
