/*
 * Builds a two-button confirmation dialog through a fluent builder. The setters on
 * ConfirmDialogBuilder only record text, listeners and flags; build() inflates the common dialog
 * layout and copies those values into its views. Setters must therefore be called before build(),
 * because later changes do not reach a dialog that is already built. A button with no listener
 * falls back to dismissing the dialog. A supplied listener replaces that fallback entirely, so it
 * has to dismiss the dialog itself if that is wanted. build() returns the dialog without showing
 * it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;

public class ConfirmDialog extends Dialog {
    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The cancelable, showCancel and titleVisible flags default to true, so a plain build() gives
     * a cancelable dialog with a title and both buttons. The text fields stay null until a setter
     * fills them.
     */
    public static class ConfirmDialogBuilder {
        private Context context;
        private String title;
        private String content;

        private String okText;
        private String cancelText;
        private boolean cancelable = true;
        private boolean showCancel = true;
        private boolean titleVisible = true;

        private View.OnClickListener okListener;
        private View.OnClickListener cancelListener;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Each call creates a new dialog from the builder's current state, so one builder can
         * produce several independent dialogs.
         */
        public ConfirmDialog build() {
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.CheckDialog);
            dialog.setContentView(R.layout.dialog_common);
            Window dialogWindow = dialog.getWindow();
            // A 25dp horizontal padding on the decor view, combined with the MATCH_PARENT width
            // below, keeps the dialog card inset 25dp from each screen edge.
            dialogWindow.getDecorView().setPadding(DisplayUtil.dpToPx(25), 0, DisplayUtil.dpToPx(25), 0);

            // The window attributes are changed after setContentView, so the full-width,
            // content-height sizing applies to the inflated layout.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);

            TextView titleTextView = dialog.findViewById(butterknife.R.id.title);
            titleTextView.setText(title);
            // GONE removes the title's space from the layout instead of leaving a blank gap above
            // the content.
            titleTextView.setVisibility(this.titleVisible ? View.VISIBLE : View.GONE);

            TextView contentView = dialog.findViewById(com.airbnb.lottie.R.id.content);
            contentView.setText(content);


            Button okButton = dialog.findViewById(R.id.ok_btn);
            // If no OK text was set, okText is null and the button shows empty text.
            okButton.setText(this.okText);

            // With cancelable set to false, the back key no longer closes the dialog, so a button
            // becomes the only way out.
            dialog.setCancelable(cancelable);
            // The supplied listener replaces the dismiss fallback rather than running alongside
            // it.
            if (okListener != null) {
                okButton.setOnClickListener(okListener);
            } else {
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            Button cancelButton = dialog.findViewById(R.id.cancel_btn);
            // Both buttons get the same text color here, whatever color the layout gives them.
            cancelButton.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_green));
            okButton.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_green));
            cancelButton.setText(this.cancelText);
            // Hiding the cancel button leaves a single-button dialog; its listener is still
            // attached but cannot be tapped.
            if (showCancel) {
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.GONE);
            }

            if (cancelListener != null) {
                cancelButton.setOnClickListener(cancelListener);
            } else {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            return dialog;
        }

        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The cast assumes the resource holds unstyled text, which getText returns as a String.
         */
        public ConfirmDialogBuilder setContent(int res) {
            this.content = (String) context.getText(res);
            return this;
        }

        public ConfirmDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Text and listener are set together, so passing a null listener restores the dismiss
         * fallback for this button.
         */
        public ConfirmDialogBuilder setCancelButton(int res, View.OnClickListener cancelListener) {
            this.cancelText = (String) context.getText(res);
            this.cancelListener = cancelListener;
            return this;
        }

        public ConfirmDialogBuilder setCancelButton(String content, View.OnClickListener cancelListener) {
            this.cancelText = content;
            this.cancelListener = cancelListener;
            return this;
        }

        public ConfirmDialogBuilder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public ConfirmDialogBuilder setOkButton(int res, View.OnClickListener okListener) {
            this.okText = (String) context.getText(res);
            this.okListener = okListener;
            return this;
        }

        public ConfirmDialogBuilder setOkButton(String content, View.OnClickListener okListener) {
            this.okText = content;
            this.okListener = okListener;
            return this;
        }

        public ConfirmDialogBuilder setTitle(@StringRes int res) {
            this.title = (String) context.getText(res);
            return this;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * This returns void rather than the builder, so it cannot sit inside a setter chain and
         * has to be called as its own statement before build().
         */
        public void setTitleVisible(boolean visible) {
            this.titleVisible = visible;
        }
    }
}
