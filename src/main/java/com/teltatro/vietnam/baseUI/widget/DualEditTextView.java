/*
 * Composite field that inflates two overlapping EditText views, one holding a hint and one holding
 * the typed text, plus a divider line, and keeps them styled alike. The system soft keyboard is
 * turned off for both, so text is expected to arrive through setInputIntoTxtTail or direct use of
 * the public inputEditText. Margins, gravity and text size are applied to both fields together so
 * the hint sits where the input text would.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.teltatro.vietnam.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DualEditTextView extends RelativeLayout {

    public View container;

    public EditText inputEditText;

    private EditText hintEditText;
    private View divider;
    /**
     * Stored by setHint and only shown once applyHint copies it to the hint field; clearHint
     * removes it from the field but keeps this value.
     */
    private String hint;

    private Context context;

    public DualEditTextView(Context context) {
        this(context, null);
    }

    public DualEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DualEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.item_dual_edittext, this, true);
        container = contentView.findViewById(R.id.container);
        hintEditText = contentView.findViewById(R.id.hint);
        inputEditText = contentView.findViewById(R.id.input);
        divider = contentView.findViewById(R.id.divider);

        // Keeps long input on one line and scrolls it sideways instead of wrapping.
        inputEditText.setHorizontallyScrolling(true);
        disableSoftKeyboard(hintEditText);
        disableSoftKeyboard(inputEditText);
    }

    public void clearHint() {
        if (hintEditText != null) {
            hintEditText.setHint(null);
        }

    }

    /**
     * Calls the platform's show-on-focus setter by reflection with false, using the setter name
     * for API 16 and up or the one for API 14-15; below 14, or if the method is missing, it sets
     * TYPE_NULL input instead. Other reflection errors are only logged, leaving the keyboard
     * behaviour unchanged.
     */
    public void disableSoftKeyboard(EditText editText) {
        final String setShowSoftInputOnFocus;
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            setShowSoftInputOnFocus = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            setShowSoftInputOnFocus = "setSoftInputShownOnFocus";
        } else {
            setShowSoftInputOnFocus = null;
        }

        if (setShowSoftInputOnFocus == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method method = EditText.class.getMethod(setShowSoftInputOnFocus, boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            }
            catch(NoSuchMethodException e)
            {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both fields' layout params are cast to RelativeLayout.LayoutParams, so the inflated layout
     * must place them directly inside a RelativeLayout; margins are in pixels.
     */
    public void setEditMargins(int leftMargin, int rightMargin) {
        if (inputEditText != null && hintEditText != null) {
            RelativeLayout.LayoutParams listParasm = (RelativeLayout.LayoutParams) inputEditText.getLayoutParams();
            listParasm.leftMargin = leftMargin;
            listParasm.rightMargin = rightMargin;
            inputEditText.setLayoutParams(listParasm);

            listParasm = (RelativeLayout.LayoutParams) hintEditText.getLayoutParams();
            listParasm.leftMargin = leftMargin;
            listParasm.rightMargin = rightMargin;
            hintEditText.setLayoutParams(listParasm);
        }
    }

    public void applyHint() {
        if (hintEditText != null) {
            hintEditText.setHint(hint);
        }

    }

    public String getInput() {
        return inputEditText.getText().toString();
    }

    public void setEditClickable(boolean b) {
        if (hintEditText != null) {
            if (inputEditText != null) {

                hintEditText.setLongClickable(b);
                inputEditText.setLongClickable(b);

                hintEditText.setClickable(b);
                inputEditText.setClickable(b);
            }
        }
    }

    public void setEditViewGravity(int gravity) {
        inputEditText.setGravity(gravity);
        hintEditText.setGravity(gravity);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the stored context.
     */
    public void setInputEditViewTextColor(int colorResId) {
        inputEditText.setTextColor(context.getResources().getColor(colorResId));
    }

    /**
     * Appends addStr at the end of the current text, e.g. "12" plus "3" gives "123", by editing
     * the field's Editable in place.
     */
    public void setInputIntoTxtTail(final String addStr) {
        if (inputEditText != null) {
            int pos = inputEditText.getText().length();
            if (pos >= 0) {
                Editable edt = inputEditText.getText();
                edt.insert(pos, addStr);
            }
        }
    }
    /**
     * Size is in raw pixels and is set on both fields so the hint and the input line up.
     */
    public void setInputTextSize(float size) {
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        hintEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setUnderlineColor(int color) {
        divider.setBackgroundColor(color);
    }
}
