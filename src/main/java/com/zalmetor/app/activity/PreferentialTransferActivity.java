/*
 * Converts pasted goods links or share codes into coupon promotions through one server call. The
 * paste button fills the field from the clipboard, and the copy and view buttons both send the
 * trimmed text to transfer. transfer then either copies the returned text or opens the returned
 * URL. A loading dialog covers each call, and failures end in a toast.
 */
package com.zalmetor.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.style.citylist.widget.CleanableEditView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.miretix.util.AppUtil;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.miretix.activity.WebActivity;

import cz.msebera.android.httpclient.Header;

/**
 * 优惠转换：把粘贴的商品链接或口令换成带券的推广文案，可复制，或立即打开查看。
 */
public class PreferentialTransferActivity extends BaseActivity {
    TextView tvLeft;
    TextView tvTitle;
    CleanableEditView edtiEt;
    TextView copyBtn;
    Button viewNowBtn;
    TextView tvRight;
    FrameLayout tvRightIcon;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_preferential_transfer);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("优惠转换");
        // tvRight is labelled as the paste action; its click is handled under the tv_right_icon
        // id.
        tvRight.setText("粘贴");
    }

    @Override
    protected void initListener() {
    }

    //点空白处收起键盘
    public void onViewClicked() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtiEt.getWindowToken(), 0);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right_icon:
                // Takes only the first clip item, and only when it has text; otherwise the field
                // keeps its content.
                ClipData clip = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                    edtiEt.setText(clip.getItemAt(0).getText());
                }
                break;
            case R.id.copy_btn:
            case R.id.view_now_btn:
                // Both buttons share this check: whitespace-only input counts as empty and stops
                // here. The view button asks transfer to open the link instead of copying.
                String text = getTextEditValue(edtiEt).trim();
                if (TextUtils.isEmpty(text)) {
                    showToast("请粘贴商品链接或口令");
                } else {
                    transfer(text, view.getId() == R.id.view_now_btn);
                }
                break;
        }
    }

    /**
     * 转换后复制文案(data.content)，或打开推广链接(data.url)。
     */
    private void transfer(String text, final boolean open) {
        RequestParams params = new RequestParams();
        // Sends the raw text as content; the reply is read for data.title, data.url and
        // data.content.
        params.put("content", text);
        HttpUtils.post("https://api.app.example/app.php?c=Goods&a=turnLinkByContent", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = JSONObject.parseObject(responseString);
                    JSONObject data = json.getJSONObject("data");
                    // Needs code 0 and a data object. getIntValue gives 0 when code is missing, so
                    // then data alone decides; otherwise msg is shown.
                    if (json.getIntValue("code") != 0 || data == null) {
                        showToast(json.getString("msg"));
                    } else if (open) {
                        Intent intent = new Intent(PreferentialTransferActivity.this, WebActivity.class);
                        intent.putExtra("title", data.getString("title"));
                        intent.putExtra("url", data.getString("url"));
                        startActivity(intent);
                    } else {
                        AppUtil.copyText(PreferentialTransferActivity.this, data.getString("content"));
                        showToast("复制成功");
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    showToast("转换失败");
                }
            }
        });
    }
}
