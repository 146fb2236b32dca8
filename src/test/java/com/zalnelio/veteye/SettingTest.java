/*
 * Seeds stored preferences, opens the settings screen over the running main screen and checks four
 * things: its controls show the stored values, each change is written back at once, the last
 * category can't be unchecked, and a new schedule re-arms the alarm. It then checks that the
 * toolbar reset restores the defaults and the main menu icon.
 */
package com.zalnelio.veteye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, started by explicit intent while the app runs. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Resource id the main menu's first icon was built from; MainActivity.mainMenu is static, so
     * changes made on the settings screen show up here.
     */
    static int iconOfAll() {
        return shadowOf(MainActivity.mainMenu.getItem(0).getIcon()).getCreatedFromResId();
    }

    @Test
    public void settingsAreRestoredStoredGuardedRescheduledAndReset() {
        // commit() writes synchronously, so the values are stored before either activity reads
        // them.
        SharedPreferences preferences = Host.app().getSharedPreferences("myapp", Context.MODE_PRIVATE);
        preferences.edit().putString("asds", "dsen").putString("lstt", "ac").putString("cat", "lreq")
                .putString("schedule", "4h").commit();
        MainActivity main = Host.launch();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(main, SettingActivity.class)).setup().get();
        Host.idleFor(100);
        assertTrue(settings.radioButton_ds.isChecked());
        assertTrue(settings.radioButton_ac.isChecked());
        assertTrue(settings.chlr.isChecked() && settings.cheq.isChecked());
        assertFalse(settings.chpl.isChecked() || settings.chpt.isChecked());
        // The stored "4h" restores to spinner position 3.
        assertEquals(3, settings.spinner.getSelectedItemPosition());
        assertTrue(settings.rItem.isEnabled());

        settings.cheq.setChecked(false);
        // Unchecking eq leaves "lr" of the stored "lreq", and the icon follows it to catlr.
        assertEquals("lr", preferences.getString("cat", ""));
        assertEquals(R.drawable.catlr, iconOfAll());
        settings.chlr.setChecked(false);
        // Unchecking the last checked category is refused: the box is checked again and a toast
        // explains why.
        assertTrue(settings.chlr.isChecked());
        assertEquals("At least one category must be selected !!", ShadowToast.getTextOfLatestToast());

        settings.spinner.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        settings.spinner.setSelection(1);
        Host.idleFor(100);
        assertEquals("12h", preferences.getString("schedule", ""));
        // Position 1 stores "12h", and the repeating alarm's interval becomes 12 × 3600 × 1000 =
        // 43200000 ms.
        assertEquals(43200000, shadowOf(IntroActivity.alarmManager).getNextScheduledAlarm().interval);

        ((Toolbar) settings.findViewById(R.id.toolbar_layout11)).getMenu().performIdentifierAction(R.id.resetting, 0);
        // The reset restores the defaults asen, tr and all, switches the icon to catall and
        // disables rItem, which was enabled before.
        assertTrue(settings.radioButton_as.isChecked() && settings.radioButton_tr.isChecked());
        assertTrue(settings.chlr.isChecked() && settings.cheq.isChecked() && settings.chpl.isChecked() && settings.chpt.isChecked());
        assertEquals("asen", preferences.getString("asds", ""));
        assertEquals("tr", preferences.getString("lstt", ""));
        assertEquals("all", preferences.getString("cat", ""));
        assertEquals(R.drawable.catall, iconOfAll());
        assertFalse(settings.rItem.isEnabled());
    }
}
