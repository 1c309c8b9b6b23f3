// Stand-in for the JPush SDK (no registry serves it): the service an app subclasses to host
// JPush's work. With no push connection here it does nothing and accepts no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
