package com.belsario.business.mh.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 添加角标接口
 */
public interface Badger {
    /**
     * Executes badge
     * 添加角标信息
     * @param context                   context
     * @param componentName             component  组件信息
     * @param badgeCount                badge count   角标个数
     * @throws ShortcutBadgeException
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    /**
     * Gets launcher packages      获取支持的加载类
     */
    List<String> getSupportLaunchers();
}
