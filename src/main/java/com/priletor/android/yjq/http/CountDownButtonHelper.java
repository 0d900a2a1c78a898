package com.priletor.android.yjq.http;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

/**
 * 倒计时按钮: start() disables the button and shows "text(Ns)" counting down every interval;
 * at the end the button is enabled again with the text it had before start(), then finish() is called.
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
    private CharSequence originalText;

    public CountDownButtonHelper(Button button, String text, int maxSeconds, int intervalSeconds) {
        this.button = button;
        this.text = text;
        this.maxSeconds = maxSeconds;
        this.intervalSeconds = Math.max(1, intervalSeconds);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        originalText = button.getText();
        remaining = maxSeconds;
        button.setEnabled(false);
        button.setText(text + "(" + remaining + "s)");
        handler.postDelayed(tick, intervalSeconds * 1000L);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining -= intervalSeconds;
            if (remaining > 0) {
                button.setText(text + "(" + remaining + "s)");
                handler.postDelayed(this, intervalSeconds * 1000L);
            } else {
                button.setEnabled(true);
                button.setText(originalText);
                if (listener != null) {
                    listener.finish();
                }
            }
        }
    };
}
