/*
 * Checks the invite screen after sign-in. It loads the account config until
 * BeanConstants.regShareUrl is set, routes "30" through ProjectUtil.operateIntent, and starts
 * InviteFriendActivity from the resulting intent. It then waits until at least two invite code
 * views exist and checks that the first shows "ZX0001". The QR image beside it is decoded with
 * ZXing and must link to the backend's registration page. Last, it checks that copy puts the code
 * on the clipboard and that share opens a ShareGoodsDialog.
 */
package miretix.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.TestSupport;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.ui.dialog.ShareGoodsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InviteFriendActivityTest {
    private BackendServer backend;

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    /**
     * Collects every view with id tv_invite_code, depth first; several posters reuse that id, so
     * findViewById alone would return only the first.
     */
    private static void codes(View view, List<TextView> into) {
        if (view.getId() == R.id.tv_invite_code) into.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) codes(((ViewGroup) view).getChildAt(i), into);
        }
    }

    @Test
    public void postersCarryTheCodeAndQr_copyGivesTheCode_shareOpensTheDialog() throws Exception {
        backend = TestSupport.signedIn();
        ApiRequest.getInstance().getAccountConfig();
        // The config request runs asynchronously, so regShareUrl is waited for before the invite
        // screen is opened.
        assertTrue(TestSupport.until(() -> !BeanConstants.regShareUrl.isEmpty()));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectUtil.operateIntent(from, "30");
        // Uses the intent the routing call started, so the activity receives the extras the app
        // itself passes.
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        List<TextView> posters = new ArrayList<>();
        assertTrue(TestSupport.until(() -> {
            // The list is cleared on each poll so that repeated walks do not add duplicates.
            posters.clear();
            codes(invite.getWindow().getDecorView(), posters);
            return posters.size() >= 2;
        }));
        String code = posters.get(0).getText().toString();
        assertEquals("ZX0001", code);
        // The QR view is looked up inside the first poster's parent, so it belongs to the same
        // poster as the code.
        ImageView qr = ((View) posters.get(0).getParent()).findViewById(R.id.iv_qrcode);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Pixels are read row by row with the width as stride, the packed ARGB layout
        // RGBLuminanceSource takes; a 300 by 300 bitmap gives 90000 ints.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it;
        // decode throws if no code is found.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        // The link is passed as the assertion message, so a mismatch shows the decoded text.
        assertTrue(link, link.startsWith(backend.url() + "wap.php/Index/reg?"));

        invite.findViewById(R.id.btn_copy_invite_code).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());

        invite.findViewById(R.id.btn_share_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must be a ShareGoodsDialog and must also be showing after the idle.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareGoodsDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
