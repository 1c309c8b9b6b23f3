// Stand-in for the Pangle ad SDK (no registry serves it): the show scene passed with a reward ad.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
