/*
 * Lets the user choose a list sort direction, a sort field, which of four categories to show, and
 * a notification schedule. Each choice is saved as a string in the "myapp" SharedPreferences file
 * under the keys asds, lstt, cat and schedule. onCreate first loads the stored values into the
 * widgets and only then attaches the checkbox and radio listeners, so restoring those widgets does
 * not trigger them; the spinner relies on the userSelect flag instead. Each listener saves the new
 * value right away and calls isReset, which switches the toolbar reset item on or off. Schedule
 * changes also re-arm a repeating AlarmManager broadcast to NotificationReceiver, and category
 * changes update the first icon of MainActivity's static menu.
 */
package com.zalnelio.veteye;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Implements OnTouchListener only so the spinner can report a real touch through onTouch, which is
 * what lets schedule selections take effect.
 */
public class SettingActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * radioButton_as and radioButton_ds set the sort direction in radioGroup1. The other six set
     * the sort field in radioGroup2, and their checked state is mirrored into the asds and lstt
     * keys.
     */
    RadioButton radioButton_as, radioButton_ds, radioButton_tr, radioButton_ap, radioButton_ac, radioButton_co, radioButton_pkg, radioButton_date;
    SharedPreferences preferences;
    RadioGroup radioGroup1, radioGroup2;
    CheckBox cheq;
    CheckBox chpl;
    CheckBox chpt;
    /**
     * False until the spinner is touched. While it is false, onItemSelected ignores selections, so
     * the row set by code in onCreate and the spinner's first automatic callback neither rewrite
     * the schedule nor re-arm the alarm.
     */
    boolean userSelect;
    Spinner spinner;
    CheckBox chlr;
    /**
     * Stored schedule token ("daily", "12h", "8h", "4h", "1h" or "cancel"), read once in onCreate
     * to pick the spinner's starting row.
     */
    String spText;
    ArrayList<CheckBox> categoryBoxes = new ArrayList<>();

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Defaults to "daily" when no schedule has been saved, which maps to row 0 below.
        spText = getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("schedule", "daily");
        userSelect = false;
        preferences = getSharedPreferences("myapp", Context.MODE_PRIVATE);
        radioGroup1 = findViewById(R.id.sort_asds);
        radioButton_as = findViewById(R.id.sort_as);
        radioButton_ds = findViewById(R.id.sort_ds);
        radioGroup2 = findViewById(R.id.sort_ls);
        radioButton_tr = findViewById(R.id.sort_ls_tr);
        radioButton_ap = findViewById(R.id.sort_ls_ap);
        radioButton_ac = findViewById(R.id.sort_ls_ac);
        radioButton_co = findViewById(R.id.sort_ls_co);
        radioButton_pkg = findViewById(R.id.sort_ls_pck);
        radioButton_date = findViewById(R.id.sort_ls_dt);
        chlr = findViewById(R.id.category_lr);
        cheq = findViewById(R.id.category_eq);
        chpl = findViewById(R.id.category_pl);
        chpt = findViewById(R.id.category_pt);
        spinner = findViewById(R.id.spinner_setting);

        // Row order matters: both the switch on spText and onItemSelected map positions 0 to 5 to
        // these labels, so adding or reordering an entry means changing both.
        String hrs[] = {"Daily", "12-Hour", "8-Hour", "4-Hour", "Hourly", "Cancel"};
        // The adapter takes MainActivity.ctx as its context and uses the platform dropdown row
        // layout for the rows. onItemSelected later casts those rows to TextView.
        ArrayAdapter adp = new ArrayAdapter(MainActivity.ctx, android.R.layout.simple_spinner_dropdown_item, hrs);
        spinner.setAdapter(adp);

        // Maps the stored token back to its row; for example, "8h" selects position 2 ("8-Hour").
        // A token that matches no case leaves the spinner on its first row.
        switch (spText) {
            case "1h":
                spinner.setSelection(4);
                break;

            case "4h":
                spinner.setSelection(3);
                break;

            case "8h":
                spinner.setSelection(2);
                break;

            case "12h":
                spinner.setSelection(1);
                break;

            case "daily":
                spinner.setSelection(0);
                break;

            case "cancel":
                spinner.setSelection(5);
                break;
        }

        // The touch listener is attached so that the first real touch sets userSelect before the
        // selection it leads to is delivered.
        spinner.setOnTouchListener(this);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Without this guard, the callback the spinner issues after setSelection or on
                    // its first layout would save the schedule and re-arm the alarm every time
                    // this screen opens.
                    if (userSelect) {
                        switch (position) {
                            case 0:
                                // Styles the selected row when a row view is passed. The cast
                                // assumes the row layout is a TextView.
                                if (view != null) {
                                    ((TextView) view).setTextColor(getResources().getColor(R.color.spinner));
                                    ((TextView) view).setTextSize(19);
                                }
                                // Each branch saves the token before scheduling. That token is
                                // what onCreate reads next time to restore the spinner row.
                                getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("schedule", "daily").apply();
                                // RTC_WAKEUP with the current time as the start means the first
                                // broadcast is due at once, then every 24 hours. Every branch
                                // builds the PendingIntent with request code 0 and the same
                                // NotificationReceiver intent. AlarmManager therefore treats it as
                                // the same alarm and replaces the previous schedule rather than
                                // adding another.
                                IntroActivity.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                                        AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(SettingActivity.this, 0,
                                                new Intent(SettingActivity.this, NotificationReceiver.class),
                                                PendingIntent.FLAG_IMMUTABLE));
                                break;

                            case 1:
                                if (view != null) {
                                    ((TextView) view).setTextColor(getResources().getColor(R.color.spinner));
                                    ((TextView) view).setTextSize(19);
                                }
                                getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("schedule", "12h").apply();
                                // Same alarm, repeating every 12 hours via INTERVAL_HALF_DAY.
                                IntroActivity.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                                        AlarmManager.INTERVAL_HALF_DAY, PendingIntent.getBroadcast(SettingActivity.this, 0,
                                                new Intent(SettingActivity.this, NotificationReceiver.class),
                                                PendingIntent.FLAG_IMMUTABLE));
                                break;

                            case 2:
                                if (view != null) {
                                    ((TextView) view).setTextColor(getResources().getColor(R.color.spinner));
                                    ((TextView) view).setTextSize(19);
                                }
                                getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("schedule", "8h").apply();
                                // The interval is given in milliseconds: 8 × 3,600,000 =
                                // 28,800,000, which is eight hours.
                                IntroActivity.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                                        28800000, PendingIntent.getBroadcast(SettingActivity.this, 0,
                                                new Intent(SettingActivity.this, NotificationReceiver.class),
                                                PendingIntent.FLAG_IMMUTABLE));
                                break;

                            case 3:
                                if (view != null) {
                                    ((TextView) view).setTextColor(getResources().getColor(R.color.spinner));
                                    ((TextView) view).setTextSize(19);
                                }
                                getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("schedule", "4h").apply();
                                // 4 × 3,600,000 = 14,400,000 milliseconds, which is every four
                                // hours.
                                IntroActivity.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                                        14400000, PendingIntent.getBroadcast(SettingActivity.this, 0,
                                                new Intent(SettingActivity.this, NotificationReceiver.class),
                                                PendingIntent.FLAG_IMMUTABLE));

                                break;

                            case 4:
                                if (view != null) {
                                    ((TextView) view).setTextColor(getResources().getColor(R.color.spinner));
                                    ((TextView) view).setTextSize(19);
                                }
                                getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("schedule", "1h").apply();
                                // Hourly repeat using INTERVAL_HOUR.
                                IntroActivity.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                                        AlarmManager.INTERVAL_HOUR, PendingIntent.getBroadcast(SettingActivity.this, 0,
                                                new Intent(SettingActivity.this, NotificationReceiver.class),
                                                PendingIntent.FLAG_IMMUTABLE));

                                break;

                            case 5:
                                if (view != null) {
                                    ((TextView) view).setTextColor(getResources().getColor(R.color.spinner));
                                    ((TextView) view).setTextSize(19);
                                }
                                // Saves "cancel", which onCreate maps back to row 5 the next time
                                // the screen opens.
                                getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("schedule", "cancel").apply();


                                break;
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the cast, the preference write or the scheduling are logged
                    // under "Setting" and not rethrown. A failure part way through skips the rest
                    // of that branch.
                    Log.e("Setting", e.toString());
                }
            }

            // Nothing happens when the selection is cleared; the stored schedule stays as it is.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        categoryBoxes.add(chlr);
        categoryBoxes.add(cheq);
        categoryBoxes.add(chpl);
        categoryBoxes.add(chpt);


        // Both the up arrow and the toolbar navigation click lead back through onBackPressed.
        Toolbar toolbar = findViewById(R.id.toolbar_layout11);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Setting");
        }

        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Restoring runs before the listeners are attached. These setChecked calls therefore
        // neither write preferences back nor reach isReset, which uses rItem, and rItem is set
        // only once the options menu is created.
        if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("asds", "asen").equals("asen")) {
            radioButton_as.setChecked(true);
        } else {
            radioButton_ds.setChecked(true);

        }
        // Each branch reads lstt again with "tr" as the default. A value other than the six known
        // tokens leaves no button in this group checked.
        if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("lstt", "tr").equals("tr")) {
            radioButton_tr.setChecked(true);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("lstt", "tr").equals("ap")) {
            radioButton_ap.setChecked(true);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("lstt", "tr").equals("ac")) {
            radioButton_ac.setChecked(true);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("lstt", "tr").equals("co")) {
            radioButton_co.setChecked(true);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("lstt", "tr").equals("pck")) {
            radioButton_pkg.setChecked(true);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("lstt", "tr").equals("dt")) {
            radioButton_date.setChecked(true);
        }
        //noinspection ConstantConditions
        if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("all")) {
            chlr.setChecked(true);
            cheq.setChecked(true);
            chpt.setChecked(true);
            chpl.setChecked(true);

        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("lreqpl")) {
            chlr.setChecked(true);
            cheq.setChecked(true);
            chpt.setChecked(false);
            chpl.setChecked(true);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("lreqpt")) {
            chlr.setChecked(true);
            cheq.setChecked(true);
            chpt.setChecked(true);
            chpl.setChecked(false);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("lrplpt")) {
            chlr.setChecked(true);
            cheq.setChecked(false);
            chpt.setChecked(true);
            chpl.setChecked(true);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("lreq")) {
            chlr.setChecked(true);
            cheq.setChecked(true);
            chpt.setChecked(false);
            chpl.setChecked(false);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("lrpl")) {
            chlr.setChecked(true);
            cheq.setChecked(false);
            chpt.setChecked(false);
            chpl.setChecked(true);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("lrpt")) {
            chlr.setChecked(true);
            cheq.setChecked(false);
            chpt.setChecked(true);
            chpl.setChecked(false);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("lr")) {
            chlr.setChecked(true);
            cheq.setChecked(false);
            chpt.setChecked(false);
            chpl.setChecked(false);
        } else
            //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("eqptpl")) {
            chlr.setChecked(false);
            cheq.setChecked(true);
            chpt.setChecked(true);
            chpl.setChecked(true);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("eqpt")) {
            chlr.setChecked(false);
            cheq.setChecked(true);
            chpt.setChecked(true);
            chpl.setChecked(false);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("eqpl")) {
            chlr.setChecked(false);
            cheq.setChecked(true);
            chpt.setChecked(false);
            chpl.setChecked(true);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("eq")) {
            chlr.setChecked(false);
            cheq.setChecked(true);
            chpt.setChecked(false);
            chpl.setChecked(false);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("plpt")) {
            chlr.setChecked(false);
            cheq.setChecked(false);
            chpt.setChecked(true);
            chpl.setChecked(true);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("pl")) {
            chlr.setChecked(false);
            cheq.setChecked(false);
            chpt.setChecked(false);
            chpl.setChecked(true);
        } else //noinspection ConstantConditions
            if (getSharedPreferences("myapp", Context.MODE_PRIVATE).getString("cat", "all").equals("pt")) {
            chlr.setChecked(false);
            cheq.setChecked(false);
            chpt.setChecked(true);
            chpl.setChecked(false);
        }


        // Calls isReset first, then saves asen or dsen. Calling setChecked on a button that is
        // already checked changes nothing, so it does not fire this listener again.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint({"NewApi", "ApplySharedPref"})
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isReset();
                if (radioButton_as.getId() == checkedId) {

                    getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("asds", "asen").apply();
                    radioButton_as.setChecked(true);
                    Log.i("fgf", "as");

                } //noinspection ConstantConditions
                else if (radioButton_ds.getId() == checkedId) {
                    getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("asds", "dsen").apply();
                    radioButton_ds.setChecked(true);
                    Log.i("fgf", "ds");
                }
            }
        });
        // Compares checkedId with each button's id, looked up again through findViewById, and
        // saves the matching lstt token. An id that matches none of them saves nothing.
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isReset();
                //noinspection ConstantConditions
                if (findViewById(R.id.sort_ls_tr).getId() == checkedId) {
                    getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("lstt", "tr").apply();
                    Log.i("fgf", "tr");
                } //noinspection ConstantConditions
                else if (findViewById(R.id.sort_ls_ap).getId() == checkedId) {
                    getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("lstt", "ap").apply();
                    Log.i("fgf", "ap");
                } //noinspection ConstantConditions
                else if (findViewById(R.id.sort_ls_ac).getId() == checkedId) {
                    getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("lstt", "ac").apply();
                    Log.i("fgf", "ac");
                } //noinspection ConstantConditions
                else if (findViewById(R.id.sort_ls_co).getId() == checkedId) {
                    getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("lstt", "co").apply();
                    Log.i("fgf", "co");
                } //noinspection ConstantConditions
                else if (findViewById(R.id.sort_ls_pck).getId() == checkedId) {
                    getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("lstt", "pck").apply();
                    Log.i("fgf", "pck");
                } //noinspection ConstantConditions
                else if (findViewById(R.id.sort_ls_dt).getId() == checkedId) {
                    getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("lstt", "dt").apply();
                    Log.i("fgf", "dt");
                }
            }
        });
        //noinspection ConstantConditions
        chlr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Keeps at least one category selected. If the other three are unchecked, the box
                // just cleared is checked again. That setChecked changes the state, so it fires
                // this listener again; both runs then call isReset and getCat, and the saved cat
                // ends up as the single remaining category.
                if (!cheq.isChecked() && !chpl.isChecked() && !chpt.isChecked()) {
                    Toast.makeText(SettingActivity.this, "At least one category must be selected !!", Toast.LENGTH_SHORT).show();
                    chlr.setChecked(true);
                }
                // isReset and getCat each read only the current checkbox states, so they always
                // reflect the state after any forced re-check above.
                isReset();
                getCat();
            }
        });
        // Same rule as the chlr listener, with cheq as the box forced back on.
        cheq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //noinspection ConstantConditions
                if (!chlr.isChecked() && !chpl.isChecked() && !chpt.isChecked()) {
                    Toast.makeText(SettingActivity.this, "At least one category must be selected !!", Toast.LENGTH_SHORT).show();

                    cheq.setChecked(true);

                }
                isReset();
                getCat();
            }
        });
        // Same rule, with chpl as the box forced back on when it is the last one checked.
        chpl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //noinspection ConstantConditions
                if (!cheq.isChecked() && !chlr.isChecked() && !chpt.isChecked()) {
                    Toast.makeText(SettingActivity.this, "At least one category must be selected !!", Toast.LENGTH_SHORT).show();

                    chpl.setChecked(true);

                }
                isReset();
                getCat();

            }
        });
        // Same rule, with chpt as the box forced back on when it is the last one checked.
        chpt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!cheq.isChecked() && !chpl.isChecked() && !chlr.isChecked()) {
                    Toast.makeText(SettingActivity.this, "At least one category must be selected !!", Toast.LENGTH_SHORT).show();

                    chpt.setChecked(true);

                }
                isReset();
                getCat();


            }
        });


    }


    /**
     * Reset item from the options menu. It is null until onCreateOptionsMenu runs, and isReset
     * reads it directly.
     */
    MenuItem rItem;

    /**
     * Disables the reset item exactly when every setting is at its default: ascending, sort field
     * tr, and all four categories. Any other mix enables it; for example, descending with
     * everything else at default. The schedule spinner is not part of this check.
     */
    void isReset() {
        if (radioButton_as.isChecked() && radioButton_tr.isChecked() && chlr.isChecked() && cheq.isChecked() && chpl.isChecked() && chpt.isChecked()) {
            rItem.setEnabled(false);
        } else rItem.setEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // After inflating menu_setting, isReset runs at once so the item's enabled state matches
        // the settings restored in onCreate.
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        rItem = menu.findItem(R.id.resetting);
        isReset();

        rItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Resets by checking the default widgets instead of writing preferences directly.
                // Each setChecked that changes a state fires the listeners above, which save asen,
                // tr and the cat token and call isReset, leaving the item disabled. Calls on
                // widgets already at their default change nothing and fire nothing.
                radioButton_as.setChecked(true);
                radioButton_tr.setChecked(true);
                chlr.setChecked(true);
                cheq.setChecked(true);
                chpl.setChecked(true);
                chpt.setChecked(true);

                return true;
            }
        });

        return true;
    }

    @SuppressLint("NonConstantResourceId")
    void getCat() {
        if (chlr.isChecked() && cheq.isChecked() && chpl.isChecked() && chpt.isChecked()) {

            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "all").apply();
            // Item 0 of MainActivity's static menu shows the active category set, so it is updated
            // together with the saved token. This requires that menu to exist already.
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.catall);
        } else if (chlr.isChecked() && cheq.isChecked() && chpl.isChecked()) {
            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "lreqpl").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.catlreqpl);
        } else if (chlr.isChecked() && cheq.isChecked() && chpt.isChecked()) {

            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "lreqpt").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.catlreqpt);
        } else if (chlr.isChecked() && chpt.isChecked() && chpl.isChecked()) {

            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "lrplpt").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.catlrplpt);
        } else if (chlr.isChecked() && cheq.isChecked()) {

            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "lreq").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.catlreq);
        } else if (chlr.isChecked() && chpl.isChecked()) {
            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "lrpl").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.catlrpl);
        } else if (chlr.isChecked() && chpt.isChecked()) {
            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "lrpt").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.catlrpt);
        } else if (chlr.isChecked()) {
            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "lr").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.catlr);
        } else if (cheq.isChecked() && chpt.isChecked() && chpl.isChecked()) {
            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "eqptpl").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.cateqplpt);
        } else if (cheq.isChecked() && chpt.isChecked()) {
            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "eqpt").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.cateqpt);
        } else if (cheq.isChecked() && chpl.isChecked()) {
            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "eqpl").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.cateqpl);
        } else if (cheq.isChecked()) {
            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "eq").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.cateq);
        } else if (chpl.isChecked() && chpt.isChecked()) {
            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "plpt").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.catplpt);
        } else if (chpl.isChecked()) {
            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "pl").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.catpl);
        } else if (chpt.isChecked()) {
            getSharedPreferences("myapp", Context.MODE_PRIVATE).edit().putString("cat", "pt").apply();
            MainActivity.mainMenu.getItem(0).setIcon(R.drawable.catpt);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Marks the next spinner selection as made by the user. The flag is never set back to
        // false in this class, so after the first touch every selection is applied. Returning
        // false leaves the event unconsumed, so the spinner's own touch handling still runs.
        userSelect = true;
        v.performClick();
        return false;
    }
}
