/*
 * An EditText that lets the user focus it, place the cursor and long-press, but keeps the soft
 * keyboard closed unless allowShowKeyboard is turned on. Every constructor runs init, which adds
 * the no-suggestions flag, makes the view focusable in touch mode, installs listeners that show
 * the cursor and applies the keyboard setting read from AppSettings. When setShowSoftInputOnFocus
 * is found by reflection, that setting is passed to it. Separately, each focus change and touch
 * event closes the input method through hideSoftKeyboard while the flag is false.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.config2.AppSettings;
import app.util.ReflectionUtils;

import java.lang.reflect.Method;

public class KeyboardlessEditText extends EditText {

    // Looked up reflectively; null when the platform does not provide it.
    private static final Method showSoftInputOnFocusMethod =
        ReflectionUtils.findMethod(EditText.class, "setShowSoftInputOnFocus", boolean.class);

    /**
     * Starts false whatever AppSettings says, because init passes the setting to
     * applySoftInputShown without storing it here, so touches and focus changes still close the
     * keyboard until setAllowShowKeyboard(true).
     */
    private boolean allowShowKeyboard = false;
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Always set the cursor visible if the view was clicked
            setCursorVisible(true);
        }
    };

    private OnLongClickListener longClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            setCursorVisible(true);
            // Returning false leaves the long click unconsumed, so the default long-press handling
            // still runs after the cursor is shown.
            return false;
        }
    };

    public KeyboardlessEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public KeyboardlessEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyboardlessEditText(Context context) {
        super(context);
        init(context);
    }

    private void hideSoftKeyboard() {

        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for hiding only when the input method is currently serving this view, so a keyboard
        // raised for another field is left alone.
        if (imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }

    private void init(Context context) {
        synchronized (this) {

            // OR-ing keeps the input type already set from XML and only adds the flag.
            this.setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            this.setFocusableInTouchMode(true);

        }

        this.setOnClickListener(clickListener);
        this.setOnLongClickListener(longClickListener);
        this.applySoftInputShown(AppSettings.getInstance(context).getTypingKeyboardKind());


        // Puts the cursor after the last character; for empty text the position is 0.
        this.setSelection(getText().length());
    }


    private void applySoftInputShown(boolean isSoftInputOn) {
        if (showSoftInputOnFocusMethod != null) {

            ReflectionUtils.invokeMethod(showSoftInputOnFocusMethod, this, isSoftInputOn);
        } else if(!this.allowShowKeyboard){

            // Without setShowSoftInputOnFocus, the keyboard has to be closed manually
            hideSoftKeyboard();

        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!this.allowShowKeyboard) {
            hideSoftKeyboard();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        // super runs first so the cursor is placed and clicks are dispatched; any keyboard the
        // framework raised for the touch is then closed.
        if(!this.allowShowKeyboard){
            hideSoftKeyboard();
        }

        return result;
    }

    /**
     * With the reflective method present, this sets show-on-focus to the flag. Without it,
     * enabling changes nothing at once and disabling hides the keyboard immediately.
     */
    public void setAllowShowKeyboard(boolean enable) {
        this.allowShowKeyboard = enable;
        if(this.allowShowKeyboard){
            this.applySoftInputShown(true);
        } else {
            this.applySoftInputShown(false);
        }
    }
}
