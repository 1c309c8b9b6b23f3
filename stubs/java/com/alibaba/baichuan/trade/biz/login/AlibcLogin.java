// Stand-in for Alibaba Baichuan login, the Taobao authorisation (no registry serves it). Neither
// the Taobao app nor Alibaba's login server is here, so a login ends as when the user closes the
// authorisation page: a failure, and no session. Logging out always succeeds.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final int FAILURE_USER_CLOSED = -1;
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private Session session = new Session();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (callback != null) callback.onFailure(FAILURE_USER_CLOSED, "Taobao authorisation was closed");
    }

    public void logout(AlibcLoginCallback callback) {
        session = new Session();
        if (callback != null) callback.onSuccess(0, null, null);
    }

    /** The logged-in Taobao user; userid is null while nobody is logged in. */
    public static class Session {
        public String userid;
    }
}
