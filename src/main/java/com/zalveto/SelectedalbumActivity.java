/*
 * Shows one album's images in a grid, decoding thumbnails in the background, and builds a
 * horizontal strip of the images the user taps. Three lists hold the selection in step by index:
 * the static selected_image for paths, the static arr_selected_image for bitmaps, and the
 * per-instance arr_view for strip views. Because the first two are static, a new instance rebuilds
 * the strip from them in onCreate. Tapping a strip thumbnail removes its entry from all three, and
 * the create button starts FrameActivity only when three to eight images are chosen.
 */
package com.zalveto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedalbumActivity extends Activity {
	//gallery Adapter
	gvAdapter adp;	
	DisplayMetrics dm;
	HorizontalScrollView hsv;	
	LinearLayout lv;
	ImageView iv;
	LinearLayout.LayoutParams params;	
	/**
	 * Paths of the current album's images; arr_bm holds their decoded thumbnails at the same
	 * index.
	 */
	List<String> arr_img;
	//arraylist view;
	public ArrayList<View> arr_view = new ArrayList<View>();
	//arraylist for selected image paths;
	public static ArrayList<String> selected_image = new ArrayList<String>();
	/**
	 * Synchronized because the loading task appends from a background thread while the grid reads
	 * it on the UI thread.
	 */
	List<Bitmap> arr_bm = Collections.synchronizedList(new ArrayList<Bitmap>());
	
	public static ArrayList<Bitmap> arr_selected_image = new ArrayList<Bitmap>();
	
	

		@Override   
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setContentView(R.layout.selectedalbumlayout);
				
				
				
				dm=new DisplayMetrics();
				getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
				
				//finding view by id...
				
				
				hsv=(HorizontalScrollView)findViewById(R.id.selected_image);
				GridView gv=(GridView)findViewById(R.id.selectedgridview);
				
				//Linear layout created dynamically....
				
				lv = new LinearLayout(this);
				// Strip size by screen width: up to 320 px gives 75, 321 to 480 gives 100, wider
				// gives 150. The same params object is later reused, with a 10 px left margin, for
				// every thumbnail added to the strip.
				if(dm.widthPixels<=320)
				{				
					params = new LinearLayout.LayoutParams(75,75);
				}
				else if(dm.widthPixels>320 && dm.widthPixels<=480)
				{
					params = new LinearLayout.LayoutParams(100,100);
				}
				else
				{
					params = new LinearLayout.LayoutParams(150,150);
				}
				lv.setLayoutParams(params);
				lv.setOrientation(LinearLayout.HORIZONTAL);
				hsv.addView(lv);
				
				//intent data
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					int pos=extras.getInt("position");
					arr_img=PicplaypostActivity.arr_image.get(pos);
					
					//name of the currently open album....
					TextView tv=(TextView)findViewById(R.id.name);
					String name=extras.getString("name");
					// Keeps the text before the first "(", so "Camera (12)" shows "Camera "; the
					// name must contain "(".
					tv.setText(name.substring(0, name.indexOf("(")));
				}
				
				//gallery Adapter
				adp= new gvAdapter();
				gv.setAdapter(adp);
				
				
				Log.i("arr_view",""+arr_view);
				Log.i("selected_image",""+selected_image);
				Log.i("arr_selected_image",""+arr_selected_image);
				
				
				// Started after the adapter is set, since the task's updates call
				// adp.notifyDataSetChanged.
				new selectedimages().execute();
				//on itemcliclistener....
				
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
						
						// a cell whose image is still loading takes no tap
						if(position<arr_bm.size())
						{
							addImages(arr_bm.get(position));
							// The path is appended right after addImages adds the bitmap and view,
							// so a strip view's index also points at its path.
							selected_image.add(arr_img.get(position));
						}
												
					}
				});
				
				//create button...
				
				Button create=(Button)findViewById(R.id.btn_create);
				create.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
												
						
						// A count of 0, a count of 1 to 2 and a count over 8 each get their own
						// toast; only 3 to 8 continue, passing the count as "size". The static
						// lists stay filled when this activity finishes.
						if(selected_image.size()!=0)
						{
						if(selected_image.size()>2)
						{
							if(selected_image.size()<=8)
							{
								
								
								startActivity(new Intent(SelectedalbumActivity.this,FrameActivity.class).putExtra("size",selected_image.size()));
								
								finish();
							
							}
							else
							{
								Toast.makeText(SelectedalbumActivity.this, "Please choose three to eigth images for collage",
										Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(SelectedalbumActivity.this, "Please choose three image for collage",
									Toast.LENGTH_SHORT).show();
						}
						}
						else
						{
							Toast.makeText(SelectedalbumActivity.this, "Please choose three images for collage.",
									Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				
				// A restored selection is redrawn: the strip and arr_view are rebuilt from
				// arr_selected_image, one view per bitmap, so arr_view indexes line up again with
				// both static lists.
				if(arr_selected_image.size()>0)
				{
					lv.removeAllViews();
					arr_view.clear();
					for(int i=0;i<arr_selected_image.size();i++)
					{
						iv=new ImageView(this);
						if(dm.widthPixels<=320)
						{				
							iv.setLayoutParams(new ViewGroup.LayoutParams(75,75));
						}
						else if(dm.widthPixels>320 && dm.widthPixels<=480)
						{
							iv.setLayoutParams(new ViewGroup.LayoutParams(125,125));
						}
						else
						{
							iv.setLayoutParams(new ViewGroup.LayoutParams(150,150));
						}
						
						iv.setImageBitmap(arr_selected_image.get(i));
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						
						params.setMargins(10, 0, 0, 0);
						
						// Passing params here replaces the size set just above, so each thumbnail
						// takes the shared params size.
						lv.addView(iv,params);
						arr_view.add(iv);
						
						iv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								if(arr_view.contains(v))
								{
									// indexOf is taken again before each removal and arr_view is
									// trimmed last, so all three removals use the same index;
									// removing from arr_view first would shift it.
									selected_image.remove(arr_view.indexOf(v));
									arr_selected_image.remove(arr_view.indexOf(v));
									arr_view.remove(arr_view.indexOf(v));
								}
								
								lv.removeView(v);
							}
						});
					}
				}
				
				ImageView back=(ImageView)findViewById(R.id.albumback);
				back.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						finish();						
					}
				});
		}

		
		public void addImages(Bitmap bm)
		{
			iv=new ImageView(this);
			
			// Here too, lv.addView with params overrides this 75x75.
			iv.setLayoutParams(new ViewGroup.LayoutParams(75,75));				
			
			
			iv.setImageBitmap(bm);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			
			params.setMargins(10, 0, 0, 0);
			
			lv.addView(iv,params);
			
			arr_selected_image.add(bm);
			arr_view.add(iv);
			
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(arr_view.contains(v))
					{
						selected_image.remove(arr_view.indexOf(v));
						arr_selected_image.remove(arr_view.indexOf(v));
						arr_view.remove(arr_view.indexOf(v));
					}
					
					lv.removeView(v);
				}
			});
			
			// Scrolls toward the strip's right edge so the newest thumbnail comes into view.
			hsv.scrollTo(lv.getRight(), lv.getTop());
		}
		
		
//////////////////////////////////////////////////////Gallery Adapter////////////////////////////////////////////////		
		
		public class gvAdapter extends BaseAdapter 
		{
				
				@Override
				public int getCount() {
					return arr_img.size();
				}

				@Override
				public Object getItem(int position) {
					return position;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					
					View v = getLayoutInflater().inflate(R.layout.drag, null); 
					ImageView iv = (ImageView)v.findViewById(R.id.selected_gallery);
					
					try
					{
						// A position whose bitmap is not decoded yet throws from get and is
						// caught, leaving that cell blank until a later refresh.
						iv.setImageBitmap(arr_bm.get(position));
					}
					catch (Exception e) {
					}
					return v;
				}
		}
		
		
		public class selectedimages extends AsyncTask<Void, Integer, Void>
		{
			ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ProgressDialog(SelectedalbumActivity.this);
				dialog.setMessage("Please wait loading images");
				dialog.setCancelable(false);
				dialog.show();
				
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Each file is read twice: first for its bounds only, then decoded with the sample
				// size worked out in between.
				for(int i=0;i<arr_img.size();i++)
				{
					try
					{
						BitmapFactory.Options o = new BitmapFactory.Options();
						o.inJustDecodeBounds = true;
						FileInputStream in=new FileInputStream(arr_img.get(i));
						BitmapFactory.decodeStream(in,null,o);
						in.close();
						
						final int REQUIRED_SIZE = 75;
						
						int width_tmp = o.outWidth, height_tmp = o.outHeight;
						int scale = 1;
					    while (true) {
					        // Halves while both halves stay at least 75 px. A 600x400 image goes
					        // to 300x200 (scale 2), then 150x100 (scale 4), and stops because 50
					        // is below 75, so it decodes at about 150x100.
					        if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
					            break;
					        }
					        width_tmp=width_tmp/ 2;
					        height_tmp= height_tmp / 2;
					        scale = scale * 2;
					    }
						
						BitmapFactory.Options o2 = new BitmapFactory.Options();
						o2.inSampleSize=scale;
						in=new FileInputStream(arr_img.get(i));
						Bitmap bm = BitmapFactory.decodeStream(in, null, o2);
						in.close();
						
						arr_bm.add(bm);
						publishProgress(i);
						
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
						Log.i("error", e1.getMessage());
						//a null keeps arr_bm in step with arr_img
						arr_bm.add(null);
					}
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				// The first loaded image dismisses the progress dialog; later updates just refresh
				// the grid so cells fill in as they load.
				dialog.dismiss();
				adp.notifyDataSetChanged();
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Dismissed again here, which covers an empty album or one where every file
				// failed, so no progress was published.
				dialog.dismiss();
				adp.notifyDataSetChanged();
			}
		}
}
