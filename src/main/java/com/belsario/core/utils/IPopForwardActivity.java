package com.belsario.core.utils;

/**
 * 标记：ActivityManager.popForwardActivity关闭到此类界面为止
 */
public interface IPopForwardActivity {
}
