/*
 * Tests BindAuthDialog against the backend of a signed-in MineSession, collecting each bind state
 * the dialog reports into answers. With build(0), the first test binds using the user id set in
 * the system property "alibc.login.userid", checks the uid the backend stores, then unbinds it.
 * The second test covers a closed login and a failed state check after the backend stops. The
 * third opens the dialog through ProjectNewUtil.gotoNativeActivity with 61, follows its
 * ACTION_VIEW link over HTTP, and expects build(3) to report true.
 */
package com.zalmetor.app.miretix.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalmetor.app.MineSession;
import com.zalmetor.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import miretix.util.ProjectNewUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BindAuthDialogTest {
    private MineSession session;
    private Activity page;
    /**
     * Gathers every value the listeners report across all dialogs built in one test, so index 0
     * and index 1 belong to the first and second build.
     */
    private final List<Boolean> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        session = new MineSession();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.close();
        // Cleared so that a user id set by one test does not carry over into the next.
        System.clearProperty("alibc.login.userid");
    }

    /** Builds the dialog as a web page's Taobao link does and waits for the bind state. */
    private BindAuthDialog taobaoDialog() throws InterruptedException {
        BindAuthDialog dialog = new BindAuthDialog(page);
        // The answer count is taken before the wait, so the helper can be called several times in
        // one test; it returns once the new dialog has reported its state.
        dialog.build(0).setOnBindAuthDialogListener(answers::add);
        int before = answers.size();
        MineSession.waitFor(() -> answers.size() > before);
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Both buttons show once the dialog is on screen. */
    private static void assertButtonsShown(Dialog dialog) {
        // isShown is true only for views attached to a visible window, so the dialog is shown and
        // the looper idled before the buttons are checked.
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.findViewById(R.id.btn_cancel_bind).isShown() && dialog.findViewById(R.id.btn_immediately_bind).isShown());
    }

    private void tapAndWaitForToast(Dialog dialog, int id, String toast) throws InterruptedException {
        dialog.findViewById(id).performClick();
        // Polls, since the toast text is expected only after the click's work completes.
        assertTrue(MineSession.waitFor(() -> toast.equals(MineSession.toast())));
    }

    @Test
    public void taobaoDialogBindsTheAuthorisedAccountThenUnbindsIt() throws Exception {
        BindAuthDialog dialog = taobaoDialog();
        assertEquals(false, answers.get(0));
        assertEquals("绑定淘宝号", text(dialog, R.id.tv_bind_type_title));
        assertEquals("立即绑定", text(dialog, R.id.btn_immediately_bind));
        // The user id given for the bind; the backend is then expected to hold "125634" for the
        // default phone, not this value.
        System.setProperty("alibc.login.userid", "2200123456");
        tapAndWaitForToast(dialog, R.id.btn_immediately_bind, "绑定成功");
        assertEquals("125634", session.backend.taobaoUid(BackendServer.DEFAULT_PHONE));

        // The second build now reports true, so the title and the cancel button switch to the
        // unbind wording.
        dialog = taobaoDialog();
        assertEquals(true, answers.get(1));
        assertEquals("解绑淘宝号", text(dialog, R.id.tv_bind_type_title));
        assertEquals("确认解绑", text(dialog, R.id.btn_cancel_bind));
        assertButtonsShown(dialog);
        tapAndWaitForToast(dialog, R.id.btn_cancel_bind, "解绑成功");
        assertEquals(null, session.backend.taobaoUid(BackendServer.DEFAULT_PHONE));
    }

    @Test
    public void taobaoLoginClosedOrFailedCheckTellsTheUser() throws Exception {
        BindAuthDialog dialog = taobaoDialog();
        // This test sets no "alibc.login.userid", so the tap is expected to end with the closed
        // message and code -1 in brackets.
        tapAndWaitForToast(dialog, R.id.btn_immediately_bind, "Taobao authorisation was closed[-1]");
        // With the backend stopped, the state check cannot succeed, and the next dialog is
        // expected to report false.
        session.backend.stop();
        taobaoDialog();
        assertEquals(false, answers.get(1));
    }

    @Test
    public void pddDialogOpensTheAuthLinkAndTheAuthorisationBinds() throws Exception {
        ProjectNewUtil.gotoNativeActivity(page, 61);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("拼多多渠道认证", text(dialog, R.id.tv_bind_type_title));
        assertButtonsShown(dialog);
        dialog.findViewById(R.id.btn_immediately_bind).performClick();
        Intent browser = MineSession.nextScreen(page);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // the user authorises in the browser
        new OkHttpClient().newCall(new Request.Builder().url(browser.getDataString()).build()).execute().close();
        new BindAuthDialog(page).build(3).setOnBindAuthDialogListener(answers::add);
        MineSession.waitFor(() -> !answers.isEmpty());
        assertEquals(true, answers.get(0));
    }
}
