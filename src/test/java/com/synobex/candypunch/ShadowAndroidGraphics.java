/*
 * Robolectric shadow that makes AndroidGraphics' checkGL20 return true, so the launcher takes its
 * OpenGL ES 2.0 path under the runner.
 */
package com.synobex.candypunch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's EGL reports OpenGL ES 2.0. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
