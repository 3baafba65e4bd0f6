package com.ralnevan.insight.fileutil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatUtils {
    private static final ThreadLocal<DateFormat> FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        }
    };

    private DateFormatUtils() {
    }

    /**
     * One format per thread, since SimpleDateFormat is not thread-safe.
     */
    public static DateFormat getDateFormat() {
        return FORMAT.get();
    }
}
