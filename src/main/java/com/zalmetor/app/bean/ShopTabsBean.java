/*
 * Wraps the category list; Gson builds each entry as a ShopTabsChildBean.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * 淘宝顶级分类(TaobaoCat/getTopCatList)
 */
public class ShopTabsBean {
    private List<ShopTabsChildBean> list;

    public List<ShopTabsChildBean> getList() {
        return list;
    }
}
