package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for an AdMob full-screen ad (the ad service is not rebuilt). There is no ad network,
 * so a load never fills it: isLoaded stays false and show has nothing to show.
 */
public final class InterstitialAd {
  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void loadAd(AdRequest request) {
  }

  public boolean isLoaded() {
    // Always false, unlike real loads.
    return false;
  }

  public void show() {
  }
}
