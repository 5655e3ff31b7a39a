/*
 * Stand-in for Prefs of the ffmpeg4android client library, which no registry serves. It has only
 * the members that PlayerActivity calls.
 */
package com.netcompss.ffmpeg4android_client;

import android.content.Context;

public class Prefs {
	/** True from the start of a transcoding until its end is handed back to the main thread. */
	public static boolean transcodingIsRunning = false;
	Context context;

	public void setContext(Context context) {
		this.context = context;
	}
}
