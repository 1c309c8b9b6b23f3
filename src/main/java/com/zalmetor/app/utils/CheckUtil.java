package com.zalmetor.app.utils;

import android.text.TextUtils;

/**
 * Input checks of the login and register forms.
 */
public class CheckUtil {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String phone) {
        // Trimmed first, so surrounding spaces pass; null and empty fail.
        return !TextUtils.isEmpty(phone) && phone.trim().matches("1[3-9]\\d{9}");
    }
}
