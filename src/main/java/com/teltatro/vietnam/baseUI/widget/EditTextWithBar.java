/*
 * Compound input field: an EditText above a bar view, both inflated from a layout and bound
 * through EditTextWithBar_ViewBinding. setValid swaps the bar drawable between a green and a red
 * gradient. Text-watcher and focus events from the inner EditText go to one optional listener. The
 * constructor reads a hint resource and a masking flag from styleable attributes by index.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.config.StyleableRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatro.vietnam.R;

public class EditTextWithBar extends LinearLayout {

    @BindView(R.id.input_edit)
    EditText mInputEdit;
    @BindView(R.id.bottom_line)
    View mBottomLine;

    /**
     * May be null; every forwarding callback checks before calling it.
     */
    EditTextWithBarListener listener;

    /**
     * Starts true, but the constructor does not set a bar drawable; the drawable changes only when
     * setValid or setBarBackground is called.
     */
    boolean valid = true;

    public EditTextWithBar(Context context) {
        this(context, null);
    }

    public void setValid(boolean v) {
        valid = v;

        if (valid) {
            setBarBackground(R.drawable.bg_green_gradient_rectangle);
        }
        else{
            setBarBackground(R.drawable.bg_btn_red_gradient);
        }
    }
    public void clearText() {
        mInputEdit.setText("");
    }

    public boolean isValid() {
        return valid;
    }

    public void clearInputFocus() {
        mInputEdit.clearFocus();
    }

    public String getInput() {
        return mInputEdit.getText().toString();
    }

    public void setBarBackground(int res) {
        mBottomLine.setBackgroundResource(res);
    }

    public void setBarBackgroundColor(int color) {
        mBottomLine.setBackgroundColor(color);
    }

    public void setBarEditTextListener(EditTextWithBarListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty content is ignored, so this cannot clear the field; clearText does that.
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mInputEdit.setText(content);
    }

    /**
     * Only null is skipped; an empty string is still applied as the hint.
     */
    public void setHint(String hint) {
        if (hint == null) {
            return;
        }
        mInputEdit.setHint(hint);
    }

    /**
     * Takes a color resource id and resolves it, unlike setBarBackgroundColor, which takes a color
     * value directly.
     */
    public void setTextColor(int color) {
        mInputEdit.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setTextSize(int size) {
        // The size is read as scaled pixels (sp).
        mInputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public EditTextWithBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTextWithBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before binding so that the ids ButterKnife looks up exist; binding
        // throws if they are missing.
        LinearLayout.inflate(context, R.layout.item_edittext_with_bar, this);
        ButterKnife.bind(this);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.AppStyleables.EditTextWithBar);
        // Index 0 is the hint resource, defaulting to the login email hint, and index 1 is the
        // boolean flag, defaulting to true. These indices must match the order of the styleable
        // array.
        int hint = a.getResourceId(0, R.string.login_hint_email);
        boolean hidepassword = a.getBoolean(1, true);
        a.recycle();
        // True, the default, applies HideReturnsTransformationMethod, which shows characters as
        // typed; false masks them as a password.
        if (hidepassword) {
            mInputEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mInputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mInputEdit.setHint(hint);

        // Each TextWatcher callback is passed through unchanged with its original arguments.
        mInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        mInputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
    }


    /**
     * Implementers must supply all four callbacks, since one listener receives both text and focus
     * events.
     */
    public interface EditTextWithBarListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);

        void onFocusChange(View v, boolean hasFocus);
    }
}
