/*
 * Checks the detail screen, A_Single, which each test opens from a grid cell on a freshly built
 * A_Main. Results are read back through Robolectric's shadows: the content resolver's recorded
 * insert and update statements, the default sounds that RingtoneManager holds, the latest toast
 * and the next started intent. Copied sound files are checked by comparing the bytes under
 * external storage with the raw resource's bytes. The only shared field is detail, which every
 * call to open replaces.
 */
package smy.pck.master;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** The detail screen's jobs, with A_Single opened by a grid cell's detail icon on A_Main. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
  /**
   * Contact with id 7: the contact test registers a cursor for this URI and returns it as the
   * picker's result, and the screen's update is expected on this same URI.
   */
  private static final Uri ALICE = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
  private A_Single detail;

  /**
   * Position selects the grid cell; as the tests' names show, 0 is Creaky Door, 1 is Evil Laugh
   * and 2 is Wolf Howl.
   */
  private void open(int position) {
    A_Main main = Robolectric.buildActivity(A_Main.class).setup().get();
    ((GridView) main.findViewById(R.id.gridView)).getChildAt(position).findViewById(R.id.imageView1).performClick();
    // The intent from the detail icon carries the sound's extras, so A_Single started with it
    // shows that cell's sound.
    detail = Robolectric.buildActivity(A_Single.class, shadowOf(main).getNextStartedActivity()).setup().get();
  }

  private void click(int id) {
    detail.findViewById(id).performClick();
    // Idling lets work the click posted to the main looper, such as a toast or a started picker,
    // finish before the test asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * try-with-resources closes the stream even when the read throws.
   */
  private byte[] raw(int sound) throws IOException {
    try (InputStream in = detail.getResources().openRawResource(sound)) {
      return in.readAllBytes();
    }
  }

  /**
   * The path is relative to the external storage root, for example "SoundsAndMp3/Wolf Howl.mp3";
   * if no file was written, readAllBytes throws and the test fails.
   */
  private byte[] external(String path) throws IOException {
    return Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), path).toPath());
  }

  private ShadowContentResolver resolver() {
    return shadowOf(detail.getContentResolver());
  }

  /** Clicks a row that sets the default sound of a type; returns the inserted row that the setting names. */
  private ContentValues defaultSoundRow(int id, int type) {
    click(id);
    // Only the first insert is read, since every test clicks a single row on a fresh screen.
    ShadowContentResolver.InsertStatement insert = resolver().getInsertStatements().get(0);
    // The default sound must name the inserted row: the insert URI followed by row id 1, which
    // this check expects the screen's first insert to receive.
    assertEquals(insert.getUri() + "/1", RingtoneManager.getActualDefaultRingtoneUri(detail, type).toString());
    return insert.getContentValues();
  }

  private void pickContact(int result, Intent data) {
    click(R.id.contact_ringtone);
    // The picker is checked before it is answered, so a wrong action or data fails here and not
    // later at the update check.
    Intent picker = shadowOf(detail).getNextStartedActivity();
    assertEquals(Intent.ACTION_PICK, picker.getAction());
    assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
    // receiveResult delivers the result code and data to the screen as if the picker had returned,
    // including null data.
    shadowOf(detail).receiveResult(picker, result, data);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void opensWithTheSoundsNameAndABanner() {
    open(1);
    assertEquals("Evil Laugh", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    shadowOf(Looper.getMainLooper()).idle();
    // AdMob has no fill, so the Facebook banner is tried next in the same container.
    LinearLayout banner = (LinearLayout) detail.findViewById(R.id.adMob);
    assertEquals(2, banner.getChildCount());
    assertTrue(banner.getChildAt(1) instanceof com.facebook.ads.AdView);
  }

  @Test
  public void ringtoneRowCopiesTheSoundAndMakesItTheDefaultRingtone() throws IOException {
    open(0);
    ContentValues row = defaultSoundRow(R.id.ringtone, RingtoneManager.TYPE_RINGTONE);
    // The ringtone copy keeps the resource file name creaky_door.mp3, while the notification and
    // alarm copies are named after the display name, such as "Wolf Howl.mp3" and "Creaky
    // Door.mp3".
    File copy = new File(Environment.getExternalStorageDirectory(), "SoundsAndMp3/creaky_door.mp3");
    assertArrayEquals(raw(R.raw.creaky_door), external("SoundsAndMp3/creaky_door.mp3"));
    // The inserted media row points at the copied file by its absolute path and is titled with the
    // display name.
    assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
    assertEquals("Creaky Door", row.getAsString(MediaStore.MediaColumns.TITLE));
    assertEquals("Creaky Door is set as ringtone", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void notificationRowMakesTheSoundTheDefaultNotification() throws IOException {
    open(2);
    ContentValues row = defaultSoundRow(R.id.notification, RingtoneManager.TYPE_NOTIFICATION);
    assertArrayEquals(raw(R.raw.wolf_howl), external("SoundsAndMp3/Wolf Howl.mp3"));
    // The inserted row marks the sound as a notification sound.
    assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
    assertEquals("Wolf Howl is set as notification sound", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void alarmRowMakesTheSoundTheDefaultAlarm() throws IOException {
    open(0);
    defaultSoundRow(R.id.alarm, RingtoneManager.TYPE_ALARM);
    assertArrayEquals(raw(R.raw.creaky_door), external("SoundsAndMp3/Creaky Door.mp3"));
    assertEquals("Creaky Door is set as alarm sound", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void pickedContactGetsTheSoundAsItsRingtone() throws IOException {
    open(2);
    // The cursor answers the screen's query on ALICE with one row, id "7" and name "Alice"; the
    // name is what appears in the toast.
    RoboCursor contact = new RoboCursor();
    contact.setColumnNames(Arrays.asList(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME));
    contact.setResults(new Object[][] {{"7", "Alice"}});
    resolver().setCursor(ALICE, contact);
    pickContact(Activity.RESULT_OK, new Intent().setData(ALICE));

    ShadowContentResolver.UpdateStatement update = resolver().getUpdateStatements().get(0);
    assertEquals(ALICE, update.getUri());
    File copy = new File(Environment.getExternalStorageDirectory(), "SoundsAndMp3/Wolf Howl.mp3");
    // The contact's custom ringtone is set to the copied file's absolute path, not to a media
    // store URI.
    assertEquals(copy.getAbsolutePath(), update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    assertArrayEquals(raw(R.raw.wolf_howl), external("SoundsAndMp3/Wolf Howl.mp3"));
    assertEquals("Wolf Howl is set as ringtone for Alice", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void cancelledContactPickChangesNothing() {
    open(0);
    // A cancelled pick returns null data; the screen must neither update any contact nor show a
    // toast.
    pickContact(Activity.RESULT_CANCELED, null);
    assertEquals(Collections.emptyList(), resolver().getUpdateStatements());
    assertNull(ShadowToast.getLatestToast());
  }

  @Test
  public void saveCopiesTheSoundIntoTheAppsFolder() throws IOException {
    // The storage state is set before opening, so it is already in place when the save click reads
    // it.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    open(1);
    click(R.id.saveButton);
    // The file is saved in a folder named after the app's title, using the sound's display name
    // plus .mp3.
    assertArrayEquals(raw(R.raw.evil_laugh), external("Scary Sounds/Evil Laugh.mp3"));
    assertEquals("Sound Evil Laugh is saved in Scary Sounds", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void saveWithoutExternalStorageSaysSo() {
    // With storage removed, the save click must give the warning toast instead of writing
    // anything.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    open(1);
    click(R.id.saveButton);
    assertEquals("No external memory on device!", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void shareSendsTheStoreLink() {
    open(0);
    click(R.id.sharebtn);
    // The share intent is wrapped in a chooser, so the link is read from the wrapped intent in
    // EXTRA_INTENT.
    Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("https://play.google.com/store/apps/details?id=smy.scary.sounds", share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void aboutButtonOpensTheAboutScreen() {
    open(0);
    click(R.id.aboutButton);
    assertEquals(A_About.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void moreAppsSearchesTheMarketForTheAuthor() {
    open(0);
    click(R.id.moreappsButton);
    assertEquals("market://search?q=pub:\"sample publisher\"", shadowOf(detail).getNextStartedActivity().getDataString());
  }

  @Test
  public void backButtonAndBackKeyCloseTheScreen() {
    open(0);
    click(R.id.backButton);
    assertTrue(detail.isFinishing());

    // The first screen is already finishing, so a second one is opened to test the back key on its
    // own.
    open(1);
    detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(detail.isFinishing());
  }
}
