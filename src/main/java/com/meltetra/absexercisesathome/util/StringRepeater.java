package com.meltetra.absexercisesathome.util;

public class StringRepeater {

    /**
     * A count of zero or below gives an empty string.
     */
    public static String repeat(String text, int count) {
        StringBuilder builder = new StringBuilder();
        // For example repeat("ab", 3) gives "ababab".
        for (int i = 0; i < count; i++) {
            builder.append(text);
        }
        return builder.toString();
    }
}
