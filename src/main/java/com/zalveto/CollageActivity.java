/*
 * Shows the bitmaps held in SelectedalbumActivity.arr_selected_image, one grid cell each in list
 * order, over a background drawable taken from FrameActivity's frame tables. The intent's "frame"
 * string picks the table and "position" the drawable within it. The adapter reads the shared
 * static list every time the grid asks, so the list must be filled before this screen opens and
 * must not change while it is shown.
 */
package com.zalveto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Lays the photos chosen in SelectedalbumActivity, in the order chosen, inside the frame template
 * that FrameActivity showed at "position" of the set "frame" ("3" to "8").
 */
public class CollageActivity extends Activity {
	/**
	 * Indexed by frame size minus 3: row 0 is FrameActivity.frames3 and row 5 is frames8.
	 */
	int[][] frames = { FrameActivity.frames3, FrameActivity.frames4,
			FrameActivity.frames5, FrameActivity.frames6,
			FrameActivity.frames7, FrameActivity.frames8 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.frame);
		Bundle extras = getIntent().getExtras();
		String frame = extras.getString("frame");
		int position = extras.getInt("position");

		GridView grid = (GridView) findViewById(R.id.collage_grid);
		// A "frame" of "4" with position 2 gives frames[1][2], which is FrameActivity.frames4[2].
		// A frame that is not a number throws NumberFormatException. A frame outside 3 to 8, or a
		// position past the table's end, throws ArrayIndexOutOfBoundsException.
		grid.setBackgroundResource(frames[Integer.parseInt(frame) - 3][position]);
		grid.setAdapter(new collageAdapter());

		ImageView back = (ImageView) findViewById(R.id.collageback);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public class collageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return SelectedalbumActivity.arr_selected_image.size();
		}

		@Override
		public Object getItem(int position) {
			return SelectedalbumActivity.arr_selected_image.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call builds a new cell 200 pixels high; convertView is not reused.
			ImageView iv = new ImageView(CollageActivity.this);
			iv.setLayoutParams(new GridView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 200));
			iv.setScaleType(ScaleType.CENTER_CROP);
			iv.setImageBitmap(SelectedalbumActivity.arr_selected_image
					.get(position));
			return iv;
		}
	}
}
