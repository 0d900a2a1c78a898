/*
 * Shows the shared VideoApp player full screen in a VideoSuperPlayer without reloading it, so it
 * goes on from where it was. The full-screen button and the end of playback both close the page,
 * and the play button toggles that same player. Playback starts in onResume and pauses in onPause,
 * so the sound stops while the page is hidden but the player keeps its position.
 */
package com.priletor.android.yjq.video;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.priletor.android.yjq.R;
import com.priletor.android.yjq.video.widget.VideoSuperPlayer;

/**
 * 全屏播放当前视频(共用播放器 VideoApp, 接着原来的进度播放)
 */
public class VideoFullActivity extends AppCompatActivity {

    private VideoSuperPlayer videoSuperPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which otherwise makes the
        // request throw.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_full);
        videoSuperPlayer = (VideoSuperPlayer) findViewById(R.id.video_full_player);
        videoSuperPlayer.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallbackImpl() {
            @Override
            public void onSwitchPageType() {
                finish();
            }

            @Override
            public void onPlayFinish() {
                finish();
            }

            @Override
            public void onCloseVideo() {
            }

            @Override
            public void onPlayOrPause(boolean play) {
                // play is whether the player was running when tapped, so true pauses it and false
                // starts it.
                if (play) {
                    videoSuperPlayer.pausePlay();
                } else {
                    videoSuperPlayer.playPlay();
                }
            }
        });
        videoSuperPlayer.showPlayer(VideoApp.getMediaPlayer());
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoSuperPlayer.playPlay();
    }

    @Override
    protected void onPause() {
        videoSuperPlayer.pausePlay();
        super.onPause();
    }
}
