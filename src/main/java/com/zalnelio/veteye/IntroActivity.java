package com.zalnelio.veteye;

import android.app.AlarmManager;

/**
 * Holds the AlarmManager that MainActivity gets, so that SettingActivity can re-set the
 * notification alarm.
 */
class IntroActivity {
    static AlarmManager alarmManager;
}
