/*
 * Builds a single-choice list from LanguageManager's language entries and checks the entry whose
 * id matches the language stored in AppSettings. Each entry is labelled by its string resource, or
 * by its raw id when it has none. A tap passes the chosen id and this Activity to LanguageManager;
 * this screen neither stores the choice itself nor closes.
 */
package com.teltatro.vietnam.profile.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.billing.payload.TaggedId;
import app.config2.AppSettings;
import app.util.LanguageManager;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseActivity;
import com.teltatro.vietnam.profile.view.HeaderBar;

import java.util.List;

/**
 * Lists the app languages of LanguageManager with the stored one checked. Picking one hands it to
 * LanguageManager.changeLanguage, which stores it and restarts the app when the shown language
 * changes.
 */
public class SelectLanguageActivity extends BaseActivity {
    HeaderBar mHeaderBar;
    ListView mLanguageList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        mHeaderBar = findViewById(R.id.header_bar);
        mLanguageList = findViewById(R.id.language_list);
        mHeaderBar.setTitle(getString(R.string.language_title));

        final LanguageManager languageManager = LanguageManager.getInstance(getApplicationContext());
        final List<TaggedId> languages = languageManager.getAllLanguage();
        String current = AppSettings.getInstance(this).getAppLanguage();
        String[] names = new String[languages.size()];
        // Stays -1 when the stored language matches no entry, and then no row is checked.
        int checked = -1;
        for (int i = 0; i < languages.size(); i++) {
            TaggedId language = languages.get(i);
            // A name of 0 or less is taken to mean no string resource, so the id itself is shown.
            names[i] = language.name > 0 ? getString(language.name) : language.id;
            if (language.id.equals(current)) {
                checked = i;
            }
        }
        mLanguageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mLanguageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            mLanguageList.setItemChecked(checked, true);
        }
        // languages is captured so that the clicked position maps back to the same entry the label
        // array was built from.
        mLanguageList.setOnItemClickListener((parent, view, position, id) ->
                languageManager.changeLanguage(languages.get(position).id, SelectLanguageActivity.this));
    }
}
