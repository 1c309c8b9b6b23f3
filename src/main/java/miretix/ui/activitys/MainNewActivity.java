/*
 * Hosts the five bottom tabs and runs the start-up sequence: agreement, permission request, home
 * popups, then the update prompt. initUI builds the tabs, fires config requests, registers for
 * EventBus and prepares the update and permission dialogs. onRenderComplete then either opens the
 * agreement screen or goes straight to the popup chain; the agreement result leads through the
 * permission request back into the same chain. Each onResume resets the shared HTTP headers from
 * the stored token, refreshes user data and acts on any pending push notice kept in preferences.
 * Deep-link scene data and EventBus messages write preferences or switch tabs.
 */
package miretix.ui.activitys;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.taogn.tky.R;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.activity.AgreementActivity;
import com.zalmetor.app.activity.CommissionActivity;
import com.zalmetor.app.activity.MyMarketActivity;
import com.zalmetor.app.activity.MyShopMallOrderActivity;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.miretix.activity.WebActivity;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.UserInfoBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.fragments.CommuitityFragment;
import com.zalmetor.app.fragments.HomeFragment;
import com.zalmetor.app.fragments.MyFragment;
import com.zalmetor.app.my.BalanceActivity;
import com.zalmetor.app.my.MyOrderActivity;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.origin.WelActivity;
import com.zalmetor.app.miretix.bean.ServiceVersionInfoBean;
import com.zalmetor.app.miretix.fragments.BusinessSchoolFrag;
import com.zalmetor.app.miretix.fragments.PHBFragment;
import com.zalmetor.app.miretix.ui.BannerPopWinDialog;
import com.zalmetor.app.miretix.ui.dialog.TaoGiftGoldDialog;
import com.miretix.dialog.AppUpdateDialog;
import com.miretix.dialog.PermissionDialog;
import com.miretix.okhttplib.OkhttpParam;
import com.miretix.util.AppUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.PermissionUtil;
import com.miretix.util.SPUtil;
import com.miretix.util.StatusBarUtil;
import com.miretix.widget.CountdownTextView;
import com.miretix.widget.TabHostView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import miretix.constants.BannerAdConstants;
import miretix.util.CacheUtil;
import com.miretix.util.ClickUtil;
import miretix.util.NoviceGuideUtil;
import miretix.util.ProjectNewUtil;
import miretix.util.PushDetailUtil;

public class MainNewActivity extends BaseActivity implements SceneRestorable {
    private TabHostView thvMain;
    private CountdownTextView ctvCountdown;
    private TextView tvHint;
    private NoviceGuideUtil noviceGuideUtil;
    private AppUpdateDialog appUpdateDialog;
    private PermissionDialog permissionDialog;
    /**
     * Receivers fed by dispatchTouchEvent and filled by registerMyTouchListener.
     */
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<>();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener is notified before normal dispatch and its result is not consulted.
        // Listeners can observe touches but cannot stop them from reaching views.
        for (MyTouchListener myTouchListener : myTouchListeners) {
            myTouchListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Callback for code that needs to observe the raw touches reaching this window.
     */
    public interface MyTouchListener {
        public void onTouchEvent(MotionEvent event);
    }

    /**
     * 注册触摸事件监听
     */
    public void registerMyTouchListener(MyTouchListener myTouchListener) {
        myTouchListeners.add(myTouchListener);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_main_new);
        StatusBarUtil.setTranslucentStatus(this);
        thvMain = (TabHostView) findViewById(R.id.thv_main);
        thvMain.setColor(com.miretix.R.color.col_999, com.miretix.R.color.col_333);
        // The order of these calls sets the tab indices used by setTab in toHhuiyuan and looked up
        // in initListener. Reordering them changes which tab the message-driven indices open.
        thvMain.addTab(R.drawable.icon_home_page_def, R.drawable.icon_home_page_sel, "首页", HomeFragment.class);
        thvMain.addTab(R.drawable.icon_hot_sell_def, R.drawable.icon_hot_sell_sel, "热销", PHBFragment.class);
        thvMain.addTab(R.drawable.icon_business_school_def, R.drawable.icon_business_school_sel, "商学院", BusinessSchoolFrag.class);
        thvMain.addTab(R.drawable.icon_community_def, R.drawable.icon_community_sel, "社区", CommuitityFragment.class);
        thvMain.addTab(R.drawable.icon_mine_def, R.drawable.icon_mine_sel, "我的", MyFragment.class);

        ctvCountdown = (CountdownTextView) findViewById(R.id.ctv_countdown);
        tvHint = (TextView) findViewById(com.kd.charge.R.id.tv_hint);

        // Config requests are fired once at creation; their results are not handled here.
        ApiRequest.getInstance().getAccountConfig();
        ApiRequest.getInstance().getLoginConfig();
        ApiRequest.getInstance().getArticleConfig();
        // Registration pairs with the isRegistered check in onDestroy.
        EventBus.getDefault().register(this);

        this.appUpdateDialog = AppUpdateDialog.create(activity, R.layout.dialog_app_update, R.layout.dialog_app_update_progress);
        // The dialog covers the same two permissions requested in onActivityResult and is handed
        // their results in onRequestPermissionsResult.
        this.permissionDialog = PermissionDialog.builder(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        this.permissionDialog.appendExplain(Manifest.permission.READ_EXTERNAL_STORAGE, "\n允许读取淘宝、京东等复制链接");
        this.permissionDialog.setPath("我的-设置-权限管理");
    }


    public int getTabBarHeight() {
        // Returns 0 if called before the tab bar has been laid out.
        return thvMain.getTabHostBar().getHeight();
    }


    private void updateApp() {
        // No update prompt appears until the agreement flag is saved, so a first launch shows no
        // update dialog before the agreement.
        final boolean isAgree = SPUtils.getBoolean(activity, "AgreementActivity", false);
        if (!isAgree) return;

        // Cached version info. Null means nothing is cached, and nothing is shown.
        final ServiceVersionInfoBean versionInfo = CacheUtil.getServiceVersionInfo();
        if (versionInfo != null) {
            final ServiceVersionInfoBean.AndroidBean android = versionInfo.getAndroid();
            if (android.isUpdate()) { // 判断是否有更新
                try {
                    // A version code that is not a number throws NumberFormatException. The
                    // exception is printed and the dialog is skipped.
                    appUpdateDialog.show(android.isForceUpdate(), false, 263,
                            Integer.parseInt(android.getVersionCode()),
                            android.getContent(),
                            android.getApk(),
                            android.getMd5()
                    );
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 未同意协议时先打开协议页,返回后申请权限;已同意则直接开始首页弹窗流程
    @Override
    protected void onRenderComplete() {
        // The guide helper must exist before setNoviceGuideAndPopWin runs, because that method
        // calls commit on it.
        this.noviceGuideUtil = NoviceGuideUtil.getInstance().build(this.activity, 1);
        final boolean isAgree = SPUtils.getBoolean(this.activity, "AgreementActivity", false);
        if (!isAgree) {
            // Request code 10001 is matched in onActivityResult.
            startActivityForResult(new Intent(this.activity, AgreementActivity.class), 10001);
        } else {
            setNoviceGuideAndPopWin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the agreement screen, including a cancel, moves on to the permission
        // request.
        if (requestCode == 10001) {
            PermissionUtil.requestPermission(this, 0x0, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog sees the grant results first. The popup chain then starts whatever was
        // granted and whatever the request code.
        this.permissionDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        setNoviceGuideAndPopWin();
    }

    private void setNoviceGuideAndPopWin() {
        // Two popups run one after another. Cancelling the first loads activity popup data into
        // the second, and cancelling the second ends the chain with the update check.
        final BannerPopWinDialog popDialog = new BannerPopWinDialog(this.activity).build();
        final BannerPopWinDialog actPopDialog = new BannerPopWinDialog(this.activity).build();

        popDialog.setOnCancelListener(dialogInterface -> actPopDialog.setActPopData());
        actPopDialog.setOnCancelListener(dialogInterface -> {
            if (null != this.simpleDialog) {
                // If simpleDialog, which is not declared in this class, exists and storage read is
                // still denied, that dialog is shown first. The update check then waits for its
                // cancel, and the return skips the immediate update below.
                if (!PermissionUtil.isAllow(this.activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    this.simpleDialog.show();
                    this.simpleDialog.setOnCancelListener(dialog -> {
                        updateApp();// 首顶弹框流程完毕再弹出更新app
                    });
                    return;
                }
            }
            updateApp();// 首顶弹框流程完毕再弹出更新app
        });

        // commit takes the popup loader as a callback. When commit returns false, the loader runs
        // here at once instead.
        if (!this.noviceGuideUtil.commit(() -> popDialog.setData(BannerAdConstants.HOME_POPUP_WIN))) {
            popDialog.setData(BannerAdConstants.HOME_POPUP_WIN);
        }
    }


    @Override
    protected void initListener() {
        final MainNewActivity activity = this;
        thvMain.setOnTabClickListener(index -> {
            // The home tab is left out, so it opens without a token. Any other tab with an empty
            // stored token opens WelActivity and returns true rather than false.
            if ((index == thvMain.getTab(PHBFragment.class))
                    || (index == thvMain.getTab(BusinessSchoolFrag.class))
                    || (index == thvMain.getTab(MyFragment.class))
                    || (index == thvMain.getTab(CommuitityFragment.class))) {
                if (BaseUtil.isEmpty(SPUtils.getStringData(activity.activity, "token", ""))) {
                    AppUtil.gotoActivity(activity.activity, WelActivity.class);
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the headers follow a token saved or cleared on another screen.
        setHttpParam();
        ApiRequest.getInstance().getUserInfo(null); //刷新用户信息
        TaoGiftGoldDialog.build(this);
        theNotic();
        ProjectUtil.taskBrowserGoodsCountdown(this, ctvCountdown, tvHint);
        // The rebate explanation and user agent are fetched only when a token is stored.
        if (!TextUtils.isEmpty(SPUtils.getStringData(getComeActivity(), "token", ""))) {
            ApiRequest.getInstance().getRebateExplain();
            // 获取user_agent
            ApiRequest.getInstance().getUserAgent();
        }
    }

    private void setHttpParam() {
        final String token = SPUtils.getStringData(CaiNiaoApplication.getAppContext(), "token", "");
        // The same token goes into two headers and the public params. With no stored token, all
        // three carry an empty string.
        OkhttpParam.addHeader("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");
        OkhttpParam.addHeader("token", token);
        OkhttpParam.addHeader("X-Token", token);

        OkhttpParam.addPublicParam("token", token);
        OkhttpParam.addPublicParam("channel", ProjectNewUtil.getAppChannel());
        OkhttpParam.addPublicParam("platform", "android");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is routed through ClickUtil's exit check, and that check's return value
        // becomes the result.
        return ClickUtil.build(1).isExit(this, keyCode);
    }

    @Subscribe
    public void toHhuiyuan(MessageEvent event) {
        if ("huiyuan".equals(event.getMessage())) {
            // Indices follow the tab order in initUI: 2 is business school, 3 is community, 0 is home.
            thvMain.setTab(2);
        } else if ("shequ".equals(event.getMessage())) {
            thvMain.setTab(3);
        } else if ("ziyin".equals(event.getMessage())) {
            // The flag is saved before switching to the home tab.
            SPUtils.saveBoolean(activity, "nowActive", true);
            thvMain.setTab(0);
        }
    }

    @Override
    public void onReturnSceneData(final Scene scene) {
        Log.i("moblink", " onReturnSceneData回调: " + scene.params.toString() + "==" + scene.getParams().toString() + "==" + scene.getPath());
        // The invite code, gift flag and flag value are stored only for this path. The channel
        // handling below runs for every scene.
        if ("zalmetor/invate".equals(scene.getPath())) {
            // 注册获取邀请码
            Log.i("moblink", scene.params.toString());
            if (scene.getParams().containsKey("inviteCode")) {
                final String inviteCode = String.valueOf(scene.getParams().get("inviteCode"));
                Log.i("moblink", inviteCode);
                SPUtils.saveStringData(activity, "inviteCode", inviteCode);
            }
            // 淘礼金分享
            if (BaseUtil.equalsIgnoreCase("tbgift", String.valueOf(scene.getParams().get("module")))) {
                SPUtil.get(activity).setSP("isTaoGiftGold", true);
            }
            if (scene.getParams().containsKey("flag")) {
                final String flag = String.valueOf(scene.getParams().get("flag"));
                SPUtil.get(activity).setSP("flag", flag);
            }
        }
        // The channel is always overwritten. A scene without one clears any previously stored
        // channel to an empty string.
        if (scene.getParams().containsKey("channel")) {
            final String channel = String.valueOf(scene.getParams().get("channel"));
            SPUtils.saveStringData(activity, "channel", channel);
        } else {
            SPUtils.saveStringData(activity, "channel", "");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.i("moblink", " onNewIntent回调: ");

        // setIntent comes first so that getIntent hands the new intent, not the launching one, to
        // the scene restore.
        setIntent(intent);
        MobLink.updateNewIntent(getIntent(), this);
    }

    public void theNotic() {
        // "-1" is the stored default meaning no pending notice. Each branch resets the title to it
        // before navigating, so the same notice is not handled again on the next onResume.
        if ("order".equals(SPUtils.getStringData(this, "inform_title", "-1"))) {
            SPUtils.saveStringData(MainNewActivity.this, "inform_title", "-1");

            Intent intent = new Intent(this, MyOrderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if ("mall".equals(SPUtils.getStringData(this, "inform_title", "-1"))) {
            SPUtils.saveStringData(MainNewActivity.this, "inform_title", "-1");

            Bundle bundle = new Bundle();
            bundle.putString("type", "0");

            Intent intent = new Intent(this, MyShopMallOrderActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        } else if ("withdrawal".equals(SPUtils.getStringData(this, "inform_title", "-1"))) {
            SPUtils.saveStringData(MainNewActivity.this, "inform_title", "-1");

            Intent intent = new Intent(this, CommissionActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);

        } else if ("invitation".equals(SPUtils.getStringData(this, "inform_title", "-1"))) {
            SPUtils.saveStringData(MainNewActivity.this, "inform_title", "-1");
            Bundle bundle = new Bundle();
            bundle.putString("type", "t1");
            openActivity(MyMarketActivity.class, bundle);

        } else if ("banlance".equals(SPUtils.getStringData(this, "inform_title", "-1"))) {
            SPUtils.saveStringData(MainNewActivity.this, "inform_title", "-1");
            UserInfoBean bean = CaiNiaoApplication.getUserInfoBean();
            Bundle bundle = new Bundle();
            // If user info is missing, the bundle stays empty and the balance screen still opens.
            if (bean != null) {
                if (bean.user_msg != null) {
                    bundle.putString("balance", bean.user_msg.balance);
                    bundle.putString("user", bean.user_msg.balance_user);
                    bundle.putString("service", bean.user_msg.balance_service);
                    bundle.putString("plantform", bean.user_msg.balance_plantform);
                }
            }
            Intent intent = new Intent(this, BalanceActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if ("goods".equals(SPUtils.getStringData(this, "inform_title", "-1"))) {
            SPUtils.saveStringData(MainNewActivity.this, "inform_title", "-1");
            // The prefix picks the goods source. Each substring drops the prefix plus one more
            // character; for example, a six-letter prefix is cut at seven characters.
            if (SPUtils.getStringData(this, "inform_message", "-1").startsWith("taobao")) {
                Bundle bundle = new Bundle();
                bundle.putString("num_iid", SPUtils.getStringData(this, "inform_message", "-1").substring(7));
                openActivity(PromotionDetailsActivity.class, bundle);
            } else if (SPUtils.getStringData(this, "inform_message", "-1").startsWith("jingdong")) {
                PushDetailUtil.getJdGoodsDetail(this, SPUtils.getStringData(this, "inform_message", "-1").substring(9));
            } else if (SPUtils.getStringData(this, "inform_message", "-1").startsWith("pdd")) {
                PushDetailUtil.getPddGoodsDetail(this, SPUtils.getStringData(this, "inform_message", "-1").substring(4));
            } else if (SPUtils.getStringData(this, "inform_message", "-1").startsWith("vip")) {
                PushDetailUtil.getWphGoodsDetail(this, SPUtils.getStringData(this, "inform_message", "-1").substring(4));
            }
            // The message is cleared after the goods branch whether or not a prefix matched.
            SPUtils.saveStringData(this, "inform_message", "-1");

        } else if ("article".equals(SPUtils.getStringData(this, "inform_title", "-1"))) {
            SPUtils.saveStringData(MainNewActivity.this, "inform_title", "-1");
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "文章详情");
            // The stored message is used directly as the page URL.
            intent.putExtra("url", SPUtils.getStringData(this, "inform_message", "-1"));
            startActivity(intent);

        }
    }

    @Override
    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        // A null bundle opens the activity without extras, and the fade animations replace the
        // default transition.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
