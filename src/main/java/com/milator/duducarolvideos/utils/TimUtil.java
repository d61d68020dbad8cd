package com.milator.duducarolvideos.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimUtil {

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    /**
     * Whether at least window milliseconds have passed since the time since (in milliseconds).
     */
    public static boolean hasElapsed(long since, long window) {
        return System.currentTimeMillis() - since >= window;
    }

    /**
     * True only for a date (yyyy-MM-dd, or yyyy-MM-dd HH:mm:ss) that parses and lies after now.
     */
    public static boolean isValidFutureDate(String date) {
        if (date == null || date.trim().isEmpty()) {
            return false;
        }
        String text = date.trim();
        for (String format : DATE_FORMATS) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            dateFormat.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date parsed = dateFormat.parse(text, position);
            if (parsed != null && position.getIndex() == text.length()) {
                return parsed.after(new Date());
            }
        }
        return false;
    }
}
