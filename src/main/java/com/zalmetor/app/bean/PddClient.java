/*
 * Builds request signatures from a parameter map and a secret; getSign1 signs with the class's own
 * secret, getSign3 with any given one.
 */
package com.zalmetor.app.bean;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 开放平台签名：secret + 按 key 排序的 key value 串 + secret，取大写 MD5
 */
public class PddClient {
    public static final String data_type = "JSON";
    public static final String version = "V1";
    private static final String client_secret = "YOUR_PDD_CLIENT_SECRET";

    public static String getSign1(Map<String, String> params) {
        return getSign3(params, client_secret);
    }

    /**
     * Keys are sorted by TreeMap in natural, case-sensitive String order, so {b=2, a=1} with
     * secret S hashes "Sa1b2S" into 32 uppercase hex digits; a null key throws, and any digest
     * error returns "".
     */
    public static String getSign3(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue());
        }
        sb.append(secret);
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : md) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
