package com.miretix.okhttplib;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Okhttp请求参数类
 * <p>
 * 参数名请和后台约定好，省得出现sign错误
 */
@SuppressWarnings({"unused"})
public class OkhttpParam {

    /**
     * 公共参数类
     */
    private static final HashMap<String, Object> publicParamMap = new HashMap<>(); // NOSONAR
    /**
     * 请求头
     */
    private static final HashMap<String, Object> headerMap = new HashMap<>(); // NOSONAR
    /**
     * okhttpParam
     */
    private static OkhttpParam okhttpParam;
    /**
     * Token
     */
    static String tokenKey = null;
    static String tokenValue = null;
    /**
     * 域名
     */
    private static String host;
    /**
     * token保存在请求头
     */
    static boolean isHeaderForToken;

    /**
     * the params for one request url
     */
    private final HashMap<String, Object> paramMap = new HashMap<>();
    /**
     * 接口
     */
    String interfaceUrl;
    /**
     * 请求路径
     */
    private String url;

    public OkhttpParam(String interfaceUrl) {
        // The static field always points to the most recently built instance, and getParams reads
        // from it.
        okhttpParam = this;
        this.interfaceUrl = interfaceUrl;
        paramMap.clear();
        url = getFullUrl(interfaceUrl);
        // add all public param
        paramMap.putAll(publicParamMap);
    }

    /**
     * 匹配格式串
     *
     * @param url 相对路径
     */
    public OkhttpParam(String url,Object... args) {
        okhttpParam = this;
        // Args are formatted with the default locale. interfaceUrl holds the full URL here, unlike
        // in the other constructor.
        this.url = getFullUrl(String.format(Locale.getDefault(),url, args));
        //获取原始路径
        interfaceUrl = this.url;
        paramMap.clear();
        // add all public param
        paramMap.putAll(publicParamMap);
    }

    /**
     * 获取完整url
     *
     * @param url 相对路径
     * @return 完整url
     */
    public static String getFullUrl(String url) {
        //url以指定字符开头,则直接返回url
        if (!url.startsWith("https://") &&
                !url.startsWith("http://") && !url.startsWith("www")) {
            //判断主机地址是否为空
            if (host != null && !TextUtils.isEmpty(host)) {
                //保证主机地址与url之间只有一个/
                boolean f1 = host.endsWith("/");
                boolean f2 = url.startsWith("/");
                if (f1 && f2) {
                    host = host.substring(0, host.length() - 1);
                } else if (!f1 && !f2) {
                    host += "/";
                }
                url = host + url;
            }
        }
        // Trimming happens after the prefix checks, so leading spaces stop an absolute URL from
        // being recognised.
        return url.trim();
    }

    /**
     * 获取完整图片url
     *
     * @param url 相对路径
     * @return 绝对路径
     */
    public static String getImgSpliceUrl(String url) {
        return getFullUrl(url);
    }

    /**
     * 设置主机地址
     *
     * @param host 域名
     */
    public static void setHost(final String host) {
        OkhttpParam.host = host;
    }

    /**
     * put param to publicParamMap
     *
     * @param key   key
     * @param value value
     */
    public static void addPublicParam(String key, Object value) {
        publicParamMap.put(key, value);
    }

    /**
     * put param to headerMap
     *
     * @param key   key
     * @param value value
     */
    public static void addHeader(String key, Object value) {
        headerMap.put(key, value);
    }

    /**
     * setting for User-agent
     *
     * @param ua User-agent
     */
    public static void setUA(String ua) {
        headerMap.put("User-Agent", ua);
    }

    /**
     * 设置token,token可以保存在头部或者请求参数里
     *
     * @param key           key
     * @param value         value
     * @param tokenForHeard 保存在头部
     */
    public static void setToken(String key, String value, boolean tokenForHeard) {
        tokenKey = key;
        tokenValue = value;
        isHeaderForToken = tokenForHeard;
    }

    /**
     * clear token null
     */
    public static void clearToken() {
        // isHeaderForToken is left unchanged.
        tokenKey = null;
        tokenValue = null;
    }

    /**
     * Add a parameter for this request URL
     * <p>
     * Use add params and remove params to handle the param sign
     *
     * @param param param
     * @param value 参数值
     * @return OkhttpParam
     */
    public OkhttpParam addParams(String param, Object value) {
        this.paramMap.put(param, value);
        return this;
    }

    /**
     * remove param from paramMap
     *
     * @param param param
     * @return OkhttpParam
     */
    public OkhttpParam removeParams(String param) {
        // Null or empty names are ignored.
        if (!TextUtils.isEmpty(param)) {
            this.paramMap.remove(param);
        }
        return this;
    }


    /**
     * 获取string参数
     *
     * @param cls cls
     * @param <T> 返回
     * @return 参数
     */
    @SuppressWarnings("unchecked")
    public static <T> HashMap<String, T> getParams(Class<T> cls) {
        // This throws NullPointerException if no instance has been built yet.
        HashMap<String, Object> paramMap = okhttpParam.paramMap;
        HashMap<String, T> tmp = new HashMap<>();
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            //这里看看是否需要做类的匹配
            if (cls.getSimpleName().equals("String")) {
                // String.valueOf turns a null value into "null".
                tmp.put(entry.getKey(), (T) String.valueOf(entry.getValue()));
            } else {
                tmp.put(entry.getKey(), (T) entry.getValue());
            }
        }
        return tmp;
    }

    /**
     * 生成sign
     *
     * @param signKey signKey
     * @param hashMap params
     * @return sign
     */
    public static String getSign(String signKey, HashMap<String, Object> hashMap) {
        List<Map.Entry<String, Object>> list = new ArrayList<>(hashMap.entrySet());
        // Keys must be non-null for this comparison.
        Collections.sort(list, (o1, o2) -> o1.getKey().compareTo(o2.getKey()));
        StringBuilder sb = new StringBuilder() ;
        for (int i = 0; i < list.size(); i++) {
            Map.Entry<String, Object> entry = list.get(i);
            if (i != 0) {
                sb.append("&");
            }
            // Entry.toString gives "key=value". For example, {b=2, a=1} with key k hashes
            // "a=1&b=2#k".
            sb.append(entry.toString());
        }
        sb.append("#").append(signKey);
        // The result is uppercase hex, or an empty string if hashing failed.
        return getMd5(sb.toString()).toUpperCase();
    }

    /**
     * get header
     *
     * @return header
     */
    HashMap<String, Object> getHeaderMap() {
        // This is the shared static map, so changes affect every request.
        return headerMap;
    }

    /**
     * get url
     *
     * @return url
     */
    String getUrl() {
        return url;
    }

    /**
     * get param map
     *
     * @return param map
     */
    HashMap<String, Object> getParamMap() {
        return paramMap;
    }

    static char[] hexDigits = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * md5生成字符串
     */
    private static String getMd5(String original) {
        String resultString = "";
        try {
            // The default charset is used, so non-ASCII values hash according to the platform
            // encoding.
            byte[] btInput = original.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // The high nibble comes first, then the low; masking drops the sign extension. 16
                // digest bytes give 32 characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            resultString = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString.toLowerCase();
    }
}
