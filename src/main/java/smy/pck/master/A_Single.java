/*
 * Plays one sound's detail screen: the launching intent supplies its display name, raw resource ID
 * and resource file name, and rows on the screen set that sound as the default ringtone, alarm or
 * notification tone, or as one contact's ringtone. Each setter copies the raw resource into an
 * SoundsAndMp3 folder on external storage with copyFile. For the three default tones it then
 * replaces any MediaStore row with that path and passes the new row's URI to RingtoneManager. The
 * contact path goes through the system contact picker and onActivityResult. saveSound copies the
 * sound into a folder named after the app instead. Ad loading and the Facebook fallback work as on
 * the about screen.
 */
package smy.pck.master;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class A_Single extends Activity {
  private Dialog timerDialog;
  private Dialog widgetDialog;
  Button backBtn;
  Button aboutBtn;
  Button moreappsBtn;
  String idAplikacije, author_id, App_name;
  /**
   * resID starts as the intent's resID extra, and postaviRingtone replaces it with a lookup of
   * resFileName that later calls then use.
   */
  private int pozicija, resID;
  Button share;
  /**
   * Holds the MediaStore row most recently inserted by a tone setter.
   */
  private Uri newUri;
  /**
   * Request code for the contact picker; onActivityResult handles only this code.
   */
  private static final int RINGTONE_CONTACT = 7;
  Button TimerButton;
  Button TimerCancelButton;
  Button WidgetCancelButton;
  /**
   * Name is both the title and the file base name for every copy except postaviRingtone's, which
   * uses resFileName.
   */
  private String Name, resFileName;
  RelativeLayout ringtone, contact_ringtone, notification, alarm;
  com.google.android.gms.ads.AdView mAdView;
  /**
   * Belongs to this activity and is destroyed with it; fbBanner destroys and removes any earlier
   * banner first.
   */
  public AdView facebookAdView;
  
  /**
   * Same fallback as on the about screen: replaces any earlier Facebook banner with a new one in
   * the adMob container.
   */
  private void fbBanner() {
    if (facebookAdView != null) {
      ((LinearLayout) this.findViewById(R.id.adMob)).removeView(facebookAdView);
      facebookAdView.destroy();
      facebookAdView = null;
    }

    LinearLayout adViewContainer = this.findViewById(R.id.adMob);
    RelativeLayout.LayoutParams adLayoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    facebookAdView = new AdView(this.getApplicationContext(), SharedData.facebook_BAN, AdSize.BANNER_HEIGHT_50);
    adViewContainer.addView(facebookAdView, adLayoutParams);
    AdListener adListener =
        new AdListener() {
          @Override
          public void onError(Ad ad, AdError error) {
            facebookAdView.setVisibility(View.GONE);
          }

          @Override
          public void onAdLoaded(Ad ad) {
            facebookAdView.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.GONE);
          }

          @Override
          public void onAdClicked(Ad ad) {
          }

          @Override
          public void onLoggingImpression(Ad ad) {
          }
        };
    facebookAdView.setAdListener(adListener);

    facebookAdView.loadAd();
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.other);

    if (mAdView != null) {
      mAdView.destroy();
      mAdView = null;
    }
    if (facebookAdView != null) {
      facebookAdView.destroy();
      facebookAdView = null;
    }

    LinearLayout adViewContainer = this.findViewById(R.id.adMob);
    mAdView = new com.google.android.gms.ads.AdView(this);
    // Six of the ten values 0 to 9 select SharedData.adMob_Banner; the other four select the
    // literal unit ID below.
    if ((new Random().nextInt(10)) > 3) {
      mAdView.setAdUnitId(SharedData.adMob_Banner);
    } else {
      mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ");
    }
    mAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
    com.google.android.gms.ads.AdListener adListener =
        new com.google.android.gms.ads.AdListener() {
          @Override
          public void onAdLoaded() {
            super.onAdLoaded();
            mAdView.setVisibility(View.VISIBLE);
            if (facebookAdView != null) {
              facebookAdView.setVisibility(View.GONE);
            }
          }

          @Override
          public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // we are loading facebook instead of admob
            mAdView.setVisibility(View.GONE);
            // Each AdMob failure swaps in a fresh Facebook banner.
            fbBanner();
          }

          @Override
          public void onAdLeftApplication() {}
        };
    // Set the AdListener.
    mAdView.setAdListener(adListener);
    RelativeLayout.LayoutParams adLayoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    adViewContainer.addView(mAdView, adLayoutParams);
    AdRequest adRequest = new AdRequest.Builder().build();
    // Start loading the ad in the background.
    mAdView.loadAd(adRequest);

    Intent in = getIntent();
    String pozicijaString = in.getStringExtra("POZICIJA");
    // The intent must carry POZICIJA and resID as decimal strings; a missing extra throws
    // NullPointerException and a non-numeric one NumberFormatException, ending onCreate.
    pozicija = Integer.valueOf(pozicijaString.toString());
    resID = Integer.valueOf(in.getStringExtra("resID").toString());
    // resFileName must name a raw resource without its extension, because postaviRingtone looks it
    // up by that name.
    resFileName = in.getStringExtra("resFileName");
    Name = in.getStringExtra("Name");
    backBtn = this.findViewById(R.id.backButton);
    share = this.findViewById(R.id.sharebtn);
    aboutBtn = this.findViewById(R.id.aboutButton);
    moreappsBtn = this.findViewById(R.id.moreappsButton);

    author_id = getResources().getString(R.string.App_author);
    App_name = getResources().getString(R.string.app_name);
    idAplikacije = getResources().getString(R.string.app_id);
    Typeface tf = Typeface.createFromAsset(this.getAssets(), "fnt/hpg.ttf");
    TextView tvTitle = findViewById(R.id.title);
    tvTitle.setSelected(true);
    tvTitle.setTypeface(tf);
    tvTitle.setText(Name);

    aboutBtn.setTypeface(tf);
    moreappsBtn.setTypeface(tf);
    share.setTypeface(tf);
    TextView tv1 = findViewById(R.id.textView1);
    TextView tv01 = findViewById(R.id.TextView01);
    TextView tv02 = findViewById(R.id.TextView02);
    TextView tv03 = findViewById(R.id.TextView03);

    share.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {

        share(App_name + " android app", "https://play.google.com/store/apps/details?id=" + idAplikacije);
      }
    });
    backBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.e_back, R.anim.ex_back);
      }
    });
    ringtone = this.findViewById(R.id.ringtone);
    contact_ringtone = this.findViewById(R.id.contact_ringtone);
    notification = this.findViewById(R.id.notification);
    alarm = this.findViewById(R.id.alarm);
    // The rows pass a null View; the setters never read their View argument.
    ringtone.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        postaviRingtone(null);
      }
    });
    contact_ringtone.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        postaviKontaktRingtone(null);
      }
    });
    notification.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        postaviNotificationTone(null);
      }
    });
    alarm.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        postaviAlarmTone(null);
      }
    });
  }

  /**
   * Copies the sound to SoundsAndMp3/<resFileName>.mp3 and makes it the default phone ringtone.
   * Any exception from the copy, the MediaStore or RingtoneManager is caught at the end, so the
   * user gets no toast and no error.
   */
  public void postaviRingtone(View v) {
    File sdCard = Environment.getExternalStorageDirectory();
    File dir = new File(sdCard.getAbsolutePath() + "/SoundsAndMp3");
    dir.mkdirs();
    try {
      File mp3File =
          new File(
              dir,
              resFileName + ".mp3");

      OutputStream myOutput = new FileOutputStream(mp3File);
      // Rebinds resID by name; getIdentifier returns 0 when no raw resource matches, and
      // openRawResource(0) then throws into the catch.
      resID = getResources().getIdentifier(resFileName, "raw", getPackageName());
      InputStream myInput = getResources().openRawResource(resID);

      copyFile(myInput, myOutput);
      myInput.close();
      myOutput.flush();
      myOutput.close();

      ContentValues values = new ContentValues();
      values.put(MediaStore.MediaColumns.DATA, mp3File.getAbsolutePath());
      values.put(MediaStore.MediaColumns.TITLE, Name);
      values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
      values.put(MediaStore.Audio.Media.ARTIST, "");
      // All four tone flags are set, so the same row can serve as ringtone, notification, alarm or
      // music.
      values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
      values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
      values.put(MediaStore.Audio.Media.IS_ALARM, true);
      values.put(MediaStore.Audio.Media.IS_MUSIC, true);
      Uri uri = MediaStore.Audio.Media.getContentUriForPath(mp3File.getAbsolutePath());
      // Deleting any row with the same DATA path first keeps repeated taps from leaving duplicate
      // MediaStore rows for one file.
      getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] {mp3File.getAbsolutePath()});
      newUri = getContentResolver().insert(uri, values);
      RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
      Toast.makeText(getApplicationContext(), Name + " " + getApplicationContext().getResources().getString(R.string.set_as_ringtone),
          Toast.LENGTH_SHORT).show();
      // Only the ringtone and notification setters call this after success.
      A_IntHelper.show_int();
    } catch (Exception e) {
    }
  }

  /**
   * Like postaviRingtone, but writes <Name>.mp3 from the current resID and sets the default alarm
   * sound; errors are caught without feedback, and it shows a long toast on success.
   */
  public void postaviAlarmTone(View v) {
    File sdCard = Environment.getExternalStorageDirectory();
    File dir = new File(sdCard.getAbsolutePath() + "/SoundsAndMp3");
    dir.mkdirs();
    try {
      File mp3File =
          new File(
              dir,
              this.Name + ".mp3");
      OutputStream myOutput = new FileOutputStream(mp3File);
      InputStream myInput = getResources().openRawResource(resID);

      copyFile(myInput, myOutput);
      myInput.close();
      myOutput.flush();
      myOutput.close();

      ContentValues values = new ContentValues();
      values.put(MediaStore.MediaColumns.DATA, mp3File.getAbsolutePath());
      values.put(MediaStore.MediaColumns.TITLE, Name);
      values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
      values.put(MediaStore.Audio.Media.ARTIST, "");
      values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
      values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
      values.put(MediaStore.Audio.Media.IS_ALARM, true);
      values.put(MediaStore.Audio.Media.IS_MUSIC, true);

      {
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(mp3File.getAbsolutePath());

        // Same delete-then-insert as the ringtone path, keyed on this file's absolute path.
        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] {mp3File.getAbsolutePath()});

        newUri = getContentResolver().insert(uri, values);
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
        Toast.makeText(getApplicationContext(),
            Name + " " + getApplicationContext().getResources().getString(R.string.set_as_alarm), Toast.LENGTH_LONG).show();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Like the alarm setter, but sets the default notification sound and then calls
   * A_IntHelper.show_int.
   */
  public void postaviNotificationTone(View v) {
    File sdCard = Environment.getExternalStorageDirectory();
    File dir = new File(sdCard.getAbsolutePath() + "/SoundsAndMp3");
    dir.mkdirs();
    try {
      File mp3File =
          new File(
              dir,
              this.Name + ".mp3");
      OutputStream myOutput = new FileOutputStream(mp3File);
      InputStream myInput = getResources().openRawResource(resID);

      copyFile(myInput, myOutput);
      myInput.close();
      myOutput.flush();
      myOutput.close();

      ContentValues values = new ContentValues();
      values.put(MediaStore.MediaColumns.DATA, mp3File.getAbsolutePath());
      values.put(MediaStore.MediaColumns.TITLE, Name);
      values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
      values.put(MediaStore.Audio.Media.ARTIST, "");
      values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
      values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
      values.put(MediaStore.Audio.Media.IS_ALARM, true);
      values.put(MediaStore.Audio.Media.IS_MUSIC, true);

      {
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(mp3File.getAbsolutePath());

        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] {mp3File.getAbsolutePath()});

        newUri = getContentResolver().insert(uri, values);
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
        Toast.makeText(getApplicationContext(),
            Name + " " + getApplicationContext().getResources().getString(R.string.set_as_notification), Toast.LENGTH_LONG).show();
        A_IntHelper.show_int();
      }
    } catch (Exception e) {
    }
  }

  public void postaviTimer(View v) {
    timerDialog.show();
  }

  /**
   * Opens the system contact picker; the chosen contact returns to onActivityResult under
   * RINGTONE_CONTACT.
   */
  public void postaviKontaktRingtone(View v) {
    // Choose existing Contact
    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    startActivityForResult(intent, RINGTONE_CONTACT);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case RINGTONE_CONTACT:
        if (resultCode == Activity.RESULT_OK) {
          Uri contactData = data.getData();
          //el id del contacto seleccionado
          String contactId = contactData.getLastPathSegment();

          // The file is written before the contact lookup, so it stays on storage even if the
          // query or update then fails.
          File sdCard = Environment.getExternalStorageDirectory();
          File dir = new File(sdCard.getAbsolutePath() + "/SoundsAndMp3");
          dir.mkdirs();
          try {
            File mp3File =
                new File(
                    dir,
                    this.Name + ".mp3");
            OutputStream myOutput = new FileOutputStream(mp3File);
            InputStream myInput = getResources().openRawResource(this.resID);

            copyFile(myInput, myOutput);
            myInput.close();
            myOutput.flush();
            myOutput.close();
            //consultamos con el provider de contactos

            Cursor cursor = managedQuery(contactData, null, null, null, null);
            String name = null;
            // The toast and update happen only when the picked URI returns a row; an empty cursor
            // ends quietly.
            if (cursor.moveToFirst()) {
              name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

              String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
              // The update URI is rebuilt from the _ID column rather than reused from the picker's
              // URI.
              Uri ringtoneUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
              //actualizamos el nuevo tono
              ContentValues values = new ContentValues();
              values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
              // Unlike the default tones, the contact gets the file's path directly, not a
              // MediaStore URI.
              values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mp3File.getAbsolutePath());
              getContentResolver().update(ringtoneUri, values, null, null);
              //mostramos al usuario el resultado.
              Toast.makeText(getApplicationContext(), Name + " " + getApplicationContext().getResources().getString(
                      R.string.set_as_contact_ringtone) + " " + getApplicationContext().getResources().getString(R.string.for_contact) + " " + name,
                  Toast.LENGTH_LONG).show();
            }
          } catch (Exception e) {
          }
        }
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // mAdView is assigned in onCreate before the intent extras are parsed, so it exists here even
    // when parsing threw.
    mAdView.destroy();
    if (facebookAdView != null) {
      facebookAdView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.e_back, R.anim.ex_back);
  }

  /**
   * Replaces the app-private file fileName with the bytes of cont in the platform default charset.
   * A missing file is created, and I/O errors are only printed.
   */
  public void write(String cont, String fileName) {
    try {
      FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);
      fos.write(cont.getBytes());
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns the whole content of an app-private file as a string, or "" when the file is missing
   * or reading fails.
   */
  public String read(String fileName) {
    String content = "";
    try {
      FileInputStream fis = openFileInput(fileName);
      // The buffer is sized from available() before the loop; for a file with 12 bytes, one read
      // fills all 12 and the next returns -1.
      byte[] input = new byte[fis.available()];
      // an empty buffer never reaches -1, so it is skipped
      while (input.length > 0 && fis.read(input) != -1) {}
      fis.close();
      content += new String(input);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return content;
  }

  /**
   * Streams all of in into out and leaves both open; callers close them and flush out.
   */
  private void copyFile(InputStream in, OutputStream out) throws IOException {
    // 1024 * 1024 gives a 1,048,576-byte chunk per read.
    byte[] buffer = new byte[1024 * 1024];
    int read;
    while ((read = in.read(buffer)) != -1) {
      // Writing only read bytes keeps a short final chunk, say 300 bytes, from being padded with
      // stale buffer data.
      out.write(buffer, 0, read);
    }
  }

  /**
   * Opens the about screen with the forward animation pair; the back button there plays the
   * reverse pair.
   */
  public void aboutApp(View v) {
    Intent i = new Intent(getApplicationContext(), A_About.class);
    startActivity(i);
    overridePendingTransition(R.anim.e_enter, R.anim.ex_exit);
  }

  public void share(String subject, String text) {
    final Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    startActivity(Intent.createChooser(intent, "Share"));
  }

  /**
   * Copies the sound to <external storage>/<app name>/<Name>.mp3 with no MediaStore entry. It
   * needs writable external storage, and copy errors are caught without a message.
   */
  public void saveSound(View v) {
    if (SDCardPresent()) {
      File sdCard = Environment.getExternalStorageDirectory();
      File dir = new File(sdCard.getAbsolutePath() + "/" + App_name);
      dir.mkdirs();
      try {
        File mp3File =
            new File(
                dir,
                Name + ".mp3");
        OutputStream myOutput = new FileOutputStream(mp3File);

        InputStream myInput = getResources().openRawResource(resID);

        copyFile(myInput, myOutput);
        myInput.close();
        myOutput.flush();
        myOutput.close();
        Toast.makeText(this, getApplicationContext().getResources().getString(R.string.sound) + " " + Name + " " + getApplicationContext().getResources()
                .getString(R.string.saved) + " " + App_name,
            Toast.LENGTH_LONG).show();
      } catch (Exception e) {
      }
    } else {
      Toast.makeText(this, "No external memory on device!", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * True only when external storage is mounted read-write.
   */
  public boolean SDCardPresent() {
    String state = Environment.getExternalStorageState();
    boolean mExternalStorageWriteable = false;
    boolean mExternalStorageAvailable = false;
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      // We can read and write the media
      mExternalStorageAvailable = mExternalStorageWriteable = true;
    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
      // We can only read the media
      mExternalStorageAvailable = true;
      mExternalStorageWriteable = false;
    }

    // MEDIA_MOUNTED_READ_ONLY sets available but not writeable, so it returns false, as does any
    // other state.
    return mExternalStorageAvailable && mExternalStorageWriteable;
  }

  /**
   * Same publisher search as the about screen, using the App_author string.
   */
  public void moreApps(View v) {
    Intent browserIntent =
        new Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://search?q=pub:\"" + author_id + "\""));
    startActivity(browserIntent);
  }
}
