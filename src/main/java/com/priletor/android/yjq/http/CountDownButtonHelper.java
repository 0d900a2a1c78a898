/*
 * Runs a countdown on a button: start disables it and shows the text with the seconds left, and a
 * Handler on the main looper ticks every intervalSeconds. When the count reaches zero or below,
 * the button is enabled again and the listener, if one is set, is called. Posting to the main
 * looper keeps every button change on the UI thread.
 */
package com.priletor.android.yjq.http;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * 倒计时按钮: start() 禁用按钮并在按钮上倒数 "text(Ns)", 结束后重新启用按钮并调用 finish()
 */
public class CountDownButtonHelper {

    public interface OnFinishListener {
        void finish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Button button;
    private final String text;
    private final int maxSeconds;
    private final int intervalSeconds;
    private OnFinishListener listener;
    private int remaining;

    public CountDownButtonHelper(Button button, String text, int maxSeconds, int intervalSeconds) {
        this.button = button;
        this.text = text;
        this.maxSeconds = maxSeconds;
        this.intervalSeconds = intervalSeconds;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        remaining = maxSeconds;
        button.setEnabled(false);
        button.setText(text + "(" + remaining + "s)");
        handler.postDelayed(tick, intervalSeconds * 1000L);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Counts down by the interval: maxSeconds 10 with an interval of 3 shows 10, 7, 4 and
            // 1, then -2 ends the countdown.
            remaining -= intervalSeconds;
            if (remaining > 0) {
                button.setText(text + "(" + remaining + "s)");
                handler.postDelayed(this, intervalSeconds * 1000L);
            } else {
                button.setEnabled(true);
                if (listener != null) {
                    listener.finish();
                }
            }
        }
    };
}
