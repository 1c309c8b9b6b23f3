/*
 * Shows a fixed notice in a WebView and two buttons, either of which closes the page. Agreeing
 * also saves the "AgreementActivity" preference that CaiNiaoApplication.onCreate checks, starts
 * the third-party SDKs, calls XmToolUtil.initXMSdk and sets RESULT_OK. A caller that started this
 * page for a result can therefore tell agreement from refusal, which keeps the default
 * RESULT_CANCELED.
 */
package com.zalmetor.app.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.common.SPUtils;

import miretix.util.XmToolUtil;

/**
 * 首次启动的用户协议与隐私政策：同意后记下 "AgreementActivity" 并启动三方 SDK(同登录页的勾选)，
 * 不同意只关闭本页，下次启动再问。
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.arg_title)).setText("用户协议与隐私政策");
        ((WebView) findViewById(R.id.web_arg)).loadData("请阅读《用户协议》与《隐私政策》，同意后开始使用。", "text/html; charset=utf-8", "utf-8");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.arg_ok).setOnClickListener(this);
        findViewById(R.id.arg_noOk).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.arg_ok) {
            // Consent is saved before initThirdSdk runs, as that method expects.
            SPUtils.saveBoolean(this, "AgreementActivity", true);
            CaiNiaoApplication.getInstances().initThirdSdk();
            XmToolUtil.initXMSdk();
            setResult(RESULT_OK);
        }
        finish();
    }
}
