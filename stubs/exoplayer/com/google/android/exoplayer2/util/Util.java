// Stand-in for ExoPlayer's Util (not served here): only the SDK level that LoginActivity reads.
package com.google.android.exoplayer2.util;

import android.os.Build;

public final class Util {
	public static final int SDK_INT = Build.VERSION.SDK_INT;

	private Util() {
	}
}
