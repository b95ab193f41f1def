package com.belsario;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * LocalActivityManager (LogicActivity's tab pages) asks the SDK sandbox whether an intent is a
 * sandbox activity; under Robolectric that class has no service behind it. No intent here is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandbox {

	/**
	 * Replaces the SDK check that has no backing service under Robolectric.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
		// Always false, so every intent starts as an ordinary activity.
		return false;
	}
}
