/*
 * Formats epoch milliseconds with the given SimpleDateFormat pattern in the default locale and
 * time zone, using a new formatter on each call.
 */
package com.example.www.momokaola.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getDateToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
