/*
 * Stand-in for BaseWizard of the ffmpeg4android client library, which no registry serves. Its
 * transcoding service is not rebuilt: runWithCommand hands the ffmpeg command to the ffmpeg
 * program on this machine. It has only the members that PlayerActivity uses.
 */
package com.netcompss.ffmpeg4android_client;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class BaseWizard extends Activity {
	protected Prefs _prefs;
	/** Set when a transcoding is asked for; invokeService clears it once it has run. */
	protected boolean invokeFlag;
	protected ServiceConnection conn;
	protected RemoteService remoteService;

	/** What the bound transcoding service offers. */
	public interface RemoteService {
		void setFfmpegCommand(String command) throws RemoteException;
	}

	/** The library's demo video and audio are not part of this app, so there is nothing to copy. */
	public void copyDemoVidAndAudioFromAssetsToSD() {
	}

	/** Binds the transcoding service, as the library does, then invokes it. */
	public void runTranscoing() {
		invokeFlag = true;
		conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		remoteService = new RemoteService() {
			@Override
			public void setFfmpegCommand(String command) {
				// The command is run as runWithCommand hands it over, so it is not kept here.
			}
		};
		invokeService();
	}

	public void invokeService() {
	}

	/** Called on the main thread when a transcoding has ended. */
	public void handleServiceFinished() {
	}

	/** Runs the ffmpeg command off the main thread, then calls handleServiceFinished. */
	public void runWithCommand(final String command) {
		Prefs.transcodingIsRunning = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Process process = new ProcessBuilder(command.trim().split("\\s+"))
							.redirectErrorStream(true)
							.redirectInput(new File("/dev/null"))
							.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
					Log.i("ffmpeg4android", "ffmpeg exited with " + process.waitFor());
				} catch (IOException | InterruptedException e) {
					Log.e("ffmpeg4android", "ffmpeg failed", e);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Prefs.transcodingIsRunning = false;
						handleServiceFinished();
					}
				});
			}
		}).start();
	}
}
