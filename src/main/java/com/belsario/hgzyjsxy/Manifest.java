/*
 * Holds the custom permission string used for JPush messages.
 */
package com.belsario.hgzyjsxy;

public final class Manifest {
    public static final class permission {
        /** 极光推送使用的自定义权限 */
        public static final String JPUSH_MESSAGE="com.belsario.zjnysmzyxy.permission.JPUSH_MESSAGE";
    }
}
