package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for an AdMob full-screen ad (the ad service is not rebuilt). There is no ad network,
 * so a load never fills it: isLoaded stays false and show has nothing to show.
 */
public final class InterstitialAd {
  private final Context context;
  private String adUnitId;
  private boolean loaded;

  public InterstitialAd(Context context) {
    this.context = context;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void loadAd(AdRequest request) {
    loaded = false;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
  }
}
