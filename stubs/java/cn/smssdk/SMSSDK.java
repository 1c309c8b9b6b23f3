// Stand-in for MobTech's SMSSDK (no registry serves it). No SMS gateway here: a requested code is
// made up and kept as the message the phone would receive (getSentCode), and a submitted code is
// checked against it. Results go to every registered EventHandler.
package cn.smssdk;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = 0;
    public static final int RESULT_ERROR = 1;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final HashMap<String, String> sentCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String zone, String phone) {
        if (phone == null || phone.isEmpty()) {
            post(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("empty phone number"));
            return;
        }
        synchronized (SMSSDK.class) {
            sentCodes.put(zone + phone, String.format(Locale.ROOT, "%04d", random.nextInt(10000)));
        }
        post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, phone);
    }

    public static void submitVerificationCode(String zone, String phone, String code) {
        String sent;
        synchronized (SMSSDK.class) {
            sent = sentCodes.get(zone + phone);
            if (sent != null && sent.equals(code)) sentCodes.remove(zone + phone);
        }
        if (sent != null && sent.equals(code)) {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new IllegalArgumentException("wrong verification code"));
        }
    }

    /** The code the phone received for its last request, or null: what a user would read off the SMS. */
    public static synchronized String getSentCode(String zone, String phone) {
        return sentCodes.get(zone + phone);
    }

    private static void post(int event, int result, Object data) {
        List<EventHandler> targets;
        synchronized (SMSSDK.class) {
            targets = new ArrayList<>(handlers);
        }
        for (EventHandler handler : targets) handler.afterEvent(event, result, data);
    }
}
