/*
 * Activity that only displays the frame layout, holding no state or behaviour.
 */
package com.zalveto;

import android.app.Activity;
import android.os.Bundle;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame);
	}

}
