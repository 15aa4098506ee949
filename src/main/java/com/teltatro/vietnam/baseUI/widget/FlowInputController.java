/*
 * Builds a row of tappable word views and answer input fields inside a FlowLayout, then tracks
 * which answer field has focus and reads back what was typed. A rebuild walks the words in order
 * and adds exactly one view per word to both the layout and editViews, so a word's position is
 * also its position in editViews. answerIndexes lists the word positions that become input fields,
 * and focusedIndex is a position within answerIndexes, not a word position. Focus, click, text and
 * editor-action events from the fields update focusedIndex and are reported through
 * OnEditViewChangeListener. Word taps go through OnWordClickListener.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.content.model.Word;
import app.lesson.util.DisplayUtil;
import app.lesson.wordview.WordTextHelper;
import app.config2.AppSettings;
import app.util.ListUtil;
import app.util.StringUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.layout.WordLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Word views and input fields share editViews. Methods that index it with answerIndexes values
 * cast the result to DualEditTextView, which relies on every listed position having been built as
 * an input field.
 */
public class FlowInputController {
    private Context context;
    private boolean usePron = false;
    /**
     * Source words; their order fixes the order of views in the layout and in editViews.
     */
    private List<Word> words = new ArrayList<>();
    /**
     * Word positions that become input fields; the position of a value in this list is the answer
     * slot number used by focusedIndex.
     */
    private List<Integer> answerIndexes = new ArrayList<>();
    /**
     * One view per word, in word order: a WordLayout for plain words and a DualEditTextView for
     * answers.
     */
    private List<View> editViews = new ArrayList<>();
    /**
     * Compared with 1 in rebuildLayout: 1 builds character items through addWordItem, and any
     * other value builds pinyin items through addPinyinItem.
     */
    private int layoutMode;
    /**
     * Measures hint text at the input text size so that field widths follow the hint length.
     */
    private Paint paint;
    /**
     * Applied to the typed text of each input field, not to the hint.
     */
    private int hintColor = Color.parseColor("#333333");

    private int inputTextSize;
    /**
     * Width of the "2" glyph at the input size, used as word spacing, field padding and margins.
     */
    private int spaceWidth;
    /**
     * Slot index into answerIndexes; -1 means none is tracked yet, and rebuildLayout resets it to
     * 0.
     */
    private int focusedIndex = -1;

    private FlowLayout flowLayout;


    private OnEditViewChangeListener editViewListener;
    private OnWordClickListener wordClickListener;

    /**
     * Set in onTextChanged when whitespace is typed and consumed in afterTextChanged, which strips
     * it and moves to the next field.
     */
    private boolean pendingCaretFix = false;
    /**
     * Change start offset saved with pendingCaretFix, used as the caret position before the
     * whitespace is stripped.
     */
    private int caretPosition = -1;
    /**
     * When true, every input field gets spaceWidth edit margins on both sides.
     */
    private boolean showSpacing = true;

    /**
     * When true, new words and new grammar items are drawn blue and underlined, overriding the
     * hidden-word underline.
     */
    private boolean highlightNew = false;

    /**
     * Picks the text size from displayType rather than from app settings, and does not build any
     * views. The FlowLayout arrives later through setLayoutOptions, which triggers the first
     * rebuild.
     */
    public FlowInputController(Context context, List<Word> words, List<Integer> answerIndexes, int type,int displayType, boolean flag) {
        this.context = context;
        this.words = words;
        this.answerIndexes = answerIndexes;
        this.layoutMode = type;

        this.paint = new Paint();

        // A non-zero display type uses the character text size; 0 uses the pinyin-only size.
        if (displayType != 0) {
            this.inputTextSize = DisplayUtil.resolveDimension(context, R.attr.text_character);
        } else {
            this.inputTextSize = DisplayUtil.resolveDimension(context, R.attr.text_only_pinyin);
        }
        this.paint.setTextSize(this.inputTextSize);
        // Glyph bounds of a single digit give the spacing unit used for every margin and padding
        // computed later.
        Rect rect = new Rect();
        this.paint.getTextBounds("2", 0, 1, rect);
        this.spaceWidth = rect.width();
    }

    /**
     * Reads the display setting from AppSettings to choose the text size, then builds the layout
     * immediately into the given FlowLayout.
     */
    public FlowInputController(Context context, List<Word> words, List<Integer> answerIndexes, int layoutMode, FlowLayout flow) {
        this.context = context;
        this.words = words;
        this.answerIndexes = answerIndexes;
        this.layoutMode = layoutMode;
        this.flowLayout = flow;

        this.paint = new Paint();

        if (AppSettings.getInstance(context).getDisplaySetting() != 0) {
            this.inputTextSize = DisplayUtil.resolveDimension(context, R.attr.text_character);
        } else {
            this.inputTextSize = DisplayUtil.resolveDimension(context, R.attr.text_only_pinyin);
        }
        this.paint.setTextSize(this.inputTextSize);
        Rect rect = new Rect();
        this.paint.getTextBounds("2", 0, 1, rect);
        this.spaceWidth = rect.width();

        // Needs flowLayout, the words and the text metrics above, so it runs last.
        rebuildLayout();
    }


    /**
     * The index passed is the word's position in the word list.
     */
    public interface OnWordClickListener {
        void onWordClick(Word word, View view, int index);
    }

    /**
     * Indexes passed to these callbacks are word positions taken from the field tags, not answer
     * slots.
     */
    public interface OnEditViewChangeListener {
        void onEditViewFocused(EditText view, int index);

        void onEditorDone(EditText view, int index);

        void onEditViewTapped();

        void onInputChanged(EditText view, int index);
    }


    /**
     * Answer words become input fields hinted with their character text. Other words become
     * clickable WordLayouts in display mode 1, with a right margin of spaceWidth, and are appended
     * to the layout and to editViews.
     */
    private void addWordItem(Word word, boolean isAnswer, int answerIndex) {
        if (isAnswer) {
            WordTextHelper wordTextHelper = null;
            String answer = wordTextHelper.getHanziText(word);

            this.addEditField(answer, answerIndex);
        } else {
            final WordLayout wordLayout = new WordLayout(context);
            wordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wordClickListener != null) {
                        // The view is tagged before the callback, so the listener can see that
                        // this view has a background.
                        wordLayout.setTag(ToolTipRelativeLayout.TAG_HAS_BG);
                        wordClickListener.onWordClick(word, wordLayout, answerIndex);
                    }
                }
            });
            // Hidden words are underlined, unless the new-item highlight below overrides the
            // styling.
            if (word.IsHidden) {
                wordLayout.setUnderline(true);
            } else {
                wordLayout.setUnderline(false);
            }
            wordLayout.setIsReadSettingPreference(false);
            wordLayout.setDisplayMode(1);
            wordLayout.setDisplayCheck(true);
            wordLayout.setContent(word);
            wordLayout.setTextColor(context.getResources().getColor(R.color.color_black_text));
            if ((word.IsNewGrammar || word.IsNewWord) && highlightNew) {
                wordLayout.setUnderline(true);
                wordLayout.setUnderlineColor(R.color.color_blue);
                wordLayout.setTextColor(context.getResources().getColor(R.color.color_blue));
            }
            // -2 is WRAP_CONTENT for both width and height.
            ViewGroup.MarginLayoutParams wordLayoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
            wordLayoutParams.rightMargin = spaceWidth;
            flowLayout.addView(wordLayout, (ViewGroup.LayoutParams) wordLayoutParams);
            editViews.add(wordLayout);
        }
    }

    /**
     * Same as addWordItem, but uses display mode 0, and answer fields are hinted with the
     * pronunciation or the pinyin with whitespace removed.
     */
    private void addPinyinItem(Word word, boolean isAnswer, int answerIndex) {
        if (isAnswer) {
            // usePron chooses the Pron field over Pinyin as the hint.
            if (this.usePron) {
                addEditField(StringUtil.removeWhitespace(word.Pron), answerIndex);
            } else {
                addEditField(StringUtil.removeWhitespace(word.Pinyin), answerIndex);
            }
        } else {
            final WordLayout wordLayout = new WordLayout(this.context);
            wordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wordClickListener != null) {
                        wordLayout.setTag(ToolTipRelativeLayout.TAG_HAS_BG);
                        wordClickListener.onWordClick(word, wordLayout, answerIndex);
                    }
                }
            });
            wordLayout.setIsReadSettingPreference(false);
            if (word.IsHidden) {
                wordLayout.setUnderline(true);
            } else {
                wordLayout.setUnderline(false);
            }
            wordLayout.setDisplayMode(0);
            wordLayout.setContent(word);
            wordLayout.setTextColor(this.context.getResources().getColor(R.color.color_black_text));
            if ((word.IsNewGrammar || word.IsNewWord) && this.highlightNew) {
                wordLayout.setUnderline(true);
                wordLayout.setUnderlineColor(R.color.color_blue);
                wordLayout.setTextColor(this.context.getResources().getColor(R.color.color_blue));
            }

            ViewGroup.MarginLayoutParams wordLayoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
            wordLayoutParams.rightMargin = this.spaceWidth;
            this.flowLayout.addView((View) wordLayout, (ViewGroup.LayoutParams) wordLayoutParams);
            this.editViews.add((View) wordLayout);
        }
    }


    /**
     * Builds one answer field sized to its hint and wires the focus, click, text and editor-action
     * handlers. The field's tag carries the word position so that the shared listeners can map it
     * back to an answer slot. The field is appended to editViews at the same position as its word.
     */
    private void addEditField(String hintWord, int answerIndex) {
        final EditText editText;
        final DualEditTextView v = new DualEditTextView(this.context);

        v.setInputTextSize(this.inputTextSize);
        v.setHint(hintWord);
        // hintColor is applied as the color of the typed text.
        v.inputEditText.setTextColor(this.hintColor);


        Rect rect = new Rect();
        this.paint.getTextBounds(hintWord, 0, hintWord.length(), rect);


        // The width is the hint text width plus three spacing units plus 10 px. For example, a 60
        // px hint with spaceWidth 12 gives 60 + 36 + 10 = 106.
        int width = rect.width() + this.spaceWidth * 3 + 10;
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width, -2);
        layoutParams.rightMargin = this.spaceWidth;
        v.setLayoutParams(layoutParams);
        // The inner container is given the same width as the outer view so the field does not
        // shrink to its content.
        v.container.getLayoutParams().width = width;

        this.flowLayout.addView(v);
        if (this.showSpacing) {
            v.setEditMargins(this.spaceWidth, this.spaceWidth);
        }


        // This runs before the focus listener is attached, so this focus change does not update
        // focusedIndex or notify the listener. During a rebuild, each new field takes focus from
        // the one before it.
        v.inputEditText.requestFocus();
        v.inputEditText.setCursorVisible(true);
        // The word position stored here is read back by focusChangeListener and clickListener.
        v.inputEditText.setTag(Integer.valueOf(answerIndex));

        editText = v.inputEditText;
        disableSoftKeyboard(editText);
        // 6 is EditorInfo.IME_ACTION_DONE, which the editor-action listener below checks for.
        editText.setImeOptions(6);
        editText.setOnFocusChangeListener(this.focusChangeListener);
        editText.setOnClickListener(this.clickListener);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The flags are recomputed on every change. The whole text is searched, not only the
            // inserted part, so whitespace anywhere triggers the strip-and-advance step.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pendingCaretFix = false;
                caretPosition = -1;

                // Typed whitespace: strip it afterwards and jump to the next field
                Matcher matcher = Pattern.compile("\\s+").matcher(s);
                if (matcher.find()) {
                    pendingCaretFix = true;
                    caretPosition = start;
                }
            }

            // setText re-enters this watcher. The nested pass finds no whitespace, clears the flag
            // and reports onInputChanged, and then this pass continues with focusNext and reports
            // once more.
            public void afterTextChanged(Editable s) {
                if (pendingCaretFix) {
                    // The selection is set to the change start before the text is replaced.
                    editText.setSelection(caretPosition);
                    v.inputEditText.setText(StringUtil.removeWhitespace(s.toString()));

                    // Typing a space acts as a shortcut to the next answer field, wrapping to the
                    // first after the last.
                    focusNext();
                }
                if (editViewListener != null) {
                    editViewListener.onInputChanged(editText, answerIndex);
                }
            }
        });


        // Only IME_ACTION_DONE is reported. Returning true marks every editor action as handled,
        // so the IME's default action does not run.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 6 && editViewListener != null) {
                    editViewListener.onEditorDone(editText, answerIndex);
                }
                return true;
            }
        });

        editViews.add(v);
    }

    /**
     * Shared by every answer field. Gaining focus converts the tagged word position into an answer
     * slot and stores it, then reports the word position. Losing focus does nothing.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus && (v instanceof EditText)) {
                EditText editText = (EditText) v;
                int index = ((Integer) editText.getTag()).intValue();
                // indexOf returns -1 if the tag is not in answerIndexes, which leaves focusedIndex
                // in its "none tracked" state.
                focusedIndex = answerIndexes.indexOf(Integer.valueOf(index));

                if (editViewListener != null) {
                    editViewListener.onEditViewFocused(editText, index);
                }
            }
        }
    };

    /**
     * Shared by every answer field. A tap reports focus and then a tap, but unlike a focus change
     * it does not update focusedIndex.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v instanceof EditText) {
                EditText editText = (EditText) v;
                int index = ((Integer) editText.getTag()).intValue();
                if (editViewListener != null) {
                    editViewListener.onEditViewFocused(editText, index);

                    editViewListener.onEditViewTapped();
                }
            }
        }
    };

    /**
     * Returns the inner EditText of the first answer field in word order, or null when there are
     * none.
     */
    private EditText findFirstEditText() {
        for (View v : editViews) {
            if (v instanceof DualEditTextView) {
                return ((DualEditTextView) v).inputEditText;
            }
        }

        return null;
    }

    /**
     * Does nothing until a FlowLayout is set. Otherwise it clears old views, builds one item per
     * word, and asks the layout to measure and redraw.
     */
    private void rebuildLayout() {
        if (this.flowLayout != null) {
            this.flowLayout.removeAllViews();
            this.editViews.clear();
            // This points at answer slot 0 whether or not any answers exist.
            this.focusedIndex = 0;

            if (ListUtil.isNotEmpty(this.words)) {
                for (int i = 0; i < this.words.size(); i++) {
                    // A word becomes an input field when its position appears in answerIndexes.
                    boolean isAnswer = this.answerIndexes.contains(Integer.valueOf(i));
                    if (this.layoutMode == 1) {
                        addWordItem(this.words.get(i), isAnswer, i);
                    } else {
                        addPinyinItem(this.words.get(i), isAnswer, i);
                    }
                }
            }

            this.flowLayout.requestLayout();
            this.flowLayout.invalidate();
        }
    }

    /**
     * With no tracked slot this falls back to the first answer field; otherwise the slot is mapped
     * through answerIndexes to its view.
     */
    public EditText getCurrentEditText() {
        if (this.focusedIndex == -1) {
            return findFirstEditText();
        }
        // The slot number is converted to a word position, which is also the view's position in
        // editViews.
        return ((DualEditTextView) this.editViews.get(this.answerIndexes.get(this.focusedIndex))).inputEditText;
    }

    /**
     * Maps the focused slot to its word and returns that word's Id.
     */
    public String getCurrentFoucusedEditViewKpid() {
        if (this.focusedIndex != -1) {
            int editViewIndex = answerIndexes.get(focusedIndex);
            return words.get(editViewIndex).Id;
        } else {
            return words.get(answerIndexes.get(focusedIndex)).Id;
        }
    }

    /**
     * Returns the whole focused answer view, including its hint, using the same slot-to-position
     * mapping as getCurrentEditText.
     */
    public DualEditTextView getCurrentHintText() {
        return (DualEditTextView) this.editViews.get(this.answerIndexes.get(this.focusedIndex));
    }

    /**
     * Collects the typed text of every answer field in answerIndexes order, one entry per slot,
     * including empty strings.
     */
    public List<String> getCurrentInput() {
        List<String> result = new ArrayList();
        for (int i = 0; i < this.answerIndexes.size(); i++) {
            int index = this.answerIndexes.get(i);
            result.add(((DualEditTextView) this.editViews.get(index)).inputEditText.getText().toString());
        }
        return result;
    }

    /**
     * Supplies the target layout and display flags, then rebuilds everything. Any text already
     * typed into old fields is dropped with them.
     */
    public void setLayoutOptions(FlowLayout flowLayout, boolean highlightNew, boolean usePron) {
        this.flowLayout = flowLayout;
        this.highlightNew = highlightNew;
        this.usePron = usePron;
        rebuildLayout();
    }

    /**
     * Only answer fields are touched; word views are skipped.
     */
    public void hideCursors() {
        if (ListUtil.isNotEmpty(this.editViews)) {
            for (View view : this.editViews) {
                if (view instanceof DualEditTextView) {
                    ((DualEditTextView) view).inputEditText.setCursorVisible(false);
                }
            }
        }
    }

    /**
     * Stops the soft keyboard from appearing when a field takes focus, so input comes from
     * elsewhere. It calls the platform's hidden-keyboard-on-focus setter by reflection. If the
     * setter is unavailable, it falls back to input type 0, which is TYPE_NULL.
     */
    public void disableSoftKeyboard(EditText editText) {
        String methodName;
        // API 16 and up expose setShowSoftInputOnFocus; API 14 and 15 use
        // setSoftInputShownOnFocus.
        if (Build.VERSION.SDK_INT >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            methodName = "setSoftInputShownOnFocus";
        } else {
            methodName = null;
        }
        // Below API 14 neither method exists, so the input type is cleared instead.
        if (methodName == null) {
            editText.setInputType(0);
            return;
        }
        try {
            Method method = EditText.class.getMethod(methodName, new Class[]{Boolean.TYPE});
            method.setAccessible(true);
            method.invoke(editText, new Object[]{Boolean.valueOf(false)});
        } catch (NoSuchMethodException nsme) {
            editText.setInputType(0);
            nsme.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Returns true when every answer field has text, including the case where there are no answers
     * at all.
     */
    public boolean areAllFilled() {
        for (Integer intValue : this.answerIndexes) {
            if (TextUtils.isEmpty(((DualEditTextView) this.editViews.get(intValue.intValue())).inputEditText.getText())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the gravity to each answer field in slot order.
     */
    public void setInputGravity(int gravity) {
        if (ListUtil.isNotEmpty(this.editViews)) {
            if (ListUtil.isNotEmpty(this.answerIndexes)) {
                for (int i = 0; i < this.answerIndexes.size(); i++) {
                    int index = this.answerIndexes.get(i);
                    // Stops at the first slot whose position is past the built views, so any later
                    // slots are also skipped.
                    if (index >= this.editViews.size()) {
                        break;
                    }
                    View view = (View) this.editViews.get(index);
                    if (view instanceof DualEditTextView) {
                        ((DualEditTextView) view).setEditViewGravity(gravity);
                    }
                }
            }
        }
    }

    /**
     * Same slot walk and early stop as setInputGravity, but sets the typed-text color.
     */
    public void setInputTextColor(int color) {
        if (ListUtil.isNotEmpty(this.editViews)) {
            if (ListUtil.isNotEmpty(this.answerIndexes)) {
                for (int i = 0; i < this.answerIndexes.size(); i++) {
                    int index = this.answerIndexes.get(i);
                    if (index >= this.editViews.size()) {
                        break;
                    }
                    View view = (View) this.editViews.get(index);
                    if (view instanceof DualEditTextView) {
                        ((DualEditTextView) view).setInputEditViewTextColor(color);
                    }
                }
            }
        }
    }

    /**
     * Receives focus, tap, done and text-change events from every answer field.
     */
    public void setOnEditViewChangeListener(OnEditViewChangeListener listener) {
        this.editViewListener = listener;
    }

    public void setOnWordClickListener(OnWordClickListener listener) {
        this.wordClickListener = listener;
    }

    /**
     * Moves focus to an empty answer field other than the current one, preferring the first empty
     * slot after focusedIndex and otherwise the lowest empty slot before it. For example, with
     * focusedIndex 2 and slots 0 and 4 empty, slot 4 is chosen; if only 0 and 1 are empty, slot 0
     * is chosen.
     */
    public void focusFirstEmpty() {
        int firstFocusIndex = -1;
        List<Integer> currentFoucusList = new ArrayList();
        for (int i = 0; i < this.answerIndexes.size(); i++) {
            if (TextUtils.isEmpty(((DualEditTextView) this.editViews.get(this.answerIndexes.get(i))).inputEditText.getText())) {
                // The loop stops at the first empty slot after the current one; the current slot
                // itself is never collected.
                if (i > this.focusedIndex) {
                    firstFocusIndex = i;
                    break;
                } else if (i < this.focusedIndex) {
                    currentFoucusList.add(Integer.valueOf(i));
                }
            }
        }
        // When nothing besides the current slot is empty, focus and focusedIndex stay as they are.
        if (firstFocusIndex != -1) {
            this.focusedIndex = firstFocusIndex;
            DualEditTextView editText = (DualEditTextView) this.editViews.get(this.answerIndexes.get(firstFocusIndex));
            editText.inputEditText.requestFocus();
            if (this.editViewListener != null) {
                this.editViewListener.onEditViewFocused(editText.inputEditText, this.answerIndexes.get(this.focusedIndex));
            }
        } else if (ListUtil.isNotEmpty(currentFoucusList)) {
            this.focusedIndex = ((Integer) Collections.min(currentFoucusList)).intValue();
            DualEditTextView editText = (DualEditTextView) this.editViews.get(this.answerIndexes.get(this.focusedIndex));
            editText.inputEditText.requestFocus();
            if (this.editViewListener != null) {
                this.editViewListener.onEditViewFocused(editText.inputEditText, this.answerIndexes.get(this.focusedIndex));
            }
        }
    }

    /**
     * Advances to the next answer slot with wraparound, focuses it, places the caret after any
     * existing text, and reports the word position.
     */
    public void focusNext() {
        // For example, with three slots and focusedIndex 2, the next slot wraps to 0.
        if (this.focusedIndex + 1 < this.answerIndexes.size()) {
            this.focusedIndex++;
        } else {
            this.focusedIndex = 0;
        }
        int index = this.answerIndexes.get(this.focusedIndex);
        DualEditTextView editText = (DualEditTextView) this.editViews.get(index);
        editText.inputEditText.requestFocus();
        // The caret is moved only when the field already has text.
        if (!(editText.inputEditText.getText() == null || editText.inputEditText.getText().length() <= 0)) {
            editText.inputEditText.setSelection(editText.inputEditText.getText().length());
        }
        if (this.editViewListener != null) {
            this.editViewListener.onEditViewFocused(editText.inputEditText, index);
        }
    }

    /**
     * Sets the background of every word view and leaves answer fields unchanged.
     */
    public void setWordBackground(int resource) {
        if (ListUtil.isNotEmpty(this.editViews)) {
            int i = 0;
            while (true) {
                if (i >= this.editViews.size()) {
                    break;
                }
                View v = (View) this.editViews.get(i);

                if (v instanceof WordLayout) {
                    v.setBackgroundResource(resource);
                }
                i++;
            }
        }
    }

    /**
     * Refocuses the tracked answer field; it does nothing when no slot is tracked or the slot is
     * out of range.
     */
    public void requestCurrentFocus() {
        if (this.focusedIndex != -1 && this.focusedIndex < this.answerIndexes.size()) {
            ((DualEditTextView) this.editViews.get(this.answerIndexes.get(this.focusedIndex))).inputEditText.requestFocus();
        }
    }

    /**
     * index is a word position; the color applies only when that position is an answer field.
     */
    public void setTextColorAt(int index, int color) {
        if (index < this.words.size() && (this.editViews.get(index) instanceof DualEditTextView)) {
            ((DualEditTextView) this.editViews.get(index)).inputEditText.setTextColor(color);
        }
    }

    /**
     * Same word-position rule as setTextColorAt, but sets the underline color of the answer field.
     */
    public void setUnderlineColorAt(int index, int color) {
        if (index < this.words.size() && (this.editViews.get(index) instanceof DualEditTextView)) {
            ((DualEditTextView) this.editViews.get(index)).setUnderlineColor(color);
        }
    }

    /**
     * Takes the resource first and the word position second. Only a WordLayout at a position
     * within editViews is changed.
     */
    public void setWordBackgroundAt(int res, int index) {
        if (ListUtil.isNotEmpty(this.editViews) && index >= 0 && index < this.editViews.size()) {
            View v = (View) this.editViews.get(index);
            if (!(v == null || !(v instanceof WordLayout))) {
                v.setBackgroundResource(res);
            }
        }
    }
}
