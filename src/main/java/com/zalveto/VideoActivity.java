/*
 * Reads the file path and resolution of every video in the external media store once, in onCreate,
 * into two parallel lists. The grid's adapter draws each entry from those lists as a thumbnail and
 * file name. A tap sends the matching pair to PlayerActivity. The lists are never refreshed, so
 * videos added later appear only when the screen is created again.
 */
package com.zalveto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos that the media store holds. A tap plays one in PlayerActivity with its path in
 * "data" and its size in "res", as "WxH".
 */
public class VideoActivity extends Activity {
	/**
	 * Both lists grow together, one entry per cursor row, so the same index names one video in
	 * each.
	 */
	ArrayList<String> arr_path = new ArrayList<String>();
	ArrayList<String> arr_res = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_picplaypost);
		Cursor cursor = getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.DATA,
						MediaStore.Video.Media.RESOLUTION }, null, null, null);
		// ContentResolver.query can return null. In that case both lists stay empty and the grid
		// is blank.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column indexes follow the projection: 0 is DATA and 1 is RESOLUTION.
				arr_path.add(cursor.getString(0));
				arr_res.add(cursor.getString(1));
			}
			cursor.close();
		}
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(new adapter());
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(VideoActivity.this,
						PlayerActivity.class).putExtra("data",
						arr_path.get(position)).putExtra("res",
						arr_res.get(position)));
			}
		});

		ImageView back = (ImageView) findViewById(R.id.imageback);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public class adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return arr_path.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return no real data. The click listener reads the lists by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a new view and decodes a new thumbnail on the UI thread, because
			// convertView is ignored. When a file cannot be decoded, createVideoThumbnail gives
			// null and the image stays empty.
			View v = getLayoutInflater().inflate(R.layout.main, null);
			ImageView iv = (ImageView) v.findViewById(R.id.gallery);
			TextView tv = (TextView) v.findViewById(R.id.gallery_name);
			iv.setImageBitmap(ThumbnailUtils.createVideoThumbnail(
					arr_path.get(position),
					MediaStore.Video.Thumbnails.MINI_KIND));
			tv.setText(new File(arr_path.get(position)).getName());
			return v;
		}
	}
}
