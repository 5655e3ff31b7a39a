/*
 * Offers two buttons. Rate opens the app's store page through a market: URI built from the package
 * name, then closes the prompt. Later only closes the prompt.
 */
package com.zalveto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Asks the user to rate the app, above the launch screen. Nothing is remembered, so it comes back
 * on every launch.
 */
public class RateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ratelayout);
		findViewById(R.id.btn_rate).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName())));
				finish();
			}
		});
		findViewById(R.id.btn_later).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
