/*
 * Hosts a CampaignFragment for the place id passed in the intent and serves its reward-video
 * requests through ThirdAdSdk. When the fragment calls showAd, the JSON is parsed into
 * xmMarketingToolBean, and checkAd looks up an advance id by ad type and place id. The matching
 * Csj or Gdt reward ad is then loaded. The whole-lifecycle callbacks are registered in onCreateUI
 * and cleared in onDestroy, and they report load, exposure, click and error events back to the
 * fragment under the request id of the latest showAd. Back presses step through the fragment's own
 * history first, then pass through its backButtonClick handshake before the activity closes.
 */
package miretix.ui.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.bx.xmsdk.CampaignCallback;
import com.bx.xmsdk.CampaignFragment;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.comm.util.AdError;
import com.taogn.tky.R;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.miretix.BeanConstants;
import com.miretix.thirdadlib.ThirdAdSdk;
import com.miretix.thirdadlib.chuanshanjia.CsjAdListener;
import com.miretix.thirdadlib.guangdiantong.GdtAdListener;
import com.miretix.util.BaseUtil;
import com.miretix.util.GsonUtil;
import com.miretix.util.LogUtil;
import com.miretix.util.StatusBarUtil;
import com.miretix.widget.ActionBarLayout;
import com.miretix.widget.BaseActivity;

import java.util.Map;

import miretix.bean.xiaoman.XmMarketingConfigBean;
import miretix.bean.xiaoman.XmMarketingToolBean;
import miretix.ui.widget.FloatingBallView;

/**
 * 小满营销工具
 */
public class XmMarketingToolActivity extends BaseActivity {
    /**
     * Stays null until renderComplete runs with a non-empty place id. The back handling and both
     * ad callbacks check for null before using it.
     */
    private CampaignFragment campaignFragment;
    private FloatingBallView fbvMenu;
    /**
     * Holds the payload of the most recent showAd call. Every event forwarded by the inner
     * callbacks uses its requestId, so a newer showAd redirects later events to the new request.
     */
    private XmMarketingToolBean xmMarketingToolBean;

    @Override
    protected int getContentId() {
        return R.layout.activity_xm_marketing_tool;
    }

    @Override
    protected void onCreateUI(@Nullable Bundle savedInstanceState) {
        ActionBarLayout actionBarLayout = findViewById(R.id.action_bar_layout);
        // The title comes from the "title" intent extra.
        actionBarLayout.setTitleText(getIntent().getStringExtra("title"));

        StatusBarUtil.setTranslucentStatus(this);
        actionBarLayout.setOnClickCallback(requestCode -> {
            if (requestCode == 100)
                finish();
        });
        // These callbacks are set globally on ThirdAdSdk, which is why onDestroy resets both to
        // null.
        ThirdAdSdk.setOnRewardAdWholeCallback(new CsjCallback(), new GdtCallback());

        fbvMenu = findViewById(R.id.fbv_menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThirdAdSdk.setOnRewardAdWholeCallback(null, null);
    }

    @Override
    protected void renderComplete() {
        // Without a place id nothing below runs. campaignFragment then stays null and
        // onBackPressed falls back to the default behaviour.
        final String xmPlaceId = getIntent().getStringExtra("xmPlaceId");
        if (BaseUtil.isEmpty(xmPlaceId))
            return;

        // Both ends of the floating ball go through the fragment's backButtonClick handshake
        // instead of stepping back through its history.
        View.OnClickListener onClickListener = (v) -> backPressed();
        fbvMenu.findViewById(R.id.layout_expand_ball_left).setOnClickListener(onClickListener);
        fbvMenu.findViewById(R.id.layout_expand_ball_Right).setOnClickListener(onClickListener);

        // Relies on CaiNiaoApplication.getUserBean() returning a user here. The ad sources "1,2"
        // match the two adType values that showAd switches on.
        campaignFragment = CampaignFragment.newInstance(CaiNiaoApplication.getUserBean().getUid());
        campaignFragment.setPlaceId(xmPlaceId);
        campaignFragment.setAdSources("1,2");
        campaignFragment.setCallback(new CampaignCallback() {
            @Override
            public void showAd(String s) {
                xmMarketingToolBean = GsonUtil.parseJson(s, XmMarketingToolBean.class);
                String adType = xmMarketingToolBean.adType;
                // For example, adType "2" with place id P returns the advanceId of the first
                // config entry whose advanceType is 2 and whose placeId is P, or "" if no entry
                // matches. An empty id means no ad is loaded.
                String advanceId = checkAd(adType, xmPlaceId);
                LogUtil.e(adType + " / " + advanceId);
                // Any adType other than "1" or "2" loads nothing.
                switch (adType) {
                    case "1":
                        if (!BaseUtil.isEmpty(advanceId))
                            ThirdAdSdk.loadCsjRewardAd(activity, advanceId, new CsjAdListener() {
                                @Override
                                public void onError(int code, String message) {
                                }

                                @Override
                                public void isCanGetAward(boolean canGetAward) {
                                    // The award check picks which result the fragment receives:
                                    // setVideoClose when an award is allowed, setVideoSkip
                                    // otherwise. Both use the requestId of the current bean.
                                    if (canGetAward) //可发放激励
                                        campaignFragment.setVideoClose(xmMarketingToolBean.requestId);
                                    else  //不可发放
                                        campaignFragment.setVideoSkip(xmMarketingToolBean.requestId);
                                }
                            });
                        break;
                    case "2":
                        if (!BaseUtil.isEmpty(advanceId))
                            ThirdAdSdk.loadGdtRewardAd(activity, advanceId, true, "info", CaiNiaoApplication.getUserBean().getUid(), new GdtAdListener() {
                                @Override
                                public void onError(int code, String message) {
                                }

                                @Override
                                public void isCanGetAward(boolean canGetAward) {
                                    // Same mapping as the Csj branch.
                                    if (canGetAward)
                                        campaignFragment.setVideoClose(xmMarketingToolBean.requestId);
                                    else
                                        campaignFragment.setVideoSkip(xmMarketingToolBean.requestId);
                                }
                            });
                        break;
                }
            }
        });

        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, where commit would throw an IllegalStateException. The container id comes from
        // the com.miretix R class, not from the app's own R.
        getSupportFragmentManager().beginTransaction()
                .add(com.miretix.R.id.fly_content, campaignFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Scans the shared config list in order and returns the first match. A non-numeric adType
     * makes Integer.parseInt throw.
     */
    private String checkAd(String adType, String placeId) {
        for (XmMarketingConfigBean.ListBean listBean : BeanConstants.xmMarketingConfigBean.getList()) {
            if (listBean.getAdvanceType() == Integer.parseInt(adType)
                    && BaseUtil.equals(listBean.getPlaceId(), placeId))
                return listBean.getAdvanceId();
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // There are three cases: no fragment gives the default back, fragment history steps back
        // inside the fragment, and otherwise the exit handshake runs.
        if (campaignFragment == null)
            super.onBackPressed();
        else if (campaignFragment.canGoBack())
            campaignFragment.goBack();
        else
            backPressed();
    }

    /**
     * The activity closes whether the fragment reports success or failure, but only once it has
     * answered. Calling XmMarketingToolActivity.super.onBackPressed skips this class's override,
     * which would otherwise route back into the fragment. This requires campaignFragment to be
     * set.
     */
    private void backPressed() {
        campaignFragment.backButtonClick(new CampaignFragment.CallBack() {
            @Override
            public void onSuccess(String message) {
                XmMarketingToolActivity.super.onBackPressed();
            }

            @Override
            public void onFailure(String error_code, String error_message) {
                XmMarketingToolActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the fragment has history, the back key steps back inside it and super.onKeyDown is
        // skipped. In every other case the key is handled by the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && campaignFragment != null && campaignFragment.canGoBack()) {
            campaignFragment.goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Each forwarding method runs only when both the fragment and a showAd payload exist, so
     * events that arrive before the first showAd are dropped. Load maps to setVideoLoad, show to
     * setVideoExposeComplete, bar click to setVideoClickComplete, and both error hooks to
     * setVideoError.
     */
    class CsjCallback implements CsjAdListener.OnRewardAdWholeCallback {
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            if (campaignFragment != null && xmMarketingToolBean != null)
                campaignFragment.setVideoLoad(xmMarketingToolBean.requestId);
        }

        @Override
        public void onAdShow() {
            if (campaignFragment != null && xmMarketingToolBean != null)
                campaignFragment.setVideoExposeComplete(xmMarketingToolBean.requestId);
        }

        @Override
        public void onRewardVideoCached() {
        }

        @Override
        public void onError(int code, String message) {
            if (campaignFragment != null && xmMarketingToolBean != null)
                campaignFragment.setVideoError(xmMarketingToolBean.requestId, code, message);
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
            // This hook gives no code or message, so it reports 0 with a fixed message.
            if (campaignFragment != null && xmMarketingToolBean != null)
                campaignFragment.setVideoError(xmMarketingToolBean.requestId, 0, "msg");
        }

        @Override
        public void onAdVideoBarClick() {
            if (campaignFragment != null && xmMarketingToolBean != null)
                campaignFragment.setVideoClickComplete(xmMarketingToolBean.requestId);
        }
    }

    /**
     * Uses the same null guard as CsjCallback. Exposure is reported from onADExpose, and onADShow
     * sends nothing.
     */
    class GdtCallback implements GdtAdListener.OnRewardAdWholeCallback {
        @Override
        public void onReward(Map<String, Object> map) {
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onADShow() {
        }

        @Override
        public void onADExpose() {
            if (campaignFragment != null && xmMarketingToolBean != null)
                campaignFragment.setVideoExposeComplete(xmMarketingToolBean.requestId);
        }

        @Override
        public void onADClick() {
            if (campaignFragment != null && xmMarketingToolBean != null)
                campaignFragment.setVideoClickComplete(xmMarketingToolBean.requestId);
        }

        @Override
        public void onADLoad() {
            if (campaignFragment != null && xmMarketingToolBean != null)
                campaignFragment.setVideoLoad(xmMarketingToolBean.requestId);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onADClose() {
        }

        @Override
        public void onError(AdError adError) {
            if (campaignFragment != null && xmMarketingToolBean != null)
                campaignFragment.setVideoError(xmMarketingToolBean.requestId, adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
