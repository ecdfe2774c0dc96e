package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's banner sizes (the ad service is not rebuilt): the two sizes the app asks
 * for.
 */
public final class AdSize {
  public static final AdSize SMART_BANNER = new AdSize();
  public static final AdSize MEDIUM_RECTANGLE = new AdSize();

  private AdSize() {
  }
}
