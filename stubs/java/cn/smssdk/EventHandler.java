// Stand-in for MobTech's SMSSDK (no registry serves it): receives the results of SMSSDK's calls.
package cn.smssdk;

public class EventHandler {
    /**
     * @param event  SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   the phone number on success, the Throwable on error
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
