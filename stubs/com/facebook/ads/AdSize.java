package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's banner sizes (the ad service is not rebuilt): the one
 * the app asks for.
 */
public final class AdSize {
  public static final AdSize BANNER_HEIGHT_50 = new AdSize();

  private AdSize() {
  }
}
