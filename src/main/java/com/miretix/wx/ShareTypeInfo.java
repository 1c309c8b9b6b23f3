/*
 * Holds one share option; the constructor sets all four fields and only getters follow.
 * ShareDialog shows imgUrl when it is non-empty, else iconRes, with name below.
 */
package com.miretix.wx;

/**
 * 分享面板的一项
 */
public class ShareTypeInfo {
    private int type; //分享方式，由调用方定义
    private String imgUrl; //图标网络地址，为空时用iconRes
    private int iconRes;
    private String name;

    public ShareTypeInfo(int type, String imgUrl, int iconRes, String name) {
        this.type = type;
        this.imgUrl = imgUrl;
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
