/*
 * Subclasses the JPush common service without overrides, inheriting all its behaviour.
 */
package com.zalmetor.app.jpushdemo;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
