package com.zalnelio.veteye;

import android.app.Application;

/**
 * The application the manifest names. The AppOpenManager it creates registers itself for activity
 * and process lifecycle events.
 */
public class MyApplication extends Application {
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
