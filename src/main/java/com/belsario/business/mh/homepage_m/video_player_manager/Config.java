package com.belsario.business.mh.homepage_m.video_player_manager;

/**
 * Default configuration of library
 */
public class Config {
    /**
     * Logging is off for the whole player package.
     */
    public static final boolean SHOW_LOGS = false;
}
