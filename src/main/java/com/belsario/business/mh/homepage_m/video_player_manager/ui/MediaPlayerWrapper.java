/*
 * Owns at most one MediaPlayer at a time and relays its callbacks to a listener list that the
 * owning VideoPlayerView shares with it. open releases any previous player, builds a new one and
 * prepares it asynchronously, and onPrepared marks it ready and starts it. Until then start, pause
 * and seekTo do nothing and the two getters return 0. stop and onError release the player and
 * notify listeners, while release alone is silent.
 */
package com.belsario.business.mh.homepage_m.video_player_manager.ui;

import android.media.MediaPlayer;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaPlayer的包装：在主线程创建，事件经MainThreadMediaPlayerListener回到主线程
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

    public interface MainThreadMediaPlayerListener {
        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoStoppedMainThread();
    }

    private final List<MainThreadMediaPlayerListener> mListeners;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;

    /**
     * The list is kept by reference, so listeners added later through VideoPlayerView also get
     * these callbacks.
     */
    MediaPlayerWrapper(List<MainThreadMediaPlayerListener> listeners) {
        mListeners = listeners;
    }

    /** 打开并异步准备url，准备好后开始播放 */
    void open(String url, Surface surface) {
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        // Without a surface, setSurface attaches one later, when the texture becomes available.
        if (surface != null) {
            mMediaPlayer.setSurface(surface);
        }
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A data source failure is reported like a playback error with extra 0, which also
            // releases the new player.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    void setSurface(Surface surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    void start() {
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    void pause() {
        if (mPrepared) {
            mMediaPlayer.pause();
        }
    }

    void seekTo(int msec) {
        if (mPrepared) {
            mMediaPlayer.seekTo(msec);
        }
    }

    int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    int getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    /** 停止并释放，通知onVideoStoppedMainThread */
    void stop() {
        if (mMediaPlayer != null) {
            release();
            // Iterates over a copy, so a listener can add or remove listeners during its callback
            // without breaking the loop.
            for (MainThreadMediaPlayerListener l : new ArrayList<MainThreadMediaPlayerListener>(mListeners)) {
                l.onVideoStoppedMainThread();
            }
        }
    }

    void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The flag is cleared even when no player exists, so start, pause and seekTo never reach a
        // released player.
        mPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // Playback starts as soon as preparation ends, with no separate start call needed.
        mp.start();
        for (MainThreadMediaPlayerListener l : new ArrayList<MainThreadMediaPlayerListener>(mListeners)) {
            l.onVideoPreparedMainThread();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (MainThreadMediaPlayerListener l : new ArrayList<MainThreadMediaPlayerListener>(mListeners)) {
            l.onVideoCompletionMainThread();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        for (MainThreadMediaPlayerListener l : new ArrayList<MainThreadMediaPlayerListener>(mListeners)) {
            l.onErrorMainThread(what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (MainThreadMediaPlayerListener l : new ArrayList<MainThreadMediaPlayerListener>(mListeners)) {
            l.onBufferingUpdateMainThread(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (MainThreadMediaPlayerListener l : new ArrayList<MainThreadMediaPlayerListener>(mListeners)) {
            l.onVideoSizeChangedMainThread(width, height);
        }
    }
}
