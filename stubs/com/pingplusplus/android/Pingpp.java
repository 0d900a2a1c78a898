// Stand-in for the Ping++ payment SDK (not served): Pingpp.createPayment(activity, chargeJson) and
// REQUEST_CODE_PAYMENT. No payment service is here, so every payment answers unpaid ("cancel"; a
// charge without id or channel answers "invalid"). Only a test's own call to answerForTest("success")
// makes the next payment answer "success". The answer reaches the calling activity's
// onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data) through PaymentActivity, with the extras
// pay_result, error_msg and extra_msg.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 8001;
    static final String EXTRA_CHARGE = "charge";

    private static String nextAnswer;
    private static volatile String lastCharge;

    public static void createPayment(final Activity activity, final String chargeJson) {
        lastCharge = chargeJson;
        // callers may be on a worker thread; activities are started from the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, PaymentActivity.class);
                intent.putExtra(EXTRA_CHARGE, chargeJson);
                activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            }
        });
    }

    // the result Intent for a charge; takes up the answer a test asked for
    static synchronized Intent answer(String chargeJson) {
        String result;
        String error;
        if (!isCharge(chargeJson)) {
            result = "invalid";
            error = "invalid_charge";
        } else {
            result = nextAnswer != null ? nextAnswer : "cancel";
            error = "success".equals(result) ? "" : "cancel".equals(result) ? "user_cancelled" : "pay_failed";
        }
        nextAnswer = null;
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", error);
        data.putExtra("extra_msg", "success".equals(result) ? "" : "no payment service here");
        return data;
    }

    private static boolean isCharge(String chargeJson) {
        try {
            JSONObject charge = new JSONObject(chargeJson);
            return charge.optString("id").length() > 0 && charge.optString("channel").length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    // test hook: the answer of the next payment ("success", "fail" or "cancel")
    public static synchronized void answerForTest(String payResult) {
        nextAnswer = payResult;
    }

    // test hook: the charge JSON of the last createPayment call
    public static String getLastCharge() {
        return lastCharge;
    }
}
