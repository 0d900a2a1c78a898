/*
 * Speaks navigation text through one shared TextToSpeech engine. The engine is created on the
 * first init and shut down only when destroy has been called as many times as init, so each screen
 * calls init on entry and destroy on exit.
 */
package com.priletor.android.yjq.map;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 导航语音播报: 用系统 TextToSpeech 念出导航文字. 单例, 每个页面 init() 一次, 退出时 destroy() 一次,
 * 最后一个页面 destroy() 时才真正关掉 TTS.
 */
public class AmapTTSController implements TextToSpeech.OnInitListener {

    private static AmapTTSController instance;

    private final Context mContext;
    private TextToSpeech mTts;
    private int mUsers;

    private AmapTTSController(Context context) {
        // The application context is kept so the singleton holds no reference to a screen.
        mContext = context.getApplicationContext();
    }

    public static synchronized AmapTTSController getInstance(Context context) {
        if (instance == null) {
            instance = new AmapTTSController(context);
        }
        return instance;
    }

    public void init() {
        // Counts users; an engine that is already running is reused.
        mUsers++;
        if (mTts == null) {
            mTts = new TextToSpeech(mContext, this);
        }
    }

    @Override
    public void onInit(int status) {
        // The Chinese locale is set only after the engine starts successfully.
        if (status == TextToSpeech.SUCCESS && mTts != null) {
            mTts.setLanguage(Locale.CHINA);
        }
    }

    /**
     * 念一段导航文字(打断正在念的)
     */
    public void onGetNavigationText(String text) {
        if (mTts != null && text != null && text.length() > 0) {
            mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    public void stopSpeaking() {
        if (mTts != null) {
            mTts.stop();
        }
    }

    public void destroy() {
        // The count never goes below zero, so an extra destroy still shuts the engine down; a
        // later init then builds a new one.
        if (mUsers > 0) {
            mUsers--;
        }
        if (mUsers == 0 && mTts != null) {
            mTts.stop();
            mTts.shutdown();
            mTts = null;
        }
    }
}
