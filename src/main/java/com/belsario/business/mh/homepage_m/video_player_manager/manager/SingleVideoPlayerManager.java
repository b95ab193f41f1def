/*
 * Keeps the one VideoPlayerView currently in use and stops it before any new playback.
 * playNewVideo stops the old view, records the new one, tells the listener which item changed and
 * then opens the url. Stop and reset both clear the record, so repeated calls do nothing.
 */
package com.belsario.business.mh.homepage_m.video_player_manager.manager;

import com.belsario.business.mh.homepage_m.video_player_manager.meta.MetaData;
import com.belsario.business.mh.homepage_m.video_player_manager.ui.VideoPlayerView;

/**
 * 只保留一个播放中的视频：新的播放先停止上一个
 */
public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {

    private final PlayerItemChangeListener mPlayerItemChangeListener;
    private VideoPlayerView mCurrentPlayer;

    public SingleVideoPlayerManager(PlayerItemChangeListener playerItemChangeListener) {
        mPlayerItemChangeListener = playerItemChangeListener;
    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView videoPlayerView, String videoUrl) {
        stopAnyPlayback();
        mCurrentPlayer = videoPlayerView;
        mPlayerItemChangeListener.onPlayerItemChanged(currentItemMetaData);
        videoPlayerView.open(videoUrl);
    }

    @Override
    public void stopAnyPlayback() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.stop();
            mCurrentPlayer = null;
        }
    }

    @Override
    public void resetMediaPlayer() {
        if (mCurrentPlayer != null) {
            // Unlike stop, reset releases the player without telling its listeners that playback
            // stopped.
            mCurrentPlayer.reset();
            mCurrentPlayer = null;
        }
    }
}
