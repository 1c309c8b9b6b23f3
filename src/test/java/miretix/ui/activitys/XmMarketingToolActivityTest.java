/*
 * Tests XmMarketingToolActivity once the account config, which carries an "xm_android" block with
 * place "77" and two ad entries, is loaded into BeanConstants.xmMarketingConfigBean. The test
 * routes native type 66 with "77_a" and starts the activity from the resulting intent. It checks
 * that the first fragment is a CampaignFragment with placeId "77" and the user's uid. It then
 * requests ads of types 1 and 2, checks the reported load, expose and close events in order, and
 * checks that the floating ball finishes the activity.
 */
package miretix.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bx.xmsdk.CampaignFragment;
import com.zalmetor.app.R;
import com.zalmetor.app.SignedIn;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.BeanConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import miretix.util.ProjectNewUtil;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class XmMarketingToolActivityTest {
    private SignedIn user;

    @Before
    public void setUp() throws Exception {
        user = SignedIn.start();
        user.useAds("1");
        user.backend.set("config.json", "account", "{\"rate\":\"35\",\"share_url\":\"\",\"reg_share_url\":\"\",\"xm_android\":{\"app_key\":\"k\","
                + "\"app_secret\":\"s\",\"list\":[{\"placeId\":\"77\",\"advanceType\":1,\"advanceId\":\"csj-xm\"},"
                + "{\"placeId\":\"77\",\"advanceType\":2,\"advanceId\":\"gdt-xm\"}]}}");
        // Cleared before the request, so the wait below can pass only once this config has been
        // parsed.
        BeanConstants.xmMarketingConfigBean = null;
        ApiRequest.getInstance().getAccountConfig();
        assertTrue(SignedIn.await(() -> BeanConstants.xmMarketingConfigBean != null));
    }

    @After
    public void tearDown() {
        // The static field is cleared so that the next test does not see this config.
        BeanConstants.xmMarketingConfigBean = null;
        user.stop();
    }

    @Test
    public void theCampaignPageGetsItsPlaceAndEachRequestedAdsEvents() throws Exception {
        // the mine page's Xiaoman tile: native type 66 with the place id
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectNewUtil.gotoActivity(mine, 66, "剪羊毛", "77_a", "");
        XmMarketingToolActivity tool = Robolectric.buildActivity(XmMarketingToolActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // The fragment is added only after setup, so the fragment list is polled.
        assertTrue(SignedIn.await(() -> !tool.getSupportFragmentManager().getFragments().isEmpty()));
        CampaignFragment campaign = (CampaignFragment) tool.getSupportFragmentManager().getFragments().get(0);
        // From "77_a", only "77" reaches the fragment as placeId.
        assertEquals("77", campaign.getArguments().getString("placeId"));
        assertEquals(user.uid, campaign.getArguments().getString("uid"));

        campaign.requestAd("{\"requestId\":\"r1\",\"adType\":\"1\"}");
        // Each request is awaited up to its close event before the next one is made, so the events
        // of r1 and r2 cannot interleave in the list checked below.
        SignedIn.await(() -> campaign.getReports().contains("close r1"));
        campaign.requestAd("{\"requestId\":\"r2\",\"adType\":\"2\"}");
        SignedIn.await(() -> campaign.getReports().contains("close r2"));
        assertEquals(List.of("load r1", "expose r1", "close r1", "load r2", "expose r2", "close r2"), campaign.getReports());

        // the floating ball leaves through the campaign page's back button
        tool.findViewById(R.id.layout_expand_ball_left).performClick();
        // isFinishing becomes true once finish has been called on the activity.
        assertTrue(tool.isFinishing());
    }
}
