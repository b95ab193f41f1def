package com.belsario.business.mh.homepage_m.video_player_manager.meta;

/**
 * 列表中一个视频条目的描述（可为null）
 */
public interface MetaData {
}
