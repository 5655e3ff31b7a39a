/*
 * Shows a fullscreen start screen with two image buttons, one opening PicplaypostActivity and the
 * other VideoActivity, and starts RateActivity in front of it as soon as it is created. Pressing
 * back does nothing here.
 */
package com.zalveto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ChooseFrameActivity extends Activity {
	private RelativeLayout layout;
	PendingIntent pintent;
	AlertDialog alert, alert2;
	int state;
	String fileName;
	String aktywator2;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this call comes before
		// the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.chooselayout);
		// RateActivity is launched each time onCreate runs, with FLAG_ACTIVITY_NEW_TASK added.
		Intent i_rate = new Intent(this, RateActivity.class);
		i_rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i_rate);
		ImageView btn_image = (ImageView) findViewById(R.id.btn_image);
		ImageView btn_video = (ImageView) findViewById(R.id.btn_video);
		btn_image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChooseFrameActivity.this,
						PicplaypostActivity.class);
				startActivity(i);
			}
		});
		btn_video.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChooseFrameActivity.this,
						VideoActivity.class);
				startActivity(i);
			}
		});

	

	}
	@Override
	public void onBackPressed() {
		
	}

}
