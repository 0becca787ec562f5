/*
 * Exposes the application settings as public static strings. The static block gives each field the
 * environment property with the same name. It walks getFields, so adding a public field is enough
 * to read a new setting, and renaming a field changes the key it reads.
 */
package com.tellaria.insta;

import com.tellaria.insta.client.env.InstaAppClientEnvironment;

import java.lang.reflect.Field;

/** The application's settings, read from the settings file insta.properties; a setting not there is null. */
public class InstaDefaultConstants {

    public static String AMT_DECIMAL_DIGITS;
    public static String BANKNAME;
    public static String BRANCH_TREASURY;
    public static String BRANCH_DATACENTER;
    public static String COIFSCCode;
    public static String CR_ACC_NO_R42;
    public static String GTTUM_RTGS_CR_DT_ACCNO;
    public static String NEFT_CUTOFFTIME_VALIDATION_ENABLED;
    public static String NEFT_OUTWARD_ENTRY_CUTOFF_TIME;
    public static String NEFT_MIN_TXN_AMT;
    public static String NEFT_REGISTERED_IFSC;
    public static String NEFT_SERVICE_CENTRE;
    public static String NEFT_FILEUPLOAD_BACKUP_DIR;
    public static String RTGS_FILEUPLOAD_BACKUP_DIR;
    public static String R41_OUTWARD_MINIMUM_AMOUNT;
    public static String RBI_SETTLEMENT_ACC_NUMBER;
    public static String RBI_DAD_AC_NUMBER;
    public static String RBI_OATR_RECEIVER_IFSC;
    public static String WEBSERVICE_ENDPOINT;

    static {
        // This runs during class initialisation, so a failure to build the environment surfaces as
        // ExceptionInInitializerError when the class is first used.
        InstaAppClientEnvironment env = InstaAppClientEnvironment.getSingletonEnvironment();
        for (Field field : InstaDefaultConstants.class.getFields()) {
            try {
                // Passing null as the target works because every field here is static.
                field.set(null, env.getPropertyAsString(field.getName()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
