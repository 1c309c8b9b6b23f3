package com.zalmetor.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.SnBean;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.miretix.ui.dialog.ShareGoodsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import miretix.util.PushDetailUtil;

/** The Pinduoduo, Taobao and Suning goods details: shown, collect and uncollect, footprint, coupon. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GoodsDetailsTest {
    /**
     * Set by TestSupport.signedIn in each test and handed to TestSupport.stop after the test,
     * whether it passed or failed.
     */
    private BackendServer backend;

    @After
    public void tearDown() {
        TestSupport.stop(backend);
    }

    /**
     * Builds a bare host activity and lets the router start the screen for the goods id and type.
     * The started intent must name the expected class, and that class is then built from the same
     * intent so the router's extras reach it; for example, type "3" leads to PddDetailsActivity
     * and type "1" to PromotionDetailsActivity.
     */
    private static Activity routed(String goodsId, String type, Class<? extends Activity> screen) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectUtil.activitySpecialIntent(from, goodsId, type);
        // If the router started nothing this is null, and the next line fails with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Once the detail has loaded, its loading cover goes, the body stays shown and the banner shows the server's picture. */
    static void bodyStaysOnceLoaded(Activity detail) throws InterruptedException {
        View loading = detail.findViewById(R.id.iv_loading);
        assertTrue(TestSupport.until(() -> !loading.isShown()));
        assertTrue(detail.findViewById(R.id.title_tv).isShown());
        // Polls until TestSupport.pictured accepts the banner view, since the picture arrives
        // after the data.
        assertTrue(TestSupport.until(() -> TestSupport.pictured(detail.findViewById(R.id.homeBanner))));
    }

    /** The detail shows the goods, collects and uncollects it, records the footprint, and its coupon opens the web screen. */
    private void showsCollectsAndOpensTheCoupon(Activity detail, String goodsId, String name, String coupon) throws Exception {
        TextView title = detail.findViewById(R.id.title_tv);
        TextView collect = detail.findViewById(R.id.ll_right);
        // Both conditions must hold together, so the taps below start from the uncollected label
        // with the goods already shown.
        assertTrue(TestSupport.until(() -> title.getText().toString().contains(name) && "收藏".contentEquals(collect.getText())));
        // The footprint is checked on the backend's own record of goods ids, not on anything the
        // screen shows.
        assertTrue(TestSupport.until(() -> backend.footprints().contains(goodsId)));
        // Before any tap, the backend must have answered the collect-state query, so the taps
        // start from the state the server reported.
        TestSupport.answered(backend, "VipCollect/is_collect");
        // The first tap must change the label to the collected text and the second must change it
        // back, each one waited for before the next tap.
        for (String state : new String[]{"已收藏", "收藏"}) {
            collect.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(TestSupport.until(() -> state.contentEquals(collect.getText())));
        }
        // A one-element array lets the lambda hand the started intent out.
        Intent[] web = new Intent[1];
        // The coupon tap is repeated on every poll, because a tap before the coupon data has
        // loaded may start nothing; polling ends at the first started activity.
        assertTrue(TestSupport.until(() -> {
            detail.findViewById(R.id.commis).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return (web[0] = shadowOf(detail).getNextStartedActivity()) != null;
        }));
        assertEquals(WebActivity.class.getName(), web[0].getComponent().getClassName());
        // The URL is passed as the assertion message, so a failure shows what was opened.
        assertTrue(web[0].getStringExtra("url"), web[0].getStringExtra("url").contains(coupon));
    }

    @Test
    public void pinduoduoFromTheRouter() throws Exception {
        backend = TestSupport.signedIn();
        showsCollectsAndOpensTheCoupon(routed("600003", "3", PddDetailsActivity.class), "600003", "无线蓝牙耳机", "goods_id=600003");
    }

    /** The detail shows its body, its pictures from the server's host and the reward, and shares with its main picture. */
    @Test
    public void pinduoduoShowsTheRewardAndShares() throws Exception {
        backend = TestSupport.signedIn();
        Activity pdd = routed("600003", "3", PddDetailsActivity.class);
        TextView reward = pdd.findViewById(R.id.tv_share);
        assertTrue(TestSupport.until(() -> reward.getText().toString().startsWith("奖")));
        assertEquals("奖¥4.90", reward.getText().toString()); // 20% of 24.50
        bodyStaysOnceLoaded(pdd);
        // Reads the HTML last handed to loadDataWithBaseURL; the picture's src must be the
        // backend's url plus Public/goods/3.jpg, so a relative picture path is resolved against
        // the host setting.
        String pictures = shadowOf((WebView) pdd.findViewById(R.id.web_detail)).getLastLoadDataWithBaseURL().data;
        assertTrue(pictures, pictures.contains("src='" + backend.url() + "Public/goods/3.jpg'"));
        // The button tapped here opens the share dialog, which must be the latest dialog and still
        // be showing.
        pdd.findViewById(R.id.tv_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareGoodsDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** An unknown goods id: the server's msg is told, not its raw answer. */
    @Test
    public void unknownGoodsToldByTheServersMsg() throws Exception {
        backend = TestSupport.signedIn();
        // The activity it returns is not needed; only the toast carrying the server's msg is
        // checked.
        routed("1", "1", PromotionDetailsActivity.class);
        assertTrue(TestSupport.until(() -> "商品不存在".equals(TestSupport.toast())));
    }

    @Test
    public void pinduoduoFromAPushShowsTheFetchedGoods() throws Exception {
        backend = TestSupport.signedIn();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PushDetailUtil.getPddGoodsDetail(home, "600004"); // MainNewActivity.theNotic for a "goods" push "pdd:600004"
        Intent[] detail = new Intent[1];
        // The push helper fetches the goods first and only then starts the detail, so the started
        // intent is polled for.
        assertTrue(TestSupport.until(() -> (detail[0] = shadowOf(home).getNextStartedActivity()) != null));
        Activity pdd = Robolectric.buildActivity(PddDetailsActivity.class, detail[0]).setup().get();
        // Checked right after setup with no polling, so the title must already be set from the
        // intent the helper built.
        assertTrue(((TextView) pdd.findViewById(R.id.title_tv)).getText().toString().contains("家用电饭煲"));
    }

    @Test
    public void taobaoFromTheRouter() throws Exception {
        backend = TestSupport.signedIn();
        Activity taobao = routed("600002", "1", PromotionDetailsActivity.class);
        bodyStaysOnceLoaded(taobao);
        showsCollectsAndOpensTheCoupon(taobao, "600002", "保温杯大容量", "a=coupon&goods_id=600002");
    }

    /** Nothing in the first commit opens the Suning detail; it is opened by its intent with the goods bundle its list would pass. */
    @Test
    public void suningByItsIntent() throws Exception {
        backend = TestSupport.signedIn();
        // Fetches the detail straight from the backend with the signed-in token, giving the same
        // data the list screen would pass.
        String reply = TestSupport.call(backend, "c=Sn&a=getGoodsDetail_new&goods_id=600002", TestSupport.token());
        // data.goods_details is read as a JSON string by fastjson and then mapped onto SnBean by
        // Gson.
        SnBean bean = new Gson().fromJson(com.alibaba.fastjson.JSONObject.parseObject(reply).getJSONObject("data").getString("goods_details"), SnBean.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", bean);
        // The bean sits in a Bundle under "goods", and that Bundle is itself the intent extra
        // "goods".
        Activity sn = Robolectric.buildActivity(SnDetailsActivity.class, new Intent().putExtra("goods", bundle)).setup().get();
        // 22.20 / 27.20 = 0.816, shown in tenths as 8.16 rounded to 8.2.
        assertEquals("8.2折", ((TextView) sn.findViewById(R.id.tv_for_share1)).getText().toString()); // 22.20 of 27.20
        assertEquals("原价:¥27.20", ((TextView) sn.findViewById(R.id.price_tv)).getText().toString());
        assertEquals("¥27.20", ((TextView) sn.findViewById(R.id.price_share_tv)).getText().toString());
        // This detail's coupon leads to the a=buy URL, whereas the other detail type checked by
        // the shared helper uses a=coupon.
        showsCollectsAndOpensTheCoupon(sn, "600002", "保温杯大容量", "a=buy&goods_id=600002");
    }
}
