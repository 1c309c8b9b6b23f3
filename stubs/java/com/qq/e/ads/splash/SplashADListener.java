// Stand-in for the Tencent GDT ad SDK (no registry serves it): the splash ad's events.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onNoAD(AdError adError);

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onADDismissed();
}
