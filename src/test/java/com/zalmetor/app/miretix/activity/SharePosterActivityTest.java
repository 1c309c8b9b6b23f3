/*
 * Opens the invite poster with background and QR-code URLs served by a signed-in test backend. It
 * checks the invite code and QR image shown, the copy button's clipboard content, and that share
 * opens a ShareGoodsDialog.
 */
package com.zalmetor.app.miretix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.activity.TestSupport;
import com.zalmetor.app.miretix.ui.dialog.ShareGoodsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SharePosterActivityTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        // TestSupport.stop is handed whatever signedIn returned, which may not be set.
        TestSupport.stop(backend);
    }

    /** The poster the web page's poster_share_click opens: QR and invite code shown, copy gives the code, share opens the dialog. */
    @Test
    public void posterShowsQrAndCode_copiesTheCode_shares() throws Exception {
        // Both poster URLs point at this backend, so the images load from it.
        backend = TestSupport.signedIn();
        SharePosterActivity poster = Robolectric.buildActivity(SharePosterActivity.class, new Intent()
                .putExtra("bgUrl", backend.url() + "Public/poster/1.jpg")
                .putExtra("qrcodeUrl", backend.url() + "reg?code=ZX0001")).setup().get();
        // The shown code matches the code parameter in qrcodeUrl, which is also the value expected
        // on the clipboard.
        assertEquals("ZX0001", ((TextView) poster.findViewById(R.id.tv_invite_code)).getText().toString());
        assertNotNull(((ImageView) poster.findViewById(R.id.iv_qrcode)).getDrawable());
        poster.findViewById(R.id.btn_copy_invite_code).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZX0001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        poster.findViewById(R.id.btn_share_invite).performClick();
        // Idled so the dialog's show call has run before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareGoodsDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
