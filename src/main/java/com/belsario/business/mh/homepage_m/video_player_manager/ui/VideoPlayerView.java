/*
 * A TextureView that supplies the drawing surface for a MediaPlayerWrapper and passes playback
 * commands on to it. The surface exists only between onSurfaceTextureAvailable and
 * onSurfaceTextureDestroyed. A url opened earlier is prepared without a surface and receives one
 * when the texture appears. Destroying the texture stops playback.
 */
package com.belsario.business.mh.homepage_m.video_player_manager.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表中的视频画面，播放由VideoPlayerManager发起
 */
public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * This field must stay declared before mPlayer, because initializers run in order and the
     * wrapper keeps this very list.
     */
    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> mListeners =
            new ArrayList<MediaPlayerWrapper.MainThreadMediaPlayerListener>();
    private final MediaPlayerWrapper mPlayer = new MediaPlayerWrapper(mListeners);
    private Surface mSurface;

    public VideoPlayerView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        mListeners.add(listener);
    }

    public void open(String url) {
        mPlayer.open(url, mSurface);
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stop() {
        mPlayer.stop();
    }

    public void reset() {
        mPlayer.release();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    /** 跳到总时长的percent%（0-100） */
    public void controllMove(int percent) {
        // The long cast avoids int overflow on long durations. For a 120000 ms video and percent
        // 25, the seek goes to 30000 ms. Before preparation the duration is 0 and the seek is
        // ignored.
        mPlayer.seekTo((int) ((long) mPlayer.getDuration() * percent / 100));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        mPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mPlayer.stop();
        mSurface.release();
        mSurface = null;
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
