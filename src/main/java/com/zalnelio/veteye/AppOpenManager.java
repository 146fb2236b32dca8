package com.zalnelio.veteye;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/** Loads and shows app open ads when the app comes to the foreground. */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

  /**
   * Tag used for every log line from this class.
   */
  private static final String LOG_TAG = "AppOpenManager";
  private static final String AD_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID";
    private static final String TEST_AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294";
  private AppOpenAd appOpenAd = null;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  private final MyApplication myApplication;
  private Activity currentActivity;
  /**
   * Static, so it is shared by all instances. Set only when the ad reports it has shown and
   * cleared on dismissal; a failed show leaves it unchanged.
   */
  private static boolean isShowingAd = false;
  /**
   * Epoch milliseconds of the last successful load; 0 until then.
   */
  private long loadTime = 0;

  /**
   * Activity callbacks track the activity to show over; the process observer fires onStart when
   * the app comes to the foreground.
   */
  public AppOpenManager(MyApplication myApplication) {
    this.myApplication = myApplication;
    this.myApplication.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {

    // Ads run only when the "ad" preference in "myapp" is 1; here a missing key counts as 1.
    if(myApplication.getApplicationContext().getSharedPreferences("myapp",Context.MODE_PRIVATE).getInt("ad",1)==1){
      showAdIfAvailable();

      Log.d(LOG_TAG, "onStart");
    }
  }
  /**
   * Loads an app open ad unless one is already available.
   */
  public void fetchAd() {
    // Have unused ad, no need to fetch another.
    if (isAdAvailable()) {
      return;
    }

    // A failed load leaves appOpenAd null, so the next foreground or dismissal tries to fetch
    // again.
    loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
      /**
       * Called when an app open ad has loaded.
       *
       * @param ad the loaded app open ad.
       */
      @Override
      public void onAdLoaded(AppOpenAd ad) {
        // Called when an app open ad has loaded.
        appOpenAd = ad;
        loadTime = (new Date()).getTime();
      }

      /**
       * Called when an app open ad has failed to load.
       *
       * @param loadAdError the error.
       */
      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
      }

    };
    AdRequest request = getAdRequest();
    // MainActivity.MODE true selects AD_UNIT_ID, false selects TEST_AD_UNIT_ID.
    AppOpenAd.load(
        myApplication, MainActivity.MODE?AD_UNIT_ID:TEST_AD_UNIT_ID, request,
            loadCallback);
  }

  /**
   * Shows the ad if one isn't already showing.
   */
  public void showAdIfAvailable() {
    // Only show ad if there is not already an app open ad currently showing
    // and an ad is available.
    if (!isShowingAd && isAdAvailable()) {
      Log.d(LOG_TAG, "Will show ad.");

      FullScreenContentCallback fullScreenContentCallback =
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Set the reference to null so isAdAvailable() returns false.
              AppOpenManager.this.appOpenAd = null;
              // Clear the flag before fetching, so the next foreground can show the newly loaded
              // ad.
              isShowingAd = false;

                if(myApplication.getApplicationContext().getSharedPreferences("myapp",Context.MODE_PRIVATE).getInt("ad",1)==1){
                    fetchAd();

                }



            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {

            }

            @Override
            public void onAdShowedFullScreenContent() {
              isShowingAd = true;
            }
          };

      appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
      // Shows over the activity most recently started or resumed.
      appOpenAd.show(currentActivity);

    } else {
      Log.d(LOG_TAG, "Can not show ad.");
        // Nothing to show, so start a load for a later foreground. fetchAd returns at once if a
        // fresh ad is already held.
        if(myApplication.getApplicationContext().getSharedPreferences("myapp",Context.MODE_PRIVATE).getInt("ad",1)==1){
            fetchAd();

        }



    }
  }

  /** Creates and returns ad request. */
  private AdRequest getAdRequest() {
    return new AdRequest.Builder().build();
  }

  /** Utility method to check if ad was loaded less than n hours ago. */
  private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    // Example: 4 hours is 4 * 3,600,000 = 14,400,000 ms. With loadTime 0, the difference is the
    // whole current time, so it is never fresh.
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }

  /** Utility method that checks if ad exists and can be shown. */
  public boolean isAdAvailable() {
    // An ad loaded 4 hours ago or more counts as unavailable.
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
  }
  @Override
  public void onActivityStarted(Activity activity) {

    currentActivity = activity;
  }



  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityPaused(Activity activity) {}



  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Cleared on any destroy, even when a different activity is current.
    currentActivity = null;
  }
}
