// Stand-in for ParallaxBackLayout's helper (no registry serves it). The library adds a swipe-back gesture with a
// parallax effect to activities; this build has no such gesture on any activity, so there is nothing to switch off
// and disableParallaxBack leaves the activity as it is.
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;

public class ParallaxHelper {
    public static void disableParallaxBack(Activity activity) {
    }
}
