package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob ad listener (the ad service is not rebuilt): the callbacks the app
 * overrides, each doing nothing by default.
 */
public abstract class AdListener {
  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLeftApplication() {
  }
}
