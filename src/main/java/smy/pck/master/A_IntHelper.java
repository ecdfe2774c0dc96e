package smy.pck.master;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Holds the app's one interstitial ad. A_Main sets appContext and calls create_int once; the
 * screens call show_int, which shows the ad only when one has loaded.
 */
public class A_IntHelper {
  public static Context appContext;
  private static InterstitialAd interstitial;

  public static void create_int() {
    // Call only after appContext is set. Each call replaces the held ad with a new one and starts
    // its load.
    interstitial = new InterstitialAd(appContext);
    interstitial.setAdUnitId(SharedData.adMob_Interstitial);
    interstitial.loadAd(new AdRequest.Builder().build());
  }

  public static void show_int() {
    // The null check lets screens call this before create_int; it then does nothing, as it does
    // while no ad has loaded.
    if (interstitial != null && interstitial.isLoaded()) {
      interstitial.show();
    }
  }
}
