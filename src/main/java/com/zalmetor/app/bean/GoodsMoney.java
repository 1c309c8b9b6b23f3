/*
 * Holds a list of items, each pairing an account string with a money string.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * 首页播报(User/bobao)
 */
public class GoodsMoney {
    public List<Item> list;

    public static class Item {
        public String account;
        public String money;
    }
}
