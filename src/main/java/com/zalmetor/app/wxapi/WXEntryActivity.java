/*
 * Activity with no layout that hands each incoming intent to WechatUtil.handleIntent and then
 * finishes at once.
 */
package com.zalmetor.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miretix.wx.WechatUtil;

/**
 * 微信回调页：微信授权（登录、绑定）的结果回到这里，交给 WechatUtil 处理后关闭
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatUtil.handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns this one, not the launch intent.
        setIntent(intent);
        WechatUtil.handleIntent(intent);
        finish();
    }
}
