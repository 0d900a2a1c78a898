// Stand-in for the SMS gateway the backend sends its codes through (a carrier service, not here): it
// only logs each message and keeps the last code per number, so tests can read what the user would get.
package server;

import java.util.HashMap;
import java.util.Map;

public class SmsGateway {
    private static final Map<String, String> lastCodes = new HashMap<>();

    static synchronized void send(String mobile, String code) {
        lastCodes.put(mobile, code);
        System.out.println("[sms] to " + mobile + ": 您的验证码是" + code + ", 10分钟内有效");
    }

    /** The last code sent to that number, or null. */
    public static synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }
}
