package com.tellaria.insta.neft.util;

import com.tellaria.insta.workflow.util.InstaUtil;

/** Date conversion of NEFT messages. */
public class InstaNEFTWorkflowUtil {

    /** The business date (dd-MMM-yyyy) as the value of field 3380 (yyyyMMdd). */
    public static String convertDateFormat(String businessDate) throws Exception {
        return InstaUtil.parseString(businessDate);
    }
}
