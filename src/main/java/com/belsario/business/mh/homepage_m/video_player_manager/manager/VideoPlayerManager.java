package com.belsario.business.mh.homepage_m.video_player_manager.manager;

import com.belsario.business.mh.homepage_m.video_player_manager.meta.MetaData;
import com.belsario.business.mh.homepage_m.video_player_manager.ui.VideoPlayerView;

/**
 * 列表视频播放管理：同一时刻只播放一个视频
 */
public interface VideoPlayerManager<T extends MetaData> {

    /** 停止正在播放的视频，在videoPlayerView上播放url */
    void playNewVideo(T currentItemMetaData, VideoPlayerView videoPlayerView, String videoUrl);

    /** 停止当前播放 */
    void stopAnyPlayback();

    /** 重置当前播放器，下次播放须重新playNewVideo */
    void resetMediaPlayer();
}
