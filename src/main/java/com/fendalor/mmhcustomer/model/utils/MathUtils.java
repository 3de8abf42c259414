package com.fendalor.mmhcustomer.model.utils;

import java.math.BigDecimal;

/**
 * Money arithmetic in decimal, so sums come out exact to the fen (0.1 + 0.2 = 0.3).
 */
public class MathUtils {

    public static double mul2(int num, double price, int scale) {
        // valueOf uses the double's shortest text, so mul2(3, 19.9, 2) gives 59.7 rather than
        // 59.699999.
        return BigDecimal.valueOf(num).multiply(BigDecimal.valueOf(price))
                .setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double add(double a, double b) {
        // No rounding, e.g. add(0.1, 0.2) gives 0.3.
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /**
     * Sum of two decimal strings, rounded half up to scale places, e.g. ("45.5", "5.0", 2) gives "50.50".
     */
    public static String strAdd(String a, String b, int scale) {
        // Throws NumberFormatException for text that is not a number.
        return new BigDecimal(a).add(new BigDecimal(b)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
