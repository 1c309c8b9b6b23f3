package com.zalmetor.app.utils;

/**
 * Price text helpers.
 */
public class StringUtils {

    /**
     * The number in a price text such as "12.5"; an empty or non-numeric text counts as 0.
     */
    public static double doStringToDouble(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed, so " 12.5 " still gives 12.5.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
