package lib.common.helper.math;

/**
 * Small layout arithmetic.
 */
public class MathUtil {

    /**
     * The bottom of a list that starts at base and is pushed down by numerator/denominator of the
     * anchor's height, e.g. fit(40, 3, 4, 500) gives 530.
     */
    public static int fit(int anchorHeight, int numerator, int denominator, int base) {
        // Multiplies first, then divides as int, so the fraction is dropped: fit(10, 1, 3, 0)
        // gives 3.
        return base + anchorHeight * numerator / denominator;
    }
}
