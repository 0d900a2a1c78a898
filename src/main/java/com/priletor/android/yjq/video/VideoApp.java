/*
 * Keeps one MediaPlayer in a static field. getMediaPlayer creates it lazily and setMediaPlayerNull
 * stops, releases and clears it, so every caller shares the same instance until it is reset.
 */
package com.priletor.android.yjq.video;

import android.media.MediaPlayer;

/**
 * 全应用共用的一个视频播放器, 第一次用到时创建
 */
public class VideoApp {

    private static MediaPlayer mediaPlayer;

    public static MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * 停止并释放共用播放器, 下次 getMediaPlayer() 会新建一个
     */
    public static void setMediaPlayerNull() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 没准备好或已释放
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
