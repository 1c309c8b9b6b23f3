/*
 * Tests TaoGiftGoldDialog with the preference "isTaoGiftGold" set true before each test and reset
 * afterwards. When the "taoGiftGold" config marks the gift as drawn, the dialog shows the goods
 * title, its detail button opens sendUrl, and a second build stays hidden. When the config is left
 * alone, the dialog stays hidden and the flag stays true.
 */
package com.zalmetor.app.miretix.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.miretix.util.SPUtil;
import com.zalmetor.app.R;
import com.zalmetor.app.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TaoGiftGoldDialogTest {
    private SignedIn user;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        user = SignedIn.start();
        main = Robolectric.buildActivity(Activity.class).setup().get();
        // set when the user arrived through an invite link with module=tbgift
        SPUtil.get(main).setSP("isTaoGiftGold", true);
    }

    @After
    public void tearDown() {
        // Reset so the flag does not leak into other tests that read the same preferences.
        SPUtil.get(main).setSP("isTaoGiftGold", false);
        user.stop();
    }

    @Test
    public void aDrawnGiftShowsOnceAndOpensItsLink() throws Exception {
        user.backend.set("config.json", "taoGiftGold", "{\"isDraw\":\"y\",\"goods\":{\"picturl\":\"\",\"title\":\"淘礼金好物\","
                + "\"sendUrl\":\"https://uland.example/gift\"}}");
        TaoGiftGoldDialog dialog = TaoGiftGoldDialog.build(main);
        assertTrue(SignedIn.await(dialog::isShowing));
        assertEquals("淘礼金好物", ((TextView) dialog.findViewById(R.id.tv_goods_title)).getText().toString());
        dialog.findViewById(R.id.tv_look_goods_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent's data string must equal sendUrl exactly.
        assertEquals("https://uland.example/gift", shadowOf(main).getNextStartedActivity().getDataString());

        TaoGiftGoldDialog again = TaoGiftGoldDialog.build(main);
        // Two seconds of looper time give the second build's work the chance to run; it must stay
        // hidden once the gift has been shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(again.isShowing());
    }

    @Test
    public void aGiftNotDrawnStaysHiddenAndIsOfferedAgain() throws Exception {
        TaoGiftGoldDialog dialog = TaoGiftGoldDialog.build(main);
        // The real-time sleep, then two seconds of looper time, give any reply and the callbacks
        // it posts the chance to run before the check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        // The flag stays true, which leaves the gift to be offered on a later build.
        assertTrue(SPUtil.get(main).getBoolean("isTaoGiftGold", false));
    }
}
