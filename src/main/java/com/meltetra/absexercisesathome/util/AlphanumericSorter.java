package com.meltetra.absexercisesathome.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts names so that runs of digits compare by their number, e.g. "day2" comes before "day10".
 */
public final class AlphanumericSorter {

    private static final Comparator<String> COMPARATOR = AlphanumericSorter::compare;

    private AlphanumericSorter() {
    }

    /**
     * Sorts the array in place; a null or empty array is left as it is.
     */
    public static void sortAlphanumeric(String[] names) {
        if (names == null || names.length < 2) {
            return;
        }
        Arrays.sort(names, COMPARATOR);
    }

    private static int compare(String a, String b) {
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int endA = digitRunEnd(a, i);
                int endB = digitRunEnd(b, j);
                int result = compareNumbers(a.substring(i, endA), b.substring(j, endB));
                if (result != 0) {
                    return result;
                }
                i = endA;
                j = endB;
            } else {
                if (ca != cb) {
                    return ca - cb;
                }
                i++;
                j++;
            }
        }
        int result = (a.length() - i) - (b.length() - j);
        // Names equal by number ("day01", "day1") still get a fixed order.
        return result != 0 ? result : a.compareTo(b);
    }

    private static int digitRunEnd(String s, int start) {
        int end = start;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        return end;
    }

    // Compares digit strings of any length by value, without parsing them into a number.
    private static int compareNumbers(String a, String b) {
        String trimmedA = stripLeadingZeros(a);
        String trimmedB = stripLeadingZeros(b);
        if (trimmedA.length() != trimmedB.length()) {
            return trimmedA.length() - trimmedB.length();
        }
        return trimmedA.compareTo(trimmedB);
    }

    private static String stripLeadingZeros(String digits) {
        int start = 0;
        while (start < digits.length() - 1 && digits.charAt(start) == '0') {
            start++;
        }
        return digits.substring(start);
    }
}
