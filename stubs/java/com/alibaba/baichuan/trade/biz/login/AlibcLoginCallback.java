// Stand-in for Alibaba Baichuan login (no registry serves it): the outcome of a Taobao login or
// logout.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult, String openId, String userNick);

    void onFailure(int code, String msg);
}
