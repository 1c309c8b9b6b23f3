/*
 * Holds the favourite flag string; Gson sets the private field directly, with no setter.
 */
package com.zalmetor.app.bean;

/**
 * 是否已收藏(VipCollect/is_collect)，Y/N
 */
public class IsCollectBean {
    private String is_collect;

    public String getIs_collect() {
        return is_collect;
    }
}
