package com.seltaren.eezyandroidlib.helper;

import java.util.Calendar;

/**
 * Formatting helpers.
 */
public final class FormaterHelper {

    private FormaterHelper() {
    }

    /**
     * Sets the time of the calendar to midnight and returns it.
     */
    public static Calendar resetTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * True for a decimal number such as "5", "-12" or "-0.25"; false for "-" or "".
     */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("-?\\d+(\\.\\d+)?");
    }
}
