/*
 * Drives the batch link-turning screen. Clipboard text is pasted in and sent to the backend for
 * conversion, and the result is shown on a status line. It can then be copied back to the
 * clipboard as title plus link, or opened as a buy page in the web screen. The clipboard serves as
 * both input and output, so each case overwrites it before pasting. The backend is started in the
 * test and stopped, with the host property cleared, in tearDown.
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
import android.widget.TextView;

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
public class TurnLinkActivityTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    /**
     * Drains the main looper after the click so that toasts, status text and intents posted by the
     * handler are visible to the next assertion.
     */
    private static void tap(TurnLinkActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opened by the mine tab's "批量转链" tile (its intent): paste, turn on the server, copy, buy; an empty paste and an unknown link are refused. */
    @Test
    public void pasteTurnCopyAndBuy() throws Exception {
        backend = TestSupport.signedIn();
        TurnLinkActivity screen = Robolectric.buildActivity(TurnLinkActivity.class).setup().get();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        TextView state = screen.findViewById(R.id.txt_state);

        // Turning before anything is pasted must be refused with the prompt toast.
        tap(screen, R.id.btn_turn);
        assertEquals("请粘贴商品链接或口令", TestSupport.toast());
        // An id the backend does not know, which leads to the failure status.
        cm.setPrimaryClip(ClipData.newPlainText("", "https://item.example/x?id=999999"));
        tap(screen, R.id.ll_turn);
        tap(screen, R.id.btn_turn);
        // contentEquals compares against whatever CharSequence the TextView holds, which need not
        // be a String.
        assertTrue(TestSupport.until(() -> "转链失败：未识别到商品".contentEquals(state.getText())));

        cm.setPrimaryClip(ClipData.newPlainText("", "https://item.example/x?id=600005"));
        tap(screen, R.id.ll_turn);
        tap(screen, R.id.btn_turn);
        assertTrue(TestSupport.until(() -> "转链成功".contentEquals(state.getText())));
        assertEquals("儿童积木玩具", ((TextView) screen.findViewById(R.id.title_child)).getText().toString());
        tap(screen, R.id.btn_copy);
        String link = backend.url() + "app.php?c=Goods&a=buy&goods_id=600005";
        // The copied text is the goods title, a newline, then the buy link for id 600005.
        assertEquals("儿童积木玩具\n" + link, cm.getPrimaryClip().getItemAt(0).getText().toString());
        tap(screen, R.id.btn_buy);
        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(link, buy.getStringExtra("url"));
    }
}
