/*
 * Wraps a Context to ask the connectivity service for the active network, and shows an alert with
 * only an OK button when there is no network. The alert needs an Activity context.
 */
package com.zalveto.multitouch;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, and tells the user when it is not.
 */
public class ConnectiveCheckingActivity {
	Context context;

	public ConnectiveCheckingActivity(Context context) {
		this.context = context;
	}

	public boolean getConnection() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, so false. A network that exists but is still connecting
		// also gives false.
		return info != null && info.isConnected();
	}

	public void showalert() {
		new AlertDialog.Builder(context).setTitle("No Internet")
				.setMessage("There is no internet connection.")
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
