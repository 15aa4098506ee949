/*
 * Builds and immediately shows a report form with an optional screenshot thumbnail, two check
 * options and a free-text description. The send button starts disabled and is enabled only while
 * option A is checked or the trimmed description is non-empty; the A checkbox listener and the
 * text watcher both recompute this. Typing also ticks or unticks option B to match whether any
 * text is present. Submitting, by the send button or the keyboard's send action, passes both
 * checkbox states and the description to the ReportSubmitListener; the dialog itself neither
 * submits anywhere nor dismisses on send.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;

public class ReportDialog extends Dialog {

    public ReportDialog(Context context) {
        super(context);
    }

    public ReportDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * isA and isB carry the states of the two checkboxes, and desc is the description as typed, or
     * "" when nothing was entered.
     */
    public interface ReportSubmitListener {
        void onSubmit(View v, boolean isA, boolean isB, String desc);
    }

    /**
     * Receives the same bitmap that is shown in the thumbnail, for example so the caller can open
     * a larger view of it.
     */
    public interface ScreenshotClickListener {
        void onScreenshotClick(Bitmap screenshot);
    }


    public static class ReportDialogBuilder {
        private Context context;
        private Bitmap screenshot = null;

        private ReportSubmitListener submitListener;
        private ScreenshotClickListener screenshotListener;

        public ReportDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * The screenshot is read here when the thumbnail is laid out, so setScreenshot must come
         * before build(). The listeners are read only when their views are tapped.
         */
        public ReportDialog build() {
            final ReportDialog dialog = new ReportDialog(context, R.style.ReportDialog);
            dialog.setContentView(R.layout.dialog_response);

            // --- Disable cancel when touch outside ---
            dialog.setCanceledOnTouchOutside(false);

            dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            int[] screenSize = {
                    DisplayUtil.getScreenWidth(),
                    DisplayUtil.getScreenHeight(true)
            };
            // The dialog is the screen width minus 15dp on each side, with its height following
            // its content. On a 1080 px screen at density 3, that is 1080 - 90 = 990 px wide.
            dialog.getWindow().setLayout(screenSize[0] - DisplayUtil.dpToPx(15) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);

            // ---- Attach the screenshot ----
            ImageView screenShotView = dialog.findViewById(R.id.report_screen_shot);
            // Without a screenshot, the image view keeps its layout size and gets no click
            // handler.
            if (screenshot != null) {
                screenShotView.setImageBitmap(screenshot);
                // f is the bitmap's height-to-width ratio, and the thumbnail width is derived from
                // the fixed view height. A 1080x1920 bitmap gives f ≈ 1.778, so a 300 px tall view
                // gets a width of 300 / 1.778 + 0.5 ≈ 169 px. This requires the layout to give the
                // thumbnail a fixed pixel height.
                float f = 1.0f * screenshot.getHeight() / screenshot.getWidth();
                screenShotView.getLayoutParams().width = (int) (1.0f * screenShotView.getLayoutParams().height / f + 0.5f);
                screenShotView.requestLayout();
                screenShotView.setClickable(true);
                screenShotView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (screenshotListener != null) {
                            screenshotListener.onScreenshotClick(screenshot);
                        }
                    }
                });
            }


            // The close button dismisses without notifying the submit listener.
            Button closeBtn = dialog.findViewById(R.id.close);
            closeBtn.setTextColor(Color.parseColor("#18dc87"));
            closeBtn.setClickable(true);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            final EditText descriptionInput = dialog.findViewById(R.id.description);
            final CheckBox aOption = dialog.findViewById(R.id.a_option);
            final CheckBox bOption = dialog.findViewById(R.id.b_option);
            final Button sendButton = dialog.findViewById(R.id.send_btn);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submitListener != null) {
                        // desc defaults to "" rather than null. Non-empty text is passed
                        // untrimmed, exactly as typed.
                        String desc = "";
                        if (!TextUtils.isEmpty(descriptionInput.getText())) {
                            desc = descriptionInput.getText().toString();
                        }
                        submitListener.onSubmit(v, aOption.isChecked(), bOption.isChecked(), desc);
                    }
                }
            });
            // The send button starts disabled with the inactive color until one of the listeners
            // below enables it.
            sendButton.setTextColor(Color.parseColor("#c3c3c9"));
            sendButton.setEnabled(false);

            // Tapping anywhere on option A's row toggles its checkbox, which fires the change
            // listener below.
            View aOptionContainer = dialog.findViewById(R.id.a_option_container);
            aOptionContainer.setClickable(true);
            aOptionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aOption.toggle();
                }
            });
            // Recomputes the send state from option A and the trimmed description; option B plays
            // no part. For example, with A unchecked and the text "  ", send stays disabled.
            aOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked || !TextUtils.isEmpty(descriptionInput.getText().toString().trim())) {
                        sendButton.setEnabled(true);
                        sendButton.setTextColor(Color.parseColor("#18dc87"));
                    } else {
                        sendButton.setEnabled(false);
                        sendButton.setTextColor(Color.parseColor("#c3c3c9"));
                    }
                }
            });

            // Toggling B from its row has no effect on the send state, and the next text change
            // overwrites B again.
            View bOptionContainer = dialog.findViewById(R.id.b_option_container);
            bOptionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bOption.toggle();
                }
            });

            descriptionInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // B follows the text: any non-whitespace text checks it, and clearing the text
                // unchecks it. The send state is then recomputed with the same rule as the A
                // listener.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing a description checks the second option automatically
                    if (!TextUtils.isEmpty(descriptionInput.getText().toString().trim())) {
                        bOption.setChecked(true);
                    } else {
                        bOption.setChecked(false);
                    }
                    if (aOption.isChecked() || !TextUtils.isEmpty(descriptionInput.getText().toString().trim())) {
                        sendButton.setEnabled(true);
                        sendButton.setTextColor(Color.parseColor("#18dc87"));
                    } else {
                        sendButton.setEnabled(false);
                        sendButton.setTextColor(Color.parseColor("#d8d8db"));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The keyboard's send action submits only when the send button is enabled. Returning
            // true consumes every editor action, not just send.
            descriptionInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        if (sendButton.isEnabled()) {
                            if (submitListener != null) {
                                String desc = "";
                                if (!TextUtils.isEmpty(descriptionInput.getText())) {
                                    desc = descriptionInput.getText().toString();
                                }
                                // Unlike the button path, the view passed to the listener here is
                                // the text field, not the send button.
                                submitListener.onSubmit(v, aOption.isChecked(), bOption.isChecked(), desc);
                            }
                        }
                    }

                    return true;
                }
            });

            // This builder shows the dialog itself before returning it, so callers receive a
            // dialog that is already visible.
            dialog.show();

            return dialog;
        }

        public ReportDialogBuilder setScreenshotListener(ScreenshotClickListener listener) {
            this.screenshotListener = listener;
            return this;
        }

        public ReportDialogBuilder setSubmitListener(ReportSubmitListener listener) {
            this.submitListener = listener;
            return this;
        }

        public ReportDialogBuilder setScreenshot(Bitmap s) {
            this.screenshot = s;
            return this;
        }

    }

}
