// Stand-in for the Tencent GDT ad SDK (no registry serves it): holds the app id the ads load for;
// setNoFill (called only by tests) makes the following loads fail.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;
    private boolean noFill;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return !TextUtils.isEmpty(appId);
    }

    public void setNoFill(boolean noFill) {
        this.noFill = noFill;
    }

    /**
     * Why an ad for this position cannot load, or null when it can.
     */
    public String loadError(String posId) {
        if (TextUtils.isEmpty(appId)) return "app id missing";
        if (TextUtils.isEmpty(posId)) return "position id missing";
        return noFill ? "no ad" : null;
    }
}
