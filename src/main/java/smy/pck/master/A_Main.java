/*
 * Runs a category-based sound board. A spinner picks one of sixteen name/file array pairs, the
 * grid shows one tile per sound, and tapping a tile plays, switches or stops the matching raw
 * resource through a single MediaPlayer. State shared across methods: trenutna marks the playing
 * tile so getView animates it, ImenaZvukova and ImenaFajlova hold the active category, and while a
 * sound plays a 500 ms Timer posts Timer_Tick, which cycles the background when the static
 * changeBcks flag is set. Play taps also advance file-stored counters that periodically call an ad
 * helper, and a Facebook banner takes over when the Google banner fails to load.
 */
package smy.pck.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class A_Main extends Activity
{
	/**
	 * Only a player that is still playing is stopped and released here. Its tile index is saved in
	 * gPos for the next playerPLAY call. A paused or idle player is left untouched.
	 */
	protected void onStop()
	{
		super.onStop();
		try
		{
			if (player != null)
			{
				if (player.isPlaying())
				{
					player.stop();
					player.release();
					player = null;
					gPos = trenutna;
				}
			}
		}
		catch (Exception e)
		{	}
	}
	/**
	 * When onStop released the player, no tile is playing any more. trenutna becomes -1, which
	 * matches no grid position, and the grid is redrawn without the wobble. If the player
	 * survived, the highlight is kept.
	 */
	protected void onResume()
	{
		super.onResume();

		if (player == null)
		{
			trenutna = -1;

			gridAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Decodes bg/<ime>.jpg from assets and installs it as the view's background, not its image
	 * source. An unreadable asset leaves bitmaps null, and the view then gets a drawable built
	 * from no bitmap.
	 */
	public void loadImageInView(ImageView gSlika,String ime)
	{
		BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		bfOptions.inDither=false;                       //Disable Dithering mode
		bfOptions.inPurgeable=true;                     //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		bfOptions.inInputShareable=true;                //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
		// This 32 KB scratch buffer is used by the decoder in place of one it would allocate
		// itself.
		bfOptions.inTempStorage=new byte[32 * 1024];
		Bitmap bitmaps = null;

		try
		{
			InputStream inputStream = getAssets().open("bg/"+ime+".jpg");
			bitmaps = BitmapFactory.decodeStream(inputStream, null, bfOptions);
			inputStream.close();
		}
		catch (IOException e)
		{
		}
		gSlika.setBackgroundDrawable(new BitmapDrawable(bitmaps));
	}
	/**
	 * Picks the asset from the active category's folder, ImenaFoldera[SpinID], so SpinID must
	 * already match the current arrays. When SharedData.singleAct is non-empty, every tile shows
	 * that one image instead of its own file name.
	 */
	public void loadImageInView_PNG(ImageView gSlika,String ime)
	{
		BitmapFactory.Options bfOptions=new BitmapFactory.Options();
		bfOptions.inDither=false;                       //Disable Dithering mode
		bfOptions.inPurgeable=true;                     //Tell to gc that whether it needs free memory, the Bitmap can be cleared
		bfOptions.inInputShareable=true;                //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
		bfOptions.inTempStorage=new byte[32 * 1024];
		Bitmap bitmaps = null;
		InputStream is = null;

			// try the PNG first, fall back to JPG
			try
			{
				if (SharedData.singleAct.equals("")) {
					is = getAssets().open(ImenaFoldera[SpinID] + "/" + ime + ".png");
				} else
					is = getAssets().open(ImenaFoldera[SpinID] + "/" +SharedData.singleAct+ ".png");
			}
			catch (IOException e)
			{
				// Reached only when the .png cannot be opened. If the .jpg is missing too, is
				// stays null.
				try {
					if (SharedData.singleAct.equals("")) {
						is = getAssets().open(ImenaFoldera[SpinID] + "/" + ime + ".jpg");
					} else
						is = getAssets().open(ImenaFoldera[SpinID] + "/" +SharedData.singleAct+ ".jpg");
				}
				catch (IOException e1)
				{ e1.printStackTrace(); }
			}
			try
			{
				bitmaps = BitmapFactory.decodeStream(is, null, bfOptions);
				// is is closed only when one of the two opens succeeded.
				if (is != null)	{ is.close(); }
			}
			catch (Exception e)
			{		  e.printStackTrace();	 }
			gSlika.setBackgroundDrawable(new BitmapDrawable(bitmaps));
	}



	/**
	 * Binds the active category arrays to grid tiles and keeps no data of its own. After the
	 * activity swaps ImenaZvukova/ImenaFajlova or changes trenutna, notifyDataSetChanged redraws
	 * every tile from the new values.
	 */
	public class GridAdapter extends BaseAdapter
	{
		private Context mContext;

		public GridAdapter(Context c)
		{

			mContext = c;
		}

		@Override
		public int getCount()
		{
			// Tile count follows the display-name array, but getView also indexes ImenaFajlova at
			// the same position. Each category's file array must therefore be at least as long as
			// its name array.
			return ImenaZvukova.length;
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A fresh tile is inflated on every call and convertView is ignored, so listeners and
			// tags are always set on a new view.
			View view = getLayoutInflater().inflate(R.layout.grid_items, parent, false);
			final ImageView slika = view.findViewById(R.id.object);
			slika.setClickable(true);
			TextView txcount = view.findViewById(R.id.counter);
			// For example, position 2 in a ten-file category reads "3 of 10".
			txcount.setText(Integer.toString(position + 1) + " of "
					+ Integer.toString(ImenaFajlova.length));
			RelativeLayout mrl = view.findViewById(R.id.RelativeLayout1);
			Button moreOptions = view.findViewById(R.id.more_options);
			ImageView mImageView1 = view.findViewById(R.id.imageView1);

			moreOptions.setText(ImenaZvukova[position]);
			try
			{

				// The button id is resolved by name at run time. If the layout has no
				// set_wallpaper id, postavi ends up null and the resulting exception is caught,
				// which leaves this tile without a wallpaper action.
				Button postavi = view.findViewById(getResources().getIdentifier("set_wallpaper", "id", packageId));


			postavi.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View button)
				{
					// The position comes from the button's tag, set just below, rather than from
					// the enclosing parameter.
					int position = (Integer) button.getTag();
					// The asset path is "bg/" + SharedData.prefWallpaper + the tile's file name +
					// ".jpg". wallpaperSetter was created in onCreate together with
					// wallpaperFinishedHandler.
					wall_name = "bg/"+SharedData.prefWallpaper + ImenaFajlova[position] + ".jpg";
					wallpaperSetter.setResourceAsWallpaper(wall_name);
				}
			});
				postavi.setTag(position);
			}
			catch (Exception e)
			{
			e.printStackTrace();}

			// The tile background, the name button and the image all play the sound via
			// MyOnClickListener, while imageView1 opens the detail screen instead.
			mrl.setOnClickListener(new MyOnClickListener(position));
			moreOptions.setOnClickListener(new MyOnClickListener(position));
			mImageView1.setOnClickListener(new MoreOptionsClickListener(position));

			// Only the tile whose position equals trenutna gets the wobble. The values -5 and -1
			// never match a position, so then no tile wobbles.
			if (position == trenutna)
			{
				shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wobble);
				shake.reset();
				slika.startAnimation(shake);
				loadImageInView_PNG(slika, ImenaFajlova[position]);
			}
			else
			{
				loadImageInView_PNG(slika, ImenaFajlova[position]);
				slika.clearAnimation();

			}
			slika.setOnClickListener(new MyOnClickListener(position));

			return view;
		}

	}

	/**
	 * Raw resource names for the active category, indexed by tile position and read by soundResId.
	 * It must always be switched together with ImenaZvukova.
	 */
	private String ImenaFajlova[];

	/**
	 * Asset folder name per spinner position, indexed by SpinID.
	 */
	private String ImenaFoldera[];

	public SetZidy wallpaperSetter;
	/**
	 * Turns a result code into a toast: what 0 reports the wallpaper as set, 1 as failed, and
	 * other codes go to the default handling. The handler is built when the activity object is
	 * constructed, so its messages are handled on that thread.
	 */
	public Handler wallpaperFinishedHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Toast.makeText(A_Main.this, "Wallpaper is set!", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(A_Main.this, "For some reason I can't set Wallpaper.", Toast.LENGTH_SHORT).show();
					break;
				default:
					super.handleMessage(msg);
			}
		}
	};

	/**
	 * Resets the b2 counter file to 20 before teardown, then frees the player and the timer before
	 * destroying the banners.
	 */
	protected void onDestroy()
	{	write("20", "b2");
		if (player != null)	{ player.release(); player = null; }
		if (t != null)	{ t.cancel(); t = null; }
		mAdView.destroy();
		if (facebookAdView != null)	{ facebookAdView.destroy(); }
		super.onDestroy();	}
	/**
	 * Static, so one helper and its appContext are shared by every instance of this activity.
	 */
	private static A_IntHelper adsH = new A_IntHelper();
	/**
	 * Sets the static flag that Timer_Tick polls to start or stop background cycling.
	 */
	public static void PUBsetchangeBcks(boolean key){ changeBcks = key; }
	public AdView facebookAdView;

	/**
	 * Called when the Google banner fails. Any earlier Facebook banner is removed from the adMob
	 * container and destroyed first, so repeated failures never stack banners.
	 */
	private void fbBanner() {
		if (facebookAdView != null)
		{	((LinearLayout) findViewById(R.id.adMob)).removeView(facebookAdView);facebookAdView.destroy();facebookAdView = null;	}
		LinearLayout adViewContainer = findViewById(R.id.adMob);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		facebookAdView = new AdView(getApplicationContext(),
				SharedData.facebook_BAN, AdSize.BANNER_HEIGHT_50);

		adViewContainer.addView(facebookAdView, params);
		facebookAdView.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded(Ad ad)
			{
				// Only one banner is shown at a time: a Facebook load hides the Google view.
				facebookAdView.setVisibility(View.VISIBLE);
				mAdView.setVisibility(View.GONE);
			}
			@Override
			public void onError(Ad ad, AdError error)
			{ facebookAdView.setVisibility(View.GONE);   }
			@Override
			public void onAdClicked(Ad ad) { }
			@Override
			public void onLoggingImpression(Ad ad) { }
		});
		facebookAdView.loadAd();
	}

	@Override

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.main);

		wallpaperSetter = new SetZidy(this,wallpaperFinishedHandler);

		// The shared helper receives the application context, not the activity, before create_int
		// runs.
		adsH.appContext= getApplicationContext();
		adsH.create_int();

		// Both banners are instance fields, null on a fresh instance, so this only matters if
		// onCreate runs again on the same object.
		if (mAdView != null)
		{	mAdView.destroy(); mAdView = null;	}
		if (facebookAdView != null)
		{	facebookAdView.destroy();facebookAdView = null;	}
		LinearLayout layout = findViewById(R.id.adMob);
		mAdView = new com.google.android.gms.ads.AdView(this);

		Random random = new Random();
		// nextInt(10) yields 0..9. Values 4 to 9 (six in ten) use SharedData.adMob_Banner, and
		// values 0 to 3 (four in ten) use the literal unit id below.
		int randomInt = random.nextInt(10);
		if (randomInt > 3)
		{ mAdView.setAdUnitId(SharedData.adMob_Banner);}
		else
		{mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");	}

		mAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		// A failed Google load hides this view and builds the Facebook banner. A later Google load
		// hides the Facebook one again.
		mAdView.setAdListener(new com.google.android.gms.ads.AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				mAdView.setVisibility(View.VISIBLE);
				if (facebookAdView != null)	{facebookAdView.setVisibility(View.GONE); }
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
				mAdView.setVisibility(View.GONE);
				fbBanner();
			}

			@Override
			public void onAdLeftApplication() {		}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(mAdView, params);
		mAdView.loadAd(new AdRequest.Builder().build());

		// initialize spinner
		spn_cat = findViewById(R.id.spin_cat);

		packageId = getPackageName();
		try
		{
			// Each lookup resolves sound_names_N by name. A missing array makes getIdentifier
			// return 0, so getStringArray throws, and every array after it in this block stays
			// null.
			ImenaFoldera = getResources().getStringArray(R.array.spin_category_folder);

			ImenaZvukova0 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 0, "array", packageId));
			ImenaZvukova1 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 1, "array", packageId));
			ImenaZvukova2 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 2, "array", packageId));
			ImenaZvukova3 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 3, "array", packageId));
			ImenaZvukova4 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 4, "array", packageId));
			ImenaZvukova5 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 5, "array", packageId));
			ImenaZvukova6 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 6, "array", packageId));
			ImenaZvukova7 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 7, "array", packageId));
			ImenaZvukova8 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 8, "array", packageId));
			ImenaZvukova9 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 9, "array", packageId));
			ImenaZvukova10 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 10, "array", packageId));
			ImenaZvukova11 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 11, "array", packageId));
			ImenaZvukova12 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 12, "array", packageId));
			ImenaZvukova13 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 13, "array", packageId));
			ImenaZvukova14 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 14, "array", packageId));
			ImenaZvukova15 = getResources().getStringArray(
					getResources().getIdentifier("sound_names_" + 15, "array", packageId));
		}
		catch (Resources.NotFoundException e)
		{ e.printStackTrace();	}

		// Category 0 is active before any spinner callback arrives.
		ImenaZvukova = ImenaZvukova0;
		try
		{
			ImenaF0 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 0, "array", packageId));
			ImenaF1 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 1, "array", packageId));
			ImenaF2 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 2, "array", packageId));
			ImenaF3 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 3, "array", packageId));
			ImenaF4 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 4, "array", packageId));
			ImenaF5 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 5, "array", packageId));
			ImenaF6 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 6, "array", packageId));
			ImenaF7 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 7, "array", packageId));
			ImenaF8 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 8, "array", packageId));
			ImenaF9 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 9, "array", packageId));
			ImenaF10 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 10, "array", packageId));
			ImenaF11 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 11, "array", packageId));
			ImenaF12 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 12, "array", packageId));
			ImenaF13 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 13, "array", packageId));
			ImenaF14 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 14, "array", packageId));
			ImenaF15 = getResources().getStringArray(
					getResources().getIdentifier("file_names_" + 15, "array", packageId));
		}
		catch (Resources.NotFoundException e)
		{ e.printStackTrace();	}

		ImenaFajlova = ImenaF0;

		content = findViewById(R.id.gridView);

		// Spinner positions 0 to 15 select the matching array pair. Any other position keeps the
		// previous arrays, even though SpinID and the background still change.
		spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int pos,
									   long id)
			{
				// SpinID also chooses the asset folder in loadImageInView_PNG, so it is set before
				// the grid is redrawn.
				SpinID = pos;
				content.scheduleLayoutAnimation();
				try
				{
					ImageView rl_bg = findViewById(getResources().getIdentifier("img_bg", "id", packageId));
					// Backgrounds are numbered from 1, so position 0 loads bg/ap_bg_1.jpg.
					loadImageInView(rl_bg, "ap_bg_" + (SpinID + 1));
				}
				catch (Exception e)
				{		e.printStackTrace();	}
				switch (SpinID)
				{
					case 0:
						ImenaZvukova = ImenaZvukova0;
						ImenaFajlova = ImenaF0;
						break;
					case 1:
						ImenaZvukova = ImenaZvukova1;
						ImenaFajlova = ImenaF1;
						break;
					case 2:
						ImenaZvukova = ImenaZvukova2;
						ImenaFajlova = ImenaF2;
						break;
					case 3:
						ImenaZvukova = ImenaZvukova3;
						ImenaFajlova = ImenaF3;
						break;
					case 4:
						ImenaZvukova = ImenaZvukova4;
						ImenaFajlova = ImenaF4;
						break;
					case 5:
						ImenaZvukova = ImenaZvukova5;
						ImenaFajlova = ImenaF5;
						break;
					case 6:
						ImenaZvukova = ImenaZvukova6;
						ImenaFajlova = ImenaF6;
						break;
					case 7:
						ImenaZvukova = ImenaZvukova7;
						ImenaFajlova = ImenaF7;
						break;
					case 8:
						ImenaZvukova = ImenaZvukova8;
						ImenaFajlova = ImenaF8;
						break;
					case 9:
						ImenaZvukova = ImenaZvukova9;
						ImenaFajlova = ImenaF9;
						break;
					case 10:
						ImenaZvukova = ImenaZvukova10;
						ImenaFajlova = ImenaF10;
						break;
					case 11:
						ImenaZvukova = ImenaZvukova11;
						ImenaFajlova = ImenaF11;
						break;
					case 12:
						ImenaZvukova = ImenaZvukova12;
						ImenaFajlova = ImenaF12;
						break;
					case 13:
						ImenaZvukova = ImenaZvukova13;
						ImenaFajlova = ImenaF13;
						break;
					case 14:
						ImenaZvukova = ImenaZvukova14;
						ImenaFajlova = ImenaF14;
						break;
					case 15:
						ImenaZvukova = ImenaZvukova15;
						ImenaFajlova = ImenaF15;
						break;
					default:
						break;
				}
				// This relies on gridAdapter, which onCreate assigns only at its very end.
				gridAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		author_id = getResources().getString(R.string.App_author);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The seek bar uses the music stream's own 0..max scale, so each progress step is one
		// volume step.
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		volControl = findViewById(R.id.volumebar);
		volControl.setMax(maxVolume);
		volControl.setProgress(curVolume);

		volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser)
			{
				// Passing flags 0 changes the volume without showing the system volume panel.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});

		App_name = getResources().getString(R.string.app_name);
		idAplikacije = getResources().getString(R.string.app_id);
		// br_zvukova stays 0 in this class, so the br_zvukova - 1 guards in playerPLAY and
		// MoreOptionsClickListener only exclude position -1.
		br_zvukova = 0;
		tf = Typeface.createFromAsset(getAssets(), "fnt/hpg.ttf");

		TextView tvTitle = findViewById(R.id.title);
		tvTitle.setSelected(true);
		tvTitle.setTypeface(tf);
		tvTitle.setText(App_name);

		share = findViewById(R.id.sharebtn);

		aboutBtn = findViewById(R.id.aboutButton);
		moreappsBtn = findViewById(R.id.moreappsButton);

		aboutBtn.setTypeface(tf);
		moreappsBtn.setTypeface(tf);
		share.setTypeface(tf);

		share.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {
				// The shared text is the store page address built from the app_id string.
				share(App_name + " android app", "https://play.google.com/store/apps/details?id="
						+ idAplikacije);
			}
		});

		// ImenaFajlova must already point at the category 0 list, because soundResId reads it.
		player = MediaPlayer.create(getBaseContext(), soundResId(0));
		// The adapter is created only after both array sets are loaded, because getView indexes
		// them.
		gridAdapter = new GridAdapter(this);

		content.setAdapter(gridAdapter);
	}

	/**
	 * Opens A_Single for one tile and passes its position, raw resource id, file name and display
	 * name, all as string extras.
	 */
	public class MoreOptionsClickListener implements View.OnClickListener
	{
		private final int position2;

		public MoreOptionsClickListener(int position)
		{
			this.position2 = position;
		}

		@Override
		public void onClick(View v)
		{
			if (position2 != br_zvukova - 1)
			{
				// Counts detail-screen openings in the private file cbFile, stored as decimal
				// text, seeded with 0 on the first opening.
				if (read("cbFile").equals(""))	{ write("0", "cbFile");}
				String cbValue = read("cbFile");

				// The file must hold decimal text, because Integer.valueOf throws on anything
				// else.
				int cbValueInt = Integer.valueOf(cbValue);
				cbValueInt++;

				cbValue = Integer.toString(cbValueInt);
				write(cbValue, "cbFile");
				if (player != null && player.isPlaying())
				{
					// Calling playerPLAY with the playing index takes its same-tile branch, which
					// stops the sound before the detail screen opens.
					playerPLAY(trenutna);
				}

				Intent in = new Intent(getApplicationContext(), A_Single.class);
				in.putExtra("POZICIJA", Integer.toString(position2));
				// soundResId reads the active category, so the id is resolved at tap time, not
				// when the listener was built.
				in.putExtra("resID", Integer.toString(soundResId(position2)));
				in.putExtra("resFileName", ImenaFajlova[position2]);
				in.putExtra("Name", ImenaZvukova[position2]);
				startActivity(in);
				overridePendingTransition(R.anim.e_enter, R.anim.ex_exit);
			}
		}
	}

	/**
	 * Two file-backed counters advance on every play tap, b1 seeded at 0 and b2 at 20. Limits are
	 * tested on the value read before the increment, so b1 reads 0 through 17 over eighteen taps.
	 * The eighteenth tap (read 17) resets b1 to 0 and calls adsH.show_int(), and then the cycle
	 * repeats.
	 */
	private void sh_ads()
	{
		String VALUE_NORMAL = read("b1");
		if (VALUE_NORMAL.equals(""))	{ write("0", "b1");}
		String VALUE_BIG = read("b2");
		if (VALUE_BIG.equals("")){ write("20", "b2");	}

		int VALUE_NORMALInt = Integer.valueOf(read("b1"));
		VALUE_NORMAL = Integer.toString(VALUE_NORMALInt + 1);
		write(VALUE_NORMAL, "b1");

		// b2 is read back because it may just have been seeded. From 20 it is written as 21; the
		// next call reads 21, writes 22 and then resets the file to 0.
		VALUE_BIG = read("b2");
		int VALUE_BIGInt = Integer.valueOf(VALUE_BIG);
		VALUE_BIG = Integer.toString(VALUE_BIGInt + 1);
		write(VALUE_BIG, "b2");

		// the limits are checked against the counts read before incrementing
		if (VALUE_BIGInt > 20)
		{
			write("0", "b2");
		}
		if (VALUE_NORMALInt > 16)
		{
			write("0", "b1");
			adsH.show_int();
		}
	}
	/**
	 * Drives all playback from a tile tap and has three outcomes. If nothing is playing, pos
	 * starts; if another tile is playing, playback switches to pos; if the same tile is playing,
	 * it stops. Every start rebuilds the player, sets trenutna so that tile wobbles, and schedules
	 * a new Timer that runs TimerMethod every 500 ms until completion or the next tap cancels it.
	 */
	public void playerPLAY(int pos)
	{
		if (pos != br_zvukova - 1)
		{
			// player is null after onStop released it; recreating it here gives the isPlaying call
			// below an object.
			if (player == null)
			{player = MediaPlayer.create(getBaseContext(), soundResId(pos));	}

			// gPos holds the tile saved by onStop. Any nonzero value only forces one highlight
			// refresh and is then cleared.
			if (gPos != 0)
			{
				trenutna = pos;
				gridAdapter.notifyDataSetChanged();
				gPos = 0;
			}

			if (player.isPlaying())
			{
				if (player != null)
				{
					// Pausing and cancelling the old timer first keeps Timer_Tick from ticking
					// against a player about to be released.
					player.pause();
					if (mTimerTask != null)
					{					mTimerTask.cancel();					}
					if (t != null)
					{	t.cancel();	t = null;}
					// Switching tiles: with tile 1 playing and tile 4 tapped, the first player is
					// released, one for tile 4 is built and started, and trenutna becomes 4.
					if (trenutna != pos)
					{
						player.release();
						player = MediaPlayer.create(getBaseContext(), soundResId(pos));
						trenutna = pos;
						gridAdapter.notifyDataSetChanged();


						pomocnaPozicija = pos;
						gridAdapter.notifyDataSetChanged();

						player.start();
						promena = 0;
						pomocnaZaTimer = pos;
						t = new Timer();
						mTimerTask = new TimerTask() { public void run() { TimerMethod(); } };
						t.schedule(mTimerTask, 0, 500);


						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
						{
							public void onCompletion(MediaPlayer mp)
							{
								shAnim = 0;
								if (mTimerTask != null)
								{	mTimerTask.cancel();	}
								if (t != null)
								{	t.cancel(); t = null;	}
								// -5 matches no grid position, so the redraw drops the wobble once
								// the sound ends.
								trenutna = -5;
								gridAdapter.notifyDataSetChanged();
							}
						});
					}
					else
					{
						// Same tile tapped again: the timer stops, and the sound is released. An
						// idle player for position 0 is then kept so later calls find a non-null
						// player.
						if (mTimerTask != null)	{  shAnim = 0; mTimerTask.cancel();	}
						if (t != null)	{	t.cancel();	t = null;	}
						gridAdapter.notifyDataSetChanged();

						player.release();
						trenutna = -5;
						player = MediaPlayer.create(getBaseContext(), soundResId(0));
					}
				}
			}
			else
			{
				if (player != null)
				{
					if (mTimerTask != null)
					{	mTimerTask.cancel();	}
					if (t != null)
					{	t.cancel();	t = null;	}
					try
					{
						// Each start releases the idle player and builds a new one from the current
						// category's raw resource.
						player.release();
						// If create fails and returns null, the start call throws a
						// NullPointerException, which this catch does not handle.
						player = MediaPlayer.create(getBaseContext(), soundResId(pos));
						player.start();
					}
					catch (IllegalStateException e)
					{						e.printStackTrace();					}
					pomocnaPozicija = pos;
					shAnim = 1;
					trenutna = pos;
					gridAdapter.notifyDataSetChanged();
					promena = 0;
					pomocnaZaTimer = pos;
					// Each start builds a new Timer, and both start paths cancel the previous one
					// first, so only one ticks at a time.
					t = new Timer();
					mTimerTask = new TimerTask() { public void run() { TimerMethod(); } };
					t.schedule(mTimerTask, 0, 500);

					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
					{
						public void onCompletion(MediaPlayer mp)
						{
							if (mTimerTask != null)	{mTimerTask.cancel();}
							if (t != null)	{t.cancel();t = null;}
							trenutna = -5;
							shAnim = 0;
							gridAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}

	}

	/**
	 * Each play tap first toggles playback and then advances the ad counters in sh_ads.
	 */
	public class MyOnClickListener implements View.OnClickListener
	{
		private final int position;

		public MyOnClickListener(int position)
		{
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			playerPLAY(position);
			sh_ads();

		}
	}

	public void share(String subject, String text)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, "Share"));
	}

	/**
	 * Back must be pressed twice in a row to leave. The first press shows a toast; the second
	 * moves the task to the background instead of finishing the activity. Any other key in between
	 * resets the sequence, so BACK, VOLUME_UP, BACK shows the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && lastKeyCode != KeyEvent.KEYCODE_BACK)
		{
			Toast.makeText(this, "Tap again to exit!", Toast.LENGTH_LONG).show();
			lastKeyCode = keyCode;

		}
		else if ((keyCode == KeyEvent.KEYCODE_BACK) && (lastKeyCode == KeyEvent.KEYCODE_BACK))
		{
			lastKeyCode = 0;
			moveTaskToBack(true);
			return true;
		}
		else
		{
			lastKeyCode = keyCode;
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes the first back press, so the default handling that would finish
		// the activity does not run.
		return true;
	}

	/**
	 * The volume can change through hardware keys while the window lacks focus, so the bar is
	 * resynced from the system value on every focus change.
	 */
	public void onWindowFocusChanged(boolean haveFocus)
	{
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volControl.setProgress(curVolume);
		super.onWindowFocusChanged(haveFocus);
	}

	public void aboutApp(View v)
	{
		Intent i = new Intent(getApplicationContext(), A_About.class);
		startActivity(i);
		overridePendingTransition(R.anim.e_enter, R.anim.ex_exit);
	}

	public void moreApps(View v)
	{
		// Builds a market search URI for the publisher named by the App_author string.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\""
				+ author_id + "\""));
		startActivity(browserIntent);
	}

	// --------------------fajlapisanje----------------------------------
	public String read(String fileName)
	{
		// Returns the whole private file as text, or "" when it cannot be opened, and callers test
		// for that to seed a counter. The buffer is sized once from available(), and the bytes are
		// decoded with the platform default charset.
		String content = "";

		try
		{
			FileInputStream fis = openFileInput(fileName);

			byte[] input = new byte[fis.available()];
			while (fis.read(input) != -1)
			{ }
			fis.close();

			content += new String(input);

		}
		catch (FileNotFoundException e)
		{ e.printStackTrace();		} catch (IOException e)
		{ e.printStackTrace();		}


		return content;
	}

	public void write(String cont, String fileName)
	{
		try
		{

			// MODE_PRIVATE replaces any existing content, so the file afterwards holds just cont.
			FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);
			fos.write(cont.getBytes());
			fos.close();

		}
		catch (FileNotFoundException e)
		{ e.printStackTrace();		}
		catch (IOException e)
		{ e.printStackTrace();		}
	}

	/**
	 * Returns true when any network whose type name is WIFI or MOBILE (case ignored) is both
	 * connected and available. Other network types are not counted.
	 */
	public boolean isOnline()
	{
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
		{
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo)
			{
				if (ni.getTypeName().equalsIgnoreCase("WIFI")
						|| ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected() && ni.isAvailable())
					{	connected = true;	}
			}
		}
		return connected;
	}
	public void pozoviLeadbolt()
	{
		if (isOnline())
		{

		}
	}
	/**
	 * ImenaZvukova holds the active display names, and the numbered arrays hold one per spinner
	 * position 0..15. The ImenaF* fields hold the matching raw resource names.
	 */
	private String[] ImenaZvukova, ImenaZvukova0, ImenaZvukova1, ImenaZvukova2, ImenaZvukova3, ImenaZvukova4, ImenaZvukova5, ImenaZvukova6, ImenaZvukova7, ImenaZvukova8, ImenaZvukova9, ImenaZvukova10, ImenaZvukova11, ImenaZvukova12, ImenaZvukova13, ImenaZvukova14, ImenaZvukova15;
	private String[] ImenaF0, ImenaF1, ImenaF2, ImenaF3, ImenaF4, ImenaF5, ImenaF6, ImenaF7, ImenaF8, ImenaF9, ImenaF10, ImenaF11, ImenaF12, ImenaF13, ImenaF14, ImenaF15;
	Button aboutBtn, moreappsBtn;

	private Spinner spn_cat;
	String packageId;

	public Animation shake;
	/**
	 * The activity's single player; playerPLAY releases and rebuilds it on each start.
	 */
	private MediaPlayer player;
	private AudioManager audioManager;
	private int pomocnaPozicija;
	private int pomocna;
	/**
	 * Position of the playing tile. It is -5 after a sound ends or is stopped and -1 after
	 * onResume finds the player released, and neither matches a grid position.
	 */
	private int trenutna = -5;
	private int prethodna = 0;

	private int pomocnaZaTimer;
	private int br_zvukova;
	private SeekBar volControl;
	private GridView content;

	private boolean disclaimer = true;
	Timer t = null;
	int nCounter = 0;
	final Handler handler = new Handler();
	private int promena = 0;
	private int gPos = 0;
	private GridAdapter gridAdapter;

	Button rate;
	Button exit;
	int lastKeyCode;
	public String wall_name = "";
	public int SpinID = 0;
	public int shAnim = 0;

	Button more;
	public Typeface tf;
	public Button share;
	TextView spin_tv;

	String author_id;
	String App_name;
	String idAplikacije;
	/**
	 * Static, so the flag is shared by all instances and read on each Timer_Tick.
	 */
	public static boolean changeBcks = false;
	TimerTask mTimerTask;
	String TAG = "MainActivity";
	com.google.android.gms.ads.AdView mAdView;
	private com.google.android.gms.ads.AdView adView;
	int cntPics = 0;
	String authorId;

	/**
	 * The last changeBcks value Timer_Tick saw, used to detect a switch to false.
	 */
	boolean OLDchangeBcks = false;
	private AdapterView.OnItemSelectedListener cat_spn = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
								   long id)
		{

		}

		public void onNothingSelected(AdapterView<?> parent)
		{
			// what to do when nothing selected
		}
	};

	// cycles the background while a sound is playing
	private Runnable Timer_Tick = new Runnable()
	{
		// Runs on the UI thread every 500 ms while a sound plays. When changeBcks has just turned
		// false, the background returns to ap_bg_1. While it is true, cntPics cycles 1 to 4 (4
		// steps to 5, which wraps to 1), and the matching drawable becomes the main background.
		public void run()
		{
			if (OLDchangeBcks != changeBcks)
			{
				OLDchangeBcks = changeBcks;
				if (changeBcks == false)
				{
					setStartBck();

				}
			}
			if (changeBcks == true)
			{

				cntPics++;
				if (cntPics > 4)
					cntPics = 1;

				RelativeLayout main = findViewById(R.id.main);

				try
				{
					Resources resources = getResources();

					String image = "ap_bg_" + cntPics;

					int imgid = resources.getIdentifier(image, "drawable", getPackageName());

					main.setBackgroundResource(imgid);

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
			try
			{
				// Once the player stops, or cannot be queried (caught below), cycling is switched
				// off. A later tick that sees the change then restores ap_bg_1.
				if (!player.isPlaying())
				{ changeBcks = false;}
			}
			catch (Exception e)
			{ e.printStackTrace();
			changeBcks = false;}

		}
	};

	private void setStartBck()
	{
		// Uses the same by-name drawable lookup as Timer_Tick, fixed to the first image.
		RelativeLayout main = findViewById(R.id.main);

		try
		{
			Resources resources = getResources();

			String image = "ap_bg_1";

			int imgid = resources.getIdentifier(image, "drawable", getPackageName());

			main.setBackgroundResource(imgid);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A TimerTask runs on the Timer's own thread, so the view work is handed to the UI thread.
	 */
	private void TimerMethod()	{  runOnUiThread(Timer_Tick); }

	private int soundResId(int pos)
	{
		// Returns 0 when the active category has no raw resource of that name. pos must lie inside
		// ImenaFajlova.
		return getResources().getIdentifier(ImenaFajlova[pos], "raw", getPackageName());

	}

}
