/*
 * Shows an about screen with the app name as a scrolling title in a font from assets, a share
 * button, a back button and a publisher search in the store. On create it puts an AdMob
 * medium-rectangle banner into the adMob container and starts loading it. If that load fails, the
 * AdMob view is hidden and fbBanner adds a Facebook banner to the same container. Each network's
 * load callback hides the other's view, so the banner that loaded last is the one shown. Both ad
 * views are destroyed in onDestroy.
 */
package smy.pck.master;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.Random;

public class A_About extends Activity {
  /**
   * AdMob banner built in onCreate; the Facebook listener reads this field to hide it once a
   * Facebook banner loads.
   */
  com.google.android.gms.ads.AdView mAdView;
  /**
   * Belongs to this activity and is destroyed with it; fbBanner destroys and removes any earlier
   * banner before making a new one.
   */
  public AdView facebookAdView;
  Button share, backBtn;
  String App_name, App_author, App_ID;

  /**
   * Fallback used when the AdMob banner fails; each call first detaches and destroys any earlier
   * Facebook banner, so repeated failures leave at most one in the container.
   */
  private void fbBanner() {
    if (facebookAdView != null) {
      ((LinearLayout) this.findViewById(R.id.adMob)).removeView(facebookAdView);
      facebookAdView.destroy();
      facebookAdView = null;
    }

    LinearLayout adViewContainer = this.findViewById(R.id.adMob);
    RelativeLayout.LayoutParams adLayoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Placement ID comes from SharedData.facebook_BAN; the banner is 50dp high and fills the
    // container's width through the layout params above.
    facebookAdView = new AdView(this.getApplicationContext(), SharedData.facebook_BAN, AdSize.BANNER_HEIGHT_50);
    adViewContainer.addView(facebookAdView, adLayoutParams);
    AdListener adListener =
        new AdListener() {
          @Override
          public void onError(Ad ad, AdError error) {
            // Reads the field, so it acts on whichever banner was created last.
            facebookAdView.setVisibility(View.GONE);
          }

          @Override
          public void onAdLoaded(Ad ad) {
            // Hiding mAdView gives the shared container to the Facebook banner.
            facebookAdView.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.GONE);
          }

          @Override
          public void onAdClicked(Ad ad) {
          }

          @Override
          public void onLoggingImpression(Ad ad) {
          }
        };
    facebookAdView.setAdListener(adListener);

    facebookAdView.loadAd();
  }
  
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_app);

    if (mAdView != null) {
      mAdView.destroy();
      mAdView = null;
    }
    if (facebookAdView != null) {
      facebookAdView.destroy();
      facebookAdView = null;
    }

    LinearLayout adViewContainer = this.findViewById(R.id.adMob);
    mAdView = new com.google.android.gms.ads.AdView(this);
    // nextInt(10) yields 0 to 9; values 4 to 9 (six of ten) pick SharedData.adMob_Banner, and 0 to
    // 3 (four of ten) pick the literal unit ID below.
    if ((new Random().nextInt(10)) > 3) {
      mAdView.setAdUnitId(SharedData.adMob_Banner);
    } else {
      mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
    }
    // AdMob needs the unit ID and size set before loadAd is called further down.
    mAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
    com.google.android.gms.ads.AdListener adListener =
        new com.google.android.gms.ads.AdListener() {
          @Override
          public void onAdLoaded() {
            super.onAdLoaded();
            mAdView.setVisibility(View.VISIBLE);
            // The Facebook banner exists only after an earlier AdMob failure, hence the null
            // check.
            if (facebookAdView != null) {
              facebookAdView.setVisibility(View.GONE);
            }
          }

          @Override
          public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // we are loading facebook instead of admob
            mAdView.setVisibility(View.GONE);
            // Runs on each AdMob load failure and swaps in a fresh Facebook banner.
            fbBanner();
          }

          @Override
          public void onAdLeftApplication() {}
        };
    // Set the AdListener.
    mAdView.setAdListener(adListener);
    RelativeLayout.LayoutParams adLayoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    adViewContainer.addView(mAdView, adLayoutParams);
    AdRequest adRequest = new AdRequest.Builder().build();
    // Start loading the ad in the background.
    mAdView.loadAd(adRequest);
    
    backBtn = this.findViewById(R.id.backButton);
    share = this.findViewById(R.id.sharebtn);
    App_name = getResources().getString(R.string.app_name);
    App_ID = getResources().getString(R.string.app_id);
    App_author = getResources().getString(R.string.App_author);
    Typeface tf = Typeface.createFromAsset(this.getAssets(), "fnt/hpg.ttf");
    TextView tvTitle = this.findViewById(R.id.title);
    tvTitle.setSelected(true);
    tvTitle.setTypeface(tf);
    tvTitle.setText(App_name);
    share.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The store link is built from the app_id string resource, so that resource must hold the
        // package name.
        share(App_name + " android app", "https://play.google.com/store/apps/details?id=" + App_ID);
      }
    });
    
    backBtn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        finish();
        // Called after finish so the back button uses the same exit animation as onBackPressed.
        overridePendingTransition(R.anim.e_back, R.anim.ex_back);
      }
    });
  }

  public void share(String subject, String text) {
    final Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, text);
    startActivity(Intent.createChooser(intent, "Share"));
  }

  public void moreApps(View v) {
    Intent browserIntent =
        new Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://search?q=pub:\"" + App_author + "\""));
    startActivity(browserIntent);
  }

  @Override
  protected void onDestroy() {
    // mAdView is always assigned in onCreate before anything can fail, so it needs no null check,
    // unlike the Facebook fallback.
    mAdView.destroy();
    if (facebookAdView != null) {
      facebookAdView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Gives the system back key the same exit animation as the back button.
    overridePendingTransition(R.anim.e_back, R.anim.ex_back);
  }
}
