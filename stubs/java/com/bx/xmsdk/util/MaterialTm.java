// Stand-in for the Xiaoman XMSdk (no registry serves it). There is no Xiaoman material server
// here, so loading a place's material always fails.
package com.bx.xmsdk.util;

import com.bx.xmsdk.bean.MaterialBean;

public class MaterialTm {
    public void loadMaterialData(String uid, String placeId, Callback callback) {
        if (callback != null) callback.onFailure("-1", "no material server for place " + placeId);
    }

    public interface Callback {
        void onSuccess(MaterialBean bean);

        void onFailure(String code, String msg);
    }
}
