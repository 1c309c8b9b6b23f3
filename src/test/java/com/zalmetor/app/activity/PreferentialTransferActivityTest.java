/*
 * Checks the link-conversion screen from end to end. A token placed on the clipboard is pasted
 * through the right-hand icon and sent to the backend. The reply's buy link is then either copied
 * back to the clipboard or opened in the web screen. The system clipboard carries the state: the
 * test both seeds it and reads it back. tearDown stops the backend and clears the host property so
 * the next test starts unpointed.
 */
package com.zalmetor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalmetor.app.R;
import com.zalmetor.app.miretix.activity.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PreferentialTransferActivityTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    /** Nothing in the first commit opens it; by its intent: a pasted link is turned on the server, its text copied or its link opened. */
    @Test
    public void pastedLinkIsCopiedAsTextOrOpened() throws Exception {
        backend = TestSupport.signedIn();
        PreferentialTransferActivity screen = Robolectric.buildActivity(PreferentialTransferActivity.class).setup().get();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is empty because only the clip text is read. The goods id inside it is
        // the one whose buy URL is asserted below.
        cm.setPrimaryClip(ClipData.newPlainText("", "￥600007￥"));
        screen.findViewById(R.id.tv_right_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.copy_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String link = backend.url() + "app.php?c=Goods&a=buy&goods_id=600007";
        // endsWith rather than equals, because the copied text may carry other text ahead of the
        // link.
        assertTrue(TestSupport.until(() -> cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith(link)));
        screen.findViewById(R.id.view_now_btn).performClick();
        // A one-slot array lets the lambda store the intent it polled, since locals captured by a
        // lambda must be effectively final.
        Intent[] web = new Intent[1];
        assertTrue(TestSupport.until(() -> (web[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(WebActivity.class.getName(), web[0].getComponent().getClassName());
        assertEquals(link, web[0].getStringExtra("url"));
    }
}
