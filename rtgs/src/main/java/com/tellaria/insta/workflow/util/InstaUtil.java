package com.tellaria.insta.workflow.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Amount and date helpers of the screens. Dates are shown as dd-MMM-yyyy and stored as yyyyMMdd. */
public class InstaUtil {

    /** True when the amount is accepted, that is greater than zero. */
    public static boolean CheckForLessThanEqualToZero(BigDecimal amount) {
        return amount.signum() > 0;
    }

    /** A shown date (dd-MMM-yyyy) as the stored field value (yyyyMMdd). */
    public static String parseString(String shownDate) throws ParseException {
        return new SimpleDateFormat("yyyyMMdd").format(new SimpleDateFormat("dd-MMM-yyyy").parse(shownDate));
    }

    /** A dd-MM-yyyy date as shown (dd-MMM-yyyy). */
    public static String formatDateString(String date) throws ParseException {
        return new SimpleDateFormat("dd-MMM-yyyy").format(new SimpleDateFormat("dd-MM-yyyy").parse(date));
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
