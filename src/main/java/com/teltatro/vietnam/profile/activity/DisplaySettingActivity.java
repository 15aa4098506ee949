/*
 * Settings picker whose list, checked row and saving target all depend on one type read at
 * creation. onCreate builds the labels for that type and checks the stored value. A tap passes the
 * row position to saveOption, which writes it through the AppSettings setter for the same type,
 * and the screen then closes. The position is the stored value, so the order of each label array
 * fixes what 0, 1 and 2 mean.
 */
package com.teltatro.vietnam.profile.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.config2.AppSettings;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.profile.view.HeaderBar;

/**
 * Picks one display option, chosen by the "d_s_a_type" extra: 0 simplified or traditional
 * characters, 1 what the lessons show (pinyin, characters or both), 2 the text size. The choice is
 * stored in AppSettings at once and the screen closes.
 */
public class DisplaySettingActivity extends BaseActivity {
    /**
     * Intent extra key carrying one of the three TYPE values below; a missing extra means
     * TYPE_DISPLAY.
     */
    public static final String EXTRA_TYPE = "d_s_a_type";
    public static final int TYPE_CHARACTERS = 0;
    public static final int TYPE_DISPLAY = 1;
    public static final int TYPE_SIZE = 2;

    HeaderBar mHeaderBar;
    ListView mOptionList;

    /**
     * The setting this screen edits. onCreate normalises it to one of the three constants, so
     * saveOption writes to the same setting the list was built from.
     */
    private int type;
    private AppSettings settings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_setting);
        mHeaderBar = findViewById(R.id.header_bar);
        mOptionList = findViewById(R.id.option_list);
        mHeaderBar.setTitle(getString(R.string.display_title));

        settings = AppSettings.getInstance(this);
        type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DISPLAY);
        // Each option's position is the value stored for it.
        int[] options;
        int current;
        switch (type) {
            case TYPE_CHARACTERS:
                options = new int[]{R.string.display_option_simple, R.string.diaplay_option_trad};
                current = settings.getChineseDisplay();
                break;
            case TYPE_SIZE:
                options = new int[]{R.string.display_size_small, R.string.display_size_medium, R.string.display_size_large};
                current = settings.getDisplaySize();
                break;
            default:
                // Any unknown extra value falls back here. Resetting type keeps saveOption's
                // default branch in step with this list.
                type = TYPE_DISPLAY;
                options = new int[]{R.string.option_d_py, R.string.option_d_ch, R.string.option_d_bo};
                current = settings.getDisplaySetting();
                break;
        }
        String[] names = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            names[i] = getString(options[i]);
        }
        mOptionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mOptionList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // A stored value outside the list leaves no row checked, for example 3 with the three size
        // options.
        if (current >= 0 && current < names.length) {
            mOptionList.setItemChecked(current, true);
        }
        mOptionList.setOnItemClickListener((parent, view, position, id) -> {
            saveOption(position);
            finish();
        });
    }

    /**
     * Example: with type TYPE_SIZE, tapping the third row stores 2 through setDisplaySize.
     */
    private void saveOption(int value) {
        switch (type) {
            case TYPE_CHARACTERS:
                settings.setChineseDisplay(value);
                break;
            case TYPE_SIZE:
                settings.setDisplaySize(value);
                break;
            default:
                settings.setDisplaySetting(value);
                break;
        }
    }
}
