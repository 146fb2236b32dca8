/*
 * Launches MainActivity under various stored preferences and served web responses, and checks what
 * the launch starts. Host.sites answers the app's HTTP reads, and forgetSites empties it after
 * each test because that map is static and outlives the test. The preferences under "myapp" are
 * both input, planted before a launch, and output, read after the app stores the server's answer.
 * A second launch then shows what the stored values do.
 */
package com.zalnelio.veteye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** What a launch starts: the update prompt, the server's settings and message, the daily alarm, ads. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void forgetSites() {
        Host.sites.clear();
    }

    static SharedPreferences preferences() {
        return Host.app().getSharedPreferences("myapp", Context.MODE_PRIVATE);
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aStoredNewerVersionPromptsForTheUpdate() {
        // A stored code above the installed version's triggers the update message.
        preferences().edit().putInt("vCode", 21).commit();
        MainActivity activity = Host.launch();
        assertEquals("New Version Availble!", ((TextView) activity.findViewById(R.id.message_text_view)).getText().toString());
        activity.findViewById(R.id.second_text_view).performClick();
        // The second option opens the store page of this package.
        assertEquals("market://details?id=com.zalnelio.veteye",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // After a second, the message view is gone from the layout.
        Host.idleFor(1000);
        assertNull(activity.findViewById(R.id.message_text_view));

        MainActivity again = Host.launch();
        // The first option dismisses the message too.
        again.findViewById(R.id.first_text_view).performClick();
        Host.idleFor(1000);
        assertNull(again.findViewById(R.id.message_text_view));

        // A code stored before this version was installed is no newer than it.
        preferences().edit().putInt("vCode", 19).commit();
        assertNull(Host.launch().findViewById(R.id.message_text_view));
    }

    @Test
    public void theServersSettingsAreStoredAndApplyOnTheNextLaunch() {
        Drug drug = new DB(Host.app()).getAllDrugs().get(0);
        // The server's JSON, carrying the id of the first drug and a new name for it.
        Host.sites.put("notifications.example", "{\"notify\": 1, \"title\": \"News\", \"msg\": \"New drugs added\","
                + " \"ad\": 0, \"filter\": 1, \"id\": " + drug.id + ", \"edit\": \"Renamed drug\"}");
        Host.launch();
        // The "edit" key is taken as the sign that the answer has been stored.
        Host.waitFor(() -> preferences().contains("edit"));
        assertEquals(1, preferences().getInt("notify", 0));
        assertEquals("News", preferences().getString("title", ""));
        assertEquals("New drugs added", preferences().getString("msg", ""));
        assertEquals(0, preferences().getInt("ad", 1));
        assertEquals(1, preferences().getInt("filter", 0));
        assertEquals(Integer.parseInt(drug.id), preferences().getInt("id", 0));

        DB.drug_number = 0; // as in a new process
        // the server is not reached this time: a fetch that answers clears the stored keys while
        // this launch reads them, a race the app's own comment tells of
        Host.sites.clear();
        Host.launch();
        // The stored id and edit rename that drug in the database on the next launch.
        assertEquals("Renamed drug", new DB(Host.app()).getDrug(Integer.parseInt(drug.id)).get(0).name);
        // The stored msg becomes the title of notification 15, and the stored title becomes its
        // text.
        Notification message = notifications().getNotification(15);
        assertEquals("New drugs added", message.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("News", message.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theDailyAlarmPostsARandomDrug() throws Exception {
        MainActivity activity = Host.launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The launch set a repeating daily alarm; its PendingIntent is fired by hand below.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        PendingIntent operation = alarm.operation;
        // a drawn id that no drug has posts nothing, so the alarm fires until one is posted
        for (int fired = 0; fired < 40 && notifications().getNotification(22) == null; fired++) {
            // Each fire gets up to 300 ms of looper time, in 10 ms steps, for the receiver to
            // post; at most 40 fires are tried.
            operation.send();
            for (int wait = 0; wait < 30 && notifications().getNotification(22) == null; wait++) Host.idleFor(10);
        }
        Notification posted = notifications().getNotification(22);
        // Posted on the "Drugs" channel and titled with the drawn drug's name.
        assertEquals("Drugs", posted.getChannelId());
        String name = posted.extras.getString(Notification.EXTRA_TITLE);
        Drug drug = new DB(activity).getAllDrugs().stream().filter(d -> d.name.equals(name)).findFirst().get();
        // the platform cuts a notification's text at 1024 characters
        String bigText = posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
        // A 1500-character description is compared by its first 1024 characters; a 300-character
        // one is compared whole.
        assertEquals(drug.des.substring(0, Math.min(1024, drug.des.length())), bigText);
        assertNotNull(posted.getLargeIcon());
    }

    @Test
    public void everyAdPathCarriesOnWithoutAnAd() {
        // Turns ads on, so the launch takes the ad paths.
        preferences().edit().putInt("ad", 1).commit();
        // Starts the process lifecycle that AppOpenManager registers with.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        MainActivity activity = Host.launch();
        // No ad loads under the test, so both ad holders stay empty and the app has to go on
        // without them.
        assertFalse(((MyApplication) activity.getApplication()).appOpenManager.isAdAvailable());
        assertNull(MainActivity.rewardedInterstitialAd);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        home.buttonclr.performClick();
        // Clearing leaves the ad template hidden.
        assertTrue(home.template[0].getVisibility() != View.VISIBLE);

        HomeTest.listAll();
        HomeTest.row(0).findViewById(R.id.item).performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The Add and Links picks go ahead without an ad, and Links ends up in the frame.
        MainActivity.navView.getMenu().performIdentifierAction(R.id.nav_add, 0);
        MainActivity.navView.getMenu().performIdentifierAction(R.id.nav_link, 0);
        Host.idle();
        assertEquals(LinkFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.frame).getClass());
    }
}
