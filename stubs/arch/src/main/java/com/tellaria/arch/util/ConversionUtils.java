// Stand-in for the maker's conversion helpers (not served by any registry): the one method called.
package com.tellaria.arch.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class ConversionUtils {

    /** The time of day as HH:mm on the 24-hour clock, else as hh:mm AM/PM. */
    public static String formatTime(Timestamp time, boolean twentyFourHour) {
        return new SimpleDateFormat(twentyFourHour ? "HH:mm" : "hh:mm aa").format(time);
    }
}
