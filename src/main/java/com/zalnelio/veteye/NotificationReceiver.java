/*
 * Handles the daily alarm broadcast by posting a notification about one randomly chosen drug.
 * onReceive opens DB, then does the work on a new thread while goAsync keeps the broadcast
 * pending: createRandom picks an id, DB.getDrug loads the row, the asset image named after that
 * drug's id becomes the large icon, and the notification goes to the "Drugs" channel. Any failure
 * is printed and no notification is posted, and the pending result is finished either way.
 */
package com.zalnelio.veteye;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DB data = new DB(context);
        // Keeps the broadcast, and so the process, alive until the thread below finishes.
        PendingResult pendingResult = goAsync();
            try {
                Thread thread = new Thread(() -> {
                    try {
                        int id = createRandom();
                        ArrayList<Drug> result = data.getDrug(id);
                        // The asset is named after the first row's id, e.g. id 12 opens "12.png";
                        // an empty result list or a missing asset throws here and skips the
                        // notification.
                        InputStream inputStream = context.getAssets().open(result.get(0).id + ".png");
                        Drawable d = Drawable.createFromStream(inputStream, null);
                        assert inputStream != null;
                        inputStream.close();
                        Bitmap bitmapImage = ((BitmapDrawable) d).getBitmap();
                        NotificationCompat.Builder builder;
                        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel2 = new NotificationChannel(
                                    "Drugs",
                                    "Drugs", NotificationManager.IMPORTANCE_HIGH);
                            // Created on each broadcast with IMPORTANCE_HIGH; re-creating an
                            // existing channel leaves its importance unchanged.
                            notificationChannel2.setDescription("Channel description");

                            if (notifManager != null) {
                                notifManager.createNotificationChannel(notificationChannel2);
                            }

                        }
                        builder = new NotificationCompat.Builder(context, "Drugs");

                        Notification notification = builder.setContentTitle(result.get(0).name)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(result.get(0).des))
                                .setAutoCancel(true)
                                .setSmallIcon(R.mipmap.icon)
                                .setLargeIcon(bitmapImage)
                                .setVibrate(new long[]{1000})
                                .setSound(Uri.parse("uri://sadfasdfasdf.mp3")).build();
                        if (notifManager != null) {
                            // Fixed id 22, distinct from MainActivity's 15, so each day's drug
                            // notification replaces the previous one without touching the other.
                            notifManager.notify(22, notification);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the catch so the broadcast is finished on both success and
                    // failure; otherwise it would stay pending until the system gives up.
                    pendingResult.finish();
                });
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * Builds ids 1 to 1086, removes the 17 listed ones and returns one of the remaining 1069
     * uniformly. Index 0 gives 1; index 71 gives 77, because 72 to 76 are skipped.
     */
    int createRandom() {
        int[] repeat = new int[] {988, 925, 765, 486, 72, 73, 74 , 75, 76, 496, 368,365,352, 350, 345, 301, 297};

        List<Integer> excluded = new ArrayList<Integer>();
        for (int i = 0; i < repeat.length; i++) {
            excluded.add(repeat[i]);
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 1; i <= 1086; i++) {
            ids.add(i);
        }

        ids.removeAll(excluded);

        Random random = new Random();
        int randomIndex = random.nextInt(ids.size());
        return ids.get(randomIndex);

    }
}
