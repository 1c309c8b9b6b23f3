// Stand-in for the Xiaoman XMSdk (no registry serves it): one marketing material of a place.
package com.bx.xmsdk.bean;

public class MaterialBean {
    public String placeId;
    public String placeMaterialId;
    public String materialId;
    public String materialPath;
    public String title;

    public String getMaterialPath() {
        return materialPath;
    }
}
