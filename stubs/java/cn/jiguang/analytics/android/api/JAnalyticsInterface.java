// Stand-in for the JAnalytics SDK (no registry serves it). There is no analytics server here:
// events are dropped.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {
    public static void onEvent(Context context, CountEvent event) {
    }
}
