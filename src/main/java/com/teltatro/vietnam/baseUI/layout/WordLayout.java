/*
 * Shows one word as a pinyin line over a hanzi line, inflated from layout_words, and decides which
 * lines are visible and at which size from a display mode, a pinyin mode and three flags.
 * refreshVisibility is the central step: it resets both lines, applies pinyinMode, lets
 * displayMode hide a line and reapplies theme sizes; init, setContent, setDisplayMode(int),
 * setDisplayCheck, setPinyinMode and setFontSizeChangeFollowingThemeConfig call it. dispatchDraw
 * adds an optional underline, and TextFitter reads getWordType and drives applyTextSize when
 * fitting a line.
 */
package com.teltatro.vietnam.baseUI.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import app.content.model.Word;
import app.config2.AppSettings;
import app.lesson.util.DisplayUtil;
import app.lesson.wordview.PinyinUtils;
import app.lesson.wordview.WordTextHelper;
import app.util.PinyinTypefaceHelper;


import com.teltatro.vietnam.R;

public class WordLayout extends RelativeLayout {

    private static final String TAG = WordLayout.class.getSimpleName();

    public static final int WORD_TYPE_NORMAL = 0;
    public static final int WORD_TYPE_SYMBOL = 2;

    /**
     * Type 1 matters in two places: setWordContent shows its hanzi with half-width punctuation on
     * the pinyin line in pinyin-only mode, and TextFitter.checkFit fits a line only when its last
     * word has this type.
     */
    public static final int WORD_TYPE_CONVERTED = 1;
    /**
     * Values for pinyinMode: in refreshVisibility 1 makes pinyin INVISIBLE, keeping its space, and
     * 2 makes it GONE.
     */
    public static final int PINYIN_VISIBLE = 0;
    public static final int PINYIN_INVISIBLE = 1;
    public static final int PINYIN_GONE = 2;
    private TextView pinyinView;
    private TextView hanziView;
    private View mainContainer;
    private View outsideContainer;
    private int layoutType = 0;
    private Paint underlinePaint;
    private boolean showUnderline = false;
    /**
     * -1 tells dispatchDraw to size the underline from the wider text line; setUnderlineWithWidth
     * stores any other width.
     */
    private int underlineWidth = -1;
    private int paddingOffset = 0;
    private int wordType = 0;

    /**
     * When false, refreshVisibility and refreshDisplaySetting stop hiding lines by displayMode,
     * and setWordContent skips its pinyin-only substitution.
     */
    private boolean displayCheck = true;
    /**
     * When true, every text size setter except setTextSizes ignores its argument and reapplies the
     * theme sizes.
     */
    private boolean followThemeFontSize = true;
    private int pinyinMode = 0;
    private int displayMode;
    /**
     * When true, refreshVisibility overwrites displayMode from AppSettings, so
     * setIsReadSettingPreference(false) must come before setDisplayMode(int) or the value passed
     * is replaced at once.
     */
    private boolean readSettingPreference = true;
    public boolean marked = false;

    public WordLayout(Context context) {
        super(context);
        init(context);
    }
    public WordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public WordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Views are looked up before refreshVisibility, which dereferences them; the pinyin typeface
     * is set here so that setBold later builds on it.
     */
    private void init(Context context){
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        LayoutInflater.from(context).inflate(R.layout.layout_words, this);
        pinyinView = findViewById(R.id.pinyin);
        hanziView = findViewById(R.id.hanzi);
        mainContainer = findViewById(R.id.main_container);
        outsideContainer = findViewById(R.id.outside_container);
        PinyinTypefaceHelper.getInstance(getContext()).applyPinyinTypeface(pinyinView);
        refreshVisibility();
        initUnderlinePaint();
    }

    private void initUnderlinePaint() {
        underlinePaint = new Paint();
        underlinePaint.setAntiAlias(true);
        underlinePaint.setStyle(Paint.Style.STROKE);
        underlinePaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.word_underline_size));
        underlinePaint.setColor(getContext().getResources().getColor(R.color.color_gray));
    }

    private void applyPreferenceTextSize() {
        AppSettings settings = AppSettings.getInstance(getContext());
        // Uses displayMode instead of the setting when the caller chose its own mode. Modes 1 and
        // 2 set the same sizes; mode 0 resizes only pinyin, and any other value changes nothing.
        int displaySetting = readSettingPreference ? settings.getDisplaySetting() : displayMode;
        // 0: pinyin only, 1: hanzi only, 2: pinyin and hanzi
        switch (displaySetting) {
            case 2:
                pinyinView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.resolveDimension(getContext(), R.attr.text_pinyin));
                hanziView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.resolveDimension(getContext(), R.attr.text_character));
                break;
            case 1:
                pinyinView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.resolveDimension(getContext(), R.attr.text_pinyin));
                hanziView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.resolveDimension(getContext(), R.attr.text_character));
                break;
            case 0:
                pinyinView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtil.resolveDimension(getContext(), R.attr.text_only_pinyin));
                break;
        }
    }

    public int getLayoutType() {
        return this.layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setHanziText(String s) {
        hanziView.setText(s);
    }

    public void setPinyinText(String s) {
        pinyinView.setText(s);
    }

    public void setTextPinyinColor(@ColorInt int color) {
        pinyinView.setTextColor(color);
    }

    public void setTextHanziColor(@ColorInt int color) {
        hanziView.setTextColor(color);
    }

    public String getHanziContent() {
        if (hanziView == null || hanziView.getText().toString() == null) {
            return "";
        }
        return this.hanziView.getText().toString();
    }

    public String getPinyinContent() {
        if (pinyinView == null || pinyinView.getText().toString() == null) {
            return "";
        }
        return this.pinyinView.getText().toString();
    }

    public void setTextColor(@ColorInt int color) {
        pinyinView.setTextColor(color);
        hanziView.setTextColor(color);
    }

    public void setWordBackgroundColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    public void setTextGravity(int gravity) {
        LayoutParams params1 = (LayoutParams) hanziView.getLayoutParams();
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        hanziView.setLayoutParams(params1);

        LayoutParams params2 = (LayoutParams) pinyinView.getLayoutParams();
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        pinyinView.setLayoutParams(params2);
    }

    /**
     * Overrides the View method to give the background to mainContainer, while
     * setWordBackgroundColor colors this view itself.
     */
    public void setBackgroundResource(int colorId) {
        mainContainer.setBackgroundResource(colorId);
    }

    public void refreshVisibility() {
        // Both lines are first made visible so that a line hidden by an earlier mode does not stay
        // hidden.
        hanziView.setVisibility(VISIBLE);
        pinyinView.setVisibility(VISIBLE);
        switch (pinyinMode) {
            case 1:
                pinyinView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                pinyinView.setVisibility(View.GONE);
                break;
        }
        if (readSettingPreference) {
            displayMode = AppSettings.getInstance(getContext()).getDisplaySetting();
        }
        // Example: pinyinMode 1 with displayMode 0 makes pinyin INVISIBLE, then hides hanzi and
        // shows pinyin again since it is the only line left; displayMode 2 leaves only the
        // pinyinMode effect.
        if (displayCheck) {
            switch (displayMode) {
                case 0:
                    hanziView.setVisibility(GONE);
                    if (pinyinMode != 0) {
                        pinyinView.setVisibility(VISIBLE);
                    }
                    break;
                case 1:
                    pinyinView.setVisibility(GONE);
                    break;
            }
        }
        if(followThemeFontSize) {
            applyPreferenceTextSize();
        }
    }

    /**
     * Unlike refreshVisibility it reads AppSettings whatever readSettingPreference says and
     * ignores pinyinMode, so modes 0 and 2 show pinyin even when pinyinMode hides it.
     */
    public void refreshDisplaySetting() {
        displayMode = AppSettings.getInstance(getContext()).getDisplaySetting();
        if (displayCheck) {
            switch (displayMode) {
                case 2:
                    hanziView.setVisibility(VISIBLE);
                    pinyinView.setVisibility(VISIBLE);
                    break;
                case 1:
                    hanziView.setVisibility(VISIBLE);
                    pinyinView.setVisibility(GONE);
                    break;
                case 0:
                    hanziView.setVisibility(GONE);
                    pinyinView.setVisibility(VISIBLE);
                    break;
            }
        }
        if(followThemeFontSize) {
            applyPreferenceTextSize();
        }
    }

    /**
     * Not stored in any field, so the next refreshVisibility brings pinyin back according to
     * pinyinMode and displayMode.
     */
    public void hidePinyin() {
        pinyinView.setVisibility(GONE);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        refreshVisibility();
    }

    public void setIsReadSettingPreference(boolean isReadSettingPreference) {
        readSettingPreference = isReadSettingPreference;
    }

    public void setDisplayCheck(boolean doDisplayCheck) {
        displayCheck = doDisplayCheck;
        refreshVisibility();
    }

    public void setContentVisibility(boolean visible) {
        if (visible) {
            pinyinView.setVisibility(VISIBLE);
            hanziView.setVisibility(VISIBLE);
        } else {
            pinyinView.setVisibility(GONE);
            hanziView.setVisibility(GONE);
        }
    }

    public void setContent(Word content) {
        if (content == null) return;
        // Visibility is refreshed first so that displayMode is current when setWordContent checks
        // it.
        refreshVisibility();
        setWordContent(content.getSepPinyin(), WordTextHelper.getHanziText(content), content.Type);
    }

    public void setWordContent(String pinyin, String hanzi, int type) {
        pinyinView.setText("" + pinyin);
        hanziView.setText("" + hanzi);

        wordType = type;
        // in pinyin-only mode the pinyin line shows text derived from the hanzi
        if (displayCheck && displayMode == 0) {
            if (wordType == 1) {
                pinyinView.setText(PinyinUtils.toHalfWidthPunct(hanzi));
            }

            // Type 2 puts the hanzi on the pinyin line unchanged; other types keep the given
            // pinyin.
            if (wordType == 2) {
                pinyinView.setText(hanzi);
            }
        }
    }

    /**
     * Unlike setWordContent it does no pinyin-only substitution.
     */
    public void setSpannableContent(SpannableString pinyin, SpannableString hanzi, int type) {
        pinyinView.setText(pinyin);
        hanziView.setText(hanzi);
        wordType = type;
    }

    /**
     * Same behaviour as applyTextSize: a negative size is ignored, and in theme mode the argument
     * is dropped.
     */
    public void setContentTextSize(float sizeOfPinyin) {
        if(followThemeFontSize) {
            applyPreferenceTextSize();
        }
        else {
            if (sizeOfPinyin < 0) {
                return;
            }
            pinyinView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOfPinyin);
            hanziView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOfPinyin);
        }
    }

    /**
     * Stores displayType in layoutType, not displayMode, and does not call refreshVisibility.
     */
    public void setDisplayMode(int displayType, float sizeOfText) {
        layoutType = displayType;
        setContentTextSize(sizeOfText);
    }

    /**
     * Called by TextFitter.autoFit; a fitted size reaches the views only when followThemeFontSize
     * is false.
     */
    public void applyTextSize(float sizeOfText) {
        if (followThemeFontSize) {
            applyPreferenceTextSize();
        }
        else {
            if (sizeOfText < 0) {
                return;
            }
            pinyinView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOfText);
            hanziView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOfText);
        }
    }

    // pixSize: the value is a pixel size, otherwise a dimension resource id
    public void setWordTextSize(int sizeResId, boolean pixSize) {
        if(followThemeFontSize) {
            applyPreferenceTextSize();
        }
        else {
            if (pixSize) {
                pinyinView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeResId);
                hanziView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeResId);
            } else {
                pinyinView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(sizeResId));
                hanziView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(sizeResId));
            }
        }
    }

    /**
     * Bypasses followThemeFontSize, so a later refreshVisibility in theme mode replaces these
     * sizes.
     */
    public void setTextSizes(float sizeOfHanziStr, float sizeOfPinyinStr) {
        pinyinView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOfPinyinStr);
        hanziView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOfHanziStr);
    }

    /**
     * Pinyin keeps its current typeface in bold, while hanzi falls back to the default typeface in
     * bold.
     */
    public void setBold() {
        pinyinView.setTypeface(pinyinView.getTypeface(), Typeface.BOLD);
        hanziView.setTypeface(null, Typeface.BOLD);
    }

    public void setOutsideContainerMargins(int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = outsideContainer.getLayoutParams();
        // Nothing changes unless outsideContainer already has margin layout params.
        if (params == null) return;
        if (!(params instanceof MarginLayoutParams)) {
            return;
        }
        MarginLayoutParams lp = (MarginLayoutParams) params;
        lp.topMargin = top;
        lp.leftMargin = left;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;

        outsideContainer.setLayoutParams(params);
    }

    public int getWordType() {
        return wordType;
    }
    public void setWordType(int type) {
        wordType = type;
    }

    /**
     * Returns the pinyin size only, even when hanzi is larger.
     */
    public float getTextSize() {
        return pinyinView.getTextSize();
    }

    /**
     * Setting a width also turns the underline on.
     */
    public void setUnderlineWithWidth(int width) {
        underlineWidth = width;
        showUnderline = true;
        invalidate();
    }

    public void setUnderline(boolean underline) {
        showUnderline = underline;
        invalidate();
    }

    /**
     * Takes a color resource id, unlike the other color setters, which take a color int.
     */
    public void setUnderlineColor(@ColorRes int color) {
        underlinePaint.setColor(getContext().getResources().getColor(color));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The underline is drawn before the children, so they paint over it, along the last pixel
        // row. Example: view width 200, hanzi 120 and pinyin 80 give a line from 40 to 160; a
        // fixed width of 300 in a 200-wide view starts at 0.
        if (showUnderline) {
            int startX = 0;
            // -1: underline as wide as the wider of the two texts
            if (underlineWidth == -1) {
                if (pinyinView.getMeasuredWidth() < hanziView.getMeasuredWidth()) {
                    startX = (getWidth() - hanziView.getMeasuredWidth()) / 2;
                    canvas.drawLine(startX, getHeight() - 1, startX + hanziView.getMeasuredWidth(), getHeight() - 1, underlinePaint);
                }
                else {
                    startX = (getWidth() - pinyinView.getMeasuredWidth()) / 2;
                    canvas.drawLine(startX, getHeight() - 1, startX + pinyinView.getMeasuredWidth(), getHeight() - 1, underlinePaint);
                }

            }
            else {
                if (underlineWidth < getWidth()) {
                    startX = (getWidth() - underlineWidth) / 2;
                }
                canvas.drawLine(startX, getHeight() - 1, startX + underlineWidth, getHeight() - 1, underlinePaint);
            }
        }
        super.dispatchDraw(canvas);
    }

    public void setFontSizeChangeFollowingThemeConfig(boolean ft) {
        followThemeFontSize = ft;
        refreshVisibility();
    }

    public void dumpSizes() {
        Log.v(TAG, "=========== dump sizes ===========");
        Log.v(TAG, "real size : ");
        Log.v(TAG, "pinyin width : " + pinyinView.getWidth());
        Log.v(TAG, "hanzi width : " + hanziView.getWidth());
        Log.v(TAG, "total width : "+ mainContainer.getWidth());
        Log.v(TAG, "measured width : ");
        // This hanzi width is measureContentWidth, which follows the display setting, so it may be
        // the pinyin width.
        Log.v(TAG, "hanzi width : " + TextFitter.measureContentWidth(new TextPaint(), this, hanziView.getTextSize(), getContext()));
        Log.v(TAG, "==================================");

    }

    public void setOutSideContainerBottomPadding(int padding) {
        outsideContainer.setPadding(outsideContainer.getPaddingLeft(),
                outsideContainer.getPaddingTop(), outsideContainer.getPaddingRight(),
                app.util.DisplayUtil.dpToPx(padding));
    }

    public int getPaddingAfterMeasure() {
        // Uses the laid-out width, so it differs from autoFit's padding, which uses the measured
        // width; width 150 with content 110 gives 40, and before layout the result can be
        // negative.
        return getWidth() - TextFitter.measureContentWidth(new TextPaint(), this, hanziView.getTextSize(), getContext());
    }

    public void setPinyinMode(int pinyinMode) {
        this.pinyinMode = pinyinMode;
        refreshVisibility();
    }
}
