/*
 * Builds the shop home screen as one RecyclerView: a single header view holds banners, icon grids,
 * image tiles, a flash-sale countdown and recommended goods, and below it sits one section of
 * paged goods. onCreateView binds the views, then init looks up and wires the header and sends the
 * first round of HTTP requests, most after a 200 ms delay, and addListener attaches item, banner,
 * refresh and scroll listeners; addListener needs the views init finds, so init must come first.
 * Each response fills a list field and notifies the adapter that reads it, and click handlers read
 * the same lists, guarding each index by the list's size. Pull-to-refresh repeats the requests,
 * and load-more pages through goods with the min_id cursor and the hasdata flag. Two Handlers
 * drive timed UI, a once-per-second countdown and a rotating earnings ticker, and a
 * java.util.Timer brings the floating cart icon back a second after touches end.
 */
package com.zalmetor.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miretix.pagegrid.PagerGridLayoutManager;
import com.miretix.pagegrid.PagerGridSnapHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.DailyBonusActivity;
import com.zalmetor.app.activity.HaoWuActivity;
import com.zalmetor.app.activity.MessageActivity;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.activity.SearchActivity;
import com.zalmetor.app.activity.ShopActivity;
import com.zalmetor.app.adapter.HomeFastBuyAdapter;
import com.zalmetor.app.adapter.HomeIconAdapter;
import com.zalmetor.app.adapter.IndexCatAdapter;
import com.zalmetor.app.adapter.TodayHighlightsAdapter;
import com.zalmetor.app.adapter.TodayHighlightsChildAdapter;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.BannerBean;
import com.zalmetor.app.bean.GoodsMoney;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.bean.HomeGridBean;
import com.zalmetor.app.bean.MessageCenterBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.SetBean;
import com.zalmetor.app.bean.ShopTabsBean;
import com.zalmetor.app.bean.ShopTabsChildBean;
import com.zalmetor.app.bean.TodayHighlightsBean2;
import com.zalmetor.app.common.CommonUtils;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.UIHandler;
import com.zalmetor.app.utils.UIUtils;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.CustomerServiceActivity;
import com.zalmetor.app.miretix.bean.HomeTopTypeData;
import com.zalmetor.app.miretix.fragments.HomeKingKongAreaFrag;
import com.zalmetor.app.miretix.fragments.TitleFrag;
import com.zalmetor.app.widget.indicator.MagicIndicator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.CommonNavigator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.uuch.adlibrary.AdManager;
import com.uuch.adlibrary.bean.AdInfo;
import com.miretix.util.AnimationUtil;
import com.miretix.util.BaseUtil;
import com.miretix.util.BitmapUtil;
import com.miretix.util.GsonUtil;
import com.miretix.util.MainHandler;
import com.miretix.util.ReflectUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.util.StatusBarUtil;
import com.miretix.widget.TitleViewPager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.transformer.ZoomOutTranformer;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import miretix.ui.activitys.MainNewActivity;
import miretix.util.ProjectNewUtil;

public class HomeFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Instance kept by getInstance: the first call creates it and later calls hand back the same
     * object until something else sets this field.
     */
    public static HomeFragment fragment;
    /**
     * Child fragment created in a runnable posted from init; onRefresh calls reload on it, so a
     * refresh only works once that posted runnable has run.
     */
    HomeKingKongAreaFrag fragFunctionModule;

    /**
     * Header view inflated in init and added to highlightsAdapter as its header; most of init's
     * findViewById calls search this view, not the fragment's root view.
     */
    View homeTabView;
    private View view;
    Unbinder unbinder;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.iv_sign_in)
    ImageView ivSignIn;
    @BindView(R.id.iv_red_packet)
    ImageView ivRedPacket;
    @BindView(R.id.bg_head2)
    LinearLayout bgHead2;
    @BindView(R.id.img_head2)
    ImageView imgHead2;
    @BindView(R.id.tv_title_content2)
    public TextView tvSearch;
    @BindView(R.id.img_more2)
    CheckBox imgMore2;
    @BindView(R.id.tabBar2)
    MagicIndicator tabBar2;
    /**
     * Four-column category grid, shown or hidden by either more checkbox; any list scroll and any
     * finger move on the screen hide it again.
     */
    @BindView(R.id.lay_more)
    RecyclerView layMore;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.home_recyclerView)
    RecyclerView homeRecyclerView;
    ImageView iv_cartIcon;
    MagicIndicator tabBar;
    private Banner banner;
    private ImageView homeBg;
    private View homeBannerBg;
    private HomeIconAdapter homeIconAdapter;
    private HomeIconAdapter tjhomeIconAdapter;

    private List<ShopTabsChildBean> tabTitles = new ArrayList<>();
    IndexCatAdapter indexCatAdapter;
    private TodayHighlightsAdapter highlightsAdapter;
    private HomeFastBuyAdapter highlightsAdapter2;
    private TodayHighlightsChildAdapter shopRecyclerAdapter;
    /**
     * Timer for the delayed FloatTask: each ACTION_UP that finds the cart icon hidden creates a
     * new Timer, and an ACTION_DOWN within one second of that cancels it before the task fires.
     */
    private Timer timer;
    /**
     * Y position of the last DOWN or MOVE event, compared with the next MOVE to measure how far
     * the finger travelled between events.
     */
    private float startY;
    /**
     * Horizontal distance in pixels that the floating cart icon slides when hidden or shown,
     * measured once after its first layout.
     */
    private int moveDistance;
    /**
     * Paging cursor for getTbkListRequst: "1" requests the first page and makes the callback drop
     * the goods gathered so far; each successful response replaces it with the server's next
     * min_id.
     */
    private String min_id = "1";
    /**
     * Sections shown by highlightsAdapter below the header; getTbkListRequst keeps it at a single
     * section whose list is taobaoGuesChildtBeans.
     */
    private List<TodayHighlightsBean2> todayHighlightsBeans = new ArrayList<>();
    /**
     * Flash-sale goods for the fast-buy grid; getTbkListRequst1 replaces its contents for the
     * chosen time slot and gridView clicks read it by position.
     */
    private List<HaoDanBean> todayHighlightsBeans2 = new ArrayList<>();
    /**
     * Recommended goods for gridView_hw, rebuilt by getHotGoodsList and read by position on item
     * clicks.
     */
    private List<HaoDanBean> todayHighlightsBeans_hw = new ArrayList<>();
    /**
     * Time of the last ACTION_UP that scheduled a FloatTask, used to cancel that task when a new
     * touch starts less than a second later.
     */
    private long upTime;
    /**
     * Picks the title that getTbkListRequst receives: 0 sends the fixed title and 1 sends an empty
     * one, in the delayed first load, refresh and load-more alike.
     */
    private int Home_Search = 0;
    private int indexNum = 1;//首页商品分页数 默认第一页
    private int refreshStatus = 0; //首页商品刷新状态 默认0
    /**
     * Tiles from getBkList(1): a "-2" item supplies the ll_new background and the others the
     * img_zero and img_new pictures; the two image clicks read indexes 1 and 2.
     */
    List<HomeGridBean> xinren = new ArrayList<>();
    /**
     * Tiles from getBkList(2); after the "-2" background item is removed, index i feeds the i-th
     * of the six ll_home images and their clicks in onClick.
     */
    List<HomeGridBean> sixGrid = new ArrayList<>();
    /**
     * Tiles from getBkList(3), mapped by index 0 to 4 onto ll_zero, ll_qg, ll_pdd, ll_phb and
     * ll_jd for both images and clicks.
     */
    List<HomeGridBean> fiveGrid = new ArrayList<>();
    /**
     * Goods gathered across pages by getTbkListRequst; the first page clears it and later pages
     * append, so the single section grows with each load-more.
     */
    List<HaoDanBean> taobaoGuesChildtBeans = new ArrayList<>();

    LinearLayout bgHead;
    private ImageView imgHead;
    CheckBox imgMore;
    /**
     * Entries for the second banner (banner2), filled from cat_id 3; page clicks read it by
     * position.
     */
    private List<BannerBean> images3 = new ArrayList<>();
    /**
     * Entries for the main banner, filled from cat_id 1; clicks and page-change colouring both
     * read it by the banner's position.
     */
    private List<BannerBean> images = new ArrayList<>();
    /**
     * Entries from cat_id 11; only the first one is used, for the floating cart icon's image and
     * its click target.
     */
    List<BannerBean> tjIconList = new ArrayList<>();
    /**
     * Announcement articles loaded by getAD.
     */
    private List<MessageCenterBean.MessageCenterChildBean> images2 = new ArrayList<>();
    /**
     * Icons with is_index_show "Y" for the paged home grid; getIndexIcon rebuilds it and item
     * clicks read it by position.
     */
    private List<SetBean.Item> homeItems = new ArrayList<>();
    /**
     * Icons with is_index_show "Y" for the single-row grid, filled by getIndexIconTj.
     */
    private List<SetBean.Item> tjItems = new ArrayList<>();
    private List HomeTitleList = new ArrayList<>();
    private List<TabLayout.Tab> home_tabList = new ArrayList<>();
    private List<SetBean.Item> newHomeItems = new ArrayList<>();
    View ll_new;
    private GridView gridView;
    private GridView gridView_hw;
    private TextView txt1;
    private TextView txt2;
    private TextView txt3;
    private View tv_time1;
    private View tv_time2;
    private View tv_time3;
    private RadioGroup page_rg;
    ImageView ll_zero;
    ImageView ll_jd;
    ImageView ll_pdd;
    ImageView ll_qg;
    ImageView ll_phb;
    ImageView img_new;
    ImageView img_zero;
    private TextView tv_time_j;
    private TextView tv_time_q;
    private TextView tv_time_s;
    private RecyclerView homeGrid;
    private RecyclerView tjGrid;
    TextView tv_title_content;
    private MZBannerView banner2;
    private TextView tv_time_j_t;
    private TextView tv_time_q_t;
    private TextView tv_time_s_t;
    /**
     * Deadline of the current flash-sale slot, set in init; the countdown handler subtracts the
     * current time from it on every tick.
     */
    Date endTime;
    /**
     * Static, so it is shared by every HomeFragment instance: setTimer sets it, stopTimer clears
     * it, and the countdown handler only runs a tick while it is true.
     */
    private static boolean flag = true;
    /**
     * Countdown loop on message 999: each handled message updates the three time fields and queues
     * the next one a second later, so the loop runs until stopTimer removes the queued message or
     * clears flag.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs only while the static flag is true; stopTimer clears it and setTimer sets it
            // again.
            if (msg.what == 999 && flag) {
                // Remaining time is split into whole days, hours, minutes and seconds by integer
                // division; for example 3,725,000 ms gives 0 days, 1 hour, 2 minutes and 5
                // seconds, shown as "01", "02" and "05".
                long l = endTime.getTime() - new Date().getTime();
                long day = l / (24 * 60 * 60 * 1000);
                long hour = (l / (60 * 60 * 1000) - day * 24);
                long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
                long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                // Hours always get a leading zero, while minutes and seconds get one only below
                // 10, so 7 minutes shows as "07" and 42 as "42".
                txt1.setText("0" + hour);
                txt2.setText(min < 10 ? "0" + min : min + "");
                txt3.setText(s < 10 ? "0" + s : s + "");
                // Queueing the next tick from inside the handler is what keeps the countdown
                // going; without it the fields would update once and stop.
                Message message = mHandler.obtainMessage(999);
                mHandler.sendMessageDelayed(message, 1000);
            }
        }
    };

    /**
     * Starts the countdown with the first tick one second from now; stopTimer is the matching call
     * that ends it.
     */
    private void setTimer() {
        flag = true;
        Message message = mHandler.obtainMessage(999);
        mHandler.sendMessageDelayed(message, 1000);
    }
    /**
     * Clears the shared static flag and drops any queued countdown message.
     */
    private void stopTimer() {
        flag = false;
        mHandler.removeMessages(999);
    }

    /**
     * Creates the instance on the first call only; every later call returns the object stored in
     * fragment.
     */
    public static HomeFragment getInstance() {
        if (fragment == null) {
            fragment = new HomeFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in the view field because init later looks up the cart icon
        // and other views through it.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before init, since init uses the bound fields such as ivSignIn,
        // homeRecyclerView and layMore straight away.
        ButterKnife.bind(this, view);
        init();

        addListener();
        // Marks the fragment visible and calls lazyload directly, so the category tabs are
        // requested as soon as the view is created.
        isVisible = true;
        lazyload();

        // Loaded after init and used by smokeHandle for each ticker line; the ticker first runs at
        // least two seconds after getMoney's response arrives.
        translateAnimation = android.view.animation.AnimationUtils.loadAnimation(getContext(), R.anim.rr);

        ((MainNewActivity) getActivity()).registerMyTouchListener(event -> {
            if (mIvCart.getVisibility() == View.VISIBLE) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new touch that starts less than a second after the last release
                        // cancels the pending FloatTask, so the icon stays hidden while the user
                        // keeps touching.
                        if ((System.currentTimeMillis() - upTime) < 1000) {
                            timer.cancel();
                        }
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, if the icon is slid away, a new Timer shows it again after
                        // one second unless another touch cancels it first.
                        if (!isShowFloatImage) {
                            //隐藏起来超过1秒之后,显示浮动图片
                            upTime = System.currentTimeMillis();
                            timer = new Timer();
                            timer.schedule(new FloatTask(), 1000);
                        }
                        break;
                    // Any move closes the category grid and unchecks the pinned more checkbox,
                    // whether or not the icon reacts.
                    case MotionEvent.ACTION_MOVE:
                        layMore.setVisibility(View.GONE);
                        imgMore2.setChecked(false);
                        // Movements of 10 pixels or less between events are ignored, and the icon
                        // is only hidden while it is shown, so repeated moves do not restart the
                        // hide animation.
                        if (Math.abs(startY - event.getY()) > 10 && isShowFloatImage) {
                            hideFloatImage(moveDistance);
                        }
                        startY = event.getY();
                        break;
                }
            }
        });
        // Starts the looping sign-in and red-packet animations through the shared main-thread
        // handler, after onCreateView has returned.
        MainHandler.getInstance().post(() -> {
            AnimationUtil.fallAnim(ivSignIn, 15);
            AnimationUtil.scaleAnim(ivRedPacket, 10, 2000);
        });

        // Top padding equal to the status bar height keeps the pinned header's content below the
        // status bar.
        bgHead2.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        return view;
    }

    Animation translateAnimation;


    /**
     * Sets up the adapters, finds and wires every header view, picks the current flash-sale slot
     * from the clock, and sends the first requests, some now and the rest after 200 ms.
     */
    private void init() {
        ivSignIn.setOnClickListener(this);
        ivRedPacket.setOnClickListener(this);
        // Each adapter holds the list field it is given, so callbacks that change those lists only
        // need to notify the adapter.
        shopRecyclerAdapter = new TodayHighlightsChildAdapter(context, R.layout.haowu_child_item, todayHighlightsBeans_hw);
        highlightsAdapter2 = new HomeFastBuyAdapter(context, R.layout.fast_child_item, todayHighlightsBeans2);
        highlightsAdapter = new TodayHighlightsAdapter(R.layout.today_highlights_item, todayHighlightsBeans);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        homeRecyclerView.setLayoutManager(linearLayoutManager);
        layMore.setLayoutManager(new GridLayoutManager(context, 4));
        indexCatAdapter = new IndexCatAdapter(R.layout.item_index_cat_text, tabTitles);
        layMore.setAdapter(indexCatAdapter);
        // Category positions are passed straight to ShopActivity as its index, because
        // getTopCatListRequst removes its leading extra entry before this grid is notified.
        indexCatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ShopActivity.class);
                intent.putExtra("title", "商品");
                intent.putExtra("index", position);
                intent.putExtra("name", "");
                startActivity(intent);
            }
        });

        mIvCart = view.findViewById(R.id.iv_cart);
        iv_cartIcon = view.findViewById(R.id.iv_cartIcon);
        iv_cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty tjIconList throws on get(0), and the catch makes the tap do
                    // nothing.
                    ProjectNewUtil.gotoActivity(context, tjIconList.get(0).getType(), tjIconList.get(0).getTitle(), tjIconList.get(0).getType_value());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // moveDistance needs the icon's laid-out position, so it is computed on the first global
        // layout; removing the listener there stops later layouts from recomputing it.
        mIvCart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Distance from the icon's right edge to the screen edge plus half its width; with
                // a 1080-pixel screen, a right edge at 1040 and a width of 120, it is 1080 - 1040
                // + 60 = 100.
                moveDistance = CommonUtils.getScreenWidth() - mIvCart.getRight() + mIvCart.getWidth() / 2;

                mIvCart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        view.findViewById(R.id.right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting the scroll lets it start after the current click handling has finished.
                homeRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        homeRecyclerView.smoothScrollToPosition(0);
                    }
                });
            }
        });

        view.findViewById(R.id.iv_cartclose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Once the icon is GONE, the touch listener's visibility check skips all further
                // float handling.
                mIvCart.setVisibility(View.GONE);
            }
        });


        // Inflated without a parent, so it has no layout params of its own; the RecyclerView
        // params set below make it fill the list's width.
        homeTabView = getLayoutInflater().inflate(R.layout.home_tab_layout, null);

        FrameLayout fly_home_king_kong_area = homeTabView.findViewById(R.id.fly_home_king_kong_area);
        // The child fragment is added in a posted runnable, so the transaction is committed after
        // init has returned; commitAllowingStateLoss lets it commit even after state has been
        // saved.
        fly_home_king_kong_area.post(() -> {
            fragFunctionModule = new HomeKingKongAreaFrag();
            getChildFragmentManager().beginTransaction().replace(fly_home_king_kong_area.getId(), fragFunctionModule).commitAllowingStateLoss();
        });

        tv_title_content = homeTabView.findViewById(R.id.tv_title_content);
        tvpHomeTopType = homeTabView.findViewById(R.id.tvp_home_top_type);
        tv_title_content.setOnClickListener(this);
        tabBar = (MagicIndicator) homeTabView.findViewById(R.id.tabBar);
        banner = homeTabView.findViewById(R.id.main_banner);
        // Banner images load through Glide only while the host activity is alive, since Glide.with
        // throws for a destroyed activity.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                if (context != null) {
                    if (!((Activity) context).isDestroyed()) {
                        Glide.with(context).load(path).thumbnail(0.5f).dontAnimate().error(R.drawable.no_banner).into(imageView);
                    }
                }
            }
        });
        banner2 = homeTabView.findViewById(R.id.home_ad);
        homeBg = homeTabView.findViewById(R.id.home_bg);
        homeBannerBg = homeTabView.findViewById(R.id.main_banner_box);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        homeTabView.setLayoutParams(lp);
        tv_time_j = homeTabView.findViewById(R.id.tv_time_j);
        tv_time_q = homeTabView.findViewById(R.id.tv_time_q);
        tv_time_s = homeTabView.findViewById(R.id.tv_time_s);
        tv_time_j_t = homeTabView.findViewById(R.id.tv_time_j_t);
        tv_time_q_t = homeTabView.findViewById(R.id.tv_time_q_t);
        tv_time_s_t = homeTabView.findViewById(R.id.tv_time_s_t);
        gridView = (GridView) homeTabView.findViewById(R.id.listView1);
        gridView_hw = (GridView) homeTabView.findViewById(R.id.listView_hw);
        TextView haowu_more = (TextView) homeTabView.findViewById(R.id.haowu_more);
        haowu = homeTabView.findViewById(R.id.haowu);
        // The recommended-goods block stays hidden until getHotGoodsList receives a non-empty
        // list.
        haowu.setVisibility(View.GONE);

        tv_time1 = homeTabView.findViewById(R.id.tv_time1);
        tv_time2 = homeTabView.findViewById(R.id.tv_time2);
        tv_time3 = homeTabView.findViewById(R.id.tv_time3);
        smTxt = homeTabView.findViewById(R.id.txt_sm_txt);
        llSMoke = homeTabView.findViewById(R.id.page_bb);
        haowu_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(HaoWuActivity.class);
            }
        });
        // The three slot tabs request the previous, current and next slot relative to hour_temp;
        // at 13:00 hour_temp is 8, so this tab requests slot 7 and the third tab requests slot 9.
        tv_time1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hour_type = hour_temp - 1;
                getTbkListRequst1();

                // Only the chosen tab gets the dark background, white title and dark time text;
                // the other two are set back to grey, so each tap leaves exactly one tab
                // highlighted.
                tv_time_j_t.setBackgroundResource(R.drawable.bg_btn_black8);
                tv_time_q_t.setBackgroundResource(0);
                tv_time_s_t.setBackgroundResource(0);
                tv_time_j_t.setTextColor(Color.parseColor("#ffffff"));
                tv_time_q_t.setTextColor(Color.parseColor("#999999"));
                tv_time_s_t.setTextColor(Color.parseColor("#999999"));
                tv_time_j.setTextColor(Color.parseColor("#333333"));
                tv_time_q.setTextColor(Color.parseColor("#999999"));
                tv_time_s.setTextColor(Color.parseColor("#999999"));
            }
        });
        tv_time2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The middle tab restores the slot picked from the clock in init.
                hour_type = hour_temp;
                getTbkListRequst1();

                tv_time_j_t.setBackgroundResource(0);
                tv_time_q_t.setBackgroundResource(R.drawable.bg_btn_black8);
                tv_time_s_t.setBackgroundResource(0);

                tv_time_j_t.setTextColor(Color.parseColor("#999999"));
                tv_time_q_t.setTextColor(Color.parseColor("#ffffff"));
                tv_time_s_t.setTextColor(Color.parseColor("#999999"));
                tv_time_j.setTextColor(Color.parseColor("#999999"));
                tv_time_q.setTextColor(Color.parseColor("#333333"));
                tv_time_s.setTextColor(Color.parseColor("#999999"));
            }
        });
        tv_time3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The third tab requests the slot after the current one.
                hour_type = hour_temp + 1;
                getTbkListRequst1();

                tv_time_j_t.setBackgroundResource(0);
                tv_time_q_t.setBackgroundResource(0);
                tv_time_s_t.setBackgroundResource(R.drawable.bg_btn_black8);
                tv_time_j_t.setTextColor(Color.parseColor("#999999"));
                tv_time_q_t.setTextColor(Color.parseColor("#999999"));
                tv_time_s_t.setTextColor(Color.parseColor("#ffffff"));
                tv_time_j.setTextColor(Color.parseColor("#999999"));
                tv_time_q.setTextColor(Color.parseColor("#999999"));
                tv_time_s.setTextColor(Color.parseColor("#333333"));
            }
        });
        // Both grids share their lists with the request callbacks that fill them.
        gridView.setAdapter(highlightsAdapter2);
        gridView_hw.setAdapter(shopRecyclerAdapter);

        imgHead = (ImageView) homeTabView.findViewById(R.id.img_head);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CustomerServiceActivity.class);
            }
        });
        imgMore = (CheckBox) homeTabView.findViewById(R.id.img_more);

        txt1 = (TextView) homeTabView.findViewById(R.id.txt_hour);
        txt2 = (TextView) homeTabView.findViewById(R.id.txt_minutes);
        txt3 = (TextView) homeTabView.findViewById(R.id.txt_sec);
        // Picks the flash-sale slot from the current hour: before 10 is slot 6, before 12 slot 7,
        // before 15 slot 8, before 20 slot 9, and the rest slot 10; the three tab labels show the
        // previous, current and next slot times.
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int years = ca.get(Calendar.YEAR);//获取年份
        int month = ca.get(Calendar.MONTH) + 1;//获取月份
        int day = ca.get(Calendar.DATE);//获取日
        Log.d("dfasdf", "" + years + month + day);
        // For example, at 11:30 the hour is 11, so slot 7 is chosen, the tabs read 24:00, 10:00
        // and 12:00, and the countdown runs to 12:00:00 today.
        if (hour < 10) {
            hour_type = 6;
            tv_time_j.setText("24:00");
            tv_time_q.setText("00:00");
            tv_time_s.setText("10:00");
            try {
                // On a ParseException the stack trace is printed and endTime keeps its old value.
                endTime = df_date.parse("" + years + "-" + month + "-" + day + " 10:00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (hour < 12) {
            hour_type = 7;
            tv_time_j.setText("24:00");
            tv_time_q.setText("10:00");
            tv_time_s.setText("12:00");
            try {
                endTime = df_date.parse("" + years + "-" + month + "-" + day + " 12:00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (hour < 15) {
            hour_type = 8;
            tv_time_j.setText("10:00");
            tv_time_q.setText("12:00");
            tv_time_s.setText("15:00");
            try {
                endTime = df_date.parse("" + years + "-" + month + "-" + day + " 15:00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (hour < 20) {
            hour_type = 9;
            tv_time_j.setText("12:00");
            tv_time_q.setText("15:00");
            tv_time_s.setText("20:00");
            try {
                endTime = df_date.parse("" + years + "-" + month + "-" + day + " 20:00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (hour < 24) {
            // HOUR_OF_DAY is always below 24, so this last branch catches every remaining hour and
            // one slot is always chosen.
            hour_type = 10;
            tv_time_j.setText("15:00");
            tv_time_q.setText("20:00");
            tv_time_s.setText("24:00");
            try {
                // SimpleDateFormat is lenient by default, so the time 24:00:00 rolls over to
                // midnight at the start of the next day.
                endTime = df_date.parse("" + years + "-" + month + "-" + day + " 24:00:00");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // hour_temp keeps the slot picked from the clock, so the tab handlers can step one slot
        // back or forward from it.
        hour_temp = hour_type;
        // These three requests go out at once; the goods lists follow in the delayed runnable
        // below.
        getBanner();
        getHomeADimg();
        getAD();

        ll_home_zero = homeTabView.findViewById(R.id.ll_home_zero);
        ll_home_one = (ImageView) homeTabView.findViewById(R.id.ll_home_one);
        ll_home_two = (ImageView) homeTabView.findViewById(R.id.ll_home_two);
        ll_home_three = (ImageView) homeTabView.findViewById(R.id.ll_home_three);
        ll_home_four = (ImageView) homeTabView.findViewById(R.id.ll_home_four);
        ll_home_five = (ImageView) homeTabView.findViewById(R.id.ll_home_five);
        ll_home_six = (ImageView) homeTabView.findViewById(R.id.ll_home_six);
        homeTabView.findViewById(R.id.ll_home_one).setOnClickListener(this);
        homeTabView.findViewById(R.id.ll_home_two).setOnClickListener(this);
        homeTabView.findViewById(R.id.tv_right).setOnClickListener(this);
        homeTabView.findViewById(R.id.ll_home_three).setOnClickListener(this);
        homeTabView.findViewById(R.id.ll_home_four).setOnClickListener(this);
        homeTabView.findViewById(R.id.ll_home_five).setOnClickListener(this);
        homeTabView.findViewById(R.id.ll_home_six).setOnClickListener(this);
        bgHead = (LinearLayout) homeTabView.findViewById(R.id.bg_head);
        homeGrid = (RecyclerView) homeTabView.findViewById(R.id.home_grid);
        tjGrid = (RecyclerView) homeTabView.findViewById(R.id.tj_grid);
        pageOldType = homeTabView.findViewById(R.id.page_rg_f);
        ll_new = homeTabView.findViewById(R.id.ll_new);
        img_zero = (ImageView) homeTabView.findViewById(R.id.img_zero);
        img_new = (ImageView) homeTabView.findViewById(R.id.img_new);
        ll_zero = (ImageView) homeTabView.findViewById(R.id.ll_zero);
        ll_qg = (ImageView) homeTabView.findViewById(R.id.ll_qg);
        ll_pdd = (ImageView) homeTabView.findViewById(R.id.ll_pdd);
        ll_phb = (ImageView) homeTabView.findViewById(R.id.ll_phb);
        ll_jd = (ImageView) homeTabView.findViewById(R.id.ll_jd);
        // Each grid gets its own snap helper so that horizontal flings stop on whole pages.
        PagerGridSnapHelper snapHelper = new PagerGridSnapHelper();
        snapHelper.attachToRecyclerView(homeGrid);
        PagerGridSnapHelper snapHelper2 = new PagerGridSnapHelper();
        snapHelper2.attachToRecyclerView(tjGrid);
        homeTabView.findViewById(R.id.img_zero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes 1 and 2 are the two pictures after the "-2" background item that the
                // cat_id 1 list starts with.
                if (xinren.size() <= 1) return;
                HomeGridBean homeGridBean = xinren.get(1);
                ProjectNewUtil.gotoActivity(context, homeGridBean.type, homeGridBean.title, homeGridBean.type_value);
            }
        });
        homeTabView.findViewById(R.id.img_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xinren.size() <= 2) return;
                HomeGridBean homeGridBean = xinren.get(2);
                ProjectNewUtil.gotoActivity(context, homeGridBean.type, homeGridBean.title, homeGridBean.type_value);
            }
        });

        // The five tiles map to fiveGrid indexes 0 to 4 in the same order that getBkList(3) loads
        // their images, and the size check makes a tap do nothing until that item exists.
        homeTabView.findViewById(R.id.ll_zero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fiveGrid.size() <= 0) return;
                HomeGridBean homeGridBean = fiveGrid.get(0);
                ProjectNewUtil.gotoActivity(context, homeGridBean.type, homeGridBean.title, homeGridBean.type_value);
            }
        });
        homeTabView.findViewById(R.id.ll_qg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fiveGrid.size() <= 1) return;
                HomeGridBean homeGridBean = fiveGrid.get(1);
                ProjectNewUtil.gotoActivity(context, homeGridBean.type, homeGridBean.title, homeGridBean.type_value);
            }
        });
        homeTabView.findViewById(R.id.ll_pdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fiveGrid.size() <= 2) return;
                HomeGridBean homeGridBean = fiveGrid.get(2);
                ProjectNewUtil.gotoActivity(context, homeGridBean.type, homeGridBean.title, homeGridBean.type_value);
            }
        });
        homeTabView.findViewById(R.id.ll_phb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fiveGrid.size() <= 3) return;
                HomeGridBean homeGridBean = fiveGrid.get(3);
                ProjectNewUtil.gotoActivity(context, homeGridBean.type, homeGridBean.title, homeGridBean.type_value);
            }
        });
        homeTabView.findViewById(R.id.ll_jd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fiveGrid.size() <= 4) return;
                HomeGridBean homeGridBean = fiveGrid.get(4);
                ProjectNewUtil.gotoActivity(context, homeGridBean.type, homeGridBean.title, homeGridBean.type_value);
            }
        });

        // The header must be added before the adapter is set on the list, so the first layout
        // already includes it.
        highlightsAdapter.addHeaderView(homeTabView);

        homeRecyclerView.setAdapter(highlightsAdapter);


        // After 200 ms, resets paging the same way onRefresh does, starts the countdown and loads
        // the goods, earnings and tile lists.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                indexNum = 1;
                min_id = "1";
                hasdata = true;
                switch (Home_Search) {
                    case 0:
                        refreshStatus = 1;
                        getTbkListRequst("必推精选");
                        break;
                    case 1:
                        refreshStatus = 1;
                        getTbkListRequst("");
                        break;
                }

                // The countdown starts here, so its first tick comes about 1.2 seconds after init.
                setTimer();
                getTbkListRequst1();
                getHotGoodsList();
                getMoney();
                getBkList(1);
                getBkList(2);
                getBkList(3);
            }
        }, 200);


        // The more checkbox in the header and the one in the pinned header both open or close the
        // same category grid, each from its own checked state.
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgMore.isChecked()) {
                    layMore.setVisibility(View.VISIBLE);
                } else {
                    layMore.setVisibility(View.GONE);
                }

            }
        });
        imgMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgMore2.isChecked()) {
                    layMore.setVisibility(View.VISIBLE);
                } else {
                    layMore.setVisibility(View.GONE);
                }
            }
        });

        // Saves "nowActive" as true, which the banner page listener checks before recolouring the
        // header.
        getTjIcon();
        SPUtils.saveBoolean(context, "nowActive", true);


    }

    /**
     * Estimates the list's vertical scroll offset as the first visible position times that row's
     * height, minus the row's top; it assumes rows of equal height and returns 0 when no row is
     * laid out.
     */
    public long getScollYDistance() {
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiblechildView = linearLayoutManager.findViewByPosition(position);
        if (firstVisiblechildView == null) {
            return 0;
        }
        int itemHeight = firstVisiblechildView.getHeight();
        // For example, position 2 with a 300-pixel row whose top is at -50 gives 2 * 300 + 50 =
        // 650.
        return (position) * itemHeight - firstVisiblechildView.getTop();
    }

    private void addListener() {
        // Grid positions index straight into the lists the grids were built from, and each click
        // opens PromotionDetailsActivity with the item id and the whole bean.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HaoDanBean bean = todayHighlightsBeans2.get(position);
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("num_iid", bean.itemid);
                    bundle.putSerializable("bean", bean);
                    Intent intent = new Intent(context, PromotionDetailsActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        gridView_hw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HaoDanBean bean = todayHighlightsBeans_hw.get(position);
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("num_iid", bean.itemid);
                    bundle.putSerializable("bean", bean);
                    Intent intent = new Intent(context, PromotionDetailsActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        // Copies the clicked banner entry into a HomeGridBean, then navigates by its type, title
        // and type_value.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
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

        // Same navigation as the main banner, but reading images3 for the second banner.
        banner2.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                HomeGridBean homeGridBean = new HomeGridBean();
                homeGridBean.id = images3.get(position).getId();
                homeGridBean.cat_id = images3.get(position).getCat_id();
                homeGridBean.title = images3.get(position).getTitle();
                homeGridBean.img = images3.get(position).getImg();
                homeGridBean.href = images3.get(position).getHref();
                homeGridBean.type = images3.get(position).getType();
                homeGridBean.type_value = images3.get(position).getType_value();
                ProjectNewUtil.gotoActivity(context, homeGridBean.type, homeGridBean.title, homeGridBean.type_value);
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Drawable.setTint needs API level 21, so below Lollipop the header keeps its
                // colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Banners without a colour return here and leave the colours set by the
                    // previous page.
                    if (images.get(position).getColor() == null) {
                        return;
                    }

                    if (BaseUtil.isEmpty(images)) {
                        int color = Color.parseColor("#504435");
                        bgHead2.setBackgroundColor(color);
                    } else {
                        // Applies the banner's colour to the header background, the banner box,
                        // the refresh header and the pinned header, and saves it under "color".
                        if (SPUtils.getBoolean(context, "nowActive", false)) {
                            homeBg.getDrawable().setTint(BaseUtil.formatColorHex(images.get(position).getColor()));
                            homeBannerBg.setBackgroundColor((BaseUtil.formatColorHex(images.get(position).getColor())));
                            SPUtils.saveStringData(context, "color", images.get(position).getColor());
                            refreshLayout.setPrimaryColors(BaseUtil.formatColorHex(images.get(position).getColor()), Color.WHITE);
                            bgHead2.setBackgroundColor(BaseUtil.formatColorHex(images.get(position).getColor()));
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Load-more and refresh share the paging state: min_id is the cursor, hasdata stops
        // further pages, and refreshStatus records which kind of load is running.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                switch (Home_Search) {
                    case 0:
                        // Once a response has come back empty, hasdata is false and load-more only
                        // shows a toast and closes the loading footer.
                        if (hasdata) {
                            refreshStatus = 0;
                            // The next page is chosen by min_id, which the previous response set;
                            // indexNum is only counted here.
                            indexNum++;
                            getTbkListRequst("必推精选");
                        } else {
                            showToast("没有更多数据了");
                            refreshLayout.finishLoadMore();
                        }
                        break;
                    case 1:
                        if (hasdata) {
                            refreshStatus = 0;
                            indexNum++;
                            getTbkListRequst("");
                        } else {
                            showToast("没有更多数据了");
                            refreshLayout.finishLoadMore();
                        }
                        break;
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts paging from the first page, which makes the goods callback
                // clear what has been gathered so far.
                indexNum = 1;
                min_id = "1";
                hasdata = true;
                switch (Home_Search) {
                    case 0:
                        refreshStatus = 1;
                        getTbkListRequst("必推精选");
                        break;
                    case 1:
                        refreshStatus = 1;
                        getTbkListRequst("");
                        break;
                }
                // Refresh re-requests every home section, not just the goods list.
                getBanner();
                getHomeADimg();
                getTbkListRequst1();
                getHotGoodsList();
                getMoney();
                getBkList(1);
                getBkList(2);
                getBkList(3);
                getTjIcon();
                // fragFunctionModule is only set once init's posted runnable has run, so a refresh
                // before then would call reload on null.
                fragFunctionModule.reload();
                getTopCatListRequst();
            }
        });
        // Each scroll closes the category grid and shows the back-to-top icon only when the
        // estimated offset is more than half the screen height; at an offset of 0 the method
        // returns before either step.
        homeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (getScollYDistance() > bgHead2.getMeasuredHeight()) {
                    bgHead2.setVisibility(View.VISIBLE);
                } else if (getScollYDistance() == 0) {
                    bgHead2.setVisibility(View.VISIBLE);
                    return;
                } else {
                    bgHead2.setVisibility(View.VISIBLE);
                }
                layMore.setVisibility(View.GONE);
                int TheMobileOSIsHeight = UIUtils.getScreenMeasuredHeight(getActivity());
                // With a 2000-pixel screen, the back-to-top icon appears once the estimated offset
                // passes 1000 pixels.
                if (getScollYDistance() > TheMobileOSIsHeight / 2) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void lazyload() {
        Log.e("home init", "home init");
        getTopCatListRequst();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTimer();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_content:
                openActivity(SearchActivity.class);
                break;
            case R.id.iv_red_packet:
                ProjectUtil.operateIntent(getContext(), "34");
                break;
            case R.id.iv_sign_in:
                if ("v1".endsWith("v1")) {
                    try {
                        ReflectUtil.gotoActivity(getContext(), "com.zalmetor.app.activity.DailyBonusActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    openActivity(DailyBonusActivity.class);
                }
                break;
            case R.id.tv_right:
                openActivity(MessageActivity.class);
                break;
            case R.id.ll_home_one:
                // The six tiles read sixGrid indexes 0 to 5, the order in which getBkList(2)
                // loaded their images after removing the background item.
                if (sixGrid.size() <= 0) break;
                HomeGridBean homeGridBean2 = sixGrid.get(0);
                ProjectNewUtil.gotoActivity(context, homeGridBean2.type, homeGridBean2.title, homeGridBean2.type_value);
                break;
            case R.id.ll_home_two:
                if (sixGrid.size() <= 1) break;
                HomeGridBean homeGridBean3 = sixGrid.get(1);
                ProjectNewUtil.gotoActivity(context, homeGridBean3.type, homeGridBean3.title, homeGridBean3.type_value);
                break;
            case R.id.ll_home_three:
                if (sixGrid.size() <= 2) break;
                HomeGridBean homeGridBean4 = sixGrid.get(2);
                ProjectNewUtil.gotoActivity(context, homeGridBean4.type, homeGridBean4.title, homeGridBean4.type_value);
                break;
            case R.id.ll_home_four:
                if (sixGrid.size() <= 3) break;
                HomeGridBean homeGridBean5 = sixGrid.get(3);
                ProjectNewUtil.gotoActivity(context, homeGridBean5.type, homeGridBean5.title, homeGridBean5.type_value);
                break;
            case R.id.ll_home_five:
                if (sixGrid.size() <= 4) break;
                HomeGridBean homeGridBean6 = sixGrid.get(4);
                ProjectNewUtil.gotoActivity(context, homeGridBean6.type, homeGridBean6.title, homeGridBean6.type_value);
                break;
            case R.id.ll_home_six:
                if (sixGrid.size() <= 5) break;
                HomeGridBean homeGridBean7 = sixGrid.get(5);
                ProjectNewUtil.gotoActivity(context, homeGridBean7.type, homeGridBean7.title, homeGridBean7.type_value);
                break;
        }
    }

    /**
     * Parses the slot deadlines that init builds from the current date and a fixed time.
     */
    DateFormat df_date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * hour_type is the slot to request; hour_temp is the slot picked from the clock in init, and
     * the tabs set hour_type relative to it.
     */
    int hour_type = 1;
    int hour_temp = 1;

    /**
     * Loads the flash-sale goods for slot hour_type, always from the first page; synchronized
     * covers only building and sending the request, not the later callback.
     */
    private synchronized void getTbkListRequst1() {
        RequestParams params = new RequestParams();
        HttpUtils.get("http://v2.api.haodanku.com/fastbuy/apikey/YOUR_API_KEY/hour_type/" + hour_type + "/min_id/1", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.d("限时秒杀商品数据：", "onSuccess: " + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only code "1" counts as success; the list is then replaced, not appended, so
                    // switching slots shows only the new slot's goods.
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        todayHighlightsBeans2.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            todayHighlightsBeans2.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), HaoDanBean.class));
                        }
                        highlightsAdapter2.notifyDataSetChanged();
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Index of the next earnings entry that smokeHandle will show.
     */
    private int smoke = 0;

    /**
     * Loads earnings entries for the ticker and starts it two seconds after a non-empty response.
     */
    private void getMoney() {
        HttpUtils.post("https://www.shop.example/app.php?c=User&a=bobao", new RequestParams(), new onOKJsonHttpResponseHandler<GoodsMoney>(new TypeToken<Response<GoodsMoney>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Response<GoodsMoney> response) {
                if (response.isSuccess()) {
                    // New entries are appended to the ticker list.
                    smokeItems.addAll(response.getData().list);
                    try {
                        if (smokeItems.size() > 0) {
                            // Clearing queued messages first means only one ticker loop runs, even
                            // when getMoney is called again by a refresh.
                            smokeHandle.removeCallbacksAndMessages(null);
                            smokeHandle.sendEmptyMessageDelayed(0, 2000);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Floating cart icon, found in init; the touch listener and the show and hide animations move
     * it.
     */
    View mIvCart = null;

    //显示购物车浮动图标
    private void showFloatImage(int moveDistance) {
        // The flag is set before animating so that a MOVE during the animation can hide the icon
        // again; the slide runs from moveDistance back to 0 while alpha goes from 0.5 to 1 over
        // 300 ms.
        isShowFloatImage = true;
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(moveDistance, 0, 0, 0);
        translateAnimation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1);
        alphaAnimation.setDuration(300);
        // fillAfter keeps the end state after the animation, since the animations move only the
        // drawing and not the view's layout position.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        mIvCart.startAnimation(animationSet);
    }

    /**
     * Starts true because the icon is laid out in its shown position; the first qualifying MOVE
     * hides it.
     */
    private boolean isShowFloatImage = true;


    /**
     * Runs on the Timer's own thread, so it switches to the UI thread before animating the view.
     */
    private class FloatTask extends TimerTask {
        @Override
        public void run() {
            UIHandler.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFloatImage(moveDistance);
                }
            });
        }
    }

    //隐藏购物车浮动图标
    private void hideFloatImage(int moveDistance) {
        // Slides the icon from its place to moveDistance to the right while fading it to half
        // opacity over 300 ms, and records that it is hidden.
        isShowFloatImage = false;
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, moveDistance, 0, 0);
        translateAnimation.setDuration(300);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
        alphaAnimation.setDuration(300);
        animationSet.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        mIvCart.startAnimation(animationSet);
    }

    /**
     * Loads up to 20 recommended goods, passing the stored agent_id when one exists, and maps each
     * raw item into a HaoDanBean for gridView_hw.
     */
    private void getHotGoodsList() {
        RequestParams params = new RequestParams();
        params.put("per", 20);
        try {
            params.put("agent_id", SPUtils.getStringData(context, "agent_id", ""));
        } catch (Exception e) {
        }
        HttpUtils.post1("https://www.shop.example/app.php?c=Tbk&a=getHotGoodsList", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.d("好物推荐商品数据：", "onSuccess: " + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Unlike the list requests that check for code "1", this endpoint reports
                    // success with code 0.
                    if (jsonObject.getInt("code") == 0) {
                        // getString returns the text of "data", which is parsed again as an object
                        // before its "list" is read.
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        JSONArray jsonArray = data.getJSONArray("list");
                        HaoDanBean itemBean = null;
                        DecimalFormat df = new DecimalFormat("0.00");
                        // An empty list leaves both the old items and the section's visibility as
                        // they were.
                        if (jsonArray.length() > 0) {
                            haowu.setVisibility(View.VISIBLE);
                            todayHighlightsBeans_hw.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                itemBean = new HaoDanBean();
                                JSONObject childData = jsonArray.getJSONObject(i);
                                itemBean.itemid = childData.getString("goods_id");
                                itemBean.itempic = childData.getString("pict_url");
                                itemBean.itemtitle = childData.getString("goods_name");
                                try {
                                    // Final price is the discounted price minus the coupon amount,
                                    // to two decimals; 59.90 - 10 gives "49.90", and either field
                                    // missing or not a number gives "0".
                                    itemBean.itemendprice = df.format(Double.parseDouble(childData.getString("zk_final_price")) - Double.parseDouble(childData.getString("coupon_amount")));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    itemBean.itemendprice = "0";
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    itemBean.itemendprice = "0";
                                }
                                itemBean.itemprice = childData.getString("zk_final_price");
                                try {
                                    // Commission is the final price times commission_rate percent;
                                    // 49.90 at rate 20 gives 9.98, shown as "9.98". A final price
                                    // of "0" from the step above gives "0.00".
                                    itemBean.tkmoney = df.format(Double.parseDouble(itemBean.itemendprice) * Double.parseDouble(childData.getString("commission_rate")) / 100);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    itemBean.tkmoney = "0";
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    itemBean.tkmoney = "0";
                                }
                                itemBean.couponmoney = childData.getString("coupon_amount");
                                // When the description is empty, the goods name is used as the
                                // short title.
                                if (BaseUtil.isEmpty(childData.getString("description"))) {
                                    itemBean.itemshorttitle = childData.getString("goods_name");
                                } else {
                                    itemBean.itemshorttitle = childData.getString("description");
                                }
                                try {
                                    // user_type is optional; if it is missing, shoptype keeps its
                                    // default value.
                                    itemBean.shoptype = childData.getString("user_type");
                                } catch (Exception e) {
                                }
                                // The list is cleared before this loop, so each refresh
                                // replaces the items.
                                todayHighlightsBeans_hw.add(itemBean);
                            }
                            shopRecyclerAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Cleared when a goods page comes back empty, which stops load-more until a refresh sets it
     * again.
     */
    private boolean hasdata = true;

    /**
     * Loads one page of goods for the single section below the header, using min_id as the cursor;
     * name becomes the section title.
     */
    private synchronized void getTbkListRequst(String name) {
        RequestParams params = new RequestParams();
        params.put("type", "1");
        params.put("cid", "0");
        params.put("min_id", min_id);
        params.put("back", 50);
        HttpUtils.post("https://www.shop.example/app.php?c=Haodanku&a=getGoodsList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(throwable.getMessage());

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Ends both the refresh and the load-more indicators whichever one started this
                // request, and does so after failures too; the null check covers a response
                // arriving after the views are gone.
                super.onFinish();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    LogUtils.d("为您推荐商品数据：" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    if ("1".equals(jsonObject.getString("code"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // A cursor of "1" means this is the first page, so the goods gathered so
                        // far are dropped before new ones are appended.
                        if (min_id.equals("1")) {
                            taobaoGuesChildtBeans.clear();
                        }
                        // The cursor is advanced before the empty check, so the next load-more
                        // continues from the server's latest min_id.
                        min_id = jsonObject.getString("min_id");
                        // An empty page marks the end of the data and keeps the section shown.
                        if (jsonArray.length() <= 0) {
                            hasdata = false;
                            return;
                        }
                        // The section list is rebuilt as one section holding all goods gathered so
                        // far, so each page grows that section instead of adding a new one.
                        todayHighlightsBeans.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            taobaoGuesChildtBeans.add(new Gson().fromJson(jsonArray.getJSONObject(i).toString(), HaoDanBean.class));
                        }
                        TodayHighlightsBean2 todayHighlightsBean = new TodayHighlightsBean2();
                        todayHighlightsBean.setTitle(name);
                        todayHighlightsBean.setList(taobaoGuesChildtBeans);
                        todayHighlightsBeans.add(todayHighlightsBean);
                        highlightsAdapter.notifyDataSetChanged();
                        if (jsonArray.length() <= 0) {
                            hasdata = false;

                        }
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the top-level categories and feeds the header tab bar, the pinned tab bar and the
     * category grid from the same tabTitles list.
     */
    private void getTopCatListRequst() {
        HttpUtils.post("https://www.shop.example/app.php?c=TaobaoCat&a=getTopCatList", new RequestParams(), new onOKJsonHttpResponseHandler<ShopTabsBean>(new TypeToken<Response<ShopTabsBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Response<ShopTabsBean> response) {
                if (response.isSuccess()) {
                    List<ShopTabsChildBean> list = response.getData().getList();
                    tabTitles.clear();
                    // A leading entry is added for both tab bars, so tab index i maps to
                    // ShopActivity index i - 1, and tab 0 stays on this screen.
                    list.add(0, new ShopTabsChildBean("0", "精选", "", "0"));
                    tabTitles.addAll(list);
                    CommonNavigator commonNavigator = new CommonNavigator(getActivity());
                    commonNavigator.setSkimOver(true);
                    commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                        @Override
                        public int getCount() {
                            return tabTitles == null ? 0 : tabTitles.size();
                        }

                        @Override
                        public IPagerTitleView getTitleView(Context context, final int index) {
                            ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                            clipPagerTitleView.setText(tabTitles.get(index).getName());
                            clipPagerTitleView.setTextColor(getResources().getColor(R.color.white));
                            clipPagerTitleView.setClipColor(getResources().getColor(R.color.gold));
                            clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Tab 0 is the added entry and does nothing when tapped; any
                                    // other tab opens ShopActivity one index lower.
                                    if (index > 0) {
                                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                                        intent.putExtra("title", "商品");
                                        intent.putExtra("index", index - 1);
                                        intent.putExtra("name", "");
                                        startActivity(intent);
                                    }
                                }
                            });
                            return clipPagerTitleView;
                        }

                        @Override
                        public IPagerIndicator getIndicator(Context context) {
                            LinePagerIndicator indicator = new LinePagerIndicator(context);
                            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                            indicator.setColors(getResources().getColor(R.color.gold));
                            return indicator;
                        }
                    });
                    // The header tab bar and the pinned tab bar each get their own navigator,
                    // built the same way.
                    tabBar.setNavigator(commonNavigator);

                    final CommonNavigator commonNavigator2 = new CommonNavigator(getActivity());
                    commonNavigator2.setSkimOver(true);
                    commonNavigator2.setAdapter(new CommonNavigatorAdapter() {

                        @Override
                        public int getCount() {
                            return tabTitles == null ? 0 : tabTitles.size();
                        }

                        @Override
                        public IPagerTitleView getTitleView(Context context, final int index) {
                            ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                            clipPagerTitleView.setText(tabTitles.get(index).getName());
                            clipPagerTitleView.setTextColor(getResources().getColor(R.color.white));
                            clipPagerTitleView.setClipColor(getResources().getColor(R.color.gold));
                            clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (index > 0) {
                                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                                        intent.putExtra("title", "商品");
                                        intent.putExtra("index", index - 1);
                                        intent.putExtra("name", "");
                                        startActivity(intent);
                                    }
                                }
                            });
                            return clipPagerTitleView;
                        }

                        @Override
                        public IPagerIndicator getIndicator(Context context) {
                            LinePagerIndicator indicator = new LinePagerIndicator(context);
                            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                            indicator.setColors(getResources().getColor(R.color.gold));
                            return indicator;
                        }
                    });

                    tabBar2.setNavigator(commonNavigator2);
                    // The leading entry is removed once both navigators are set, so the category
                    // grid shows only server entries and its positions equal the ShopActivity
                    // index.
                    tabTitles.remove(0);
                    indexCatAdapter.notifyDataSetChanged();
                } else {
                    showToast(response.getMsg());
                }
            }
        });

    }

    /**
     * Shows an ad dialog with one image; tapping the image runs ProjectUtil.hongbao and then
     * closes the dialog.
     */
    private void tankuang() {
        AdInfo adInfo = new AdInfo();
        List<AdInfo> list = new ArrayList<>();
        AdManager adManager = new AdManager(getActivity(), list);
        adInfo.setActivityImg("https://www.shop.example/Public/static/images/chunjie.png");
        adInfo.setUrl("");
        adInfo.setTitle("");
        list.add(adInfo);
        adManager.setOnImageClickListener(new AdManager.OnImageClickListener() {
            @Override
            public void onImageClick(View view, AdInfo adInfo) {
                ProjectUtil.hongbao(getContext());
                adManager.dismissAdDialog();

            }
        }).setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }) // 设置点击事件
                .setOverScreen(true)
                .setPageTransformer(new ZoomOutTranformer()) //设置Banner切换效果
                .showAdDialog(-11);
    }
    private LinearLayoutManager linearLayoutManager;
    /**
     * Fills the paged icon grid and its page dots; it needs page_rg and homeIconAdapter, which
     * oldHomeIconAdapter creates just before calling it.
     */
    private void getIndexIcon() {
        RequestParams params = new RequestParams();
        params.put("is_top", "N");
        HttpUtils.post("https://www.shop.example/app.php?c=Diy&a=getModuleTopList", params, new onOKJsonHttpResponseHandler<SetBean>(new TypeToken<Response<SetBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<SetBean> response) {
                if (response.isSuccess()) {
                    Log.e("getIndexIcon", String.valueOf(response.getData().moduleList.size()));
                    page_rg.removeAllViews();
                    homeItems.clear();
                    for (int i = 0; i < response.getData().moduleList.size(); i++) {
                        Log.e("name", response.getData().moduleList.get(i).name);
                        if ("Y".equals(response.getData().moduleList.get(i).is_index_show)) {
                            homeItems.add(response.getData().moduleList.get(i));
                        }
                    }
                    // Ten icons fit on a page of the 2 by 5 grid, so pages = (n - 1) / 10 + 1; 23
                    // icons give 3 pages, 10 give 1, and 0 give 1, because Java's integer division
                    // makes -1 / 10 zero.
                    int page = (homeItems.size() -1) / 10 + 1;
                    for (int i = 0; i < page; i++) {
                        RadioButton radioBtn = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_page_group, null);
                        // Each dot's id is its page index, which lets the page listener select a
                        // dot with page_rg.check(pageIndex).
                        radioBtn.setId(i);
                        if(i ==0){
                            radioBtn.setChecked(true);
                        }
                        page_rg.addView(radioBtn);
                    }
                    homeIconAdapter.notifyDataSetChanged();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Loads the icons for the single-row grid with is_top "Y"; items shown on the index page are
     * appended to tjItems.
     */
    private void getIndexIconTj() {
        RequestParams params = new RequestParams();
        params.put("is_top", "Y");
        HttpUtils.post("https://www.shop.example/app.php?c=Diy&a=getModuleTopList", params, new onOKJsonHttpResponseHandler<SetBean>(new TypeToken<Response<SetBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<SetBean> response) {
                if (response.isSuccess()) {
                    for (int i = 0; i < response.getData().moduleList.size(); i++) {
                        if ("Y".equals(response.getData().moduleList.get(i).is_index_show)) {
                            tjItems.add(response.getData().moduleList.get(i));
                        }
                    }
                    tjhomeIconAdapter.notifyDataSetChanged();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Loads the main banner from cat_id 1; an empty list leaves the banner as it was and colours
     * the pinned header from the banner area instead.
     */
    private void getBanner() {
        RequestParams params = new RequestParams();
        params.put("cat_id", 1);
        HttpUtils.post("https://www.shop.example/app.php?c=Banner&a=getBannerList", params, new onOKJsonHttpResponseHandler<BannerBean>(new TypeToken<Response<BannerBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<BannerBean> response) {
                // The empty-list case is checked before isSuccess, so it applies whatever the
                // response code is.
                if (BaseUtil.isEmpty(response.getData().getList())) {
                    // 没有轮播图时，标题栏取轮播区域的颜色
                    try {
                        // Takes the colour from the banner box as drawn; any exception there
                        // leaves the header colour unchanged.
                        int color = BitmapUtil.getColor(homeBannerBg);
                        bgHead2.setBackgroundColor(color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.isSuccess()) {
                    images.clear();
                    images.addAll(response.getData().getList());
                    List<String> imags = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        // Image paths from the server are relative, so the site host is put in
                        // front of each one.
                        String img = "https://www.shop.example" + images.get(i).getImg();
                        LogUtils.d("homgefragment->banner:" + img);
                        imags.add(img);
                        if ("15".equals(images.get(i).getId())) {
                            SPUtils.getIntData(context, "hongbao", 0);
                        }
                    }
                    // Turns on auto-play every 5 seconds, then hands the full URL list to the
                    // banner.
                    banner.isAutoPlay(true);
                    banner.setDelayTime(5000);
                    banner.update(imags);
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Loads the second banner from cat_id 3 and hides it when the list is empty.
     */
    private void getHomeADimg() {
        RequestParams params = new RequestParams();
        params.put("cat_id", 3);
        HttpUtils.post("https://www.shop.example/app.php?c=Banner&a=getBannerList", params, new onOKJsonHttpResponseHandler<BannerBean>(new TypeToken<Response<BannerBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<BannerBean> response) {
                if (response.isSuccess()) {
                    images3.clear();
                    images3.addAll(response.getData().getList());
                    List<String> imags = new ArrayList<>();

                    for (int i = 0; i < images3.size(); i++) {
                        String img = "https://www.shop.example" + images3.get(i).getImg();
                        LogUtils.d("homgefragment->ad-banner:" + img);
                        imags.add(img);
                    }

                    // An empty response hides banner2, so a list that was shown before disappears
                    // after a refresh.
                    if (images3.size() <= 0) {
                        banner2.setVisibility(View.GONE);
                    } else {
                        banner2.setVisibility(View.VISIBLE);
                        // Each page gets a new BannerViewHolder, which loads its URL into its own
                        // ImageView.
                        banner2.setPages(imags, new MZHolderCreator<BannerViewHolder>() {
                            @Override
                            public BannerViewHolder createViewHolder() {
                                return new BannerViewHolder();
                            }
                        });
                        //开始轮播
                        banner2.start();
                    }

                } else {

                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Loads announcement articles; an empty list returns early and keeps the articles loaded
     * before.
     */
    private void getAD() {
        RequestParams params = new RequestParams();
        params.put("cat_id", Constants.official_announcement);
        HttpUtils.post("https://www.shop.example/app.php?c=Article&a=getArticleList", params, new onOKJsonHttpResponseHandler<MessageCenterBean>(new TypeToken<Response<MessageCenterBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<MessageCenterBean> response) {
                if (response.isSuccess()) {
                    if (response.getData().getList().size() <= 0) {
                        return;
                    }
                    images2.clear();
                    images2.addAll(response.getData().getList());
                    List<String> ts = new ArrayList<>();
                    for (int i = 0; i < images2.size(); i++) {
                        ts.add(images2.get(i).getTitle());

                    }
                    // The first title is added again after the last one.
                    if (images2.size() > 0) {
                        ts.add(images2.get(0).getTitle());
                    }
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    private boolean aflag = true;

    /**
     * View holder for banner2 pages: createView inflates one image layout and onBind loads the
     * page's URL into it.
     */
    class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;


        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.img_t, null);
            mImageView = (ImageView) view.findViewById(R.id.img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // Loads at half size first as a thumbnail, then at full size.
            Glide.with(context).load(data).thumbnail(0.5f).into(mImageView);
        }
    }

    /**
     * Earnings entries for the ticker, appended by each getMoney response.
     */
    private List<GoodsMoney.Item> smokeItems = new ArrayList<>();
    /**
     * Ticker loop: each message shows the next entry, starts the slide animation and queues the
     * next message three seconds later; exceptions, for example from views that are not set, end
     * the loop quietly.
     */
    private Handler smokeHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                llSMoke.setVisibility(View.VISIBLE);
                // The index wraps past the last element, so every item shows in turn.
                if (smoke >= smokeItems.size()) {
                    smoke = 0;
                }
                // The loop only continues while aflag is true; the section is made visible before
                // this check either way.
                if (aflag) {
                    // For example, with three entries the ticker shows entries 0, 1 and 2, then
                    // smoke reaches 3, resets to 0 and starts over.
                    smTxt.setText("用户" + smokeItems.get(smoke).account + "赚取了：¥" + smokeItems.get(smoke).money);
                    smoke++;
                    smTxt.startAnimation(translateAnimation);
                    smokeHandle.sendEmptyMessageDelayed(0, 3000);
                }
            } catch (Exception e) {
            }
        }
    };
    TextView smTxt;
    LinearLayout llSMoke;
    private View haowu;

    /**
     * Loads the floating cart icon's image from cat_id 11 with the stored agent_id; only the first
     * entry is used, and an empty list hides the icon image.
     */
    private void getTjIcon() {
        RequestParams params = new RequestParams();
        params.put("cat_id", 11);
        try {
            params.put("agent_id", SPUtils.getStringData(context, "agent_id", ""));
        } catch (Exception e) {
        }
        HttpUtils.post("https://www.shop.example/app.php?c=Banner&a=getBannerList", params, new onOKJsonHttpResponseHandler<BannerBean>(new TypeToken<Response<BannerBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<BannerBean> response) {
                if (response.isSuccess()) {
                    tjIconList.clear();
                    tjIconList.addAll(response.getData().getList());
                    if (tjIconList.size() > 0) {
                        // A placeholder shows while loading and the same image is used if loading
                        // fails.
                        Glide.with(getActivity())
                                .load("https://www.shop.example" + tjIconList.get(0).getImg())
                                .placeholder(R.drawable.bg_cart)
                                .error(R.drawable.bg_cart)
                                .into(iv_cartIcon);

                    } else {
                        try {
                            iv_cartIcon.setVisibility(View.GONE);

                        } catch (Exception e) {
                        }
                    }
                } else {

                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }


    /**
     * Pinned-header taps need a saved token; without one, MainNewActivity's login flow starts
     * instead and no screen opens.
     */
    @OnClick({R.id.tv_right2, R.id.img_head2, R.id.tv_title_content2})
    public void onViewClicked(View view) {
        if (TextUtils.isEmpty(SPUtils.getStringData(context, "token", ""))) {
            ((MainNewActivity) getActivity()).gotoLogin();
            return;
        }
        switch (view.getId()) {
            case R.id.tv_right2:
                openActivity(MessageActivity.class);
                break;
            case R.id.img_head2:

                openActivity(CustomerServiceActivity.class);

                break;
            case R.id.tv_title_content2:
                openActivity(SearchActivity.class);
                break;
        }
    }

    /**
     * Container behind the six tiles; getBkList(2) sets its background from the "-2" item.
     */
    View ll_home_zero;

    ImageView ll_home_one;

    ImageView ll_home_two;

    ImageView ll_home_three;
    ImageView ll_home_four;
    ImageView ll_home_five;
    ImageView ll_home_six;
    /**
     * Tabbed pager of TitleFrag pages, used when getHomeList receives a "show" layout; hidden when
     * the old icon grid is used.
     */
    TitleViewPager tvpHomeTopType;
    /**
     * Raw tab list from getHomeList, kept in a field because the UI-thread runnable reads it
     * later.
     */
    JSONArray homeTabList;

    /**
     * Container of the old paged icon grid, shown as the alternative to tvpHomeTopType.
     */
    private View pageOldType;

    /**
     * Switches the header to the old layout: hides the tab pager, sets up the paged grid and the
     * single-row grid, and then requests both icon lists.
     */
    public void oldHomeIconAdapter() {

        tvpHomeTopType.setVisibility(View.GONE);
        pageOldType.setVisibility(View.VISIBLE);
        LogUtils.d("oldHomeIconAdapter");
        // Two rows by five columns, ten icons per page; getIndexIcon's page count depends on this
        // size.
        final PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(2, 5, PagerGridLayoutManager.HORIZONTAL);
        layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {

            }

            @Override
            public void onPageSelect(int pageIndex) {
                // Selects the dot whose id equals the page index, as set when getIndexIcon adds
                // the dots.
                page_rg.check(pageIndex);
            }
        });

        // page_rg is looked up here, so the page listener and getIndexIcon can only use it after
        // this line has run.
        page_rg = (RadioGroup) homeTabView.findViewById(R.id.page_rg);
        layoutManager.setChangeSelectInScrolling(true);
        homeGrid.setLayoutManager(layoutManager);
        ViewGroup.LayoutParams layoutParams = homeGrid.getLayoutParams();
        // A fixed height of 138 dp gives the two icon rows a set height in the header.
        layoutParams.height = UIUtils.dp2px(138);
        homeGrid.setLayoutParams(layoutParams);
        homeIconAdapter = new HomeIconAdapter(context, R.layout.service_home_grid_item, homeItems);
        homeGrid.setAdapter(homeIconAdapter);
        homeIconAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ProjectUtil.operateIntent(getContext(), homeItems.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // One row by five columns for the second icon grid.
        final PagerGridLayoutManager tjLayoutManager = new PagerGridLayoutManager(1, 5, PagerGridLayoutManager.HORIZONTAL);
        tjLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {

            }

            @Override
            public void onPageSelect(int pageIndex) {
            }
        });
        layoutManager.setChangeSelectInScrolling(true);
        tjGrid.setLayoutManager(tjLayoutManager);
        tjhomeIconAdapter = new HomeIconAdapter(context, R.layout.service_home_grid_item2, tjItems);
        tjGrid.setAdapter(tjhomeIconAdapter);
        tjhomeIconAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ProjectUtil.operateIntent(getContext(), tjItems.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Both requests are sent after the adapters exist, because their callbacks notify those
        // adapters.
        getIndexIcon();
        getIndexIconTj();
    }

    /**
     * Chooses the header layout: a "show" response with a non-empty list builds the tab pager,
     * while an empty list or any other type falls back to the old icon grid; other codes and parse
     * errors change nothing.
     */
    private void getHomeList() {
        LogUtils.d("getHomeList");
        HttpUtils.post("https://www.shop.example/api.php?c=Diy&a=getModuleTabsList", new RequestParams(), new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LogUtils.d("getHomeList.responseString:" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // This endpoint reports success with code "0".
                    if ("0".equals(jsonObject.getString("code"))) {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        if ("show".equals(data.getString("type"))) {
                            homeTabList = data.getJSONArray("list");
                            if (homeTabList == null || homeTabList.length() <= 0) {
                                oldHomeIconAdapter();
                                return;
                            }
                            // The pager is rebuilt on the UI thread, starting from an empty pager.
                            UIHandler.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvpHomeTopType.clear();
                                    for (int i = 0; i < homeTabList.length(); i++) {
                                        try {
                                            JSONObject temp = (JSONObject) homeTabList.get(i);
                                            String id = temp.getString("id");
                                            String name = temp.getString("name");
                                            String is_index_show = temp.getString("is_index_show");
                                            // Only entries with is_index_show "Y" in any letter
                                            // case become pages; each page receives its id, name
                                            // and flag as JSON under "data".
                                            if (BaseUtil.equalsIgnoreCase(is_index_show, "Y")) {
                                                HomeTopTypeData info = new HomeTopTypeData(id, name, BaseUtil.equalsIgnoreCase(is_index_show, "Y"));
                                                tvpHomeTopType.addPager(getContext(), name, TitleFrag.class).setParam("data", GsonUtil.toJson(info));
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    tvpHomeTopType.setVisibility(View.VISIBLE);
                                    pageOldType.setVisibility(View.GONE);
                                    // Sets the indicator image and title colours, then complete
                                    // builds the pager.
                                    tvpHomeTopType
                                            .setIndicatorImg(R.drawable.bg_indicator, ScreenUtil.dip2px(getContext(), 14))
                                            .setNavTitle(R.color.col_333, R.color.red1, false).setNavTitlePadding(0, 0, 0, 0).setNavTitleChoiceBold(true)
                                            .complete();
                                }
                            });
                        } else {
                            oldHomeIconAdapter();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * Loads one group of home tiles: cat_id 1 fills xinren, 2 fills sixGrid and 3 fills fiveGrid,
     * each replacing its list and loading the pictures into fixed views.
     */
    private void getBkList(final int cat_id) {
        RequestParams params = new RequestParams();
        params.put("cat_id", cat_id);
        HttpUtils.post("https://www.shop.example/app.php?c=Bk&a=getBkList", params, new onOKJsonHttpResponseHandler<HomeGridBean>(new TypeToken<Response<HomeGridBean>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<HomeGridBean> response) {
                if (response.isSuccess()) {
                    try {
                        if (cat_id == 1) {
                            xinren.clear();
                            xinren.addAll(response.getData().list);
                            int j = 0;
                            for (HomeGridBean item : xinren) {
                                // A "-2" item supplies the ll_new background, loaded as a bitmap
                                // so it can be wrapped in a BitmapDrawable.
                                if (BaseUtil.equalsIgnoreCase(item.type, "-2")) {

                                    Glide.with(getActivity())
                                            .load("https://www.shop.example" + item.img)
                                            .asBitmap()
                                            .placeholder(R.drawable.bg_first_newuser_welfare)
                                            .error(R.drawable.bg_first_newuser)
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .centerCrop()
                                            .skipMemoryCache(true)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap storageBitmap, GlideAnimation<? super Bitmap> animation) {
                                                    BitmapDrawable bd = new BitmapDrawable(storageBitmap);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                        ll_new.setBackground(bd);
                                                    }
                                                }
                                            });
                                } else {
                                    // The first non-background item goes to img_zero and every
                                    // later one to img_new, so with more than two the last one's
                                    // picture is the one that stays.
                                    if (j == 0) {
                                        Glide.with(getActivity())
                                                .load("https://www.shop.example" + item.img)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .centerCrop()
                                                .skipMemoryCache(true)
                                                .dontAnimate()
                                                .placeholder(R.drawable.bg_first_newuser_welfare)
                                                .thumbnail(0.5f)
                                                .error(R.drawable.bg_first_newuser_welfare)
                                                .into(img_zero);
                                    } else {
                                        Glide.with(getActivity())
                                                .load("https://www.shop.example" + item.img)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .centerCrop()
                                                .skipMemoryCache(true)
                                                .dontAnimate()
                                                .placeholder(R.drawable.bg_first_newuser_course)
                                                .error(R.drawable.bg_first_newuser_course)
                                                .into(img_new);
                                    }
                                    j++;

                                }
                            }
                        }
                        if (cat_id == 2) {
                            sixGrid.clear();
                            sixGrid.addAll(response.getData().list);

                            // The first "-2" item becomes the background of ll_home_zero and is
                            // removed from sixGrid, so the remaining items fill the six images in
                            // order, as the taps read them. More than six overflow the arrays, and the
                            // swallowed exception silently stops the loop.
                            List<HomeGridBean> home_six = sixGrid;
                            ImageView[] imgs = new ImageView[]{ll_home_one, ll_home_two, ll_home_three, ll_home_four, ll_home_five, ll_home_six};
                            int[] defaultImgs = new int[]{R.drawable.bg_sec_left, R.drawable.bg_sec_right, R.drawable.bg_thr_left, R.drawable.bg_thr_right, R.drawable.bg_fourth_left, R.drawable.bg_fourth_right};
                            for (HomeGridBean item : home_six) {
                                if (BaseUtil.equalsIgnoreCase(item.type, "-2")) {
                                    Glide.with(getActivity()).load("https://www.shop.example" + item.img).asBitmap().placeholder(R.drawable.home_gg_bg)
                                            .error(R.drawable.home_gg_bg).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap storageBitmap, GlideAnimation<? super Bitmap> animation) {
                                            BitmapDrawable bd = new BitmapDrawable(storageBitmap);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                ll_home_zero.setBackground(bd);
                                            }
                                        }
                                    });
                                    home_six.remove(item);
                                    break;
                                }
                            }
                            for (int i = 0; i < home_six.size(); i++) {
                                HomeGridBean bean = home_six.get(i);
                                Glide.with(getActivity()).load("https://www.shop.example" + bean.img).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().skipMemoryCache(true).dontAnimate().placeholder(defaultImgs[i]).into(imgs[i]);
                            }
                        }
                        // The five tiles take items 0 to 4 in order; with fewer than five items,
                        // get throws, the catch below ends the remaining loads, and the tiles that
                        // loaded keep their pictures.
                        if (cat_id == 3) {
                            fiveGrid.clear();
                            fiveGrid.addAll(response.getData().list);

                            Glide.with(getActivity())
                                    .load("https://www.shop.example" + response.getData().list.get(0).img)
                                    .placeholder(R.drawable.bg_fifth_a)
                                    .into(ll_zero);

                            Glide.with(getActivity())
                                    .load("https://www.shop.example" + response.getData().list.get(1).img)
                                    .placeholder(R.drawable.bg_fifth_b)
                                    .into(ll_qg);

                            Glide.with(getActivity())
                                    .load("https://www.shop.example" + response.getData().list.get(2).img)
                                    .placeholder(R.drawable.bg_fifth_c)
                                    .into(ll_pdd);

                            Glide.with(getActivity())
                                    .load("https://www.shop.example" + response.getData().list.get(3).img)
                                    .dontAnimate()
                                    .placeholder(R.drawable.bg_fifth_d)
                                    .into(ll_phb);
                            Glide.with(getActivity())
                                    .load("https://www.shop.example" + response.getData().list.get(4).img)
                                    .placeholder(R.drawable.bg_fifth_e)
                                    .into(ll_jd);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // A failed response shows the server's message and leaves the group's list as
                    // it was.
                    showToast(response.getMsg());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });


    }
}
