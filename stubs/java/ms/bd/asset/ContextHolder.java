/*
 * Stand-in for the ByteDance protection SDK's context holder, which no registry serves. The SDK's native side
 * fills it; this build has no such side, so it holds no context.
 */
package ms.bd.asset;

import android.content.Context;

public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return null;
    }
}
