// Stand-in for Alibaba Baichuan login, the Taobao authorisation (no registry serves it). Neither
// the Taobao app nor Alibaba's login server is here, so a login ends as when the user closes the
// authorisation page: a failure, and no session. A test plays the user who completes it by setting
// the system property alibc.login.userid: the login then succeeds with a session for that Taobao
// user id. Logging out always succeeds.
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
        String userid = System.getProperty("alibc.login.userid");
        if (userid != null) {
            session = new Session();
            session.userid = userid;
            if (callback != null) callback.onSuccess(0, userid, userid);
            return;
        }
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
