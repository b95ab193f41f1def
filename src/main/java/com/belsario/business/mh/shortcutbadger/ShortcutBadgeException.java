/*
 * Checked exception that carries only a message text for a failed badge update.
 */
package com.belsario.business.mh.shortcutbadger;

/**
 * 设置角标失败
 */
public class ShortcutBadgeException extends Exception {

	public ShortcutBadgeException(String message) {
		super(message);
	}
}
