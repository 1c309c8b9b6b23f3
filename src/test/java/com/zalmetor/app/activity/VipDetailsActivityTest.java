/*
 * Robolectric tests of the VIP goods detail screen, run with the main looper paused, each against
 * a BackendServer that TestSupport.signedIn starts and tearDown stops. Screens are opened the way
 * the app opens them: routedTo goes through ProjectUtil.activitySpecialIntent with type "4", and
 * the push test through PushDetailUtil.getWphGoodsDetail. The started intent is then built into
 * the activity. Taps run the looper's due work, while network-fed results are polled with
 * TestSupport.until. Several tests end with TestSupport.answered, so that requests still running
 * are seen through within the same test.
 */
package com.zalmetor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalmetor.app.R;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.miretix.ui.dialog.ShareGoodsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;
import miretix.util.PushDetailUtil;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VipDetailsActivityTest {
    /**
     * Assigned by each test through TestSupport.signedIn, and read by the tests for footprints and
     * direct calls.
     */
    private BackendServer backend;

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The detail screen the router opens for the VIP goods (type 4). */
    private static VipDetailsActivity routedTo(String goodsId) {
        // A bare activity only calls the router so that its started intent can be read back.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectUtil.activitySpecialIntent(from, goodsId, "4");
        return Robolectric.buildActivity(VipDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void routerOpensTheDetail_collectUncollectFootprintCouponShare() throws Exception {
        backend = TestSupport.signedIn();
        VipDetailsActivity vip = routedTo("600002");
        TextView title = vip.findViewById(R.id.title_tv);
        TextView collect = vip.findViewById(R.id.ll_right);
        // The title comes from the detail request and the 收藏 label from the collect-state request,
        // so both are awaited together.
        assertTrue(TestSupport.until(() -> title.getText().toString().contains("保温杯大容量") && "收藏".contentEquals(collect.getText())));
        assertEquals("¥22.20", ((TextView) vip.findViewById(R.id.after_coupon_tv)).getText().toString());
        GoodsDetailsTest.bodyStaysOnceLoaded(vip);
        // Opening the detail records exactly one footprint, for this goods.
        assertEquals(Collections.singletonList("600002"), backend.footprints());
        // Waits until the collect-state request has been answered, so its late answer cannot
        // overwrite the label after the taps below.
        TestSupport.answered(backend, "VipCollect/is_collect");

        tap(vip, R.id.ll_right);
        assertTrue(TestSupport.until(() -> "已收藏".contentEquals(collect.getText())));
        // The server's own collect state is asked after each tap: "Y" once collected, "N" once
        // uncollected, not just the label.
        assertTrue(TestSupport.call(backend, "c=VipCollect&a=is_collect&goods_id=600002", TestSupport.token()).contains("\"Y\""));
        tap(vip, R.id.ll_right);
        assertTrue(TestSupport.until(() -> "收藏".contentEquals(collect.getText())));
        assertTrue(TestSupport.call(backend, "c=VipCollect&a=is_collect&goods_id=600002", TestSupport.token()).contains("\"N\""));

        tap(vip, R.id.commis);
        Intent coupon = shadowOf(vip).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), coupon.getComponent().getClassName());
        // The coupon button opens WebActivity on the goods' buy link for 600002.
        assertTrue(coupon.getStringExtra("url").endsWith("c=Goods&a=buy&goods_id=600002"));

        tap(vip, R.id.tv_finish);
        // The share button shows a ShareGoodsDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareGoodsDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGoodsTheStoreNoLongerHasEndsTheLoadingWithAnEmptyDetail() throws Exception {
        backend = TestSupport.signedIn();
        // 699999 is a goods the test server does not have.
        VipDetailsActivity vip = routedTo("699999");
        // The loading image's parent is the overlay that is hidden once loading ends, with or
        // without data.
        View loading = (View) vip.findViewById(R.id.iv_loading).getParent();
        assertTrue(TestSupport.until(() -> loading.getVisibility() == View.GONE));
        assertEquals("", ((TextView) vip.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void pushOpensTheDetailFromItsBundle() throws Exception {
        backend = TestSupport.signedIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // getWphGoodsDetail fetches the goods before starting the detail, so the start is polled.
        PushDetailUtil.getWphGoodsDetail(home, "600003"); // MainNewActivity.theNotic for a "goods" push "vip:600003"
        Intent[] detail = new Intent[1];
        assertTrue(TestSupport.until(() -> (detail[0] = shadowOf(home).getNextStartedActivity()) != null));
        VipDetailsActivity vip = Robolectric.buildActivity(VipDetailsActivity.class, detail[0]).setup().get();
        // Title and price are read at once, without polling, because the screen shows them from
        // the pushed bundle.
        assertTrue(((TextView) vip.findViewById(R.id.title_tv)).getText().toString().contains("无线蓝牙耳机"));
        assertEquals("¥24.50", ((TextView) vip.findViewById(R.id.after_coupon_tv)).getText().toString());
        TestSupport.answered(backend, "Vip/getGoodsDetail"); // the refresh's answer lands in this test, not a later one
    }

    /** The coupon toast before the detail has loaded, and once it loaded without a link. */
    @Test
    public void couponToastsTellLoadingFromNoCoupon() throws Exception {
        backend = TestSupport.signedIn();
        VipDetailsActivity vip = Robolectric.buildActivity(VipDetailsActivity.class,
                new Intent().putExtra("goodsId", "1")).setup().get();
        tap(vip, R.id.commis);
        assertEquals("优惠券正在加载中！", ShadowToast.getTextOfLatestToast());
        // isLoad and vipLink are set by hand to stand for a finished load that brought an empty
        // coupon link.
        vip.isLoad = true;
        vip.vipLink = "";
        tap(vip, R.id.commis);
        assertEquals("该商品没有优惠券！", ShadowToast.getTextOfLatestToast());
        TestSupport.answered(backend, "Vip/getGoodsDetail");
    }
}
