/*
 * Callback that receives the MetaData of the player item that has changed.
 */
package com.belsario.business.mh.homepage_m.video_player_manager.manager;

import com.belsario.business.mh.homepage_m.video_player_manager.meta.MetaData;

/**
 * Player change listener
 */
public interface PlayerItemChangeListener {
    void onPlayerItemChanged(MetaData metaData);
}
