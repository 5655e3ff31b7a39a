/*
 * Shows a fullscreen grid of collage frames for the piece count passed in the "size" extra, and
 * hands the tapped frame on to CollageActivity. The adapter picks one of six static drawable
 * arrays by size: 3 to 7 each have their own array, and any other value falls through to frames8.
 * getCount also stores the size as a string in frame, which the click handler sends along with the
 * tapped position. A tap starts CollageActivity with CLEAR_TOP and closes this grid.
 */
package com.zalveto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class FrameActivity extends Activity {
	/**
	 * size stays 0 when the intent has no extras, which the adapter treats like 8.
	 */
	int size,position;
	/**
	 * Written by the adapter's getCount as the string form of the chosen size ("8" for any
	 * unmatched size). It is null until the grid first counts its items.
	 */
	String frame;
	/**
	 * Drawable ids indexed by grid position. frames3 has 6 entries, so valid positions run from 0
	 * to 5.
	 */
	static int frames3[] = { R.drawable.img_2, R.drawable.img_5, R.drawable.img_6,
			R.drawable.img_7, R.drawable.img_8, R.drawable.img_9 };
	static int frames4[] = { R.drawable.img_13, R.drawable.img_14,
			R.drawable.img_15, R.drawable.img_16, R.drawable.img_23,
			R.drawable.img_24, R.drawable.img_36, R.drawable.img_37 };
	static int frames5[] = { R.drawable.img_11, R.drawable.img_12,
			R.drawable.img_17, R.drawable.img_18, R.drawable.img_19,
			R.drawable.img_20, R.drawable.img_27, R.drawable.img_28,
			R.drawable.img_29, R.drawable.img_30, R.drawable.img_38,
			R.drawable.img_39 };
	static int frames6[] = { R.drawable.img_25, R.drawable.img_26, R.drawable.img_32,
			R.drawable.img_33, R.drawable.img_34, R.drawable.img_35,
			R.drawable.img_44, R.drawable.img_45, R.drawable.img_46,
			R.drawable.img_47 };
	static int frames7[] = { R.drawable.img_10, R.drawable.img_40, R.drawable.img_41,
			R.drawable.img_48, R.drawable.img_49, R.drawable.img_50 };
	static int frames8[] = { R.drawable.img_21, R.drawable.img_22, R.drawable.img_42,
			R.drawable.img_43 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.framelayout);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when the key is absent, so a bundle without "size" also leads to
			// frames8.
			size = extras.getInt("size");
		}
		GridView gv_frame = (GridView) findViewById(R.id.frame_grid);
		
		ImageView back = (ImageView) findViewById(R.id.frameback);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			finish();
			}
		});

		gv_frame.setAdapter(new frameAdapter());
		gv_frame.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Sends the size string set by getCount and the index into that size's array.
				// CLEAR_TOP removes any activities above an existing CollageActivity in the task.
				startActivity(new Intent(FrameActivity.this,
						CollageActivity.class)
						.putExtra("frame", frame)
						.putExtra("position", position)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				// Closes the chooser so it is not left under the collage.
				finish();
			}
		});
	}


	/**
	 * Builds one ImageView per frame. getItem and getItemId return placeholders, so the click
	 * listener works only from the position.
	 */
	public class frameAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// For example, with size 5 this sets frame to "5" and returns 12, the length of
			// frames5.
			int length = 0;
			if (FrameActivity.this.size == 3) {
				frame = "3";
				length += frames3.length;
			} else if (FrameActivity.this.size == 4) {
				frame = "4";
				length += frames4.length;
			} else if (FrameActivity.this.size == 5) {
				frame = "5";
				length += frames5.length;
			} else if (FrameActivity.this.size == 6) {
				frame = "6";
				length += frames6.length;
			} else if (FrameActivity.this.size == 7) {
				frame = "7";
				length += frames7.length;
			} else {
				frame = "8";
				length += frames8.length;
			}
			return length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is made on every call, and position indexes the same array that getCount
			// measured, so it stays in range while size is unchanged.
			ImageView iv = new ImageView(FrameActivity.this);
			iv.setLayoutParams(new GridView.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			iv.setScaleType(ScaleType.FIT_XY);
			if (size == 3) {
				iv.setImageResource(frames3[position]);
			} else if (size == 4) {
				iv.setImageResource(frames4[position]);
			} else if (size == 5) {
				iv.setImageResource(frames5[position]);
			} else if (size == 6) {
				iv.setImageResource(frames6[position]);
			} else if (size == 7) {
				iv.setImageResource(frames7[position]);
			} else {
				iv.setImageResource(frames8[position]);
			}
			return iv;
		}
	}
}
