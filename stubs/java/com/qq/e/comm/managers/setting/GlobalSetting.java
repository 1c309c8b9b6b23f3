// Stand-in for the Tencent GDT ad SDK (no registry serves it): global switches for the report
// channel and mediation, which the stand-in does not have.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setChannel(int channel) {
    }

    public static void setEnableMediationTool(boolean enable) {
    }
}
