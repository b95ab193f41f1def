package com.belsario.hgzyjsxy;

public final class BuildConfig {
    /** 是否为调试环境 */
    public final static boolean DEBUG = true;
}
