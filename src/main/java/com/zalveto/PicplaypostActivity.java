package com.zalveto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Scans external storage for folders holding images. Each folder is shown with its file count and
 * a thumbnail of its first file.
 */
public class PicplaypostActivity extends Activity {
	ArrayList<String> arr_name = new ArrayList<String>();
	ArrayList<Bitmap> arr_bm = new ArrayList<Bitmap>();
	/**
	 * Static, so it outlives this instance. onCreate clears it so album positions start from 0
	 * again. Entry i matches arr_name and arr_bm at index i.
	 */
	public static ArrayList<List<String>> arr_image = new ArrayList<List<String>>();
	adapter adp;
	GridView grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_picplaypost);
		arr_image.clear();
		arr_name.clear();
		arr_bm.clear();
		// The scan runs while the grid is being set up, and hands each album to the main thread,
		// where the adapter reads the lists as they grow.
		new sdcardImages().execute();
		grid = (GridView) findViewById(R.id.gridview);
		adp = new adapter();
		grid.setAdapter(adp);
		
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes arr_image, arr_name and arr_bm alike.
				startActivity(new Intent(PicplaypostActivity.this,
						SelectedalbumActivity.class).putExtra("position",
						position).putExtra("name", arr_name.get(position)));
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

	
	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Adds an album only when the folder itself directly holds matching files. Subfolders are not
	 * entered here.
	 */
	private void getListOfFiles(File files, String name) {
		FileFilter filter = new FileFilter() {
			private final List<String> exts = Arrays.asList("jpeg", "jpg",
					"png", "bmp", "gif");

			@Override
			public boolean accept(File pathname) {
				String path = pathname.getPath();
				// The extension check ignores case, so "IMG.JPG" is found. A name with no dot is
				// compared whole.
				String ext = path.substring(path.lastIndexOf(".") + 1);
				return exts.contains(ext.toLowerCase(Locale.US));
			}
		};
		File[] filesFound = files.listFiles(filter);
		List<String> list = new ArrayList<String>();
		if (filesFound != null && filesFound.length > 0) {
			for (File file : filesFound) {
				list.add(files + "/" + file.getName());
			}
		}
		if (list.size() != 0) {
			String sr_name = list.get(0);
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(sr_name, o);
			o.inJustDecodeBounds = false;
			// Halves width and height while both stay at least 100 pixels, the thumbnail's size.
			// For example, 4000x3000 becomes 250x187.
			o.inSampleSize = 1;
			while (o.outWidth / (o.inSampleSize * 2) >= 100 && o.outHeight / (o.inSampleSize * 2) >= 100) {
				o.inSampleSize *= 2;
			}
			final Bitmap bm = BitmapFactory.decodeFile(sr_name, o);
			// The grid reads the lists on the main thread, so they grow there, all three at once.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					arr_image.add(list);
					arr_name.add(name + "(" + list.size() + ")");
					// Added even when decoding returns null, so the three lists keep the same length.
					arr_bm.add(bm);
				}
			});
		}
	}

	public class adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return arr_image.size();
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
			View v = getLayoutInflater().inflate(R.layout.main, null);
			ImageView iv = (ImageView) v.findViewById(R.id.gallery);
			TextView tv = (TextView) v.findViewById(R.id.gallery_name);
			// The lists grow together on the main thread. arr_image is static, though, so an earlier
			// instance's scan can still add to it, and then the catch leaves the row unfilled.
			try {
				iv.setImageBitmap(arr_bm.get(position));
				tv.setText(arr_name.get(position));
			} catch (IndexOutOfBoundsException e) {

			}
			return v;
		}
	}

	public class sdcardImages extends AsyncTask<Void, Integer, String> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(PicplaypostActivity.this);
			dialog.setMessage("Please wait loading images");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String root = Environment.getExternalStorageDirectory().toString();
			File file = new File(root);
			File[] list = file.listFiles();
			// listFiles() returns null when the storage root can't be read
			if (list != null) {
				for (int i = 0; i < list.length; i++) {
					// The first progress update dismisses the dialog, so the grid fills in while
					// scanning continues.
					publishProgress(i);
					if (list[i].isDirectory()) {
						// Folders with a dot in their name are not scanned themselves, but their
						// subfolders still are.
						if (!list[i].getName().contains(".")) {
							getListOfFiles(list[i], list[i].getName());
						}
						String[] children = list[i].list();
						if (children != null) {
							for (int j = 0; j < children.length; j++) {
								// Entries starting with a dot are skipped. Scanning goes at most
								// one level below the root's folders.
								if (!children[j].substring(0, 1).equals(".")) {
									File f = new File(list[i], children[j]);
									if (f.isDirectory()) {
										if (!f.getName().contains(".")) {
											getListOfFiles(f, f.getName());
										}
									}
								}
							}
						}
					}
				}
			}
			// The storage root itself is scanned last and listed as "sdcard".
			getListOfFiles(file, "sdcard");

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			dialog.dismiss();
			adp.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			adp.notifyDataSetChanged();
		}
	}
}
