// Stand-in for the Xiaoman XMSdk (no registry serves it). There is no Xiaoman material server
// here, so loading a place's material fails, unless a test plays that server by setting the
// system property xmsdk.material.path: every place then has one material showing that picture.
package com.bx.xmsdk.util;

import com.bx.xmsdk.bean.MaterialBean;

public class MaterialTm {
    public void loadMaterialData(String uid, String placeId, Callback callback) {
        String path = System.getProperty("xmsdk.material.path");
        if (path != null) {
            MaterialBean bean = new MaterialBean();
            bean.placeId = placeId;
            bean.materialPath = path;
            if (callback != null) callback.onSuccess(bean);
            return;
        }
        if (callback != null) callback.onFailure("-1", "no material server for place " + placeId);
    }

    public interface Callback {
        void onSuccess(MaterialBean bean);

        void onFailure(String code, String msg);
    }
}
