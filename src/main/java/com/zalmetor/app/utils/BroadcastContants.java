package com.zalmetor.app.utils;

/**
 * Actions of the app's local broadcasts (see BroadcastManager).
 */
public class BroadcastContants {
    /**
     * The user's information changed; the "mine" page fetches it again.
     */
    public static final String sendUserMessage = "com.zalmetor.app.sendUserMessage";
    /**
     * A user has signed in; the base screens call ReceiverIsLoginMessage.
     */
    public static final String loginMessage = "com.zalmetor.app.loginMessage";
}
