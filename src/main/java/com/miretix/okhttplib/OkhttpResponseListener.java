package com.miretix.okhttplib;

/**
 * 全局响应处理: 响应json按 getJsonCls() 解析, 由 onResponse 判断成功与否,
 * 成功时回调 getDataField() 字段的值
 */
public interface OkhttpResponseListener<T> {
    /**
     * The response json is parsed into this class and handed to onResponse as bean.
     */
    Class<T> getJsonCls();

    /** 数据字段名, 该字段须为String */
    String getDataField();

    /** @return 接口返回正确响应时为true */
    boolean onResponse(String interfaceUrl, String result, T bean);

    /** @return true 时仍按成功回调 */
    boolean onError(String interfaceUrl, String result, String msg);
}
