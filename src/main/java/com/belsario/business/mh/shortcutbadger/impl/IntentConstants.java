/*
 * Broadcast action names for sending an app icon badge count: a default one and one used on Oreo.
 */
package com.belsario.business.mh.shortcutbadger.impl;

/**
 * APP图标广播数据接口
 */
public interface IntentConstants {
    String DEFAULT_INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";//默认广播
    //添加Oreo的广播事件
    String DEFAULT_OREO_INTENT_ACTION = "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE";
}
