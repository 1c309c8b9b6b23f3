/*
 * Shows the daily sign-in screen: a seven-day streak strip, the reward for each day, the user's
 * profile header, the sign-in buttons and a list of point tasks. initData sends three independent
 * requests (user profile, streak length, reward rules), and each response writes only its own
 * views, so they may arrive in any order. onResume asks how many times the user signed in today
 * and reloads the task list. That count is stored as a tag on txtQdOne, and the click handler
 * reads it: 0 signs in directly, while 1 plays a reward ad, logs it with the server and then signs
 * in again. After a successful sign-in the streak and button state are fetched again; the task
 * adapter reads the activity's list and static browse fields.
 */
package com.zalmetor.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.taogn.tky.R;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.activity.AttendRecordActivity;
import com.zalmetor.app.activity.SignInDialog;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.UserBean;
import com.zalmetor.app.bean.UserInfoBean;
import com.zalmetor.app.common.LogUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.my.MyInformationActivity;
import com.zalmetor.app.utils.RecyclerViewSpacesItemDecoration;
import com.zalmetor.app.miretix.ApiRequest.ApiRequest;
import com.zalmetor.app.miretix.BeanConstants;
import com.zalmetor.app.miretix.ProjectUtil;
import com.zalmetor.app.miretix.activity.ShowActivity;
import com.zalmetor.app.miretix.bean.IntegralTaskBean;
import com.zalmetor.app.widget.CircleImageView;
import com.miretix.adapter.RVBaseAdap;
import com.miretix.thirdadlib.chuanshanjia.CsjAdListener;
import com.miretix.thirdadlib.guangdiantong.GdtAdListener;
import com.miretix.util.BaseUtil;
import com.miretix.util.ScreenUtil;
import com.miretix.widget.NestVerRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import miretix.ui.activitys.InviteFriendActivity;
import miretix.ui.activitys.MainNewActivity;

/**
 * Every bound view below is written from network callbacks, so binding in initUI has to happen
 * before any request can respond.
 */
public class DailyBonusActivity extends BaseActivity {

    @BindView(R.id.txt_info)
    TextView txtInfo;
    @BindView(R.id.txt_qd)
    TextView txtQd;
    /**
     * The seven day markers lineOne to lineseven are filled in by getData: each day reached in the
     * streak switches its marker's background.
     */
    @BindView(R.id.iv_one)
    ImageView lineOne;
    @BindView(R.id.iv_two)
    ImageView lineTwo;
    @BindView(R.id.iv_three)
    ImageView lineThree;
    @BindView(R.id.iv_four)
    ImageView lineFour;
    @BindView(R.id.iv_five)
    ImageView lineFive;
    @BindView(R.id.iv_six)
    ImageView lineSix;
    @BindView(R.id.iv_seven)
    ImageView lineseven;
    /**
     * The seven day labels get their text from getSignMsg and their colour from getData's default
     * branch, so the two requests never overwrite each other's work.
     */
    @BindView(R.id.txt_one)
    TextView txtOne;
    @BindView(R.id.txt_two)
    TextView txtTwo;
    @BindView(R.id.txt_three)
    TextView txtThree;
    @BindView(R.id.txt_four)
    TextView txtFour;
    @BindView(R.id.txt_five)
    TextView txtFive;
    @BindView(R.id.txt_six)
    TextView txtSix;
    @BindView(R.id.txt_seven)
    TextView txtSeven;
    /**
     * Besides its own text, this view holds today's sign-in count as a tag under R.id.signInNum;
     * the click handler reads that tag for both sign buttons.
     */
    @BindView(R.id.txt_qdone)
    TextView txtQdOne;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.qd_txt)
    TextView qd_txt;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.txt_group_name)
    TextView txtGroupName;
    @BindView(R.id.nvrv_integral_task)
    NestVerRecyclerView nestVerRecyclerView;

    /**
     * The streak length as the server sends it, for example "3"; it stays null until a getData
     * response with code 0 arrives, and only getData writes or reads it.
     */
    String continuous_day = null;
    /**
     * The adapter returns this same list from getDataList, so refreshes clear and refill it in
     * place instead of assigning a new list.
     */
    private List<IntegralTaskBean> integralTaskList;
    private IntegralTaskAdap integralTaskAdap;
    /**
     * These are static, so they outlive this activity instance and any class can see them; a
     * browse_goods task click sets them to the last successfully parsed browse time and task
     * state.
     */
    public static int browseGoodsTime;
    public static int browseGoodsState;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_daily_bonus);
        // Binding must follow setContentView, because ButterKnife looks up the ids in the layout
        // that has just been inflated.
        ButterKnife.bind(this);
        setStatusBar(Color.parseColor("#F4BD86"));
        // This runs after bind because it uses the bound nestVerRecyclerView.
        initIntegralTaskView();
    }

    private void initIntegralTaskView() {
        // The list exists before the adapter, so getDataList never returns null, even before the
        // first response.
        integralTaskList = new ArrayList<>();
        integralTaskAdap = new IntegralTaskAdap();
        // Rows created without layout params get full width and content height here; this covers
        // the items inflated with a null parent in onCreateHolder.
        nestVerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }

            @Override
            public boolean canScrollVertically() {
                // With vertical scrolling turned off, the list shows all rows at full height and
                // leaves scrolling to whatever contains it; the nested-scrolling call below
                // supports the same layout.
                return false;
            }
        });
        nestVerRecyclerView.setHasFixedSize(true);
        nestVerRecyclerView.setNestedScrollingEnabled(false);
        // 10dp is converted to pixels for the screen density (for example 30 px at density 3) and
        // passed as two of the four spacing values of the decoration.
        int spacing = ScreenUtil.dip2px(this, 10);
        nestVerRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(0, spacing, 0, spacing));
        nestVerRecyclerView.setAdapter(integralTaskAdap);
    }


    /**
     * Called from onResume, so the tasks reload each time the screen comes back. A null or empty
     * response keeps the rows already shown, and errors are ignored.
     */
    private void getIntegralTask() {
        ApiRequest.getInstance().getIntegralTask(new ApiRequest.ApiListener<List<IntegralTaskBean>>() {
            @Override
            public void onSuccess(List<IntegralTaskBean> response) {
                if (!BaseUtil.isEmpty(response)) {
                    integralTaskList.clear();
                    integralTaskList.addAll(response);
                    integralTaskAdap.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String code, String errorMessage) {

            }
        });
    }

    @Override
    protected void initData() {
        // The streak and reward-rule requests are separate calls, each with its own response
        // handling.
        getData();
        getSignMsg();
        //获取用户信息
        HttpUtils.post("https://vip.mall.example/app.php?c=User&a=getUserMsg", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // The body is read as a JSON envelope with code, msg and data; data holds the user
            // profile as a JSON string and is parsed with Gson.
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                Log.d("dfasd", responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    UserInfoBean userInfoBean = null;
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    String data = jsonObject.optString("data");
                    // optInt returns 0 when "code" is missing, so a body with no code key is
                    // handled as a success.
                    if (code == 0) {
                        if (!TextUtils.isEmpty(data)) {
                            userInfoBean = new Gson().fromJson(data.trim(), UserInfoBean.class);
                            // Once the server reports the profile as complete ("Y"), the profile
                            // button is disabled and greyed out, so it no longer opens
                            // MyInformationActivity.
                            if ("Y".equals(userInfoBean.user_msg.is_complete_info)) {
                                txtInfo.setText("已完成");
                                txtInfo.setEnabled(false);
                                txtInfo.setBackground(getResources().getDrawable(R.drawable.aa));
                            }
                            // The parsed profile is stored application-wide before the header is
                            // filled in.
                            CaiNiaoApplication.setUserInfoBean(userInfoBean);
                        }
                        // The global UserBean is rebuilt from the profile plus the token saved in
                        // SPUtils; the header then reads its name and avatar back from it.
                        if (userInfoBean != null) {
                            CaiNiaoApplication.setUserBean(new UserBean(userInfoBean.user_detail.user_id, userInfoBean.user_msg.group_id,
                                    SPUtils.getStringData(DailyBonusActivity.this, "token", ""), userInfoBean.user_detail.avatar, userInfoBean.user_detail.nickname, userInfoBean.user_msg.is_forever));
                            if (CaiNiaoApplication.getUserBean() != null) {
                                tvUsername.setText(CaiNiaoApplication.getUserBean().getName());
                                Glide.with(DailyBonusActivity.this)
                                        .load(CaiNiaoApplication.getUserBean().getAvatar())
                                        .placeholder(R.mipmap.app_icon)
                                        .error(R.mipmap.app_icon).dontAnimate()
                                        .into(civHead);
                            }
                            txtGroupName.setText(userInfoBean.user_msg.group_name);
                        }
                    } else {
                        // For a non-zero code, the server's msg is shown as a toast and no views
                        // change.
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    // If the body is not valid JSON, the stack trace is printed and the header
                    // keeps its layout defaults.
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, and the screen keeps what it already shows.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    /**
     * Fetches the length of the current streak, shows it in txtNum and marks that many days in the
     * seven-day strip.
     */
    private void getData() {
        HttpUtils.post("https://vip.mall.example/app.php?c=UserSign&a=getContinuousDay", new RequestParams(), new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                LogUtils.d("签到数据：" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        // getString throws JSONException when "data" or "continuous_day" is
                        // missing; the catch below handles it, so nothing is drawn.
                        continuous_day = jsonObject.getJSONObject("data").getString("continuous_day");
                        txtNum.setText(continuous_day);
                        // Values "1" to "7" mark days cumulatively: for example "3" switches
                        // lineOne, lineTwo and lineThree to ic_qd_w. Markers after the count keep
                        // whatever background they had. Any other value, such as "0" or "8", goes
                        // to the default branch.
                        switch (continuous_day) {
                            case "1":
                                lineOne.setBackgroundResource(R.drawable.ic_qd_w);
                                break;
                            case "2":
                                lineOne.setBackgroundResource(R.drawable.ic_qd_w);
                                lineTwo.setBackgroundResource(R.drawable.ic_qd_w);
                                break;
                            case "3":
                                lineOne.setBackgroundResource(R.drawable.ic_qd_w);
                                lineTwo.setBackgroundResource(R.drawable.ic_qd_w);
                                lineThree.setBackgroundResource(R.drawable.ic_qd_w);
                                break;
                            case "4":
                                lineOne.setBackgroundResource(R.drawable.ic_qd_w);
                                lineTwo.setBackgroundResource(R.drawable.ic_qd_w);
                                lineThree.setBackgroundResource(R.drawable.ic_qd_w);
                                lineFour.setBackgroundResource(R.drawable.ic_qd_w);
                                break;
                            case "5":
                                lineOne.setBackgroundResource(R.drawable.ic_qd_w);
                                lineTwo.setBackgroundResource(R.drawable.ic_qd_w);
                                lineThree.setBackgroundResource(R.drawable.ic_qd_w);
                                lineFour.setBackgroundResource(R.drawable.ic_qd_w);
                                lineFive.setBackgroundResource(R.drawable.ic_qd_w);
                                break;
                            case "6":
                                lineOne.setBackgroundResource(R.drawable.ic_qd_w);
                                lineTwo.setBackgroundResource(R.drawable.ic_qd_w);
                                lineThree.setBackgroundResource(R.drawable.ic_qd_w);
                                lineFour.setBackgroundResource(R.drawable.ic_qd_w);
                                lineFive.setBackgroundResource(R.drawable.ic_qd_w);
                                lineSix.setBackgroundResource(R.drawable.ic_qd_w);
                                break;
                            case "7":
                                lineOne.setBackgroundResource(R.drawable.ic_qd_w);
                                lineTwo.setBackgroundResource(R.drawable.ic_qd_w);
                                lineThree.setBackgroundResource(R.drawable.ic_qd_w);
                                lineFour.setBackgroundResource(R.drawable.ic_qd_w);
                                lineFive.setBackgroundResource(R.drawable.ic_qd_w);
                                lineSix.setBackgroundResource(R.drawable.ic_qd_w);
                                lineseven.setBackgroundResource(R.drawable.ic_qd_w);
                                break;
                            // The default branch resets the strip: every label gets the org336
                            // colour, days one to six get the ic_qd_u marker and day seven gets
                            // the gift drawable.
                            default:
                                txtOne.setTextColor(getResources().getColor(R.color.org336));
                                txtTwo.setTextColor(getResources().getColor(R.color.org336));
                                txtThree.setTextColor(getResources().getColor(R.color.org336));
                                txtFour.setTextColor(getResources().getColor(R.color.org336));
                                txtFive.setTextColor(getResources().getColor(R.color.org336));
                                txtSix.setTextColor(getResources().getColor(R.color.org336));
                                txtSeven.setTextColor(getResources().getColor(R.color.org336));
                                lineOne.setBackgroundResource(R.drawable.ic_qd_u);
                                lineTwo.setBackgroundResource(R.drawable.ic_qd_u);
                                lineThree.setBackgroundResource(R.drawable.ic_qd_u);
                                lineFour.setBackgroundResource(R.drawable.ic_qd_u);
                                lineFive.setBackgroundResource(R.drawable.ic_qd_u);
                                lineSix.setBackgroundResource(R.drawable.ic_qd_u);
                                lineseven.setBackgroundResource(R.drawable.qd_liwu);
                        }
                    } else {
                        T.showShort(DailyBonusActivity.this, msg);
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
     * Fetches the sign-in reward rules. It sets the headline with the reward type and writes the
     * reward text on the seven day labels.
     */
    private void getSignMsg() {
        HttpUtils.post("https://vip.mall.example/app.php?c=UserSign&a=getSignMsg", new RequestParams(), new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                LogUtils.d("签到数据：" + responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // If the server's award type is not "1", "2" or "3", this stays empty, and the
                    // headline and the per-day labels are shown without a reward noun.
                    String sign_award_type = "";
                    if (code == 0) {
                        switch (jsonObject.getJSONObject("data").getString("sign_award_type")) {
                            case "1":
                                sign_award_type = "积分";
                                break;
                            case "2":
                                sign_award_type = "余额";
                                break;
                            case "3":
                                sign_award_type = "经验值";
                                break;
                        }
                        qd_txt.setText("连续签到，获得更多" + sign_award_type);


                        // In model "1", all seven days show the same fixed amount, with no type
                        // prefix. Any model other than "1" or "2" leaves the labels as the layout
                        // set them.
                        if ("1".equals(jsonObject.getJSONObject("data").getString("sign_award_model"))) {
                            String sign_award_fixed_num = jsonObject.getJSONObject("data").getString("sign_award_fixed_num");
                            txtOne.setText(sign_award_fixed_num);
                            txtTwo.setText(sign_award_fixed_num);
                            txtThree.setText(sign_award_fixed_num);
                            txtFour.setText(sign_award_fixed_num);
                            txtFive.setText(sign_award_fixed_num);
                            txtSix.setText(sign_award_fixed_num);
                            txtSeven.setText(sign_award_fixed_num);

                        } else if ("2".equals(jsonObject.getJSONObject("data").getString("sign_award_model"))) {
                            // In model "2", the array gives one amount per day. For example, type
                            // "1" with continuous_point [5, 10, ...] gives day one "积分+5". The
                            // labels are filled in order, so if the array has fewer than seven
                            // entries, JSONArray.get throws at the first missing index: earlier
                            // labels are already set and later ones are left unchanged.
                            JSONArray continuous_point = jsonObject.getJSONObject("data").getJSONArray("continuous_point");

                            txtOne.setText(sign_award_type + "+" + continuous_point.get(0));
                            txtTwo.setText(sign_award_type + "+" + continuous_point.get(1));
                            txtThree.setText(sign_award_type + "+" + continuous_point.get(2));
                            txtFour.setText(sign_award_type + "+" + continuous_point.get(3));
                            txtFive.setText(sign_award_type + "+" + continuous_point.get(4));
                            txtSix.setText(sign_award_type + "+" + continuous_point.get(5));
                            txtSeven.setText(sign_award_type + "+" + continuous_point.get(6));
                        }
                    } else {
                        T.showShort(DailyBonusActivity.this, msg);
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

    @Override
    protected void initListener() {
    }

    /**
     * The annotation decides which views get this click handler, and the switch decides what each
     * id does. A new clickable view has to appear in both places.
     */
    @OnClick({2131296880, 2131298471, 2131297326, 2131298470, 2131298424, 2131298505, 2131298475, 2131298428})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_gw:
                // 商城
                showToast("商城功能暂未开放");
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_record:
                openActivity(AttendRecordActivity.class);
                break;
            case R.id.txt_tuijian:
                openActivity(InviteFriendActivity.class);
                break;
            case R.id.txt_info:
                openActivity(MyInformationActivity.class);
                break;
            case R.id.txt_qdone:
            case R.id.txt_qd:
                // Only signBtnState sets this tag, so a tap that comes before the isSignToday
                // response finds null and does nothing. The tag is read from txtQdOne even when
                // txtQd was tapped.
                Integer signInNum = (Integer) txtQdOne.getTag(R.id.signInNum);
                // 签到状态尚未获取
                if (signInNum == null) {
                    break;
                }
                // A count of 2 (or any other value) does nothing here. signBtnState also disables
                // both buttons once the count is 2.
                if (signInNum == 1) {
                    // 第二次签到看广告
                    lookAd();
                } else if (signInNum == 0) {
                    attend();
                }
                break;
        }
    }

    /**
     * Plays a reward ad. When the ad reports a reward, the watch is logged with the server, and a
     * successful log starts the second sign-in.
     */
    private void lookAd() {
        // The second sign-in is sent once the server has logged the watched ad.
        ApiRequest.ApiListener<String> signAfterLog = new ApiRequest.ApiListener<String>() {
            @Override
            public void onSuccess(String data) {
                attend();
            }

            @Override
            public void onError(String code, String msg) {
                T.showShort(DailyBonusActivity.this, msg);
            }
        };
        // One listener is given for each of the two ad SDKs, and both lead to the same logging
        // call. If an ad reports no reward, or fails, nothing more happens and the buttons stay as
        // they were.
        ProjectUtil.thirdAd(this, new CsjAdListener() {
            @Override
            public void isCanGetAward(boolean isReward) {
                if (isReward) {
                    ApiRequest.getInstance().twoSignInLookAdLog(signAfterLog);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        }, new GdtAdListener() {
            @Override
            public void isCanGetAward(boolean isReward) {
                if (isReward) {
                    ApiRequest.getInstance().twoSignInLookAdLog(signAfterLog);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Refreshing here means that coming back from the ad, a task screen or the sign-in dialog
     * shows the current sign-in count and task states.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isAttend();
        getIntegralTask();
    }

    /**
     * Asks the server how many times the user signed in today and passes the count to
     * signBtnState, which updates the buttons.
     */
    private void isAttend() {
        HttpUtils.post("https://vip.mall.example/app.php?c=UserSign&a=isSignToday", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                Log.d("dfasd", responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        // JSONObject.getInt also accepts a numeric string such as "1"; a value
                        // missing or not a number throws and is caught below.
                        int sign_num = jsonObject.getJSONObject("data").getInt("sign_num");
                        signBtnState(sign_num);
                    } else {
                        T.showShort(DailyBonusActivity.this, msg);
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
     * 签到逻辑处理
     * 1.广告配置为空时，签到一次后即显示已签到并变灰
     * 2.广告配置存在时，签到一次后可看广告再领一次，两次之后变灰
     */
    private synchronized void signBtnState(int sign_num) {
        switch (sign_num) {
            case 0:
                //未签到
                txtQd.setText("去完成");
                txtQdOne.setText("立即签到");
                txtQd.setEnabled(true);
                txtQdOne.setEnabled(true);
                txtQdOne.setTag(R.id.signInNum, sign_num);
                break;
            case 1:
                //签到一次
                if (BaseUtil.isEmpty(BeanConstants.adPosInitBean)) {
                    txtQd.setText("已签到");
                    txtQdOne.setText("已签到");
                    txtQd.setEnabled(false);
                    txtQdOne.setEnabled(false);
                    txtQd.setBackground(getResources().getDrawable(R.drawable.aa));
                    txtQdOne.setBackground(getResources().getDrawable(R.drawable.aa));
                } else {
                    txtQd.setText("看广告再领一次");
                    txtQdOne.setText("看广告再领一次");
                    txtQd.setEnabled(true);
                    txtQdOne.setEnabled(true);
                }
                // The count is stored in both branches. With an empty ad config, the tag is 1 even
                // though both buttons are disabled.
                txtQdOne.setTag(R.id.signInNum, sign_num);
                break;
            case 2:
                //签到两次
                txtQd.setText("已签到");
                txtQdOne.setText("已签到");
                txtQd.setEnabled(false);
                txtQdOne.setEnabled(false);
                txtQd.setBackground(getResources().getDrawable(R.drawable.aa));
                txtQdOne.setBackground(getResources().getDrawable(R.drawable.aa));
                txtQdOne.setTag(R.id.signInNum, sign_num);
                break;
        }
    }

    /**
     * Sends a sign-in. It is called from the sign buttons, after a logged ad watch in lookAd, and
     * from the "sign" task row.
     */
    private void attend() {
        HttpUtils.post("https://vip.mall.example/app.php?c=UserSign&a=singin", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        // After a successful sign-in, the streak strip and button state are
                        // fetched again, and SignInDialog opens with the server's msg as its
                        // message.
                        getData();
                        isAttend();
                        Intent intent = new Intent(DailyBonusActivity.this, SignInDialog.class);
                        intent.putExtra("msg",msg);
                        startActivity(intent);

                    } else {
                        // On failure the server's msg is shown, and the button state is not
                        // refreshed.
                        T.showShort(DailyBonusActivity.this, msg);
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
     * Holder caches the four views of one task row; the icon and title ids come from the miretix
     * library's resources and the other two from the app's.
     */
    static class Holder extends RecyclerView.ViewHolder {
        private final ImageView ivIcon;
        private final TextView tvTitle;
        private final TextView tvSubtitle;
        private final TextView tvOperate;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(com.miretix.R.id.iv_icon);
            tvTitle = itemView.findViewById(com.miretix.R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvOperate = itemView.findViewById(R.id.tv_operate);
        }
    }

    /**
     * This is an inner class, so it can read integralTaskList and call the activity's openActivity
     * and attend.
     */
    class IntegralTaskAdap extends RVBaseAdap<Holder, IntegralTaskBean> {
        @Override
        protected Holder onCreateHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the item layout's root params; the layout
            // manager's generateDefaultLayoutParams then gives the row full width and content
            // height.
            return new Holder(View.inflate(DailyBonusActivity.this, R.layout.item_integral_task, null));
        }

        @Override
        protected List<IntegralTaskBean> getDataList() {
            return integralTaskList;
        }

        @Override
        protected void onBindHolder(Holder holder, int position, IntegralTaskBean bean) {
            // Every row uses the same local icon, whatever the task.
            holder.ivIcon.setImageResource(R.drawable.ziliao);
            setText(holder.tvTitle, bean);
            holder.tvSubtitle.setText(bean.getDescribe());
            // Colour strings come from the server; if one can't be parsed, the exception is caught
            // and the text keeps its current colour.
            try {
                holder.tvSubtitle.setTextColor(BaseUtil.formatColorHex(bean.getConfig().getDescribeColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            setOperate(holder.tvOperate, bean);

            // A new listener is set on every bind. It replaces the one from an earlier row on a
            // recycled holder, and it captures the bean of the current row.
            holder.tvOperate.setOnClickListener(view -> {
                // Taps on tasks in state 1 are ignored.
                if (bean.getTaskState() == 1) {
                    return;
                }
                // A non-empty receive URL takes priority over the module switch. browse_goods
                // still records its browse time and state before the URL is opened.
                if (!BaseUtil.isEmpty(bean.getConfig().getReceiveUrl())) {
                    if (BaseUtil.equals(bean.getModule(), "browse_goods")) {
                        try {
                            // For example, "30" stores 30. A value that is not a number leaves
                            // both statics at their previous values, because browseGoodsTime is
                            // assigned first and parseInt throws before either field changes.
                            browseGoodsTime = Integer.parseInt(bean.getConfig().getBrowseTime());
                            browseGoodsState = bean.getTaskState();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    ProjectUtil.operateIntent(DailyBonusActivity.this, bean.getConfig().getReceiveUrl());
                } else {
                    // A module not listed here does nothing when tapped.
                    switch (bean.getModule()) {
                        case "perfect_info":
                            openActivity(MyInformationActivity.class);
                            break;
                        case "invite_pur_goods":
                        case "spread_reg":
                            openActivity(InviteFriendActivity.class);
                            break;
                        case "look_notice":
                            // The notice and share tasks both open ShowActivity with type 1 and
                            // the task name as title; they differ only in which config image they
                            // pass.
                            Bundle bundle = new Bundle();
                            bundle.putString("title", bean.getName());
                            bundle.putInt("type", 1);
                            bundle.putString("imgUrl", bean.getConfig().getNoticeTipsImg());
                            openActivity(ShowActivity.class, bundle);
                            break;
                        case "share_goods":
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("title", bean.getName());
                            bundle1.putInt("type", 1);
                            bundle1.putString("imgUrl", bean.getConfig().getShareGuideImg());
                            openActivity(ShowActivity.class, bundle1);
                            break;
                        case "browse_goods":
                            try {
                                browseGoodsTime = Integer.parseInt(bean.getConfig().getBrowseTime());
                                browseGoodsState = bean.getTaskState();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            openActivity(MainNewActivity.class);
                            break;
                        // This sign-in path calls attend directly and skips the tag check the sign
                        // buttons use.
                        case "sign":
                            attend();
                            break;
                    }
                }
            });
        }

        /**
         * For state 0, the button shows the receive-button text and colour. For state 1, it shows
         * the receive-button-text fields. For state 2, it shows fixed in-progress text. Other
         * states leave the text and colour of the holder's previous bind.
         */
        private void setOperate(TextView btn, IntegralTaskBean bean) {
            switch (bean.getTaskState()) {
                case 0:
                    btn.setText(bean.getConfig().getReceiveButton());
                    try {
                        btn.setTextColor(BaseUtil.formatColorHex(bean.getConfig().getReceiveButtonColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    btn.setText(bean.getConfig().getReceiveButtonText());
                    try {
                        btn.setTextColor(BaseUtil.formatColorHex(bean.getConfig().getReceiveButtonTextColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    btn.setText("进行中");
                    break;
            }
        }

        /**
         * The alternative name nameAs, with its own colour, is used whenever it is non-empty;
         * otherwise the plain name and name colour are used.
         */
        private void setText(TextView textView, IntegralTaskBean bean) {
            if (BaseUtil.isEmpty(bean.getNameAs())) {
                textView.setText(bean.getName());
                try {
                    textView.setTextColor(BaseUtil.formatColorHex(bean.getConfig().getNameColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                textView.setText(bean.getNameAs());
                try {
                    textView.setTextColor(BaseUtil.formatColorHex(bean.getConfig().getNameAsColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
