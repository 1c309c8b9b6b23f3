// Stand-in for the JPush SDK (no registry serves it). There is no push server here, so an alias
// is never set: the callback gets a non-zero code.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** Not set: no push server to register the alias with. */
    static final int NO_PUSH_SERVER = -1;

    /** Starts push (the app calls it after the user's consent); no push server to register with. */
    public static void init(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) callback.gotResult(NO_PUSH_SERVER, alias, null);
    }
}
