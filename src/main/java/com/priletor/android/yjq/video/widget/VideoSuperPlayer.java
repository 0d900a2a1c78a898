/*
 * A layout that draws a MediaPlayer onto its TextureView and reports taps on the picture, the play
 * button and the full-screen button to a VideoPlayCallbackImpl, which decides what to do.
 * loadAndPlay resets a player with a new address and starts it once prepared, while showPlayer
 * attaches a player already in use. In both cases bind routes the player's surface and its
 * prepared and completion events to this view. The static PREPARED set, shared by all instances,
 * records which players have finished preparing, and playPlay only starts those. Within this class
 * only close releases a player; losing the surface leaves it running.
 */
package com.priletor.android.yjq.video.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priletor.android.yjq.R;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 视频播放控件: 在 TextureView 上用 MediaPlayer 播放一个地址, 带播放/暂停和全屏按钮
 */
public class VideoSuperPlayer extends RelativeLayout implements TextureView.SurfaceTextureListener {

    /**
     * 播放器回调
     */
    public interface VideoPlayCallbackImpl {
        // 点了全屏按钮
        void onSwitchPageType();

        // 播放完毕
        void onPlayFinish();

        // close() 关掉了视频
        void onCloseVideo();

        // 点了播放/暂停, play 为点击时是否正在播放
        void onPlayOrPause(boolean play);
    }

    // 已准备好的播放器(共用播放器会在小窗和全屏页之间传递)
    private static final Set<MediaPlayer> PREPARED =
            Collections.newSetFromMap(new WeakHashMap<MediaPlayer, Boolean>());

    private final ImageView mPlayBtn;
    private final ImageView mFullBtn;
    /**
     * Set by loadAndPlay or showPlayer and cleared by close; the shared player may be shown by
     * another instance as well.
     */
    private MediaPlayer mPlayer;
    /**
     * Wraps the TextureView's texture while it exists; it is null before onSurfaceTextureAvailable
     * and after the texture is destroyed, and then bind attaches events but no picture.
     */
    private Surface mSurface;
    private VideoPlayCallbackImpl mCallback;
    /**
     * Millisecond position the prepared listener seeks to; it is read when preparing ends, and
     * only values above zero cause a seek.
     */
    private int mSeekTime;

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_super_player, this);
        TextureView textureView = (TextureView) findViewById(R.id.video_texture);
        textureView.setSurfaceTextureListener(this);
        mPlayBtn = (ImageView) findViewById(R.id.video_play);
        mFullBtn = (ImageView) findViewById(R.id.video_full);
        // The picture and the play button share this handler, which only reports whether the
        // player is running; starting or pausing is left to the callback.
        View.OnClickListener playClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onPlayOrPause(isPlaying());
                }
            }
        };
        mPlayBtn.setOnClickListener(playClick);
        textureView.setOnClickListener(playClick);
        mFullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onSwitchPageType();
                }
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        mCallback = callback;
    }

    /**
     * 当前用的播放器(还没播放过时为 null)
     */
    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    /**
     * 用 player 从头加载 url, 准备好后从 seekTime(毫秒) 开始播放
     */
    public void loadAndPlay(MediaPlayer player, String url, int seekTime, boolean isFull) {
        mPlayer = player;
        mSeekTime = seekTime;
        mFullBtn.setImageResource(isFull ? R.drawable.video_shrink : R.drawable.video_expand);
        // The player is reset below, so any earlier prepared mark must go; the new prepared
        // listener adds it back.
        PREPARED.remove(player);
        try {
            // reset returns the player to idle so setDataSource is allowed even while it plays;
            // bind comes before prepareAsync so the prepared listener is in place before
            // preparation can finish.
            player.reset();
            bind();
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Right after prepareAsync the player is not yet playing, so this shows the play image
        // until the prepared listener refreshes it.
        updatePlayBtn();
    }

    /**
     * 在本控件上显示一个已在用的播放器(不重新加载), 全屏页用
     */
    public void showPlayer(MediaPlayer player) {
        mPlayer = player;
        mSeekTime = 0;
        mFullBtn.setImageResource(R.drawable.video_shrink);
        // bind replaces the player's prepared and completion listeners, so those events now reach
        // this instance instead of the view that showed the player before.
        bind();
        updatePlayBtn();
    }

    public void playPlay() {
        bind();
        // A player still preparing is not in PREPARED, so start is skipped; the prepared listener
        // starts it when it is ready.
        if (mPlayer != null && PREPARED.contains(mPlayer)) {
            try {
                mPlayer.start();
            } catch (IllegalStateException e) {
                // 播放器已释放
            }
        }
        updatePlayBtn();
    }

    public void pausePlay() {
        // isPlaying is false for a null or failing player, so pause is only called on a running
        // one.
        if (isPlaying()) {
            mPlayer.pause();
        }
        updatePlayBtn();
    }

    /**
     * 停止并释放本控件的播放器
     */
    public void close() {
        if (mPlayer != null) {
            PREPARED.remove(mPlayer);
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                // 没准备好或已释放
            }
            // release runs whatever state stop found the player in.
            mPlayer.release();
            mPlayer = null;
        }
        updatePlayBtn();
        if (mCallback != null) {
            // Reported even when there was no player to close.
            mCallback.onCloseVideo();
        }
    }

    private boolean isPlaying() {
        try {
            // isPlaying throws IllegalStateException on a released player; that case and a null
            // player both count as not playing.
            return mPlayer != null && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private void updatePlayBtn() {
        mPlayBtn.setImageResource(isPlaying() ? R.drawable.video_pause : R.drawable.video_play);
    }

    // 把画面和事件接到本控件上
    private void bind() {
        final MediaPlayer player = mPlayer;
        if (player == null) {
            return;
        }
        try {
            // Without a surface the listeners are still set; onSurfaceTextureAvailable calls bind
            // again to attach the picture.
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Marked before start so that later playPlay calls are allowed to start this
                    // player.
                    PREPARED.add(mp);
                    // Example: loadAndPlay with seekTime 15000 starts at 15 s; with 0 it starts at
                    // the beginning.
                    if (mSeekTime > 0) {
                        mp.seekTo(mSeekTime);
                    }
                    mp.start();
                    updatePlayBtn();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    updatePlayBtn();
                    // Only the player this view currently shows reports finish; a player the view
                    // has since let go of still refreshes the button but stays silent.
                    if (mCallback != null && mp == mPlayer) {
                        mCallback.onPlayFinish();
                    }
                }
            });
        } catch (IllegalStateException e) {
            // 播放器已释放
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A new Surface is made each time the texture appears, and bind hands it to the current
        // player.
        mSurface = new Surface(surface);
        bind();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // 不动播放器: 它可能已接到另一个页面的画面上
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
