// Stand-in for the QQ open SDK (no registry serves it). There is no QQ client to hand a share to:
// without QQ installed a share reports an error, with QQ installed it reports the user's cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, listener);
    }

    private void share(Activity activity, IUiListener listener) {
        if (listener == null) return;
        if (activity.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE) == null) {
            listener.onError(new UiError(-1, "QQ is not installed", appId));
        } else {
            listener.onCancel();
        }
    }
}
