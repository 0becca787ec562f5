package com.tellaria.insta.workflow.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Time and date conversions for transaction phases, batch times and GTTUM files. */
public class ConversionUtil {

    /** Today at the given time of day (HH:mm or HH:mm:ss on the 24-hour clock, else hh:mm AM/PM); null when it cannot be read. */
    public static Timestamp getTime(String time, boolean twentyFourHour) {
        try {
            String pattern = twentyFourHour ? (time.length() > 5 ? "HH:mm:ss" : "HH:mm") : "hh:mm aa";
            Calendar at = Calendar.getInstance();
            at.setTime(new SimpleDateFormat(pattern).parse(time.trim()));
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
            today.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
            today.set(Calendar.SECOND, at.get(Calendar.SECOND));
            today.set(Calendar.MILLISECOND, 0);
            return new Timestamp(today.getTimeInMillis());
        } catch (Exception e) {
            return null;
        }
    }

    /** A field date (yyyyMMdd) as a GTTUM date (ddMMyyyy). */
    public static String formatDateForGttum(String date) throws Exception {
        return new SimpleDateFormat("ddMMyyyy").format(new SimpleDateFormat("yyyyMMdd").parse(date));
    }

    /** The application date (dd-MMM-yyyy) as a GTTUM date (ddMMyyyy). */
    public static String displayDateFormat(String appDate) throws Exception {
        return new SimpleDateFormat("ddMMyyyy").format(new SimpleDateFormat("dd-MMM-yyyy").parse(appDate));
    }
}
