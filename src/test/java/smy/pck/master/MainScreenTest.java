/*
 * Checks the main screen, A_Main, under Robolectric with native graphics, so drawables hold real
 * pixels that can be compared with decoded assets and resources. Before each test, the five raw
 * sounds are registered with ShadowMediaPlayer at 600 ms each, and then the activity is built and
 * resumed. The helpers reach a grid cell's views by position, read the private player and timer
 * fields by reflection, and idle the main looper after each click so that posted work has run
 * before any assertion. Some tests also check values read back through main.read, such as the
 * counter "b1".
 */
package smy.pck.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Timer;

/** The main screen's jobs, with A_Main started as Android's launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
  /**
   * Length given to each registered sound; idling the looper for this long lets a started sound
   * play to its end.
   */
  private static final int SOUND_MS = 600;
  private ActivityController<A_Main> controller;
  private A_Main main;

  @Before
  public void startApp() {
    // The host's part: Robolectric's media player plays only sounds it has been told about.
    for (int sound : new int[] {R.raw.creaky_door, R.raw.evil_laugh, R.raw.wolf_howl, R.raw.scream, R.raw.thunder}) {
      // The key has to match the URI the app passes to the player, the package's resource URI
      // followed by the raw id, since ShadowMediaPlayer holds media info only for sources
      // registered here.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://smy.scary.sounds/" + sound),
          new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
    }
    controller = Robolectric.buildActivity(A_Main.class).setup();
    main = controller.get();
  }

  private GridView grid() {
    return (GridView) main.findViewById(R.id.gridView);
  }

  private View cellView(int position, int id) {
    return grid().getChildAt(position).findViewById(id);
  }

  private String cellText(int position, int id) {
    return ((TextView) cellView(position, id)).getText().toString();
  }

  private void click(View view) {
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void tap(int position) {
    click(cellView(position, R.id.object));
  }

  private boolean wobbles(int position) {
    return cellView(position, R.id.object).getAnimation() != null;
  }

  private MediaPlayer player() {
    // Reads the private field by its name, "player", so renaming that field in A_Main breaks this
    // helper.
    return ReflectionHelpers.getField(main, "player");
  }

  private boolean playing(int sound) {
    // True only when a player exists, is playing and has this raw id's URI as its source, so a
    // different sound playing fails the check.
    return player() != null && player().isPlaying() && shadowOf(player()).getDataSource()
        .equals(DataSource.toDataSource("android.resource://smy.scary.sounds/" + sound));
  }

  private static int pixel(Drawable drawable) {
    // The top-left pixel serves as a fingerprint of the image; this works only for a
    // BitmapDrawable whose pixels native graphics has actually drawn.
    return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
  }

  private int assetPixel(String path) throws IOException {
    // The asset is decoded so its top-left pixel can be compared with what the screen shows.
    return BitmapFactory.decodeStream(main.getAssets().open(path)).getPixel(0, 0);
  }

  private Intent nextStarted() {
    // Each call takes the next start off the queue, so a given intent can be read only once.
    return shadowOf(main).getNextStartedActivity();
  }

  @Test
  public void startListsTheFirstCategorysSounds() {
    assertEquals("Scary Sounds", ((TextView) main.findViewById(R.id.title)).getText().toString());
    // One child per sound in the first category, which holds three.
    assertEquals(3, grid().getChildCount());
    assertEquals("Creaky Door", cellText(0, R.id.more_options));
    assertEquals("Wolf Howl", cellText(2, R.id.more_options));
    // The counter shows the position plus one, then "of", then the number of sounds in the
    // category.
    assertEquals("1 of 3", cellText(0, R.id.counter));
  }

  @Test
  public void tapPlaysTheCellsSoundAndWobblesItASecondTapStops() {
    // The player that exists before the first tap must be released by that tap, leaving it in
    // state END.
    MediaPlayer idle = player();
    tap(0);
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).getState());
    assertTrue(playing(R.raw.creaky_door));
    assertTrue(wobbles(0));
    assertFalse(wobbles(1));

    // A second tap on the same cell stops the sound and removes the wobble.
    tap(0);
    assertFalse(player().isPlaying());
    assertFalse(wobbles(0));
  }

  @Test
  public void tapOnAnotherCellSwitchesAndTheWobbleEndsWithTheSound() {
    tap(0);
    tap(1);
    assertTrue(playing(R.raw.evil_laugh));
    assertTrue(wobbles(1));
    assertFalse(wobbles(0));

    // Moving the clock forward by the sound's length completes the sound, and the completion also
    // ends the wobble.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SOUND_MS));
    assertFalse(player().isPlaying());
    assertFalse(wobbles(1));
  }

  @Test
  public void pickedCategoryFillsTheGridAndItsBackground() throws IOException {
    ((Spinner) main.findViewById(R.id.spin_cat)).setSelection(1);
    // Changing the selection posts the spinner's item-selected callback, and idling runs it before
    // the grid is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, grid().getChildCount());
    assertEquals("Thunder", cellText(1, R.id.more_options));
    assertEquals("2 of 2", cellText(1, R.id.counter));
    // Category index 1 takes its background from the asset bg/ap_bg_2.jpg.
    assertEquals(assetPixel("bg/ap_bg_2.jpg"), pixel(main.findViewById(R.id.img_bg).getBackground()));

    tap(1);
    assertTrue(playing(R.raw.thunder));
  }

  @Test
  public void volumeBarSetsTheMusicVolumeAndFocusRereadsIt() {
    AudioManager audio = (AudioManager) main.getSystemService(A_Main.AUDIO_SERVICE);
    SeekBar bar = (SeekBar) main.findViewById(R.id.volumebar);
    // The bar's range is the music stream's maximum, so a progress value equals a volume step.
    assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
    bar.setProgress(4);
    assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

    // The volume is changed outside the bar; regaining window focus makes the screen read it
    // again.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
    main.onWindowFocusChanged(true);
    assertEquals(9, bar.getProgress());
  }

  @Test
  public void detailIconStopsTheSoundAndOpensTheDetailScreen() {
    tap(2);
    // The sound is playing when the detail icon is clicked, so the check below proves the click
    // stopped it.
    click(cellView(2, R.id.imageView1));
    assertFalse(player().isPlaying());

    Intent detail = nextStarted();
    assertEquals(A_Single.class.getName(), detail.getComponent().getClassName());
    // Every extra is passed as a string: the position "2", the raw id in decimal, the file name
    // with no extension, and the display name.
    assertEquals("2", detail.getStringExtra("POZICIJA"));
    assertEquals(Integer.toString(R.raw.wolf_howl), detail.getStringExtra("resID"));
    assertEquals("wolf_howl", detail.getStringExtra("resFileName"));
    assertEquals("Wolf Howl", detail.getStringExtra("Name"));
    // After the detail icon, the stored value "cbFile" is expected to read "1".
    assertEquals("1", main.read("cbFile"));
  }

  @Test
  public void wallpaperButtonSetsTheSoundsPicture() throws IOException {
    click(cellView(1, R.id.set_wallpaper));
    assertEquals("Wallpaper is set!", ShadowToast.getTextOfLatestToast());
    // The shadow returns the bitmap set as the system wallpaper, and its top-left pixel must match
    // the cell's asset.
    Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(main)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    assertEquals(assetPixel("bg/evil_laugh.jpg"), wallpaper.getPixel(0, 0));
  }

  @Test
  public void wallpaperThatIsNotThereGivesTheFailureToast() {
    // prefWallpaper is a static field shared by every test, so the finally block restores it even
    // if the click throws; with the prefix, the asset cannot be opened and SetZidy sends the
    // failure message.
    SharedData.prefWallpaper = "missing/";
    try {
      click(cellView(0, R.id.set_wallpaper));
    } finally {
      SharedData.prefWallpaper = "";
    }
    assertEquals("For some reason I can't set Wallpaper.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void shareSendsTheStoreLink() {
    click(main.findViewById(R.id.sharebtn));
    Intent chooser = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("https://play.google.com/store/apps/details?id=smy.scary.sounds", share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void aboutButtonOpensTheAboutScreen() {
    click(main.findViewById(R.id.aboutButton));
    assertEquals(A_About.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void moreAppsSearchesTheMarketForTheAuthor() {
    click(main.findViewById(R.id.moreappsButton));
    assertEquals("market://search?q=pub:\"sample publisher\"", nextStarted().getDataString());
  }

  @Test
  public void backTwiceSendsTheAppToTheBackgroundAnyOtherKeyBetweenStartsOver() {
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertEquals("Tap again to exit!", ShadowToast.getTextOfLatestToast());
    // Any other key between two backs starts the count over, so the back that follows only shows
    // the toast again.
    main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertFalse(shadowOf(main).isTaskMovedToBack());

    // Two backs in a row move the task to the background without finishing the activity.
    main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    assertTrue(shadowOf(main).isTaskMovedToBack());
    assertFalse(main.isFinishing());
  }

  @Test
  public void eighteenthTapRestartsTheInterstitialCount() {
    // Seventeen clicks on the cell's name count up to "17", and the eighteenth click resets the
    // counter to "0".
    for (int i = 0; i < 17; i++) {
      click(cellView(0, R.id.more_options));
    }
    assertEquals("17", main.read("b1"));
    click(cellView(0, R.id.more_options));
    assertEquals("0", main.read("b1"));
  }

  @Test
  public void leavingReleasesThePlayingSoundAndReturningClearsTheWobble() {
    tap(1);
    MediaPlayer playing = player();
    // Stopping releases the playing player, leaving it in state END, and clears the field to null.
    controller.pause().stop();
    assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    assertNull(player());

    // Restarting and resuming must clear the wobble that was left on cell 1.
    controller.restart().resume();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(wobbles(1));
  }

  @Test
  public void backgroundCyclesWhileASoundPlaysAndGoesBackWhenItStops() throws InterruptedException {
    View screen = main.findViewById(R.id.main);
    // Index 0 stays unused, so backgrounds[k] holds the pixel of ap_bg_k; this relies on ap_bg_1
    // to ap_bg_4 having consecutive resource ids.
    int[] backgrounds = new int[5];
    for (int k = 1; k <= 4; k++) {
      backgrounds[k] = BitmapFactory.decodeResource(main.getResources(), R.drawable.ap_bg_1 + k - 1).getPixel(0, 0);
    }
    // Cycling is switched on through a static call, not through this activity instance.
    A_Main.PUBsetchangeBcks(true);
    tap(0);
    // The cycle runs on a real Timer thread, so the test waits in wall-clock time, first for
    // background 2 and then for background 3.
    assertTrue(waitForBackground(screen, backgrounds[2]));
    assertTrue(waitForBackground(screen, backgrounds[3]));

    controller.pause().stop();
    // After stopping, the background must go back to the first one; the timer is then cancelled so
    // its thread does not outlive the test.
    assertTrue(waitForBackground(screen, backgrounds[1]));
    ((Timer) ReflectionHelpers.getField(main, "t")).cancel();
  }

  private boolean waitForBackground(View screen, int color) throws InterruptedException {
    // Checks every 100 ms, up to 40 times, which is about 4 seconds; sleeping lets the Timer
    // thread run, and idling runs whatever it posted to the main looper.
    for (int i = 0; i < 40; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
      if (pixel(screen.getBackground()) == color) {
        return true;
      }
    }
    return false;
  }
}
