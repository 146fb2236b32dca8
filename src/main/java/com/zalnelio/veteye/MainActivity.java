/*
 * Hosts the app's single screen: a toolbar and navigation drawer over a frame whose fragment is
 * swapped by drawer choices, starting with HomeFragment. On creation it asks the store for an
 * update and shows a custom two-button snackbar, requests notification permission on Android 13
 * and later, and starts a background fetch of a JSON document whose fields are saved in the
 * "myapp" preferences. onCreate reads those same keys synchronously while the fetch runs in
 * parallel, so the ad setup, the one-off notification and the single-column DB edit use whatever
 * was stored before that fetch completes. It also schedules a daily broadcast to
 * NotificationReceiver and loads rewarded-interstitial ads. Other code reaches the activity, its
 * DB, menu and drawer through static fields, which are only set once onCreate (or, for the menu,
 * onCreateOptionsMenu) has run.
 */
package com.zalnelio.veteye;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements OnUserEarnedRewardListener {
    /**
     * Created in onCreate; popupSnackbarForCompleteUpdate only shows the prompt once this is
     * non-null.
     */
    AppUpdateManager appUpdateManager;
    private static final int RC_APP_UPDATE = 11;
    /**
     * Static so code outside this activity can reach the drawer; assigned in onCreate before
     * setNavigationDrawer, which dereferences it.
     */
    static NavigationView navView;
    DrawerLayout drawer;
    private int vCode;
    /**
     * Static so other code shares one DB instance; a new one replaces it on every onCreate.
     */
    static DB data;
    /**
     * Null until onCreateOptionsMenu has inflated the toolbar menu.
     */
    static Menu mainMenu;
    /**
     * The most recent instance, set in onCreate; the static ad loaders and the drawer keyboard
     * handlers use it as their Context, so they must run after onCreate.
     */
    static MainActivity ctx;
    /**
     * Private "myapp" preferences: the offered version code, the fetched
     * notify/title/msg/ad/filter/id/edit values, written from the fetch thread and read in
     * onCreate.
     */
    SharedPreferences preferences;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Marks Home as checked and installs the drawer handler. Items that map to a fragment replace
     * whatever is in R.id.frame, close the drawer and return true so the item shows as selected;
     * the rate, developer and share items only start another activity and return false, so the
     * checked item stays put and the drawer stays open.
     */
    private void setNavigationDrawer() {
        navView.setCheckedItem(R.id.nav_home);
        navView.setNavigationItemSelectedListener(menuItem -> {
            Fragment selectedFragment = null;
            int itemId = menuItem.getItemId();
            if (itemId == R.id.nav_home) {
                selectedFragment = new HomeFragment();
            } else if (itemId == R.id.nav_add) {
                selectedFragment = new AddFragment();

            } else if (itemId == R.id.nav_read) {
                selectedFragment = new IndexFragment();

            } else if (itemId == R.id.nav_link) {
                selectedFragment = new LinkFragment();

            } else if (itemId == R.id.nav_rate) {
                // The market: URI opens this package's store page; with no app able to handle it
                // startActivity throws and a toast is shown instead.
                try {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" +
                            this.getPackageName()));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Play store is not available ", Toast.LENGTH_SHORT).show();
                }
            } else if (itemId == R.id.nav_developer) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://developer.example/profile"));
                startActivity(i);
            } else if (itemId == R.id.nav_share) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Vet Eye");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Vet Eye for veterinary drugs" + "\n" + "\n" + "https://play.google.com/store/apps/details?id=" + "com.zalnelio.veteye" + "\n");
                    // A chooser lets the user pick which app receives the text; any failure is
                    // caught and ignored.
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
            } else if (itemId == R.id.nav_howto) {
                selectedFragment = new HowtoFragment();

            }

            // The transaction is not added to the back stack, so Back after a drawer choice goes
            // straight to onBackPressed's default rather than to the previous fragment.
            if (selectedFragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, selectedFragment);
                transaction.commit();
                drawer.closeDrawers();
                return true;
            }

            return false;
        });

    }

    /**
     * Last loaded rewarded interstitial: set by loadRewarded's callback on success and reset to
     * null on failure, so it must be null-checked before use.
     */
    static RewardedInterstitialAd rewardedInterstitialAd;


    /**
     * Chooses the ad unit IDs in both loaders: true keeps each loader's first adUnitId string,
     * false switches to the alternate one.
     */
    static final Boolean MODE = true;
    /**
     * Starts an asynchronous load and returns at once; the outcome arrives later in
     * rewardedInterstitialAd. It dereferences ctx, so onCreate must have run.
     */
    static void loadRewarded() {
        String adUnitId =  "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID";
        if(MODE == false)
            adUnitId=  "ca-app-pub-3940256099942544/5354046379";
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(ctx.getApplicationContext(), adUnitId,
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        Log.d(TAG, "Ad was loaded.");
                        rewardedInterstitialAd = ad;

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        rewardedInterstitialAd = null;
                    }
                });
    }




    /**
     * Required by OnUserEarnedRewardListener; the body is empty, so a reward changes nothing.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
    }


    /**
     * Looks up the system's navigation_bar_height dimen by name; getIdentifier returns 0 when it
     * is absent, and the height is then 0 pixels.
     */
    public static int getNavBarHeight(Context c) {
        int result = 0;
        int resourceId = c.getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = c.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Builds an indefinite snackbar whose body is the my_snackbar layout: Later dismisses it,
     * Update tries the store page and then dismisses it. Each call creates a new snackbar.
     */
    private void showTwoButtonSnackbar() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackBar.getView();

        int size = getNavBarHeight(this);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)layout.getLayoutParams();
        // Bottom margin is 50 minus the navigation bar height in pixels; with a 126 px bar it
        // becomes -76, pushing the snackbar down over that area, and with no bar it is +50.
        params1.setMargins(0, 0, 0, (0-size)+50);

        layout.setPadding(0,0,0,0 );
        // Inflated with no parent, so the root's own layout params are dropped; the MATCH_PARENT
        // params built above are supplied when it is added at the end.
        View snackView = getLayoutInflater().inflate(R.layout.my_snackbar, null);

        TextView textViewTop = snackView.findViewById(R.id.message_text_view);
        textViewTop.setText("New Version Availble!");

        TextView textViewRight = snackView.findViewById(R.id.first_text_view);
        textViewRight.setText("Later");
        textViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackBar.dismiss();
            }
        });

        TextView textViewLeft = snackView.findViewById(R.id.second_text_view);
        textViewLeft.setText("Update");
        // Dismissal runs after the try/catch, so the prompt closes whether or not the store could
        // be opened.
        textViewLeft.setOnClickListener(v -> {
            {
                try {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" +
                            this.getPackageName()));
                    startActivity(i);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Play store is not available ", Toast.LENGTH_SHORT).show();
                }
            }
            snackBar.dismiss();
        });


        layout.addView(snackView, params);

        snackBar.show();
    }
    /**
     * Shows the same update prompt, but only after appUpdateManager exists.
     */
    private void popupSnackbarForCompleteUpdate() {
        if(appUpdateManager!=null)
            showTwoButtonSnackbar();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

         // Opened first because both the update-check listener and the vCode test below read these
         // preferences.
         preferences = getSharedPreferences("myapp", Context.MODE_PRIVATE);
         // vCode holds the version code saved by an earlier successful update check, and 20 is the
         // default. A stored value above this build's version code shows the prompt as soon as
         // the content view is set below, without waiting for this launch's check.
         vCode = preferences.getInt("vCode", 20);

        appUpdateManager = AppUpdateManagerFactory.create(this);

        // The check is asynchronous and its listener may run after setContentView; when an update
        // is available it records the offered version code for later launches and shows the prompt
        // at once.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks whether an update is available.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                preferences.edit().putInt("vCode", appUpdateInfo.availableVersionCode()).apply();
                showTwoButtonSnackbar();
            }
        });
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }



        // State 1 stores every notification, ad and edit field; this returns immediately, so the
        // reads of those keys later in onCreate don't wait for it.
        networkThread("https://notifications.example/notification.json", 1);
        Log.e("Heeeeeer","");
        // Set before loadRewarded and the drawer handlers below, which all use ctx.
        ctx = this;
      super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if(vCode > BuildConfig.VERSION_CODE)
        {
            showTwoButtonSnackbar();
        }
        // The Mobile Ads SDK is initialized only when the stored "ad" flag equals 1, which is also
        // the default when the key is absent; loadRewarded runs either way.
        if(preferences.getInt("ad", 1) == 1)
        MobileAds.initialize(this);
        loadRewarded();
         data = new DB(this);
         // Sets DB.drug_number from the database on disk, so HomeFragment keeps the edits below.
         data.getAllDrugs();
        Toolbar toolbar = findViewById(R.id.toolbar_layout2);
        setSupportActionBar(toolbar);

         drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        navView = findViewById(R.id.navigation);

        // The toggle's own icon is turned off and replaced by the drawer drawable; its click
        // handler opens the drawer by hand and hides the soft keyboard, since the toggle no longer
        // does it.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setToolbarNavigationClickListener(v -> {

            drawer.openDrawer(GravityCompat.START);
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        });

        toggle.setHomeAsUpIndicator(R.drawable.drawer);
        // Home is installed on every onCreate, including after recreation, replacing any fragment
        // the system restored into R.id.frame.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame, new HomeFragment());
        transaction.commit();
        setNavigationDrawer();
        Intent alarmIntent = new Intent(this, NotificationReceiver.class);
        int alarmCode = 0;
        int intentFlag = PendingIntent.FLAG_IMMUTABLE;
        // The same intent, request code 0 and flag give the same PendingIntent on each launch, so
        // setRepeating below replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, alarmCode, alarmIntent, intentFlag);
        // The AlarmManager is also kept in IntroActivity's static alarmManager field.
        AlarmManager alarmManager = IntroActivity.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The first trigger is now, so each launch fires one broadcast immediately. After that the
        // interval is one day. RTC_WAKEUP wakes the device for it.
        alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
        // Posts the notification saved by an earlier fetch; the flag stays 1 until a fetch stores
        // another value or the preferences are cleared, so it repeats on each launch until then.
        if (preferences.getInt("notify", 0) == 1)
            addNotification(preferences.getString("msg", ""), preferences.getString("title", ""), 15, this);


        // Only onDrawerOpened does work: hiding the keyboard, so opening the drawer by swipe
        // matches the toolbar button.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                assert imm != null;
                imm.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Applies the single-column edit saved by a fetch: filter 1 to 6 picks name,
        // active_principle, action, company, description or package for the row with the stored
        // id. For example filter 3, id 42, edit "Oral" calls data.edit(42, "action", "Oral").
        // Filter 0, the default, or any other value changes nothing, and the same edit is applied
        // again on every launch while the keys remain.
        if(preferences.getInt("filter",0) != 0) {
            if(preferences.getInt("filter",0) == 1)
                 data.edit(preferences.getInt("id", 0), "name", preferences.getString("edit", ""));
            if(preferences.getInt("filter",0) == 2)
                data.edit(preferences.getInt("id", 0), "active_principle", preferences.getString("edit", ""));
            if(preferences.getInt("filter",0) == 3)
                 data.edit(preferences.getInt("id", 0), "action", preferences.getString("edit", ""));
            if(preferences.getInt("filter",0) == 4)
                 data.edit(preferences.getInt("id", 0), "company", preferences.getString("edit", ""));
            if(preferences.getInt("filter",0) == 5)
                data.edit(preferences.getInt("id", 0), "description", preferences.getString("edit", ""));
            if(preferences.getInt("filter",0) == 6)
                 data.edit(preferences.getInt("id", 0), "package", preferences.getString("edit", ""));
        }


    }
    /**
     * Reads the whole response on a new thread, joins its lines without separators and parses it
     * as one JSON object. State 1 copies seven fields into preferences, state 3 stores only "ad"
     * and toasts it, and any other state parses but stores nothing. Every exception, including a
     * missing JSON key, is logged and ends the thread; each put is applied on its own, so keys
     * written before the failing one stay written.
     */
    void networkThread(String addr, int state) {
        Thread networkThread = new Thread(() -> {
            try {
                URL urlObj = new URL(addr);
                URLConnection urlConnection = urlObj.openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                // When input is already buffered at this point, every preference key is erased
                // first, including the saved vCode, so keys absent from the reply fall back to
                // their defaults.
                if(reader.ready())
                    preferences.edit().clear().apply();

                String line;
                StringBuffer sb = new StringBuffer();
                while((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                JSONObject jo = new JSONObject(sb.toString());


                if(state == 1) {
                    preferences.edit().putInt("notify", jo.getInt("notify")).apply();
                    preferences.edit().putString("title",  jo.getString("title")).apply();
                    preferences.edit().putString("msg",  jo.getString("msg")).apply();
                    preferences.edit().putInt("ad", jo.getInt("ad")).apply();
                    preferences.edit().putInt("filter", jo.getInt("filter")).apply();
                    preferences.edit().putInt("id", jo.getInt("id")).apply();
                    preferences.edit().putString("edit", jo.getString("edit")).apply();
                }
                if(state == 3) {
                    preferences.edit().putInt("ad", jo.getInt("ad")).apply();
                    notifyme("ad"+preferences.getInt("ad", 1));
                }


            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        });
        networkThread.start();
    }
    /**
     * Keeps the inflated menu in the static mainMenu and hands the "all" item HomeFragment's
     * static listener; if that listener is still null the item gets no click handler.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        mainMenu = menu;
        mainMenu.findItem(R.id.all).setOnMenuItemClickListener(HomeFragment.onClickListener);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }
    void notifyme(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * Creates the "Normal" and "Drugs" channels on API 26 and later and posts one auto-cancelling
     * notification on "Normal". msg becomes the content title and title becomes both the text and
     * the expanded text; it is posted under id 15, so each call replaces the previous one.
     */
    static void addNotification(String msg, String title, int id, Context context) {

        NotificationCompat.Builder builder;

        String CHANNEL_ONE_ID = "Normal";
        String CHANNEL_ONE_NAME = "Notifications";
        String CHANNEL_ONE_NAME2 = "Drugs";
        int importance = NotificationManager.IMPORTANCE_NONE;
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Inside the API 26 branch this check always holds, so both channels ask for
            // IMPORTANCE_HIGH; IMPORTANCE_NONE is only the starting value.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                importance = NotificationManager.IMPORTANCE_HIGH;
            }

            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, importance);

            NotificationChannel notificationChannel2 = new NotificationChannel(
                    "Drugs",
                    CHANNEL_ONE_NAME2, importance);
            notificationChannel.setDescription("Channel description");

            if (notifManager != null) {
                // Creating an existing channel again does not change its importance, so the first
                // creation's settings stay in effect.
                notifManager.createNotificationChannel(notificationChannel);
                notifManager.createNotificationChannel(notificationChannel2);
            }

        }

        builder = new NotificationCompat.Builder(context, CHANNEL_ONE_ID);

        Notification notification = builder.setContentTitle(msg)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                .setContentText(title)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon))
                .setVibrate(new long[]{1000})
                .setSound(Uri.parse("uri://sadfasdfasdf.mp3")).build();
        if (notifManager != null) {
            notifManager.notify(15, notification);
        }
    }

    /**
     * Back first closes an open drawer; only when it is already closed does the default run, which
     * finishes the activity since no fragment is on the back stack.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.close();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Loads an interstitial and shows it the moment it arrives, with no separate show step; ctx
     * serves as both the load Context and the host activity, so onCreate must have run. The
     * callbacks only log.
     */
    public static void loadAdINTR() {
        String adUnitId =  "YOUR_INTERSTITIAL_AD_UNIT_ID";
        if(MODE == false)
            adUnitId = "ca-app-pub-3940256099942544/1033173712";
        AdRequest adRequest = new AdRequest.Builder().build();
        // A one-element array lets the anonymous callback store the ad, since inner classes may
        // capture only effectively final locals.
        InterstitialAd mInterstitialAd[] = new InterstitialAd [1];
        InterstitialAd.load(ctx, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("TAG", "The ad was shown."+loadAdError.toString());
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd [0]= interstitialAd;

                interstitialAd.show(ctx);

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });

    }




}
