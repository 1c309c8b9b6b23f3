// Stand-in for the JPush SDK (no registry serves it): the result of setting a push alias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0: the alias is set. */
    void gotResult(int code, String alias, Set<String> tags);
}
