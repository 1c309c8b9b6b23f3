/*
 * Checks both text share routes: TYPE_QQ starts a send intent aimed straight at one package, and
 * TYPE_SYSTEM wraps the send intent in the platform chooser.
 */
package com.miretix.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SysShareTest {

    @Test
    public void sharesTextToQqOrThroughTheSystemChooser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SysShare.shareText(activity, SysShare.TYPE_QQ, "hello");
        // getNextStartedActivity removes the intent from the recorded queue, so each read returns
        // the intent started by the call just before it.
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, qq.getAction());
        assertEquals("hello", qq.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.tencent.mobileqq", qq.getComponent().getPackageName());

        SysShare.shareText(activity, SysShare.TYPE_SYSTEM, "hi");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in its EXTRA_INTENT extra, so the text is
        // checked there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
