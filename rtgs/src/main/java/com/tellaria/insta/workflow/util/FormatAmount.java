/*
 * Writes an amount in Indian grouping from its absolute value rounded half-up to two decimals,
 * with a leading minus sign when the amount is negative.
 */
package com.tellaria.insta.workflow.util;

import com.tellaria.arch.resource.ResourceException;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Amounts as written in India: two decimals, the last three integer digits grouped, then pairs (12,34,567.00). */
public class FormatAmount {

    public static String formatINRAmount(BigDecimal amount) throws ResourceException {
        String plain = amount.abs().setScale(2, RoundingMode.HALF_UP).toPlainString();
        String digits = plain.substring(0, plain.length() - 3);
        StringBuilder grouped = new StringBuilder(digits.substring(Math.max(0, digits.length() - 3)));
        // Walks left in steps of two from the last three digits: 1234567 gives 567, then 34,567,
        // then 12,34,567.
        for (int end = digits.length() - 3; end > 0; end -= 2) {
            grouped.insert(0, digits.substring(Math.max(0, end - 2), end) + ",");
        }
        return (amount.signum() < 0 ? "-" : "") + grouped + plain.substring(plain.length() - 3);
    }
}
