package com.teltatro.vietnam.profile.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import app.config2.AppPreferences;
import app.util.AlarmHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.profile.view.HeaderBar;

/**
 * Sets the daily reminder: on or off, its time and its days. The week is stored as seven
 * colon-separated flags from Sunday to Saturday ("1" for a reminder day), as AlarmHelper and
 * NotificationAlarm read it. Saving schedules the next reminder through AlarmHelper, or cancels it
 * when the reminder is off.
 */
public class SetRemainderActivity extends BaseActivity {
    private static final int[] DAY_IDS = {R.id.day_sunday, R.id.day_monday, R.id.day_tuesday,
            R.id.day_wednesday, R.id.day_thursday, R.id.day_friday, R.id.day_saturday};

    HeaderBar mHeaderBar;
    CompoundButton mAlarmSwitch;
    TimePicker mTimePicker;
    CheckBox[] mDays = new CheckBox[DAY_IDS.length];
    Button mSaveBtn;

    private AppPreferences prefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_remainder);
        mHeaderBar = findViewById(R.id.header_bar);
        mAlarmSwitch = findViewById(R.id.alarm_switch);
        mTimePicker = findViewById(R.id.time_picker);
        mSaveBtn = findViewById(R.id.save_btn);
        for (int i = 0; i < DAY_IDS.length; i++) {
            mDays[i] = findViewById(DAY_IDS[i]);
        }
        mHeaderBar.setTitle(getString(R.string.reminder_title));

        prefs = AppPreferences.getInstance(this);
        mAlarmSwitch.setChecked(prefs.getIsAlarm());
        mTimePicker.setIs24HourView(true);
        mTimePicker.setHour(prefs.getAlarmHour());
        mTimePicker.setMinute(prefs.getAlarmMin());
        String[] week = prefs.getAlarmWeek().split(":");
        for (int i = 0; i < mDays.length; i++) {
            mDays[i].setChecked(i < week.length && "1".equals(week[i]));
        }
        mSaveBtn.setOnClickListener(v -> {
            save();
            finish();
        });
    }

    private void save() {
        StringBuilder week = new StringBuilder();
        for (int i = 0; i < mDays.length; i++) {
            if (i > 0) {
                week.append(":");
            }
            week.append(mDays[i].isChecked() ? "1" : "0");
        }
        prefs.setIsAlarm(mAlarmSwitch.isChecked());
        prefs.setAlarmHour(mTimePicker.getHour());
        prefs.setAlarmMin(mTimePicker.getMinute());
        prefs.setAlarmWeek(week.toString());
        if (mAlarmSwitch.isChecked()) {
            // Cancels the alarm by itself when no day is set.
            AlarmHelper.setNotificationAlarm(this);
        } else {
            AlarmHelper.cancelNotificationAlarm(this);
        }
    }
}
