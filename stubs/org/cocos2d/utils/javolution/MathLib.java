// Stand-in for the cocos2d-android engine (org.cocos2d): random numbers.
package org.cocos2d.utils.javolution;

import java.util.Random;

public final class MathLib {
    private static final Random RANDOM = new Random();

    /** A whole number from lo to hi, both included. */
    public static int random(int lo, int hi) {
        return lo + RANDOM.nextInt(hi - lo + 1);
    }
}
