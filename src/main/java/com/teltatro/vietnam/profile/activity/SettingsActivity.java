/*
 * Runs the app's settings screen. It binds the layout's views and copies four on/off preferences
 * from AppSettings into switches, and each switch writes its changes straight back. On every
 * resume it rewrites the summary texts for display mode, character style and reminder state. Taps
 * on the clickable rows all arrive in onViewClicked, which opens the matching screen or, for the
 * sync row, runs a SyncCoordinator and shows a mask while it works. The settings and preference
 * instances are fetched in onCreate, which the lifecycle runs before onResume reads them.
 */
package com.teltatro.vietnam.profile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.config2.AppPreferences;
import app.config2.AppSettings;
import app.api.HttpRequest;
import app.sync.SyncCoordinator;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.frameworks.BaseApplication;
import com.teltatro.vietnam.login.activity.SignUpActivity;
import com.teltatro.vietnam.profile.view.HeaderBar;

public class SettingsActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills each annotated field, and every one stays null until
     * then. Each id must be present in the window's views, or binding throws.
     */
    @BindView(R.id.profile)
    RelativeLayout mProfile;
    @BindView(R.id.display_content)
    TextView mDisplayContent;
    @BindView(R.id.diplay_arrow)
    ImageView mDiplayArrow;
    @BindView(R.id.display_setting_content)
    TextView mDisplaySettingContent;
    @BindView(R.id.display)
    RelativeLayout mDisplay;
    @BindView(R.id.font_size)
    RelativeLayout mFontSize;
    @BindView(R.id.switch_sound)
    Switch mSwitchSound;
    @BindView(R.id.sound_effect)
    RelativeLayout mSoundEffect;
    @BindView(R.id.switch_char)
    Switch mSwitchChar;
    @BindView(R.id.char_exercises)
    RelativeLayout mCharExercises;
    @BindView(R.id.switch_speaking)
    Switch mSwitchSpeaking;
    @BindView(R.id.speaking_exercises)
    RelativeLayout mSpeakingExercises;
    @BindView(R.id.switch_listening)
    Switch mSwitchListening;
    @BindView(R.id.listen_exercises)
    RelativeLayout mListenExercises;
    @BindView(R.id.char_display_content)
    TextView mCharDisplayContent;
    @BindView(R.id.char_diplay_arrow)
    ImageView mCharDiplayArrow;
    @BindView(R.id.char_display_setting_content)
    TextView mCharDisplaySettingContent;
    @BindView(R.id.char_display)
    RelativeLayout mCharDisplay;
    @BindView(R.id.language_arrow)
    ImageView mLanguageArrow;
    @BindView(R.id.language_flag_img)
    ImageView mLanguageFlagImg;
    @BindView(R.id.language)
    RelativeLayout mLanguage;
    @BindView(R.id.offline)
    RelativeLayout mOffline;
    @BindView(R.id.sync_progress)
    RelativeLayout mSyncProgress;
    @BindView(R.id.reminders_content)
    TextView mRemindersContent;
    @BindView(R.id.reminders_arrow)
    ImageView mRemindersArrow;
    @BindView(R.id.reminders_state_content)
    TextView mRemindersStateContent;
    @BindView(R.id.reminders)
    RelativeLayout mReminders;
    @BindView(R.id.main_container)
    LinearLayout mMainContainer;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.header_bar)
    HeaderBar mHeaderBar;
    /**
     * The overlay is shown while a sync runs and hidden when it ends. It is also one of the click
     * ids, but onViewClicked has no case for it, so its taps reach no action.
     */
    @BindView(R.id.mask)
    FrameLayout mMask;

    /**
     * This is the settings store for switch states and display options. It is assigned in onCreate
     * and reused by the switch listeners and by refreshSettingContent.
     */
    AppSettings settings;
    /**
     * This preference store is read here only for the reminder summary.
     */
    AppPreferences userData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before ButterKnife.bind, because binding looks the ids up in
        // the window's views. Bound fields are null until bind returns, so the header title can
        // only be set after it.
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        mHeaderBar.setTitle(getText(R.string.title_setting).toString());

        settings = AppSettings.getInstance(this);
        userData = AppPreferences.getInstance(this);

        // The switches are set from stored values before any listener is attached, so this initial
        // setChecked writes nothing back. If the listeners were attached first, each loaded value
        // would be echoed into settings.
        if (settings.getSoundSetting()) {
            mSwitchSound.setChecked(true);
        } else {
            mSwitchSound.setChecked(false);
        }
        if (settings.getCharacterSetting()) {
            mSwitchChar.setChecked(true);
        } else {
            mSwitchChar.setChecked(false);
        }
        if (settings.getSpeakSetting()) {
            mSwitchSpeaking.setChecked(true);
        } else {
            mSwitchSpeaking.setChecked(false);
        }
        if (settings.getListeningSetting()) {
            mSwitchListening.setChecked(true);
        } else {
            mSwitchListening.setChecked(false);
        }
        // From here on, each toggle saves its new state as soon as it changes; there is no
        // separate save step.
        mSwitchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                settings.setSoundSetting(b);
            }
        });
        mSwitchChar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                settings.setCharacterSetting(b);
            }
        });
        mSwitchSpeaking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                settings.setSpeakSetting(b);
            }
        });
        mSwitchListening.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                settings.setListeningSetting(b);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The summaries are rebuilt on each resume rather than once in onCreate, so a value
        // changed on a screen opened from here shows when the user returns.
        refreshSettingContent();
    }

    /**
     * One handler serves every clickable row and dispatches on the tapped view's id. Each view
     * listed here gets a debouncing listener that calls this method.
     */
    @OnClick({R.id.profile, R.id.display, R.id.font_size, R.id.char_display, R.id.language, R.id.offline, R.id.sync_progress, R.id.reminders, R.id.mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.profile:
                // A guest session opens sign-up, and any other session opens the profile screen.
                if (AppPreferences.getInstance(BaseApplication.getContext()).getSessionIsGuest()) {
                    openSignUp();
                } else {
                    openProfile();
                }
                break;
            case R.id.display:
                openDisplaySetting();
                break;
            case R.id.font_size:
                openFontSizeSetting();
                break;
            case R.id.char_display:
                openCharDisplaySetting();
                break;
            case R.id.language:
                openLanguageSelect();
                break;
            case R.id.offline:
                onOfflineClick();
                break;
            case R.id.sync_progress:
                startSyncProgress();
                break;
            case R.id.reminders:
                openReminderSetting();
                break;
        }
    }

    private void openLanguageSelect() {
        Intent i = new Intent(this, SelectLanguageActivity.class);
        startActivity(i);
    }

    private void openProfile() {
        Intent i = new Intent(this, ProfileActivity.class);
        startActivity(i);
    }

    private void openSignUp() {
        Intent i = new Intent(this, SignUpActivity.class);
        startActivity(i);
    }


    /**
     * Display, font size and character display all open DisplaySettingActivity. The d_s_a_type
     * extra (1, 2 and 0 respectively) is the only difference between the three launches.
     */
    private void openDisplaySetting() {
        Intent i = new Intent(this, DisplaySettingActivity.class);
        i.putExtra("d_s_a_type", 1);
        startActivity(i);
    }

    private void openFontSizeSetting() {
        Intent i = new Intent(this, DisplaySettingActivity.class);
        i.putExtra("d_s_a_type", 2);
        startActivity(i);
    }

    private void openCharDisplaySetting() {
        Intent i = new Intent(this, DisplaySettingActivity.class);
        i.putExtra("d_s_a_type", 0);
        startActivity(i);
    }

    private void onOfflineClick() {
    }

    private void openReminderSetting() {
        Intent i = new Intent(SettingsActivity.this, SetRemainderActivity.class);
        startActivity(i);
    }

    private void startSyncProgress() {
        // Without a network the sync is not attempted: a short toast is shown and no coordinator
        // is created, so the mask never appears.
        if (!HttpRequest.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.common_network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // The listener drives the mask. onStarted shows it, and both onFailed and onSuccess hide
        // it before showing their toast, so either outcome callback removes the overlay.
        SyncCoordinator coordinator = new SyncCoordinator(this, new SyncCoordinator.SyncListener() {
            @Override
            public void onStarted() {
                mMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed() {
                mMask.setVisibility(View.GONE);
                Toast.makeText(SettingsActivity.this, R.string.err_and_try, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                mMask.setVisibility(View.GONE);
                Toast.makeText(SettingsActivity.this, R.string.sync_done, Toast.LENGTH_SHORT).show();
            }
        });
        coordinator.startSync();
    }

    private void refreshSettingContent() {
        // Values 1 and 0 each map to their own label, and any other value falls to option_d_bo.
        // For example, a stored 2 shows option_d_bo.
        if (settings.getDisplaySetting() == 1) {
            mDisplaySettingContent.setText(getText(R.string.option_d_ch));
        } else if (settings.getDisplaySetting() == 0) {
            mDisplaySettingContent.setText(getText(R.string.option_d_py));
        } else {
            mDisplaySettingContent.setText(getText(R.string.option_d_bo));
        }

        // Only 0 selects the simple label; every non-zero value shows the traditional one.
        if (settings.getChineseDisplay() == 0) {
            mCharDisplaySettingContent.setText(getText(R.string.display_option_simple));
        } else {
            mCharDisplaySettingContent.setText(getText(R.string.diaplay_option_trad));
        }

        // The alarm week is a colon-separated string, and a reminder day counts as set if any
        // token is exactly "1". For "0:0:1:0" the loop stops at the third token with hasAlarm
        // true. An empty string splits into one empty token, so hasAlarm stays false.
        boolean hasAlarm = false;
        String week = userData.getAlarmWeek();
        for (String w : week.split(":")) {
            if (w != null && w.equals("1")) { // any day set to "1" counts as a reminder day
                hasAlarm = true;
                break;
            }
        }
        // The row reads on only when the alarm flag is true and at least one day is marked; either
        // one alone shows off.
        boolean remainderSwitch = userData.getIsAlarm();
        mRemindersStateContent.setText((hasAlarm && remainderSwitch) ? R.string.switch_on : R.string.switch_off);
    }
}
