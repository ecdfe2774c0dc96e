package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network's banner view (the ad service is not rebuilt): a plain
 * View holding the members the app calls. There is no ad network, so every load reports "no fill"
 * to the listener on the main thread, as a failed network load would.
 */
public class AdView extends View implements Ad {
  private AdListener adListener;

  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd() {
    // Always posts no fill, unlike a real network load.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        if (adListener != null) {
          adListener.onError(AdView.this, AdError.NO_FILL);
        }
      }
    });
  }

  public void destroy() {
    adListener = null;
  }
}
