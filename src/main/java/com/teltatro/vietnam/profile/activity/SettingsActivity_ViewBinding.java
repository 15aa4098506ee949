/*
 * Connects SettingsActivity's annotated fields and its click handler to the views of its window.
 * The constructor looks up each id in the source view, casts the result to the field's type and
 * stores it on the activity. The rows named in @OnClick also get a debouncing click listener that
 * forwards the tapped view to onViewClicked, and those views are kept in fields here. unbind
 * undoes this once: it drops the activity, nulls every bound field and removes the kept listeners,
 * and a second call throws.
 */
package com.teltatro.vietnam.profile.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.profile.view.HeaderBar;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * This is the activity whose fields are written. It becomes null after unbind, which is how a
     * repeated unbind is detected.
     */
    private SettingsActivity target;

    /**
     * These are the views that received a click listener, held so unbind can remove exactly those
     * listeners. The other bound views have no listener to clear.
     */
    private View viewProfile;
    private View viewDisplay;
    private View viewFontSize;
    private View viewCharDisplay;
    private View viewLanguage;
    private View viewOffline;
    private View viewSyncProgress;
    private View viewReminders;
    private View viewMask;

    /**
     * The search starts from the decor view, so it covers the whole window and finds any id inside
     * the activity's content layout.
     */
    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The findRequiredView variants throw IllegalStateException naming the field when an id is
     * absent, and castView throws when the view has a different type. If a layout change drops or
     * retypes one of these ids, the failure therefore comes at bind time in onCreate rather than
     * on later use.
     */
    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // A clickable row is found once as a plain View and then cast for the field. The same
        // reference is kept so its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.profile, "field 'mProfile' and method 'onViewClicked'");
        target.mProfile = Utils.castView(view, R.id.profile, "field 'mProfile'", RelativeLayout.class);
        viewProfile = view;
        // DebouncingOnClickListener ignores a click that arrives before an earlier click from any
        // such listener has been re-enabled on the next frame. A quick double tap on a row
        // therefore does not open its screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped View itself is passed on, so onViewClicked can switch on its id.
                target.onViewClicked(v);
            }
        });
        // Non-clickable views need only a typed lookup and get no listener.
        target.mDisplayContent = Utils.findRequiredViewAsType(source, R.id.display_content, "field 'mDisplayContent'", TextView.class);
        target.mDiplayArrow = Utils.findRequiredViewAsType(source, R.id.diplay_arrow, "field 'mDiplayArrow'", ImageView.class);
        target.mDisplaySettingContent = Utils.findRequiredViewAsType(source, R.id.display_setting_content, "field 'mDisplaySettingContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.display, "field 'mDisplay' and method 'onViewClicked'");
        target.mDisplay = Utils.castView(view, R.id.display, "field 'mDisplay'", RelativeLayout.class);
        viewDisplay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.font_size, "field 'mFontSize' and method 'onViewClicked'");
        target.mFontSize = Utils.castView(view, R.id.font_size, "field 'mFontSize'", RelativeLayout.class);
        viewFontSize = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The four switches are bound without listeners here; the activity attaches their change
        // listeners itself in onCreate, after setting their initial states.
        target.mSwitchSound = Utils.findRequiredViewAsType(source, R.id.switch_sound, "field 'mSwitchSound'", Switch.class);
        target.mSoundEffect = Utils.findRequiredViewAsType(source, R.id.sound_effect, "field 'mSoundEffect'", RelativeLayout.class);
        target.mSwitchChar = Utils.findRequiredViewAsType(source, R.id.switch_char, "field 'mSwitchChar'", Switch.class);
        target.mCharExercises = Utils.findRequiredViewAsType(source, R.id.char_exercises, "field 'mCharExercises'", RelativeLayout.class);
        target.mSwitchSpeaking = Utils.findRequiredViewAsType(source, R.id.switch_speaking, "field 'mSwitchSpeaking'", Switch.class);
        target.mSpeakingExercises = Utils.findRequiredViewAsType(source, R.id.speaking_exercises, "field 'mSpeakingExercises'", RelativeLayout.class);
        target.mSwitchListening = Utils.findRequiredViewAsType(source, R.id.switch_listening, "field 'mSwitchListening'", Switch.class);
        target.mListenExercises = Utils.findRequiredViewAsType(source, R.id.listen_exercises, "field 'mListenExercises'", RelativeLayout.class);
        target.mCharDisplayContent = Utils.findRequiredViewAsType(source, R.id.char_display_content, "field 'mCharDisplayContent'", TextView.class);
        target.mCharDiplayArrow = Utils.findRequiredViewAsType(source, R.id.char_diplay_arrow, "field 'mCharDiplayArrow'", ImageView.class);
        target.mCharDisplaySettingContent = Utils.findRequiredViewAsType(source, R.id.char_display_setting_content, "field 'mCharDisplaySettingContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.char_display, "field 'mCharDisplay' and method 'onViewClicked'");
        target.mCharDisplay = Utils.castView(view, R.id.char_display, "field 'mCharDisplay'", RelativeLayout.class);
        viewCharDisplay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLanguageArrow = Utils.findRequiredViewAsType(source, R.id.language_arrow, "field 'mLanguageArrow'", ImageView.class);
        target.mLanguageFlagImg = Utils.findRequiredViewAsType(source, R.id.language_flag_img, "field 'mLanguageFlagImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.language, "field 'mLanguage' and method 'onViewClicked'");
        target.mLanguage = Utils.castView(view, R.id.language, "field 'mLanguage'", RelativeLayout.class);
        viewLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The offline row is wired the same way and forwards to onViewClicked, whose case for it
        // calls onOfflineClick.
        view = Utils.findRequiredView(source, R.id.offline, "field 'mOffline' and method 'onViewClicked'");
        target.mOffline = Utils.castView(view, R.id.offline, "field 'mOffline'", RelativeLayout.class);
        viewOffline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Sync row taps reach startSyncProgress through onViewClicked, so the debounce applies to
        // them as well.
        view = Utils.findRequiredView(source, R.id.sync_progress, "field 'mSyncProgress' and method 'onViewClicked'");
        target.mSyncProgress = Utils.castView(view, R.id.sync_progress, "field 'mSyncProgress'", RelativeLayout.class);
        viewSyncProgress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRemindersContent = Utils.findRequiredViewAsType(source, R.id.reminders_content, "field 'mRemindersContent'", TextView.class);
        target.mRemindersArrow = Utils.findRequiredViewAsType(source, R.id.reminders_arrow, "field 'mRemindersArrow'", ImageView.class);
        target.mRemindersStateContent = Utils.findRequiredViewAsType(source, R.id.reminders_state_content, "field 'mRemindersStateContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.reminders, "field 'mReminders' and method 'onViewClicked'");
        target.mReminders = Utils.castView(view, R.id.reminders, "field 'mReminders'", RelativeLayout.class);
        viewReminders = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mHeaderBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'mHeaderBar'", HeaderBar.class);
        // The mask gets a click listener like the rows, which makes it clickable. Taps on it are
        // therefore consumed by the mask and handed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.mask, "field 'mMask' and method 'onViewClicked'");
        target.mMask = Utils.castView(view, R.id.mask, "field 'mMask'", FrameLayout.class);
        viewMask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * A subclass that overrides unbind must call this version so every field and listener is still
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before anything else. A second
        // unbind then finds null and throws instead of clearing twice.
        SettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every field drops the activity's references to its views. Any use of them after
        // unbind fails with a NullPointerException.
        target.mProfile = null;
        target.mDisplayContent = null;
        target.mDiplayArrow = null;
        target.mDisplaySettingContent = null;
        target.mDisplay = null;
        target.mFontSize = null;
        target.mSwitchSound = null;
        target.mSoundEffect = null;
        target.mSwitchChar = null;
        target.mCharExercises = null;
        target.mSwitchSpeaking = null;
        target.mSpeakingExercises = null;
        target.mSwitchListening = null;
        target.mListenExercises = null;
        target.mCharDisplayContent = null;
        target.mCharDiplayArrow = null;
        target.mCharDisplaySettingContent = null;
        target.mCharDisplay = null;
        target.mLanguageArrow = null;
        target.mLanguageFlagImg = null;
        target.mLanguage = null;
        target.mOffline = null;
        target.mSyncProgress = null;
        target.mRemindersContent = null;
        target.mRemindersArrow = null;
        target.mRemindersStateContent = null;
        target.mReminders = null;
        target.mMainContainer = null;
        target.mScrollView = null;
        target.mHeaderBar = null;
        target.mMask = null;

        // Listeners are removed from the kept views because each listener holds the target
        // activity, and then the views themselves are released. Views outside this list never got
        // a listener, so nothing else needs clearing.
        viewProfile.setOnClickListener(null);
        viewProfile = null;
        viewDisplay.setOnClickListener(null);
        viewDisplay = null;
        viewFontSize.setOnClickListener(null);
        viewFontSize = null;
        viewCharDisplay.setOnClickListener(null);
        viewCharDisplay = null;
        viewLanguage.setOnClickListener(null);
        viewLanguage = null;
        viewOffline.setOnClickListener(null);
        viewOffline = null;
        viewSyncProgress.setOnClickListener(null);
        viewSyncProgress = null;
        viewReminders.setOnClickListener(null);
        viewReminders = null;
        viewMask.setOnClickListener(null);
        viewMask = null;
    }
}
