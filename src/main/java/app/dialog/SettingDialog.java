/*
 * A bottom-anchored, full-width settings sheet whose Builder wires each control straight to the
 * AppSettings singleton: a tap, switch change or finished drag writes the new value at once, and
 * the affected widgets are then redrawn to match. Builder.create sets the layout, looks up every
 * view into Builder fields, attaches the handlers and only then calls updateVisibility, which
 * hides sections whose flag bit is clear and loads stored values into the visible ones. The
 * private select and set helpers read those view fields, so they can only run after create has
 * assigned them. Callers hear about changes through three optional listener interfaces, and about
 * play speed through an event on the default EventBus.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.config2.AppSettings;
import app.lesson.state.PlaySpeedChangedEvent;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.frameworks.BaseApplication;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.greenrobot.eventbus.EventBus;

/**
 * Both constructors only pass through to Dialog; the content view, sizing and every handler are
 * set up by Builder.create, so a dialog built directly has none of them.
 */
public class SettingDialog extends Dialog {
    // Flags selecting which setting sections the dialog shows
    public static final int SHOW_DISPLAY = 0x01;
    public static final int SHOW_PY_COLOR = 0x02;
    public static final int SHOW_AUDIO_SPEED = 0x04;
    public static final int SHOW_SOUND_EFFECT = 0x08;
    /**
     * Each constant is a distinct bit, so sections combine with a bitwise or; for example
     * SHOW_DISPLAY | SHOW_SOUND_EFFECT is 0x09 and shows just those two sections.
     */
    public static final int SHOW_EXERCISE_MODE = 0x10;

    public SettingDialog(@NonNull Context context) {
        super(context);
    }

    public SettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The click handlers created here read these Builder fields at event time rather than captured
     * locals, so they always act on the views assigned by the most recent create call.
     */
    public static class Builder {
        /**
         * Baseline display value for the dismiss comparison; create overwrites the initial 2 with
         * the stored value before any handler can run, and each dismiss refreshes it.
         */
        private int displaySetting = 2;
        private View displayContainer;
        private View pyColorContainer;
        private View audioSpeedContainer;
        private View soundEffectContainer;
        private View pyOption;
        private View hzOption;
        private View ratioFirstOption;
        private View ratioSecondOption;
        private View ratioThirdOption;
        private View ratioFourthOption;
        private TextView ratioText10;
        private TextView ratioText30;
        private TextView ratioText60;
        private TextView ratioText90;
        private View bothOption;
        private Button pyCheckbox;
        private Button hzCheckbox;
        private Button bothCheckbox;
        private DiscreteSeekBar pyColorSeekBar;
        private DiscreteSeekBar audioSpeedSeekBar;
        private Switch soundSwitch;
        private Context context;

        private View exerciseModeContainer;
        private View hardOption;
        private View easyOption;
        private Button hardCheckbox;
        private Button easyCheckbox;

        /**
         * Bit mask of SHOW_* constants; the -1 default has every bit set, but the only constructor
         * always replaces it with the caller's mask.
         */
        private int flags = -1;

        /**
         * Row holding the four ratio segments; selectReviewType shows it only while the hard
         * review type is selected.
         */
        private View ratioLayout;

        private DisplayChangeListener displayChangeListener;

        private ReviewTypeChangeListener reviewTypeChangeListener;

        private RatioChangeListener ratioChangeListener;

        /**
         * Only stores the arguments; no views exist until create is called.
         */
        public Builder(int flags, Context context) {
            this.flags = flags;
            this.context = context;
        }

        /**
         * Each test uses & and then > 0, which works because every constant is a single positive
         * bit: flags 0x05 shows the display and audio speed sections and hides the other three. A
         * section that is shown is refreshed from AppSettings here, so stored values reach the
         * widgets even when the handlers in create have not fired.
         */
        private void updateVisibility() {
            if ((flags & SHOW_DISPLAY) > 0) {
                displayContainer.setVisibility(View.VISIBLE);
                int setting = loadDisplaySetting();
                selectDisplayOption(setting);
            } else {
                displayContainer.setVisibility(View.GONE);
            }

            if ((flags & SHOW_PY_COLOR) > 0) {
                pyColorContainer.setVisibility(View.VISIBLE);
            } else {
                pyColorContainer.setVisibility(View.GONE);
            }

            // The speed section also needs API level 23 (M) or higher; on older devices it stays
            // hidden even when SHOW_AUDIO_SPEED is set.
            if ((flags & SHOW_AUDIO_SPEED) > 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                audioSpeedContainer.setVisibility(View.VISIBLE);
                float speed = loadPlaySpeed();
                setPlaySpeedProgress(speed);
            } else {
                audioSpeedContainer.setVisibility(View.GONE);
            }

            if ((flags & SHOW_SOUND_EFFECT) > 0) {
                soundEffectContainer.setVisibility(View.VISIBLE);
                boolean soundOn = loadSoundSetting();
                setSoundSwitch(soundOn);
            } else {
                soundEffectContainer.setVisibility(View.GONE);
            }

            if ((flags & SHOW_EXERCISE_MODE) > 0) {
                exerciseModeContainer.setVisibility(View.VISIBLE);
                updateExerciseMode();
            } else {
                exerciseModeContainer.setVisibility(View.GONE);
            }
        }

        /**
         * The loaders ask AppSettings on every call, so each one returns whatever was last
         * written, including writes made by this dialog's own handlers.
         */
        private int loadDisplaySetting() {
            return AppSettings.getInstance(BaseApplication.getContext()).getDisplaySetting();
        }

        private boolean loadSoundSetting() {
            return AppSettings.getInstance(BaseApplication.getContext()).getSoundSetting();
        }

        private float loadPlaySpeed() {
            return AppSettings.getInstance(BaseApplication.getContext()).getPlaySpeed();
        }

        /**
         * All three are cleared first so that 0, 1 and 2 leave exactly one option selected (0 py,
         * 1 hz, 2 both, matching what the click handlers store); any other stored value leaves
         * none selected.
         */
        private void selectDisplayOption(int value) {
            pyCheckbox.setSelected(false);
            bothCheckbox.setSelected(false);
            hzCheckbox.setSelected(false);
            if (value == 2) {
                bothCheckbox.setSelected(true);
            } else if (value == 0) {
                pyCheckbox.setSelected(true);
            } else if (value == 1) {
                hzCheckbox.setSelected(true);
            }
        }

        /**
         * Besides swapping the two selections, this toggles the ratio row, so the ratio segments
         * can only be reached in hard mode.
         */
        private void selectReviewType(boolean isHard) {
            if (isHard) {
                hardCheckbox.setSelected(true);
                easyCheckbox.setSelected(false);
                ratioLayout.setVisibility(View.VISIBLE);
            } else {
                easyCheckbox.setSelected(true);
                hardCheckbox.setSelected(false);
                ratioLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Resets all four segments to their default drawables and green text, then marks only the
         * segment at id with the selected drawable and white text; index 0 pairs with ratioText10,
         * 1 with ratioText30, 2 with ratioText60 and 3 with ratioText90. An id outside 0..3 leaves
         * every segment unselected.
         */
        private void selectRatioOption(int id) {
            int inactiveColor = ContextCompat.getColor(context, R.color.color_green);
            ratioFirstOption.setBackgroundResource(R.drawable.bg_left_round_default);
            ratioSecondOption.setBackgroundResource(R.drawable.bg_middle_default);
            ratioThirdOption.setBackgroundResource(R.drawable.bg_middle_default);
            ratioFourthOption.setBackgroundResource(R.drawable.bg_right_default);
            ratioText10.setTextColor(inactiveColor);
            ratioText30.setTextColor(inactiveColor);
            ratioText60.setTextColor(inactiveColor);
            ratioText90.setTextColor(inactiveColor);
            switch (id) {
                case 0:
                    ratioFirstOption.setBackgroundResource(R.drawable.bg_left_round_selected);
                    ratioText10.setTextColor(Color.WHITE);
                    break;
                case 1:
                    ratioSecondOption.setBackgroundResource(R.drawable.bg_middle_selected);
                    ratioText30.setTextColor(Color.WHITE);
                    break;
                case 2:
                    ratioThirdOption.setBackgroundResource(R.drawable.bg_middle_selected);
                    ratioText60.setTextColor(Color.WHITE);
                    break;
                case 3:
                    ratioFourthOption.setBackgroundResource(R.drawable.bg_right_selected);
                    ratioText90.setTextColor(Color.WHITE);
                    break;
            }
        }

        private void setSoundSwitch(boolean isOn) {
            if (isOn) {
                soundSwitch.setChecked(true);
            } else {
                soundSwitch.setChecked(false);
            }
        }

        /**
         * Converts through speedToProgress, so a stored speed of 1.5 puts the bar at 15.
         */
        private void setPlaySpeedProgress(float value) {
            int progress = speedToProgress(value);
            audioSpeedSeekBar.setProgress(progress);
        }

        private void updateExerciseMode() {
            // Only a stored type of 1 counts as hard; every other value is shown as easy.
            boolean isHard = AppSettings.getInstance(BaseApplication.getContext()).getVideoReviewExerciseType() == 1;

            int ratioIndex = AppSettings.getInstance(BaseApplication.getContext()).getExerciseMissingRatioIndex();
            selectReviewType(isHard);
            // The stored ratio index is passed through unchecked and is drawn even when easy mode
            // hides the row, so it is already correct if the user switches to hard.
            selectRatioOption(ratioIndex);
        }

        /**
         * Order matters: setContentView must precede every findViewById, and all view fields must
         * be assigned before updateVisibility, which reads them.
         */
        public SettingDialog create() {
            final SettingDialog dialog = new SettingDialog(this.context, R.style.SettingDialog);
            dialog.setContentView(R.layout.dialog_setting);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogWindowSlideAnim);

            // Touching outside dismisses the sheet, which also fires the dismiss listener below.
            dialog.setCanceledOnTouchOutside(true);

            // On dismiss, report whether the display setting changed while the dialog was open
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (displayChangeListener != null) {
                        // changed is true when the stored display value differs from the baseline:
                        // opened with 2 and switched to 0, the dismiss reports true. Resetting the
                        // baseline afterwards means a later dismiss of the same dialog reports
                        // only changes made since this one.
                        displayChangeListener.onChanged(dialog, displaySetting != loadDisplaySetting());
                    }
                    displaySetting = loadDisplaySetting();
                }
            });

            // The window attributes are read, edited and written back after setContentView so the
            // sheet spans the full screen width.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = DisplayUtil.getScreenWidth();
            dialog.getWindow().setAttributes(lp);

            // Taken before any handler is attached, so the baseline is the value the dialog opened
            // with.
            displaySetting = loadDisplaySetting();

            displayContainer = dialog.findViewById(R.id.display_container);
            pyColorContainer = dialog.findViewById(R.id.py_color_container);
            audioSpeedContainer = dialog.findViewById(R.id.audio_speed_container);
            soundEffectContainer = dialog.findViewById(R.id.sound_effect_container);

            pyOption = dialog.findViewById(R.id.py);
            hzOption = dialog.findViewById(R.id.hz);
            bothOption = dialog.findViewById(R.id.both);
            pyCheckbox = dialog.findViewById(R.id.py_checkbox);
            hzCheckbox = dialog.findViewById(R.id.hz_checkbox);
            bothCheckbox = dialog.findViewById(R.id.both_checkbox);

            pyOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes only when this option is not already selected, so tapping the current
                    // choice neither stores nor redraws anything.
                    if (pyCheckbox.isSelected() == false) {
                        AppSettings.getInstance(BaseApplication.getContext()).setDisplaySetting(0);
                        selectDisplayOption(0);
                    }
                }
            });

            hzOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hzCheckbox.isSelected() == false) {
                        AppSettings.getInstance(BaseApplication.getContext()).setDisplaySetting(1);
                        selectDisplayOption(1);
                    }
                }
            });

            bothOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bothCheckbox.isSelected() == false) {
                        AppSettings.getInstance(BaseApplication.getContext()).setDisplaySetting(2);
                        selectDisplayOption(2);
                    }
                }
            });

            pyColorSeekBar = dialog.findViewById(R.id.py_color_seekbar);

            audioSpeedSeekBar = dialog.findViewById(R.id.audio_speed_seekbar);

            // Initial bar position; updateVisibility sets it again from AppSettings when the speed
            // section is shown.
            setPlaySpeedProgress(loadPlaySpeed());
            audioSpeedSeekBar.setThumbColor(
                    ContextCompat.getColor(context, R.color.color_green),
                    ContextCompat.getColor(context, R.color.color_green)
            );
            // Because useStringTransform returns true, the bubble label comes from
            // transformToString, which shows progress in tenths: progress 12 shows 1.2.
            audioSpeedSeekBar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
                @Override
                public int transform(int value) {
                    return 0;
                }

                @Override
                public boolean useStringTransform() {
                    return true;
                }

                @Override
                public String transformToString(int value) {
                    return String.valueOf((float) value * 1.0f / 10.0f);
                }
            });

            audioSpeedSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                    // The speed is saved only when the finger lifts, not on each step; progress 8
                    // stores 0.8. The PlaySpeedChangedEvent on the default bus is how subscribers
                    // learn of the new speed.
                    float val = (float) seekBar.getProgress() * 1.0f / 10.0f;
                    AppSettings.getInstance(BaseApplication.getContext()).setPlaySpeed(val);
                    EventBus.getDefault().post(new PlaySpeedChangedEvent());
                }
            });

            soundSwitch = dialog.findViewById(R.id.switch_sound);
            // A setChecked from setSoundSwitch that flips the state also reaches this listener,
            // but it only writes back the value just loaded from AppSettings.
            soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        AppSettings.getInstance(BaseApplication.getContext()).setSoundSetting(true);
                    } else {
                        AppSettings.getInstance(BaseApplication.getContext()).setSoundSetting(false);
                    }
                }
            });

            exerciseModeContainer = dialog.findViewById(R.id.exe_mode);
            hardOption = dialog.findViewById(R.id.hard);
            easyOption = dialog.findViewById(R.id.easy);
            hardCheckbox = dialog.findViewById(R.id.hard_checkbox);
            easyCheckbox = dialog.findViewById(R.id.easy_checkbox);
            hardOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores type 1, which updateExerciseMode reads back as hard, and notifies
                    // even if hard was already selected, unlike the display and ratio options that
                    // skip an unchanged choice.
                    AppSettings.getInstance(BaseApplication.getContext()).setVideoReviewExerciseType(1);
                    selectReviewType(true);

                    if (reviewTypeChangeListener != null) {
                        reviewTypeChangeListener.onChanged(dialog, true);
                    }
                }
            });
            easyOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores type 0; this handler passes true to the listener just like the hard
                    // one, so a listener that needs the current mode has to read it from
                    // AppSettings.
                    AppSettings.getInstance(BaseApplication.getContext()).setVideoReviewExerciseType(0);
                    selectReviewType(false);

                    if (reviewTypeChangeListener != null) {
                        reviewTypeChangeListener.onChanged(dialog, true);
                    }
                }
            });

            ratioLayout = dialog.findViewById(R.id.ratio_layout);
            ratioFirstOption = dialog.findViewById(R.id.first);
            ratioSecondOption = dialog.findViewById(R.id.second);
            ratioThirdOption = dialog.findViewById(R.id.third);
            ratioFourthOption = dialog.findViewById(R.id.fourth);
            ratioText10 = dialog.findViewById(R.id.t_10);
            ratioText30 = dialog.findViewById(R.id.t_30);
            ratioText60 = dialog.findViewById(R.id.t_60);
            ratioText90 = dialog.findViewById(R.id.t_90);
            ratioFirstOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each segment compares against the stored index rather than the widget state,
                    // and only writes, redraws and notifies when the index actually changes.
                    if (AppSettings.getInstance(BaseApplication.getContext()).getExerciseMissingRatioIndex() != 0) {
                        AppSettings.getInstance(BaseApplication.getContext()).setExerciseMissingRatioIndex(0);
                        selectRatioOption(0);
                        if (ratioChangeListener != null) {
                            ratioChangeListener.onChanged(dialog, true);
                        }
                    }
                }
            });
            ratioSecondOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppSettings.getInstance(BaseApplication.getContext()).getExerciseMissingRatioIndex() != 1) {
                        AppSettings.getInstance(BaseApplication.getContext()).setExerciseMissingRatioIndex(1);
                        selectRatioOption(1);
                        if (ratioChangeListener != null) {
                            ratioChangeListener.onChanged(dialog, true);
                        }
                    }
                }
            });
            ratioThirdOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppSettings.getInstance(BaseApplication.getContext()).getExerciseMissingRatioIndex() != 2) {
                        AppSettings.getInstance(BaseApplication.getContext()).setExerciseMissingRatioIndex(2);
                        selectRatioOption(2);
                        if (ratioChangeListener != null) {
                            ratioChangeListener.onChanged(dialog, true);
                        }
                    }
                }
            });

            ratioFourthOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppSettings.getInstance(BaseApplication.getContext()).getExerciseMissingRatioIndex() != 3) {
                        AppSettings.getInstance(BaseApplication.getContext()).setExerciseMissingRatioIndex(3);
                        selectRatioOption(3);
                        if (ratioChangeListener != null) {
                            ratioChangeListener.onChanged(dialog, true);
                        }
                    }
                }
            });


            // Runs last so every view field is set; it decides which sections are visible and
            // pushes stored values into them.
            updateVisibility();
            return dialog;
        }

        /**
         * The listener setters may be called before or after create, because the handlers read
         * these fields when an event fires.
         */
        public Builder setOnDisplayChangeListener(DisplayChangeListener listener) {
            displayChangeListener = listener;
            return this;
        }

        public Builder setOnReviewTypeChangeListener(ReviewTypeChangeListener listener) {
            reviewTypeChangeListener = listener;
            return this;
        }

        public Builder setOnRatioChangeListener(RatioChangeListener listener) {
            ratioChangeListener = listener;
            return this;
        }

        // Seek bar progress holds the play speed in tenths
        private int speedToProgress(float speed) {
            // The cast truncates toward zero, so a speed stored slightly below a tenth boundary,
            // such as 0.7999, gives progress 7 rather than 8.
            return (int) (speed * 10);
        }
    }

    /**
     * For this interface changed comes from a real comparison made on dismiss, so it can be false.
     */
    public interface DisplayChangeListener {
        void onChanged(Dialog dialog, boolean changed);
    }

    /**
     * Fired on every tap of either type option, always with changed set to true.
     */
    public interface ReviewTypeChangeListener {
        void onChanged(Dialog dialog, boolean changed);
    }

    /**
     * Fired only when the stored ratio index actually changes, so changed is always true.
     */
    public interface RatioChangeListener {
        void onChanged(Dialog dialog, boolean changed);
    }
}
