package miretix.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.activity.AgreementActivity;
import com.zalmetor.app.activity.CommissionActivity;
import com.zalmetor.app.activity.DailyBonusActivity;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.activity.SplashNew3Activity;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.miretix.activity.origin.WelActivity;
import com.zalmetor.app.miretix.ui.BannerPopWinDialog;
import com.zalmetor.app.miretix.ui.dialog.TaoGiftGoldDialog;
import com.zalmetor.app.my.MyOrderActivity;
import com.zalmetor.app.wmm.NotificcationClickReceiver;
import com.miretix.dialog.AppUpdateDialog;
import com.miretix.util.SPUtil;
import com.miretix.widget.TabHostView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Supplier;

import backend.BackendServer;
import miretix.ui.widget.NoviceGuideView;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainNewActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty(Constants.HOST_PROPERTY);
    }

    /** Lets the main looper and the app's worker threads run until the value shows up; null if it never does. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = value.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The close icon under a pop-up's banner. */
    private static View closeIcon(BannerPopWinDialog dialog) {
        return find(dialog.getWindow().getDecorView(), ConstraintLayout.class).getChildAt(1);
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the default user in on the server, as the login screen does, and keeps the token where the app keeps it. */
    private String signIn() throws Exception {
        URL url = new URL(backend.url() + "app.php?c=UserAccount&a=login&account=" + BackendServer.DEFAULT_PHONE + "&pwd=" + BackendServer.DEFAULT_PWD);
        try (InputStream in = url.openStream()) {
            String token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("token");
            SPUtils.saveStringData(RuntimeEnvironment.getApplication(), "token", token);
            return token;
        }
    }

    private static void agreed() {
        SPUtils.saveBoolean(RuntimeEnvironment.getApplication(), "AgreementActivity", true);
        SPUtil.get(RuntimeEnvironment.getApplication(), "NewPeopleGuide").setSP("main", false);
    }

    @Test
    public void firstRunShowsAgreementPermissionGuideBannerActivityPopUpAndUpdateInThatOrder() throws Exception {
        backend.set("config.json", "version", "{\"versionAndroid\":\"2.6.4\",\"android\":{\"isCheckVersion\":true,\"isUpdate\":true,"
                + "\"isForceUpdate\":false,\"versionCode\":\"264\",\"content\":\"修复已知问题\",\"apk\":\"\",\"md5\":\"\"}}");
        backend.set("banners.json", "5", "[{\"id\":\"51\",\"cat_id\":\"5\",\"title\":\"新人弹窗\",\"img\":\"/Public/banner/pop.png\",\"href\":\"\",\"type\":\"1\",\"type_value\":\"\",\"color\":\"\"}]");
        backend.set("config.json", "activityPop", "{\"isPopup\":1,\"list\":[{\"extend\":\"activity_id=1\","
                + "\"diyView\":{\"type\":1,\"dataid\":1,\"page\":\"Popup\"},\"share\":{\"text\":\"\",\"image\":\"\"}}]}");
        SplashNew3Activity splash = Robolectric.buildActivity(SplashNew3Activity.class).setup().get();
        Intent toMain = await(() -> shadowOf(splash).getNextStartedActivity());
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, toMain).setup().get();

        Intent agreement = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        AgreementActivity agreementScreen = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        tap(agreementScreen.findViewById(R.id.arg_ok));
        assertNull(shown(Dialog.class));
        shadowOf(main).receiveResult(agreement, shadowOf(agreementScreen).getResultCode(), null);

        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        shadowOf(main).grantPermissions(asked);
        main.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        NoviceGuideView guide = await(() -> find(main.getWindow().getDecorView(), NoviceGuideView.class));
        assertNull(shown(BannerPopWinDialog.class));
        for (int i = 0; i < 5 && guide.getVisibility() == View.VISIBLE; i++) {
            tap(guide);
        }
        BannerPopWinDialog banner = await(() -> shown(BannerPopWinDialog.class));
        tap(closeIcon(banner));
        BannerPopWinDialog activityPop = await(() -> shown(BannerPopWinDialog.class));
        assertTrue(activityPop != banner);
        assertNull(shown(AppUpdateDialog.class));
        tap(closeIcon(activityPop));
        AppUpdateDialog update = await(() -> shown(AppUpdateDialog.class));
        assertNotNull(update);
        assertFalse(SPUtil.get(main, "NewPeopleGuide").getBoolean("main", true));
    }
}
