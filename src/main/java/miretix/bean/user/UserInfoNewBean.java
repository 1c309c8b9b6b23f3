/*
 * User info reply whose user_msg object, mapped by name onto userMsg, carries the user id.
 */
package miretix.bean.user;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息(user_msg)
 */
public class UserInfoNewBean {
    @SerializedName("user_msg")
    private UserMsgBean userMsg;

    public UserMsgBean getUserMsg() {
        return userMsg;
    }

    public static class UserMsgBean {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
