/*
 * Tests the share dialog from two entry points. The first signs in, opens VipDetailsActivity for
 * goods "600002", waits for its title and taps the share button. It then checks the list of
 * targets, the copied link, the toasts for a missing app and a saved picture, and that a cancelled
 * share leaves task "share_goods" at state 0. The second builds the dialog directly in text mode
 * and checks that it offers three targets and sends its text to the installed package. Targets are
 * found by walking the dialog's view tree, not by id.
 */
package com.zalmetor.app.miretix.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.activity.TestSupport;
import com.zalmetor.app.activity.VipDetailsActivity;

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
public class ShareGoodsDialogTest {
    /**
     * Set only by the first test; the second leaves it null, and tearDown passes it to
     * TestSupport.stop either way.
     */
    private BackendServer backend;

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    /**
     * Collects, depth first, every TextView whose parent is a group with a click listener; these
     * labels name the share targets, in layout order.
     */
    private static void targets(View view, List<TextView> into) {
        if (view instanceof TextView && view.getParent() instanceof ViewGroup && ((View) view.getParent()).hasOnClickListeners()) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) targets(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** The share targets' names, in order. */
    private static List<String> names(Dialog dialog) {
        List<TextView> views = new ArrayList<>();
        targets(dialog.getWindow().getDecorView(), views);
        List<String> names = new ArrayList<>();
        for (TextView v : views) names.add(v.getText().toString());
        return names;
    }

    private static void tap(Dialog dialog, String name) {
        List<TextView> views = new ArrayList<>();
        targets(dialog.getWindow().getDecorView(), views);
        for (TextView v : views) {
            // Every label that matches has its parent clicked, so two targets with the same name
            // would both fire; the idle then runs the posted work.
            if (name.contentEquals(v.getText())) ((View) v.getParent()).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Gives an empty string when no clip is set, so the endsWith check in the poll just fails
        // and the poll tries again.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : "";
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers a bare PackageInfo with Robolectric's package manager, so the app sees the
        // package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void detailShare_copyLinkFromTheServer_save_qqCreditedOnlyWhenDone() throws Exception {
        backend = TestSupport.signedIn();
        BeanConstants.isCheckVersion = false; // as the version check leaves it outside store review
        VipDetailsActivity vip = Robolectric.buildActivity(VipDetailsActivity.class, new Intent().putExtra("goodsId", "600002")).setup().get();
        TextView title = vip.findViewById(R.id.title_tv);
        assertTrue(TestSupport.until(() -> title.getText().length() > 0));
        vip.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(List.of("微信", "朋友圈", "QQ好友", "复制链接", "保存图片"), names(dialog));

        // The tap is repeated inside the poll because the link comes from the server and may not
        // be ready at the first tap.
        assertTrue(TestSupport.until(() -> {
            tap(dialog, "复制链接");
            // The suffix pins goods id 600002 and pid 1 in the buy link.
            return clipboard().endsWith("c=Goods&a=buy&goods_id=600002&pid=1");
        }));
        tap(dialog, "微信");
        // No package is installed yet at this point, so the "微信" target is expected to show the
        // not-installed toast.
        assertEquals("您未安装微信", TestSupport.toast());
        tap(dialog, "保存图片");
        assertEquals("已保存到手机相册", TestSupport.toast());

        install("com.tencent.mobileqq");
        tap(dialog, "QQ好友"); // the QQ stand-in reports the user's cancel
        TestSupport.settle();
        // The share was cancelled, so state 0 shows the task was not credited.
        assertEquals(0, TestSupport.taskState(backend, "share_goods"));
    }

    @Test
    public void textShareOffersNoLinkNorSaveAndHandsTheTextToQq() {
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        install("com.tencent.mobileqq");
        // TYPE_TEXT builds the dialog without a goods page; the text to share is given to show
        // below.
        ShareGoodsDialog dialog = ShareGoodsDialog.build(web, ShareGoodsDialog.TYPE_TEXT);
        dialog.show("好物推荐");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("微信", "朋友圈", "QQ好友"), names(dialog));
        tap(dialog, "QQ好友");
        Intent sent = shadowOf(web).getNextStartedActivity();
        // The sent intent targets the package installed above and carries the shown text as
        // EXTRA_TEXT.
        assertEquals("com.tencent.mobileqq", sent.getComponent().getPackageName());
        assertEquals("好物推荐", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
