/*
 * Builds and drives the personal-center tab: a header with user name, avatar, level icon and
 * invite code, money and experience figures, a banner, and a grid of shortcuts. onCreateView binds
 * the views, wires the listeners and fires the first requests. onResume re-reads the stored token
 * and, when one is present, reloads group titles, experience limits, user data and the Taobao
 * binding label. Pull-to-refresh repeats the user and balance requests. Replies arrive through
 * callbacks that write straight into the bound views and into shared fields such as images,
 * userBean, token, mMiniProgramBean and materialBean. Clicks on the header controls first require
 * a stored token and otherwise send the user to login.
 */
package com.zalmetor.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.bx.xmsdk.bean.MaterialBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.BindTaoBao;
import com.zalmetor.app.activity.ComMsgActivity;
import com.zalmetor.app.activity.FeedBackActivity;
import com.zalmetor.app.activity.InComeActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.MessageActivity;
import com.zalmetor.app.activity.MyMarketActivity;
import com.zalmetor.app.activity.NewClassActivity;
import com.zalmetor.app.activity.NewsActivity;
import com.zalmetor.app.activity.ScoreActivity;
import com.zalmetor.app.activity.SetActivity;
import com.zalmetor.app.activity.TeamInComeActivity;
import com.zalmetor.app.activity.TurnLinkActivity;
import com.zalmetor.app.activity.UnBindTaoBao;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.BannerBean;
import com.zalmetor.app.bean.GroupListBean;
import com.zalmetor.app.bean.HomeGridBean;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.UserBean;
import com.zalmetor.app.bean.UserInfoBean;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.CommonUtils;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.my.CollectionActivity;
import com.zalmetor.app.my.FootPrintActivity;
import com.zalmetor.app.my.MyInformationActivity;
import com.zalmetor.app.my.MyMessageActivity;
import com.zalmetor.app.my.MyOrderActivity;
import com.zalmetor.app.my.PutForwardActivity;
import com.zalmetor.app.utils.BroadcastContants;
import com.zalmetor.app.utils.BroadcastManager;
import com.zalmetor.app.utils.FixedHeadScrollView;
import com.zalmetor.app.utils.WxUtil;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.activity.BindAlipayActivity;
import com.zalmetor.app.miretix.activity.CustomerServiceActivity;
import com.zalmetor.app.miretix.activity.origin.WelActivity;
import com.zalmetor.app.miretix.bean.MiniProgramBean;
import com.zalmetor.app.miretix.ui.BannerPopWinDialog;
import com.zalmetor.app.miretix.ui.dialog.CopyInviteCodeDialog;
import com.zalmetor.app.widget.CircleImageView;
import com.zalmetor.app.widget.NoScrollGridView;
import com.zalmetor.app.widget.TimeAxisProgressBarView;
import com.zalmetor.app.widget.indicator.buildins.UIUtil;
import com.miretix.util.AppUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.SPUtil;
import com.miretix.util.StatusBarUtil;
import com.miretix.widget.RoundProgressBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import miretix.ui.activitys.InviteFriendActivity;
import miretix.ui.activitys.MainNewActivity;
import miretix.util.NoviceGuideUtil;
import miretix.util.ProjectNewUtil;
import miretix.util.XmToolUtil;

/**
 * 个人中心
 */
public class MyFragment extends BaseLazyFragment implements FixedHeadScrollView.FixedHeadScrollViewListener {
    public static final String TAG = "MyFragment";

    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_userlever)
    ImageView tv_userlever;
    @BindView(R.id.txt_one)
    TextView txtOne;
    @BindView(R.id.txt_two)
    TextView txtTwo;
    @BindView(R.id.txt_three)
    TextView txtThree;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.txt_four)
    TextView txtFour;
    @BindView(R.id.jyz_txt)
    TextView jyz_txt;
    @BindView(R.id.ll_top)
    View ll_top;
    @BindView(R.id.ll_top2)
    View ll_top2;
    @BindView(R.id.txt_today)
    TextView txtToday;
    @BindView(R.id.txt_now_month)
    TextView txtNowMonth;
    @BindView(R.id.txt_last_month)
    TextView txtLastMonth;
    @BindView(R.id.jf_txt)
    TextView jf_txt;
    @BindView(R.id.txt_grade)
    TextView txtGrade;
    @BindView(R.id.txt_sr)
    TextView txt_sr;
    @BindView(R.id.tp_pro)
    TimeAxisProgressBarView tp_pro;
    @BindView(R.id.rpb_experience)
    RoundProgressBar rpbExperience;
    @BindView(R.id.pb_progressbar)
    ProgressBar pbProgressbar;
    @BindView(R.id.ll_tbsq)
    TextView tvTb;
    @BindView(R.id.ll_info)
    View ll_info;
    @BindView(R.id.ll_info2)
    View ll_info2;
    @BindView(R.id.txt_ye)
    TextView txtYe;
    @BindView(R.id.txt_market_income)
    TextView txtMarketIncome;
    @BindView(R.id.gv)
    NoScrollGridView gv;
    @BindView(R.id.my_banner)
    Banner banner;
    @BindView(R.id.scrallView)
    NestedScrollView scrallView;
    @BindView(R.id.txt_code)
    TextView txtCode;
    private View view;
    private ACache mAcache;
    /**
     * Cached copy of the stored login token, refreshed in onResume and at the start of every
     * handled click. getUserMsg and toBindingTaobao read this copy rather than storage, so it
     * holds whatever was last read.
     */
    String token = "";
    /**
     * Last profile parsed by getUserMsg. It is kept across calls, so a success reply with empty
     * data re-applies the previous profile to the views.
     */
    private UserInfoBean userBean;
    @BindView(R.id.civ_head)
    CircleImageView civ_head;
    private AlibcLogin alibcLogin;
    private NoviceGuideUtil noviceGuideUtil;
    private SimpleAdapter simpleAdapter;
    /**
     * Rows backing the shortcut grid, one map per tile with "title" and "image" keys. There are
     * six rows from titles2 and images2, plus a seventh appended when the material load returns.
     */
    private List<Map<String, Object>> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);

        //注解
        ButterKnife.bind(this, view);
        LogUtils.d("MyFragment.onCreateView");
        // init must run after ButterKnife.bind because it configures the bound banner and refresh
        // layout; addListener needs them bound as well.
        init();
        //添加监听
        addListener();
        getUserMsg();
        getVipData();
        getMiniProgramData();
        list = new ArrayList<>();
        // titles2 and images2 are read in parallel by index, so both arrays must keep the same
        // length and order. Grid positions 0 to 5 follow this order.
        for (int i = 0; i < titles2.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", images2[i]);
            map.put("title", titles2[i]);
            list.add(map);
        }
        simpleAdapter = new SimpleAdapter(context, list, R.layout.myiteam, new String[]{"title", "image"}, new int[]{R.id.tv, R.id.iv});
        // SimpleAdapter hands each value over as its toString text. An image entry is either a
        // drawable resource id, which arrives as digits and is parsed back to an int, or a URL
        // starting with "http" that Glide loads. Returning true tells the adapter the view is
        // bound; false leaves it to the default binding.
        simpleAdapter.setViewBinder((view, data, textRepresentation) -> {
            if (view instanceof ImageView) {
                if (textRepresentation.startsWith("http")) {
                    Glide.with(context).load(textRepresentation).into((ImageView) view);
                } else {
                    ((ImageView) view).setImageResource(Integer.parseInt(textRepresentation));
                }
                return true;
            } else if (view instanceof TextView) {
                ((TextView) view).setText(textRepresentation);
                return true;
            } else {
                return false;
            }
        });

        gv.setAdapter(simpleAdapter);
        // Tiles are matched by title first, so those branches do not depend on position. Only the
        // material tile is matched by position 6, the slot it takes when it is appended after the
        // six fixed tiles.
        gv.setOnItemClickListener((parent, view1, position, id) -> {
            String title = String.valueOf(list.get(position).get("title"));
            if ("新人课堂".equals(title)) {
                openActivity(NewClassActivity.class);
            } else if ("我的收藏".equals(title)) {
                openActivity(CollectionActivity.class);
            } else if ("我的足迹".equals(title)) {
                openActivity(FootPrintActivity.class);
            } else if ("会员中心".equals(title)) {
                Intent intent = new Intent(context, JsWebViewActivity.class);
                intent.putExtra("title", "会员中心");
                intent.putExtra("url", "https://api.app.example/Public/h5app/#/vip");
                startActivity(intent);
            } else if ("批量转链".equals(title)) {
                openActivity(TurnLinkActivity.class);
            } else if ("小程序".equals(title)) {
                // Nothing happens until getMiniProgramData has stored a bean, so a tap before that
                // reply arrives is ignored.
                if (!BaseUtil.isEmpty(mMiniProgramBean)) {
                    WxUtil.goToAppId(mMiniProgramBean.getJumpMpAppId(), mMiniProgramBean.getJumpMpUsername(), mMiniProgramBean.getJumpMpPath(), getContext());
                }

            } else if (position == 6) {
                // Uses the materialBean stored by the load callback below; this tile only exists
                // once that callback has appended it.
                ProjectNewUtil.gotoActivity(context, 66, "剪羊毛", materialBean.placeId, "");
            }
        });
        boolean isCheckVersion = BeanConstants.isCheckVersion;
        // Loads material "7704" asynchronously. On return it keeps the bean for the position 6
        // click and adds a tile with its image path and its title, or "剪羊毛" when the title is
        // empty. It then refreshes the grid.
        XmToolUtil.loadMaterialData("7704", materialBean -> {
            this.materialBean = materialBean;
            Map<String, Object> map = new HashMap<>();
            map.put("image", materialBean.materialPath);
            map.put("title", BaseUtil.isEmpty(materialBean.title) ? "剪羊毛" : materialBean.title);
            list.add(map);
            simpleAdapter.notifyDataSetChanged();
        });


        //设置沉浸栏的兼容
        if (getActivity() instanceof MainNewActivity) {
            ll_top.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
            ll_top2.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, ll_top2.getPaddingBottom());
        }

        return view;
    }

    /**
     * 获取小程序信息
     */
    private MiniProgramBean mMiniProgramBean;

    /**
     * Fetches mini program jump data and keeps it in mMiniProgramBean for the "小程序" tile. An error
     * leaves the field as it was.
     */
    private void getMiniProgramData() {
        ApiRequest.getInstance().getMiniProgramInfo(new ApiRequest.ApiListener<MiniProgramBean>() {
            @Override
            public void onSuccess(MiniProgramBean bean) {
                mMiniProgramBean = bean;

            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    private void init() {
        alibcLogin = AlibcLogin.getInstance();
        getLayoutInflater().inflate(R.layout.fragment_my, null);
        // Glide is only called while the host activity is alive, because Glide refuses to start a
        // load for a destroyed activity. The memory cache is skipped and failed loads show
        // no_banner.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                if (context != null && !((Activity) context).isDestroyed()) {
                    imageView.setAdjustViewBounds(true);
                    Glide.with(context).load(path).asBitmap().skipMemoryCache(true).dontAnimate().error(R.drawable.no_banner).into(imageView);
                }
            }
        });
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        // The banner request is delayed 200 ms on a handler bound to the creating thread.
        // BannerResponseHandler later fills images and starts autoplay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getBanner();
            }
        }, 200);
        txt_sr.setText(Constants.shouru);
        // This registration is paired with the isRegistered check and unregister in onDestroy.
        EventBus.getDefault().register(this);
        tv_username.setText("青果");
        // The "is" flag defaults to "1", so the first time this runs the layout auto-refreshes and
        // the flag is saved as "0". Later creations skip the auto refresh.
        if ("1".equals(SPUtils.getStringData(context, "is", "1"))) {
            refreshLayout.autoRefresh();
            SPUtils.saveStringData(context, "is", "0");
        }
        noviceGuideUtil = NoviceGuideUtil.getInstance().build(getActivity(), 2);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("asd12asd1", "onHiddenChanged: " + hidden);
        // Each time the tab becomes visible the guide is committed. popNotice shows its dialog
        // only while the stored isMineFirstPop flag is still false.
        if (!hidden) {
            popNotice();
            noviceGuideUtil.commit(null);
        }
    }

    //首次显示时弹窗
    private void popNotice() {
        // The flag is saved before the dialog is built, so the popup is not shown again even if
        // building it fails.
        if (!SPUtil.get(getContext()).getBoolean("isMineFirstPop", false)) {
            SPUtil.get(getContext()).setSP("isMineFirstPop", true);
            //弹窗
            new BannerPopWinDialog(getContext()).build().setData(21);
        }
    }

    private void addListener() {
        // Load-more is off, and a pull only reloads user data and balance figures. getVipData's
        // onFinish ends the refresh animation.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getUserMsg();
                getVipData();
            }
        });
        //设置点击
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Copies the clicked banner item into a HomeGridBean and routes by its type.
                // position indexes images, which BannerResponseHandler fills in the same order as
                // the banner's URL list.
                HomeGridBean homeGridBean = new HomeGridBean();
                homeGridBean.id = images.get(position).getId();
                homeGridBean.cat_id = images.get(position).getCat_id();
                homeGridBean.title = images.get(position).getTitle();
                homeGridBean.img = images.get(position).getImg();
                homeGridBean.href = images.get(position).getHref();
                homeGridBean.type = images.get(position).getType();
                homeGridBean.type_value = images.get(position).getType_value();

                ProjectNewUtil.gotoActivity(context, homeGridBean.type, homeGridBean.title, homeGridBean.type_value);
            }
        });
        // Autoplay starts off; BannerResponseHandler switches it on once the images are loaded.
        banner.isAutoPlay(false);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        //处理滚动的问题
        scrallView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // The pinned header ll_top2 appears once the page scrolls past 50 dp (past 150 px at
            // density 3) and takes statusBarColor as its background. Scrolling back above that
            // point hides it.
            if (scrollY > UIUtil.dip2px(getActivity(), 50)) {
                ll_top2.setVisibility(View.VISIBLE);
                ll_top2.setBackgroundColor(statusBarColor);
            } else {
                ll_top2.setVisibility(View.GONE);
            }

        });
    }

    @Override
    protected void lazyload() {

    }

    @Override
    protected void ReceiverIsLoginMessage() {
        super.ReceiverIsLoginMessage();

    }

    //获取banner
    private void getBanner() {
        // Posts cat_id 7 with the stored agent_id, which is empty when unset. Any exception while
        // adding it is ignored and the request is still sent.
        RequestParams params = new RequestParams();
        params.put("cat_id", 7);
        try {
            //渠道标识
            params.put("agent_id", SPUtils.getStringData(context, "agent_id", ""));
        } catch (Exception exception) {
        }
        // The handler keeps a reference to this fragment and writes into images and banner when
        // the reply arrives.
        HttpUtils.post("https://api.app.example/app.php?c=Banner&a=getBannerList", params, new BannerResponseHandler(this, new TypeToken<Response<BannerBean>>() {
        }));
    }


    @Override
    protected void ReceiverBroadCastMessage(String action, String extra, Serializable serializable, Intent intent) {
        super.ReceiverBroadCastMessage(action, extra, serializable, intent);
        //得到用户信息
        if (BroadcastContants.sendUserMessage.equals(action)) {
            getUserMsg();
        }
    }


    /**
     * Banner items from the last successful banner reply. BannerResponseHandler clears and refills
     * this list, and the banner click listener reads it by position.
     */
    List<BannerBean> images = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the sendUserMessage receiver and the EventBus registration made in init. The
        // isRegistered check keeps unregister from running for a subscriber that is not
        // registered.
        BroadcastManager.getInstance(getActivity()).destroy(BroadcastContants.sendUserMessage);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Subscribe
    public void onGetStickyEvent(MessageEvent msg) {
        if ("change_status".equals(msg.getMessage())) {

        }
    }

    @OnClick({R.id.txt_msg, R.id.txt_msg2, R.id.txt_set, R.id.txt_set2, R.id.ll_kf, R.id.ll_xy, R.id.ll_fk, R.id.ll_hz, R.id.ll_about, R.id.txt_tj, R.id.btn_tx, R.id.tv_userlever, R.id.yu_three, R.id.yu_two,
            R.id.yu_one, R.id.ll_wt, R.id.txt_sy, R.id.ll_mes, R.id.txt_market, R.id.ll_tbsq, R.id.ll_info2, R.id.txt_dd, R.id.txt_market_income, R.id.civ_head, R.id.jf_view, R.id.lly_copy_invite})
    public void onViewClicked(View view) {
        // Every listed control goes through this gate. The token is re-read from storage; when it
        // is empty, the host is asked to show login and the click is dropped. The cast requires
        // the host to be a MainNewActivity.
        token = SPUtils.getStringData(context, "token", "");
        if (TextUtils.isEmpty(token)) {
            ((MainNewActivity) getActivity()).gotoLogin();
            return;
        }
        switch (view.getId()) {
            case R.id.txt_set:
            case R.id.txt_set2:
                openActivity(SetActivity.class);
                break;
            case R.id.txt_msg2:
            case R.id.txt_msg:
                openActivity(MessageActivity.class);
                break;
            case R.id.btn_tx:
                // Reads the profile stored by getUserMsg. A null or empty Alipay account leads to
                // binding one. Otherwise the balance shown in txtYe is passed on with its "¥"
                // removed, so "¥12.30" becomes "12.30".
                if (CaiNiaoApplication.getUserInfoBean().user_msg.alipay_account == null || "".equals(CaiNiaoApplication.getUserInfoBean().user_msg.alipay_account)) {
                    openActivity(BindAlipayActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("balance", txtYe.getText().toString().replace("¥", ""));
                    openActivity(PutForwardActivity.class, bundle);
                }
                break;
            case R.id.civ_head:
                openActivity(MyInformationActivity.class);
                break;
            case R.id.jf_view:
                openActivity(ScoreActivity.class);
                break;
            case R.id.ll_wt:
                openActivity(MyMessageActivity.class);
                break;
            case R.id.txt_sy:
            case R.id.yu_three:
            case R.id.yu_two:
            case R.id.yu_one:
                openActivity(InComeActivity.class);
                break;
            case R.id.ll_kf:
                openActivity(CustomerServiceActivity.class);

                break;
            case R.id.txt_tj: //邀请好友
                openActivity(InviteFriendActivity.class);
                break;
            case R.id.ll_xy: //用户协议与隐私条款
                NewsActivity.actionStart(context, Constants.agreement_privacy, "用户协议与隐私条款");
                break;
            case R.id.ll_fk:
                Intent intent1 = new Intent(context, FeedBackActivity.class);
                // FeedBackActivity is opened with type 1 here and with type 2 for ll_hz; that is
                // the only difference between the two entries.
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.ll_hz:
                Intent intent2 = new Intent(context, FeedBackActivity.class);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
            case R.id.ll_about:
                NewsActivity.actionStart(context, Constants.about_us, "关于我们");//关于我们
                break;
            case R.id.ll_mes:
                openActivity(ComMsgActivity.class);
                break;
            case R.id.ll_tbsq:
                // toBindingTaobao sends the token field that was just refreshed above.
                toBindingTaobao();
                break;

            case R.id.ll_info2: //登录
                // ll_info2 is the block made visible when no token is stored. Tapping it hands off
                // to AppUtil.logoutApp with WelActivity.
                AppUtil.logoutApp(getActivity(), WelActivity.class);
                break;
            case R.id.txt_dd:
                // false selects the interactive path: an unbound account is shown the Taobao
                // login, and a bound one opens the order list.
                whetherBindingTaobao(false); //false 点击操作 true 不点击操作
                break;
            case R.id.txt_market_income: //市场收益
                openActivity(TeamInComeActivity.class);
                break;
            case R.id.txt_market://  我的市场
                Intent intent3 = new Intent(context, MyMarketActivity.class);
                intent3.putExtra("type", "t1");
                startActivity(intent3);
                break;
            case R.id.lly_copy_invite:
                CopyInviteCodeDialog.build(getContext()).show();
                break;
            case R.id.tv_userlever:

                Intent intent4 = new Intent(context, JsWebViewActivity.class);
                intent4.putExtra("title", "会员中心");
                intent4.putExtra("url", "https://api.app.example/Public/h5app/#/vip");
                startActivity(intent4);

                break;
        }
    }

    /**
     * 是否绑定淘宝
     */
    private void whetherBindingTaobao(boolean isBack) {
        // Asks the server whether the account is bound to Taobao. With isBack true, the answer
        // only relabels tvTb on the UI thread. With false, an unbound account goes through Taobao
        // login and then bindingTaobao, and a bound one opens MyOrderActivity. A new OkHttpClient
        // is built on every call.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("token", SPUtils.getStringData(context, "token", ""))
                .build();
        Request request = new Request.Builder().url(HttpUtils.getUrl("https://api.app.example/app.php?c=User&a=whetherBindingTaobao")).post(formBody).build();
        Call call = okHttpClient.newCall(request);
        // The loading dialog is closed on both failure and response, before the body is parsed.
        showLoadingDialog("检测绑定淘宝");
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
                closeLoadingDialog();
            }


            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // onResponse runs on an OkHttp worker thread, which is why the label update is
                // posted with runOnUiThread.
                final String string = response.body().string();
                closeLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String jsonObject3 = jsonObject.getString("code");
                    // Code "105" ends handling with no UI change. Other codes go on to read
                    // data.is_binding; a missing data object throws JSONException, which is only
                    // printed.
                    if ("105".equals(jsonObject3)) {
                        return;
                    }
                    String data = jsonObject.getJSONObject("data").optString("is_binding");
                    if (isBack) {  //返回不考虑点击问题
                        Activity activity = getActivity();
                        // A fragment detached while the request ran has no activity, so the
                        // relabel is skipped.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only "N" counts as unbound; any other value, including an empty
                                // one, is labelled as bound.
                                if ("N".equals(data)) { //没绑定
                                    tvTb.setText("淘宝授权");
                                } else { //绑定
                                    tvTb.setText("解除授权");
                                }
                            }
                        });
                    } else {
                        if ("N".equals(data)) {
                            //淘宝开通
                            alibcLogin.showLogin(new AlibcLoginCallback() {
                                @Override
                                public void onSuccess(int loginResult, String openId, String userNick) {
                                    // Builds the value sent as tb_uid from the last six characters
                                    // of the Taobao session user id, reordered by the indices 0,
                                    // 1, 4, 5, 2, 3. When split("") gives one character per
                                    // element, an id ending in "123456" yields "125634". An id of
                                    // six characters or fewer sends nothing.
                                    String tb_uid = AlibcLogin.getInstance().getSession().userid;
                                    int length = tb_uid.length();
                                    String itemId = "";
                                    if (length > 6) {
                                        String[] split = tb_uid.substring(length - 6, length).split("");
                                        String part1 = split[0];//0
                                        String part2 = split[1];//1
                                        String part3 = split[4];//4
                                        String part4 = split[5];//5
                                        String part5 = split[2];//2
                                        String part6 = split[3];
                                        itemId = part1 + part2 + part3 + part4 + part5 + part6;
                                        bindingTaobao(itemId);
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    // A login failure is logged, and a toast asks the user to
                                    // authorize Taobao first.
                                    Log.i("FanliActivity", "淘宝授权登录失败信息=" + msg);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getActivity(), "请您进行淘宝授权后再进行操作", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            });
                        } else {
                            //淘宝订单
                            openActivity(MyOrderActivity.class);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 绑定淘宝
     */
    private void bindingTaobao(String tb_uid) {
        // Posts the token and the derived tb_uid. Code "0" opens the order list with a success
        // toast; any other code shows a failure toast, both on the UI thread. Network failures are
        // only printed, and nothing is shown if the fragment has lost its activity.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("token", SPUtils.getStringData(context, "token", ""))
                .add("tb_uid", tb_uid)
                .build();
        Request request = new Request.Builder().url(HttpUtils.getUrl("https://api.app.example/app.php?c=User&a=bindingTaobao")).post(formBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    if ("0".equals(code)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openActivity(MyOrderActivity.class);
                                Toast.makeText(getActivity(), "开通绑定成功！", Toast.LENGTH_LONG).show();
                            }
                        });

                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "开通绑定失败！", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取用户信息
     */

    private void getUserMsg() {

        // Without a network the request is not sent, and an error toast is shown instead.
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            return;
        }
        RequestParams params = new RequestParams();
        HttpUtils.post("https://api.app.example/app.php?c=User&a=getUserMsg", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                LogUtils.e(TAG, "onFailure()--" + arg2);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                try {
                    JSONObject jo = new JSONObject(arg2);
                    int code = jo.optInt("code");
                    String msg = jo.optString("msg");
                    String data = jo.optString("data");
                    // code 0 means success; optInt also returns 0 when code is missing, so such a
                    // reply takes this branch.
                    if (code == 0) {
                        if (!TextUtils.isEmpty(data)) {
                            Gson gson = new Gson();
                            // The parsed profile is published through CaiNiaoApplication. Other
                            // handlers here, such as btn_tx and the invite code line below, read
                            // it back from there.
                            userBean = gson.fromJson(data.trim(), UserInfoBean.class);
                            CaiNiaoApplication.setUserInfoBean(userBean);
                        }
                        //把用户信息保存进去
                        if (userBean != null) {
                            // The UserBean is built with the token field as last read, not with a
                            // value from this reply.
                            CaiNiaoApplication
                                    .setUserBean(new UserBean(userBean.user_detail.user_id,
                                            userBean.user_msg.group_id, token,
                                            userBean.user_detail.avatar,
                                            userBean.user_detail.nickname, userBean.user_msg.is_forever));
                            SPUtils.saveStringData(context, "phone", userBean.user_msg.phone);
                            if (userBean.user_detail != null) {
                                if (!TextUtils.isEmpty(userBean.user_detail.nickname)) {
                                    tv_username.setText(userBean.user_detail.nickname);
                                } else {
                                    tv_username.setText(userBean.user_msg.phone);
                                }

                                txtCode.setText(CaiNiaoApplication.getUserInfoBean().user_msg.auth_code);
                                Glide.with(context).load(userBean.user_detail.avatar).placeholder(R.mipmap.app_icon)
                                        .error(R.mipmap.app_icon).dontAnimate().into(civ_head);

                                // Caches the avatar and group_id in ACache; each is stored only
                                // when present.
                                mAcache = ACache.get(getActivity());
                                if (userBean != null) {
                                    if (userBean.user_detail != null && userBean.user_detail.avatar != null) {
                                        mAcache.put("avatar", userBean.user_detail.avatar);
                                    }
                                    if (userBean.user_msg != null && userBean.user_msg.group_id != null) {
                                        mAcache.put("group_id", userBean.user_msg.group_id);
                                        //市场收益
                                        if ("3".equals(userBean.user_msg.group_id)) {
                                            txtMarketIncome.setVisibility(View.VISIBLE);
                                        } else if ("4".equals(userBean.user_msg.group_id)) {
                                            txtMarketIncome.setVisibility(View.VISIBLE);
                                        } else if ("2".equals(userBean.user_msg.group_id)) {
                                            txtMarketIncome.setVisibility(View.GONE);
                                        } else {
                                            txtMarketIncome.setVisibility(View.GONE);
                                        }
                                    }
                                    if (userBean.user_msg != null && userBean.user_msg.group_icon != null) {
                                        // group_icon is a path joined onto the host; a failed load
                                        // shows l1.
                                        Glide.with(getActivity()).load("https://api.app.example" + userBean.user_msg.group_icon).error(R.drawable.l1).into(tv_userlever);
                                    }
                                }
                            }
                        }
                    } else {
                        // Any non-zero code clears the stored token and shows the login layout;
                        // a user who was logged in also gets the server message.
                        SPUtils.saveStringData(getContext(), "token", "");
                        if (TextUtils.isEmpty(token)) {
                            ll_info2.setVisibility(View.VISIBLE);
                            ll_info.setVisibility(View.GONE);
                        } else {
                            ll_info2.setVisibility(View.VISIBLE);
                            ll_info.setVisibility(View.GONE);
                            showToast(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    private String[] titles2 = {"新人课堂", "我的收藏", "我的足迹", "会员中心", "批量转链","小程序"};
    private int[] images2 = {R.drawable.xinrenketang, R.drawable.shoucang, R.drawable.wodezuji, R.drawable.my_vip, R.drawable.btn_turnlink, R.drawable.icon_mini_program};

    /**
     * 素材数据
     */
    private MaterialBean materialBean;

    //获取余额、收益与经验数据
    private void getVipData() {
        // Fetches balance, earnings and experience figures and writes them to the views and to
        // storage under my_money_one to my_money_four. onFinish ends the pull-to-refresh animation
        // whatever the outcome.
        RequestParams params = new RequestParams();
        HttpUtils.post("https://api.app.example/app.php?c=UserBalanceRecord&a=statistics2", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                try {
                    JSONObject jo = new JSONObject(arg2);
                    int code = jo.optInt("code");
                    String msg = jo.optString("msg");
                    if (code == 0) {
                        // Every field is read with getString, so a missing key throws
                        // JSONException and stops the remaining updates. Views set before that
                        // point keep their new values.
                        String exp = jo.getJSONObject("data").getString("exp");
                        txtYe.setText("¥" + jo.getJSONObject("data").getString("balance"));
                        txtGrade.setText(jo.getJSONObject("data").getString("exp"));
                        // A decimal exp such as "12.5" is truncated to its whole part for the
                        // bars.
                        pbProgressbar.setProgress((int) Double.parseDouble(jo.getJSONObject("data").getString("exp")));
                        // A platform ProgressBar clamps progress to its current max. So
                        // pbProgressbar's value depends on whether getExpMsg has already raised
                        // the max to upgrade_exp.
                        rpbExperience.setProgress((int) Double.parseDouble(jo.getJSONObject("data").getString("exp")));
                        txtLastMonth.setText("¥" + jo.getJSONObject("data").getString("amount_last"));
                        txtNowMonth.setText("¥" + jo.getJSONObject("data").getString("amount_current"));
                        txtToday.setText("¥" + jo.getJSONObject("data").getString("amount_today"));
                        jf_txt.setText(jo.getJSONObject("data").getString("point"));
                        // my_money_one stores amount, which is not shown on this screen. Keys two
                        // to four mirror last month, this month and balance.
                        SPUtils.saveStringData(context, "my_money_one", jo.getJSONObject("data").getString("amount"));
                        SPUtils.saveStringData(context, "my_money_two", jo.getJSONObject("data").getString("amount_last"));
                        SPUtils.saveStringData(context, "my_money_three", jo.getJSONObject("data").getString("amount_current"));
                        SPUtils.saveStringData(context, "my_money_four", jo.getJSONObject("data").getString("balance"));
                        txtGrade.setText(exp);
                        // tp_pro takes Integer.parseInt of exp, so a decimal such as "12.5" leaves
                        // the time-axis bar unchanged; the exception is swallowed.
                        try {
                            tp_pro.setProgress(Integer.parseInt(exp));
                        } catch (Exception e) {

                        }


                    } else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Sets the max of both experience bars to upgrade_exp and shows user_exp, or MAX when user_exp
     * exceeds it. For example, user_exp "120" with upgrade_exp "100" gives "经验值：MAX", while equal
     * values show the number. A non-integer upgrade_exp throws in Integer.valueOf, and every error
     * is swallowed, leaving the views untouched.
     */
    private void getExpMsg() {
        RequestParams params = new RequestParams();
        HttpUtils.post("https://api.app.example/app.php?c=User&a=expMsg", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                try {
                    JSONObject jo = new JSONObject(arg2);
                    int code = jo.optInt("code");
                    String msg = jo.optString("msg");
                    if (code == 0) {
                        String user_exp = jo.getJSONObject("data").getString("user_exp");
                        String upgrade_exp = jo.getJSONObject("data").getString("upgrade_exp");
                        pbProgressbar.setMax(Integer.valueOf(upgrade_exp));
                        rpbExperience.setMax(Integer.valueOf(upgrade_exp));
                        if (Double.parseDouble(user_exp) > Double.parseDouble(upgrade_exp)) {
                            jyz_txt.setText("经验值：MAX");
                        } else {
                            jyz_txt.setText("经验值：" + user_exp);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fills txtOne to txtFour with the titles of the first four groups, in reply order. Extra
     * items are ignored, and missing ones leave the old text. A successful reply also calls
     * getVipData, so onResume refreshes the balance figures this way.
     */
    private void getGroupList() {
        RequestParams params = new RequestParams();
        HttpUtils.post("https://api.app.example/app.php?c=UserGroup&a=getGroupList", params, new onOKJsonHttpResponseHandler<GroupListBean>(new TypeToken<Response<GroupListBean>>() {
        }) {

            @Override
            public void onSuccess(int i, Response<GroupListBean> response) {
                if (response.isSuccess()) {
                    List<GroupListBean.Item> items = response.getData().list;
                    for (int j = 0; j < items.size(); j++) {
                        switch (j) {
                            case 0:
                                txtOne.setText(items.get(j).title);
                                break;
                            case 1:
                                txtTwo.setText(items.get(j).title);
                                break;
                            case 2:
                                txtThree.setText(items.get(j).title);
                                break;
                            case 3:
                                txtFour.setText(items.get(j).title);
                                break;
                        }
                    }
                    getVipData();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });

    }

    /**
     * Background of the pinned header ll_top2 once scrolling shows it.
     */
    private final int statusBarColor = Color.parseColor("#FFA9CB");


    @Override
    public void onResume() {
        super.onResume();
        // The token decides which header block shows: ll_info2 without a token, ll_info with one.
        // Only the logged-in case fires the four requests, and whetherBindingTaobao(true) just
        // updates the tvTb label.
        token = SPUtils.getStringData(context, "token", "");
        if (TextUtils.isEmpty(token)) {
            ll_info2.setVisibility(View.VISIBLE);
            ll_info.setVisibility(View.GONE);
        } else {
            ll_info2.setVisibility(View.GONE);
            ll_info.setVisibility(View.VISIBLE);
            getGroupList();
            getExpMsg();
            getUserMsg();
            whetherBindingTaobao(true);
        }
    }


    @Override
    public void sendDistanceY(int distanceY) {

    }

    /**
     * Looks up the platform status_bar_height dimension by name in the given context's resources
     * and returns it in pixels. getIdentifier resolves it at run time, so no compile-time resource
     * id is needed.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * 是否绑定淘宝
     */
    private void toBindingTaobao() {
        // Sends the token field and routes on is_binding alone: "Y" opens UnBindTaoBao, and
        // anything else, including a missing value, opens BindTaoBao. A reply without a data
        // object throws JSONException, which is only printed, so nothing opens. Network failures
        // are only printed.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder().url(HttpUtils.getUrl("https://api.app.example/app.php?c=User&a=whetherBindingTaobao")).post(formBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                final String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");

                    String data = jsonObject.getJSONObject("data").optString("is_binding");
                    if ("Y".equals(data)) { //绑定
                        openActivity(UnBindTaoBao.class);
                    } else {
                        openActivity(BindTaoBao.class);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
