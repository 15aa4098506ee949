/*
 * Builds a horizontal search row in code: a rounded, weighted input and a cancel label, wired to
 * one optional OnSearchBarInvokeListener. The input's editor action, text watcher and focus
 * listener each forward to that listener, and each checks for null, so events before
 * setOnSearchBarInvokeListener are dropped. The cancel label's click listener is set separately
 * through setOnCancelListener.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.DisplayUtil;

import com.teltatro.vietnam.R;

/**
 * Search row: an ImageHintEditText in a rounded box and a cancel text on its right. The IME search
 * action (or enter) reports the query, every edit reports the text, and gaining focus reports the
 * input view.
 */
public class SearchBar extends LinearLayout {

    /**
     * Callbacks from the input; only one listener is held, and setting another replaces it.
     */
    public interface OnSearchBarInvokeListener {
        void onSearch(String query);

        void onTextChanged(String text);

        void onFocus(View view);
    }

    private ImageHintEditText mInput;
    private TextView mCancel;
    private OnSearchBarInvokeListener mListener;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtil.dpToPx(12f);
        // 12dp side padding; the vertical padding is half of it, 6dp.
        setPadding(padding, padding / 2, padding, padding / 2);

        mInput = new ImageHintEditText(context, null);
        mInput.setSingleLine(true);
        mInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        mInput.setTextColor(ContextCompat.getColor(context, R.color.color_black_text));
        // The left padding is 30dp against 12dp on the right, so the text starts well inside the
        // left edge.
        mInput.setPadding(DisplayUtil.dpToPx(30f), 0, padding, 0);
        GradientDrawable box = new GradientDrawable();
        box.setColor(ContextCompat.getColor(context, R.color.color_gray_light));
        // An 18dp corner radius is half of the 36dp input height, so both ends of the box are
        // fully round.
        box.setCornerRadius(DisplayUtil.dpToPx(18f));
        mInput.setBackground(box);
        // Width 0 with weight 1 makes the input take all width the cancel label leaves over.
        addView(mInput, new LayoutParams(0, DisplayUtil.dpToPx(36f), 1f));

        mCancel = new TextView(context);
        mCancel.setText(R.string.cancel_string);
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        mCancel.setTextColor(ContextCompat.getColor(context, R.color.color_green));
        mCancel.setPadding(padding, padding / 2, 0, padding / 2);
        addView(mCancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware enter counts only on key down, so the matching key up returns false
                // and does not report the query a second time.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    if (mListener != null) {
                        mListener.onSearch(getInput());
                    }
                    // The action is consumed even with no listener, so the IME keeps its default
                    // handling out of it.
                    return true;
                }
                return false;
            }
        });
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // Reports the raw text on every change, setText included, untrimmed, unlike
                    // getInput.
                    mListener.onTextChanged(s.toString());
                }
            }
        });
        mInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is reported; losing focus is ignored.
                if (hasFocus && mListener != null) {
                    mListener.onFocus(v);
                }
            }
        });
    }

    /**
     * The current query with surrounding whitespace removed.
     */
    public String getInput() {
        return mInput.getText().toString().trim();
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        mCancel.setOnClickListener(listener);
    }

    public void setOnSearchBarInvokeListener(OnSearchBarInvokeListener listener) {
        mListener = listener;
    }
}
