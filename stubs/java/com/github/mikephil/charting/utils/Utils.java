// Stand-in for the chart library's Utils (3.0 API): number formatting only.
package com.github.mikephil.charting.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utils {

    /** Formats with digitCount decimals, rounding half up, with "," between thousands if asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        DecimalFormat f = new DecimalFormat(separateThousands ? "#,##0" : "0", DecimalFormatSymbols.getInstance(Locale.US));
        f.setMinimumFractionDigits(digitCount);
        f.setMaximumFractionDigits(digitCount);
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f.format(number);
    }
}
