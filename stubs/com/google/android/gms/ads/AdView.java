package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the AdMob banner view (the ad service is not rebuilt): a plain View holding the
 * members the app calls. There is no ad network, so every load reports "no fill" to the listener
 * on the main thread, as a failed network load would.
 */
public class AdView extends View {
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdSize(AdSize adSize) {
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    // Always posts no fill, unlike a real network load.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        if (adListener != null) {
          adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
      }
    });
  }

  public void destroy() {
    adListener = null;
  }
}
