/*
 * Holds a list of items, each pairing an id string with a title string.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * 会员等级列表(UserGroup/getGroupList)
 */
public class GroupListBean {
    public List<Item> list;

    public static class Item {
        public String id;
        public String title;
    }
}
