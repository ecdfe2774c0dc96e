package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's load error (the ad service is not rebuilt): the one
 * error a load reports here, since there is no ad network.
 */
public final class AdError {
  public static final AdError NO_FILL = new AdError();

  private AdError() {
  }
}
