/*
 * Checks the about screen, A_About, under Robolectric: before each test the screen is reached the
 * way a user reaches it, by clicking A_Main's about button and starting the intent that click
 * produced. The tests then check the title and banner, the share and market intents, that the back
 * button and the back key both close the screen, and that a destroyed screen can be
 * garbage-collected. The controller and the activity are the only shared state, and both are
 * rebuilt before every test.
 */
package smy.pck.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;

/** The about screen's jobs, with A_About opened by A_Main's about button. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
  private ActivityController<A_About> controller;
  private A_About about;

  @Before
  public void openFromTheMainScreen() {
    // Building with setup runs create, start and resume, so A_Main's views exist before the click.
    A_Main main = Robolectric.buildActivity(A_Main.class).setup().get();
    main.findViewById(R.id.aboutButton).performClick();
    // Starting A_About with the intent A_Main actually sent means any extras it carries reach the
    // screen as they would in the app.
    controller = Robolectric.buildActivity(A_About.class, shadowOf(main).getNextStartedActivity()).setup();
    about = controller.get();
    // Idling runs the ad callbacks posted to the main looper, so the banner fallback has already
    // happened when a test looks at it.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * getNextStartedActivity removes the intent it returns, so each call sees only starts that are
   * newer; it gives null when the click started nothing.
   */
  private Intent click(int id) {
    about.findViewById(id).performClick();
    return shadowOf(about).getNextStartedActivity();
  }

  @Test
  public void opensWithTheAppsTitleAndABanner() {
    assertEquals("Scary Sounds", ((TextView) about.findViewById(R.id.title)).getText().toString());
    // AdMob has no fill, so the Facebook banner is tried next in the same container.
    LinearLayout banner = (LinearLayout) about.findViewById(R.id.adMob);
    assertEquals(2, banner.getChildCount());
    assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
    assertTrue(banner.getChildAt(1) instanceof com.facebook.ads.AdView);
  }

  @Test
  public void shareSendsTheStoreLink() {
    Intent share = click(R.id.sharebtn).getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Scary Sounds android app", share.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("https://play.google.com/store/apps/details?id=smy.scary.sounds", share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void moreAppsSearchesTheMarketForTheAuthor() {
    assertEquals("market://search?q=pub:\"sample publisher\"", click(R.id.moreappsButton).getDataString());
  }

  @Test
  public void backButtonAndBackKeyCloseTheScreen() {
    click(R.id.backButton);
    assertTrue(about.isFinishing());

    // The first screen is already finishing, so a fresh A_Main and A_About are built to test the
    // back key on its own.
    openFromTheMainScreen();
    about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(about.isFinishing());
  }

  @Test
  public void closedScreenIsNotKeptByItsBanner() {
    // A weak reference does not keep the activity alive, so it clears only if nothing else, such
    // as a banner listener, still holds the destroyed screen.
    WeakReference<A_About> closed = new WeakReference<>(about);
    controller.pause().stop().destroy();
    controller = null;
    about = null;
    // One System.gc call may not collect the activity, so up to 20 are made, stopping as soon as
    // the reference clears.
    for (int i = 0; i < 20 && closed.get() != null; i++) {
      System.gc();
    }
    assertNull(closed.get());
  }
}
