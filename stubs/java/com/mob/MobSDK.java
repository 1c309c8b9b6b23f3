// Stand-in for MobTech's MobSDK (no registry serves it). The user's privacy-policy answer is kept
// here; nothing is sent anywhere, so submitting it always completes.
package com.mob;

public class MobSDK {
    private static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) callback.onComplete(null);
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
