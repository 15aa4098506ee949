/*
 * Builds a shuffled on-screen keyboard inside the SimpleFlowLayout inflated from
 * layout_custom_keyboard. Keys made by setCharacterKeyArrays and setPinyinKeyArrays type straight
 * into the EditText given to bindEditText, at its cursor, and the list ends with a full-width
 * function row. Keys made by the setNormal… methods are white and report their text to the
 * OnKeyPressedListener instead. addFunctionButtons adds delete and optional next buttons to a
 * caller's ViewGroup: delete edits the bound EditText, and next posts KeyboardPressedEvent(1,
 * null) on the default EventBus. Each key setter given a non-empty list clears the flow layout
 * first, so every such call replaces the whole key set.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.shared.main.event.keyboard.KeyboardPressedEvent;
import app.util.DisplayUtil;
import app.util.ListUtil;
import app.util.MathUtils;

import com.teltatro.vietnam.R;

import org.greenrobot.eventbus.EventBus;

import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.List;

public class CustomKeyboardView extends RelativeLayout {
    private Context context;
    private EditText editText;
    public boolean enabled = true;
    private SimpleFlowLayout flowLayout;
    /**
     * Set by addFunctionButtons and reset by clearKeys, so it tells whether function buttons were
     * added since the last key rebuild.
     */
    public boolean hasFunctionKeys = false;
    private OnKeyPressedListener keyPressedListener;

    public CustomKeyboardView(Context context) {
        this(context, null);
    }

    public CustomKeyboardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomKeyboardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Runs at the start of every non-empty key rebuild; removing all children also drops the
     * function row that the KeyArrays setters append.
     */
    private void clearKeys() {
        this.hasFunctionKeys = false;
        this.flowLayout.removeAllViews();
    }

    /**
     * Builds the empty row, MATCH_PARENT wide (the -1) and 48dp high, that the KeyArrays setters
     * append after the last key; clipChildren false lets its children draw outside its bounds.
     */
    private View createFunctionLayout() {
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DisplayUtil.dpToPx(48.0f));
        relativeLayout.setClipChildren(false);
        relativeLayout.setId(R.id.function_layout);
        relativeLayout.setTag("cancel");
        relativeLayout.setLayoutParams(layoutParams);
        return relativeLayout;
    }

    private void initView() {
        // Inflating with attachToRoot true adds the layout as a child of this view, and flowLayout
        // is then found inside it; every key method relies on this having run in the constructor.
        this.flowLayout = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_custom_keyboard, this, true).findViewById(R.id.flow_layout);
    }

    /**
     * A null argument throws InvalidParameterException and leaves any earlier binding in place;
     * until a non-null EditText is bound, character and delete keys do nothing.
     */
    public void bindEditText(EditText editText2) {
        if (editText2 != null) {
            this.editText = editText2;
            return;
        }
        throw new InvalidParameterException("you have to bind view to display your input");
    }

    View.OnClickListener charKeyClickListener = new View.OnClickListener() {

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // getSelectionStart is -1 when the text has no cursor, and the insert is then skipped;
            // with a range selected, the key text goes in at the selection start and the selected
            // text stays.
            if (CustomKeyboardView.this.editText != null) {
                int selectionStart = CustomKeyboardView.this.editText.getSelectionStart();
                if (selectionStart >= 0) {
                    CustomKeyboardView.this.editText.getText().insert(selectionStart, ((KeyView) view).getKeyDisplayContent());
                }
            }
        }
    };

    /**
     * LayoutParams here resolves to RelativeLayout.LayoutParams, so the placement rules below
     * apply only when viewGroup is a RelativeLayout; rule 11 with -1 pins delete to the parent's
     * right edge, inset by rightMargin.
     */
    public void addFunctionButtons(ViewGroup viewGroup, boolean showNext, int rightMargin) {
        KeyView keyView = new KeyView(this.context, null);
        keyView.setId(R.id.function_cancel);
        LayoutParams layoutParams = new LayoutParams(DisplayUtil.dpToPx(48.0f), DisplayUtil.dpToPx(48.0f));
        layoutParams.addRule(11, -1);
        layoutParams.rightMargin = rightMargin;
        // Twice the 4dp unit, so delete keeps 8dp from whatever sits to its left.
        layoutParams.leftMargin = DisplayUtil.dpToPx(4.0f) * 2;
        viewGroup.addView(keyView, layoutParams);
        keyView.setKeyBackgroundRes(R.drawable.icon_delete);
        keyView.setOnClickListenerToKey(this.deleteClickListener);
        keyView.hideKeyText();
        keyView.setTag("cancel_btn");
        if (showNext) {
            KeyView keyView2 = new KeyView(this.context, null);
            keyView2.setId(R.id.function_next);
            LayoutParams layoutParams2 = new LayoutParams(DisplayUtil.dpToPx(48.0f), DisplayUtil.dpToPx(48.0f));
            // Rule 0 places next to the left of the view with id function_cancel, which is the
            // delete button added above.
            layoutParams2.addRule(0, R.id.function_cancel);
            layoutParams2.leftMargin = DisplayUtil.dpToPx(4.0f);
            viewGroup.addView(keyView2, layoutParams2);
            keyView2.setKeyBackgroundRes(R.drawable.icon_keyboard_next);
            keyView2.setOnClickListenerToKey(this.nextClickListener);
            keyView2.hideKeyText();
            keyView2.setTag("next_btn");
        }
        this.hasFunctionKeys = true;
    }

    View.OnClickListener deleteClickListener = new View.OnClickListener() {

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Example: text "abc" with the cursor at 3 deletes 2..3 and leaves "ab"; a selection
            // from 3 back to 1 deletes 1..3 whatever its direction, leaving "a"; a cursor at 0
            // deletes nothing.
            if (CustomKeyboardView.this.editText != null && CustomKeyboardView.this.editText.getText().length() > 0) {
                int selectionStart = CustomKeyboardView.this.editText.getSelectionStart();
                int selectionEnd = CustomKeyboardView.this.editText.getSelectionEnd();
                if (selectionStart != selectionEnd) {
                    CustomKeyboardView.this.editText.getText().delete(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
                } else if (selectionStart == selectionEnd && selectionStart > 0) {
                    CustomKeyboardView.this.editText.getText().delete(selectionStart - 1, selectionStart);
                }
            }
        }
    };
    View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // Only posts the event and leaves the bound EditText as it is, so any move to the next
            // step is up to subscribers of KeyboardPressedEvent.
            EventBus.getDefault().post(new KeyboardPressedEvent(1, null));
        }
    };

    /**
     * Only KeyView children with visibility 0 (VISIBLE) count; the function row is a
     * RelativeLayout and never counts, so a keyboard holding only that row reports all hidden.
     */
    public boolean isAllKeysHidden() {
        if (this.flowLayout.getChildCount() == 0) {
            return true;
        }
        for (int index = 0; index < this.flowLayout.getChildCount(); index++) {
            View childAt = this.flowLayout.getChildAt(index);
            if (childAt instanceof KeyView && childAt.getVisibility() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shuffles the caller's list in place with the Random from MathUtils.getRandomSeedByCurTs, so
     * the caller sees the new order afterwards; a list that ListUtil.isNotEmpty rejects leaves the
     * current keys untouched.
     */
    public void setCharacterKeyArrays(List<String> list) {
        if (ListUtil.isNotEmpty(list)) {
            clearKeys();
            Collections.shuffle(list, MathUtils.getRandomSeedByCurTs());
            for (String str : list) {
                KeyView keyView = new KeyView(this.context, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(48.0f), DisplayUtil.dpToPx(48.0f));
                // 4dp on each side puts 8dp between neighbouring keys.
                layoutParams.leftMargin = DisplayUtil.dpToPx(4.0f);
                layoutParams.rightMargin = DisplayUtil.dpToPx(4.0f);
                keyView.setKeyDisplayContent(str);
                // The listener is set on the whole KeyView, unlike the setNormal… keys, which use
                // setOnClickListenerToKey.
                keyView.setOnClickListener(this.charKeyClickListener);
                this.flowLayout.addView(keyView, layoutParams);
            }
            this.flowLayout.addView(createFunctionLayout());
        }
    }

    public void setNormalCharacterKeys(List<String> list) {
        // Reset before the empty check, so even an ignored list changes it; the KeyArrays setters
        // never touch this flag.
        this.flowLayout.excludeLastChild = false;
        if (ListUtil.isNotEmpty(list)) {
            clearKeys();
            Collections.shuffle(list, MathUtils.getRandomSeedByCurTs());
            for (String str : list) {
                KeyView keyView = new KeyView(this.context, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(48.0f), DisplayUtil.dpToPx(48.0f));
                layoutParams.leftMargin = DisplayUtil.dpToPx(4.0f);
                layoutParams.rightMargin = DisplayUtil.dpToPx(4.0f);
                keyView.setCardBackgroundColor(-1);
                keyView.contentText.setTextColor(Color.parseColor("#333333"));
                keyView.setClickable(true);
                keyView.setKeyDisplayContent(str);
                // Each listener captures its own keyView, so a press reports that key and its
                // current text; with no OnKeyPressedListener set, presses are dropped, and these
                // keys never touch the bound EditText.
                keyView.setOnClickListenerToKey(new OnClickListener() {

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (CustomKeyboardView.this.keyPressedListener != null) {
                            CustomKeyboardView.this.keyPressedListener.onKeyPressed(keyView, keyView.getKeyDisplayContent());
                        }
                    }
                });
                this.flowLayout.addView(keyView, layoutParams);
            }
        }
    }

    /**
     * Builds keys exactly as setNormalCharacterKeys does, with no function row; only the order of
     * the styling calls differs.
     */
    public void setNormalPinyinKeys(List<String> list) {
        this.flowLayout.excludeLastChild = false;
        if (ListUtil.isNotEmpty(list)) {
            clearKeys();
            Collections.shuffle(list, MathUtils.getRandomSeedByCurTs());
            for (String str : list) {
                KeyView keyView = new KeyView(this.context, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(48.0f), DisplayUtil.dpToPx(48.0f));
                keyView.setCardBackgroundColor(-1);
                keyView.contentText.setTextColor(Color.parseColor("#333333"));
                layoutParams.leftMargin = DisplayUtil.dpToPx(4.0f);
                layoutParams.rightMargin = DisplayUtil.dpToPx(4.0f);
                keyView.setClickable(true);
                keyView.setKeyDisplayContent(str);
                keyView.setOnClickListenerToKey(new OnClickListener() {

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (CustomKeyboardView.this.keyPressedListener != null) {
                            CustomKeyboardView.this.keyPressedListener.onKeyPressed(keyView, keyView.getKeyDisplayContent());
                        }
                    }
                });
                this.flowLayout.addView(keyView, layoutParams);
            }
        }
    }

    public void setOnKeyPressedListener(OnKeyPressedListener onKeyPressedListener) {
        this.keyPressedListener = onKeyPressedListener;
    }

    /**
     * Same as setCharacterKeyArrays: keys type into the bound EditText and the function row is
     * appended after them.
     */
    public void setPinyinKeyArrays(List<String> list) {
        if (ListUtil.isNotEmpty(list)) {
            clearKeys();
            Collections.shuffle(list, MathUtils.getRandomSeedByCurTs());
            for (String str : list) {
                KeyView keyView = new KeyView(this.context, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(48.0f), DisplayUtil.dpToPx(48.0f));
                layoutParams.leftMargin = DisplayUtil.dpToPx(4.0f);
                layoutParams.rightMargin = DisplayUtil.dpToPx(4.0f);
                keyView.setKeyDisplayContent(str);
                keyView.setOnClickListener(this.charKeyClickListener);
                this.flowLayout.addView(keyView, layoutParams);
            }
            this.flowLayout.addView(createFunctionLayout());
        }
    }

    /**
     * Receives presses only from keys built by the setNormal… methods; str is the key's display
     * text at press time.
     */
    public interface OnKeyPressedListener {
        void onKeyPressed(KeyView keyView, String str);
    }
}
