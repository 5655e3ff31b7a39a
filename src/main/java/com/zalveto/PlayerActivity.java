/*
 * Plays the video named in the intent and lets the user pick a background colour, either from a
 * ColorPickerDialog or from two pages of preset swatches in a popover. It then shares a re-encoded
 * copy of the video. The chosen colour is kept both as the layout background and as the hex string
 * color, which invokeService writes into an ffmpeg drawbox filter sized from the res extra.
 * Sharing needs a passing connection check before runTranscoing is called. When the service
 * finishes, handleServiceFinished offers the output file through a share chooser, and
 * onActivityResult closes the activity once that chooser returns.
 */
package com.zalveto;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Environment;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.zalveto.multitouch.ConnectiveCheckingActivity;
import com.zalveto.multitouch.PopoverView;
import com.netcompss.ffmpeg4android_client.BaseWizard;
import com.netcompss.ffmpeg4android_client.Prefs;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;

public class PlayerActivity extends BaseWizard implements View.OnClickListener,PopoverView.PopoverViewDelegate {
	ImageView frame,share;
	/**
	 * Both come from the intent extras "data" and "res"; res is expected as width x height, such
	 * as "480x480". Both stay null when there are no extras.
	 */
	String video_path,res;
	ColorPickerDialog dialog; 
	RelativeLayout layout;
	/**
	 * Hex RGB string without alpha, starting as "#124589"; every colour choice rewrites it and
	 * invokeService passes it to drawbox.
	 */
	String color;
	ConnectiveCheckingActivity connection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.playerlayout);
		
		
		_prefs = new Prefs();
        
        
        _prefs.setContext(this);
     
        connection = new ConnectiveCheckingActivity(PlayerActivity.this);
        
        // If a run is already active the activity closes at once and none of the setup below
        // happens.
        if ( Prefs.transcodingIsRunning ) {
			
			Log.i("ffmpeg4android", "Currently transcoding is running, not running.");
			finish();
		}
        
        else
        {
		color="#124589";
	
		copyDemoVidAndAudioFromAssetsToSD();
		
		layout=(RelativeLayout)findViewById(R.id.video_layout);
		
		
    	//Getting the Vedio Playable Layout....
		
		Bundle extras=getIntent().getExtras();
		// Without extras no video plays and video_path and res remain null.
		if (extras != null) {
			VideoView video=(VideoView)findViewById(R.id.video);
	    	video.setVideoPath(extras.getString("data"));
	    	video.requestFocus();
	    	MediaController mc=new MediaController(this);
	    	mc.setMediaPlayer(video);
	    	video.setMediaController(mc);
	    	video.start();
	    	
	    	video_path=extras.getString("data");
	    	res=extras.getString("res");
		}
		
		
		//frame click
		
		frame=(ImageView)findViewById(R.id.frame_video);
		share=(ImageView)findViewById(R.id.share_video);
		
		frame.setOnClickListener(this);
		share.setOnClickListener(this);
		
		
		//back image
		ImageView back=(ImageView)findViewById(R.id.playerback);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		//creating and initilizing colorpicker...
		
		
		dialog = new ColorPickerDialog(this, 0xFF000000);
		dialog.setTitle("Select New Color");
		dialog.setAlphaSliderVisible(true);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialg, int which) {
                // Masking drops the alpha byte and %06X pads to six hex digits, so a picked
                // 0xFF124589 becomes "#124589"; the layout itself still gets the full colour with
                // alpha.
                color=String.format("#%06X", (0xFFFFFF & dialog.getColor()));
                
                layout.setBackgroundColor(dialog.getColor());
                // Either button returns both icons to their inactive images, undoing the active
                // frame icon set when the dialog was opened.
                frame.setImageResource(R.drawable.frame_inactive);
				share.setImageResource(R.drawable.share_inactive);
				
                
            }
        });
       
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	
            	frame.setImageResource(R.drawable.frame_inactive);
				share.setImageResource(R.drawable.share_inactive);
            	
            }
        });

      }
        }

	@Override
	public void handleServiceFinished() {
		super.handleServiceFinished();
		
		Intent i=new Intent(Intent.ACTION_SEND);
		i.setType("video/*");
		// Same directory and file name that invokeService gives ffmpeg as output, so the shared
		// stream is the transcoded file.
		i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///"+Environment.getExternalStorageDirectory()+"/Picplaypost/"+"video1.mp4"));
		startActivityForResult(Intent.createChooser(i, "Share Video"),1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Request code 1 is the share chooser; any result from it, sent or cancelled, ends the
	    // activity.
	    if(requestCode == 1)
	    {
	         finish();
	    }
	}


	
	
	
/**
 * The frame icon opens the colour picker; every other view using this listener, which here is only
 * the share icon, is handled as share. Sharing goes ahead only if connection.getConnection() is
 * true; otherwise connection.showalert() is shown and nothing is transcoded.
 */
public void onClick(View v) {
	if(v.getId()==R.id.frame_video)
	{
		
		frame.setImageResource(R.drawable.frame_active);
		share.setImageResource(R.drawable.share_inactive);
		dialog.show();
	}
	else{
		boolean check = connection.getConnection();
		if(check)
		{
			
			frame.setImageResource(R.drawable.frame_inactive);
			share.setImageResource(R.drawable.share_active);
			runTranscoing();
		}
		else
		{
			connection.showalert();
		}
		
	}
}

/**
 * Popover height follows screen width: up to 240 px gives 100, 241 to 320 gives 200 (so a 320 px
 * screen gets 200), anything wider gets 300. The width is always the full screen width.
 */
public void framepopup(View v)
{
	DisplayMetrics dm=new DisplayMetrics();
	getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
	
	RelativeLayout rootView = (RelativeLayout)findViewById(R.id.video_parent);
	PopoverView popoverView = new PopoverView(this, R.layout.color_showed_view);
	if(dm.widthPixels>240 && dm.widthPixels<=320)
	{
		popoverView.setContentSizeForViewInPopover(new Point(dm.widthPixels, 200));
	}
	else if(dm.widthPixels<=240)
	{
		popoverView.setContentSizeForViewInPopover(new Point(dm.widthPixels, 100));
	}
	else{
		popoverView.setContentSizeForViewInPopover(new Point(dm.widthPixels, 300));
	}
	popoverView.setDelegate(this);
	popoverView.showPopoverFromRectInViewGroup(rootView, PopoverView.getFrameForView(v), 2, true);
	
	// The pager and indicator are looked up after the popover is shown and get a fresh adapter on
	// every call.
	MyPagerAdapter adapter = new MyPagerAdapter(this);
	
	ViewPager pager=(ViewPager)findViewById(R.id.panel);
	pager.setAdapter(adapter);
	pager.setCurrentItem(0);
	
	CirclePageIndicator mindicator = (CirclePageIndicator)findViewById(R.id.indicator);
	mindicator.setViewPager(pager);
	
}
public void popoverViewWillShow(PopoverView view) {
}

public void popoverViewDidShow(PopoverView view) {
}

public void popoverViewWillDismiss(PopoverView view) {
	frame.setImageResource(R.drawable.frame_inactive);
	share.setImageResource(R.drawable.share_inactive);
}

public void popoverViewDidDismiss(PopoverView view) {
}

/**
 * Two pages of twelve preset swatches. Each swatch is a Button whose tap sets both color and the
 * layout background from the same index in a colour resource array and its matching hex string
 * array.
 */
public class MyPagerAdapter extends PagerAdapter{
	
	Activity context;
	String tag;
	GridView gv;			
			
	public MyPagerAdapter(Activity cxt) {
		context=cxt;
	}
	
	public class gvAdapter extends BaseAdapter  {

				@Override
				public int getCount() {
					return 12;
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
				public View getView(final int position, View convertView, ViewGroup parent) {
					
				Button btn = new Button(context);
				
				ViewGroup.LayoutParams params=new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				
				btn.setLayoutParams(params);
				
				// color1 and str_color1 are parallel: position n paints the button with color1[n]
				// and a tap stores str_color1[n]. Both arrays must keep the same order and at
				// least twelve entries.
				btn.setBackgroundResource(color1[position]);
				
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						color=str_color1[position];
						
						layout.setBackgroundColor(getResources().getColor(color1[position]));
						
					}
				});
				return btn;
			}
	}
	
	public class gvAdapter1 extends BaseAdapter  {
		
		@Override
		public int getCount() {
			return 12;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			
		Button btn = new Button(context);
		
		ViewGroup.LayoutParams params=new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		btn.setLayoutParams(params);
		
		// Same pairing as gvAdapter, but for color2 and str_color2 on the second page.
		btn.setBackgroundResource(color2[position]);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				color=str_color2[position];
				
				layout.setBackgroundColor(getResources().getColor(color2[position]));
				
			}
		});
		return btn;
	}
}
		
int[] color1 = {R.color.one,R.color.two,R.color.three,R.color.four,R.color.five,R.color.six,R.color.seven,R.color.eight,
		R.color.nine,R.color.ten,R.color.eleven,R.color.tweleve};

/**
 * Hex strings in the same order as color1; the entry at the tapped position is what ffmpeg
 * receives, so each should match its resource colour.
 */
String[] str_color1={"#D65050","#EE4F9C","#ED5BCD","#793B6B","#A11182","#D635D6","#924392","#8F0A8F","#AD38D1","#D074EB","#5D1772","#D152F7"};

int[] color2 = {R.color.thirteen,R.color.fourteen,R.color.fifteen,R.color.sixteen,R.color.seventeen,R.color.eighteen,
					R.color.ninteen,R.color.twenty,R.color.twenty_one,R.color.twenty_two,R.color.twenty_three,R.color.twenty_four};

String[] str_color2={"#783AD5","#6D4D9F","#30259C","#7269C1","#3466A3","#7CA3D4","#5EACBA","#34BBD3","#47A380","#88E4C1","#1BE99A","#3B6E5B"};

/**
 * Inflates the color grid page for the given position and adds it to the pager.
 */
@Override
public Object instantiateItem(View collection, int position) {
	
	LayoutInflater inflater = (LayoutInflater) collection.getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
    View view = inflater.inflate(R.layout.colorgrid,null);
	gv=(GridView)view.findViewById(R.id.colorgridview);
	
	// Only positions 0 and 1 get an adapter, which matches getCount of 2; tag is set to the page
	// number as a string.
	switch(position)
	{
	
	case 0:
		tag="1";
		gv.setAdapter(new gvAdapter());
	break;
	case 1:
		tag="2";		
		gv.setAdapter(new gvAdapter1());
	break;
	}
	((ViewPager) collection).addView(view,0);
    // The returned view is itself the page key, which is why isViewFromObject compares by identity
    // and destroyItem removes it directly.
    return view;

}

@Override
public void destroyItem(View container, int position, Object object) {
	((ViewPager) container).removeView((View) object);
}

@Override
public boolean isViewFromObject(View view, Object object) {
	return (view==object);
}

@Override
public Parcelable saveState() {
	return null;
}

@Override
public int getCount() {
	return 2;
}
}


/**
 * Runs only while invokeFlag is set and clears it afterwards, so one setting of the flag yields at
 * most one attempt. With no binding in conn a toast is shown; with a null remoteService only a
 * warning is logged.
 */
@Override
public void invokeService() {
	Log.i("ffmpeg4android","invokeService called....");
	
	if ( invokeFlag ) {
		// Run services code here
		if (conn == null) {		
			Toast.makeText(this, "Cannot invoke - service not bound", Toast.LENGTH_SHORT).show();
		}
		else {
			
			try {
				// Run transcoding service

				
				
				String path=Environment.getExternalStorageDirectory().toString();
				
				// The output folder is created first because ffmpeg writes video1.mp4 into it.
				File folder = new File(Environment.getExternalStorageDirectory()+"/Picplaypost/");
				if (!folder.exists()){
				       folder.mkdirs();
				}
				
				// Splits res at the first "x": with "480x480" and "#124589" this gives
				// drawbox=0:0:480:480:#124589, a box of that size from the top-left corner in the
				// current colour. It also sets 22 fps and a 1:1 aspect, and keeps the audio
				// unchanged. res must contain an "x" or substring throws.
				String feature=" -r 22 -aspect 1:1 -vf drawbox=0:0:"+res.substring(0,res.indexOf("x"))+":"+res.substring(res.indexOf("x")+1,res.length())+":"+color+" -acodec copy " ;
				
				// -y lets ffmpeg overwrite an earlier video1.mp4, so each share replaces the last
				// output.
				String command = "ffmpeg -y -i "+video_path+feature+path+"/Picplaypost/"+"video1.mp4";
				
				Log.i("command",command);
				
				if(remoteService != null)
				{
					
		        	remoteService.setFfmpegCommand(command);
		        	runWithCommand(command);
		        }
				else
				{
					Log.w("ffmpeg4android","Invoke failed, remoteService is null.");
				}
			}
			catch (DeadObjectException e) {
				// This catch point is reached even in "normal" execution...
				// so just silently ignore
				Log.d("ffmpeg4android", "ignoring DeadObjectException (FFmpeg process exit)");
			} 
			catch (RemoteException re) {
				Log.e("ffmpeg4android", re.getMessage(), re);
			}
		}
		
		// set flag to false now that the service has been invoked.
		invokeFlag = false;
	}		
	else {
		Log.d("ffmpeg4android", "Not invoking");
	}
}

}
