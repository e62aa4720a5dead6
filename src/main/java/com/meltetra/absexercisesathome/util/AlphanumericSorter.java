package com.meltetra.absexercisesathome.util;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Sorts names so that runs of digits compare by their number, e.g. "day2" comes before "day10".
 */
public final class AlphanumericSorter {

    private AlphanumericSorter() {
    }

    /**
     * Sorts the array in place; a null array is left as it is.
     */
    public static void sortAlphanumeric(String[] names) {
        if (names != null) {
            Arrays.sort(names, AlphanumericSorter::compare);
        }
    }

    private static int compare(String a, String b) {
        String[] partsA = splitDigitRuns(a);
        String[] partsB = splitDigitRuns(b);
        for (int i = 0; i < Math.min(partsA.length, partsB.length); i++) {
            String x = partsA[i];
            String y = partsB[i];
            // An empty part, as from an empty name, counts as text. Parts from the split are
            // either all digits or all non-digits.
            boolean numbers = !x.isEmpty() && !y.isEmpty()
                    && Character.isDigit(x.charAt(0)) && Character.isDigit(y.charAt(0));
            // BigInteger compares digit runs of any length without overflow; "007" and "7" are
            // equal here.
            int result = numbers ? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
            if (result != 0) {
                return result;
            }
        }
        // With equal leading parts, fewer parts sort first, e.g. "day" before "day2". Otherwise
        // plain string order decides, so "day07" comes before "day7".
        return partsA.length != partsB.length ? partsA.length - partsB.length : a.compareTo(b);
    }

    // "day10.json" becomes "day", "10", ".json".
    private static String[] splitDigitRuns(String name) {
        // Splits at zero-width boundaries only, so no characters are dropped.
        return name.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");
    }
}
