/*
 * Static helper for random integers between two bounds given in either order.
 */
package com.meltetra.absexercisesathome.common.tools;

import java.util.Random;

public class RandomUtil {

    private static Random random = new Random();

    public static int nextInRange(int min, int max) {
        if( min == max ) return min;

        int absRange = Math.abs( min - max );
        // For (5, 2) the range is 3, giving 2, 3 or 4. The larger bound is never returned.
        return Math.min(min, max) + random.nextInt( absRange );
    }

}
