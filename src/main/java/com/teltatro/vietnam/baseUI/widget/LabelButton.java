/*
 * A card-style label that shows a Word through WordLayout, a plain native text, or nothing (a
 * placeholder), depending on setType. init inflates layout_label into the view, looks up the card,
 * word layout and text view, prepares the strike paint and sets the card elevation once after the
 * first layout. Display state lives in the labelState bit set. setLabelState maps the click bits
 * to the card's clickability, elevation and background, hides the card for HIDDEN, greys it for
 * STRIKE and adds an underline view for UNDERLINE. dispatchDraw then draws the strike line and
 * sizes the underline to the card. Setters return this for chaining, and setType should come
 * before setNativeString.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import app.content.model.PlainText;
import app.content.model.Word;
import app.util.DisplayUtil;
import app.lesson.wordview.WordLayoutFactory;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.WordLayout;
import com.teltatro.vietnam.frameworks.BaseApplication;

public class LabelButton extends RelativeLayout {

    /**
     * Choose which child of the card setType shows.
     */
    public final static int TYPE_NATIVE = 0;
    public final static int TYPE_WORD = 1;
    public final static int TYPE_PLACEHOLDER = 2;


    /**
     * Bit flags: ENABLED and DISABLED form the click group, and the other bits are overlays
     * combined with OR.
     */
    public final static int STATE_ENABLED = 1;
    public final static int STATE_DISABLED = 1 << 1;
    public final static int STATE_STRIKE = 1 << 2;
    public final static int STATE_UNDERLINE = 1 << 3;
    // when STATE_HIDDEN, the container is made invisible.
    public final static int STATE_HIDDEN = 1 << 4;

    // Bits that control whether the button can be clicked.
    public final static int STATE_CLICK_MASK = STATE_ENABLED | STATE_DISABLED;

    private View underlineView;
    private View extraView;
    Word word = null;


    PlainText nativeString = null;


    /**
     * init assigns these fields itself with findViewById, so they are set whether or not a binding
     * runs.
     */
    @BindView(R.id.word_layout)
    WordLayout mWordLayout;

    @BindView(R.id.bg_container)
    public CardView mContainer;

    @BindView(R.id.text_layout)
    TextView mNativeTextView;

    Paint strikePaint;

    /**
     * setType is not called during construction, so until it is, the children keep the visibility
     * and sizes from the XML even though the field reads TYPE_WORD.
     */
    int type = TYPE_WORD;
    /**
     * The default holds the ENABLED click bit and draws no strike line.
     */
    int labelState = STATE_ENABLED;

    public LabelButton(@NonNull Context context) {
        super(context);

        init(context);
    }

    public LabelButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public LabelButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }


    private void init(Context ctx) {

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root, so v is this LabelButton and the
        // layout params below apply to it.
        View v = inflater.inflate(R.layout.layout_label, this, true);
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Lets children such as the card's shadow and the underline draw beyond their own bounds
        // inside this layout.
        this.setClipChildren(false);

        mWordLayout = v.findViewById(R.id.word_layout);
        mContainer = v.findViewById(R.id.bg_container);
        mNativeTextView = v.findViewById(R.id.text_layout);

        initPaint();

        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so the elevation is set only
                // once, after the card has been laid out.
                mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The elevation is converted from dp here, while setLabelState passes 2f straight
                // through as pixels.
                mContainer.setCardElevation(DisplayUtil.dpToPx(2f));

            }
        });

    }

    private void initPaint() {
        strikePaint = new Paint();
        strikePaint.setAntiAlias(true);
        strikePaint.setColor(BaseApplication.getContext().getResources().getColor(R.color.color_delete_line));
        strikePaint.setStyle(Paint.Style.STROKE);
        strikePaint.setStrokeWidth(BaseApplication.getContext().getResources().getDimensionPixelSize(R.dimen.delete_line_width));
    }


    /**
     * Creates the view only once, 1 dp tall, 2 dp below the card and centred. Its width starts at
     * the measured width at call time (0 before the first measure), and dispatchDraw later sets it
     * to the card's width.
     */
    private void addUnderline() {
        if (this.underlineView == null) {
            underlineView = new View(getContext());
            underlineView.setBackgroundColor(getResources().getColor(R.color.color_gray));
            LayoutParams containerParams = new LayoutParams(getMeasuredWidth(), DisplayUtil.dpToPx(1f));
            containerParams.topMargin = DisplayUtil.dpToPx(2f);
            containerParams.addRule(RelativeLayout.BELOW, R.id.bg_container);
            containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.addView(underlineView, containerParams);
        }
    }

    /**
     * Fixed sample content used to measure a label's height.
     */
    public static PlainText getForeignSegmentForHeightMeasurement() {
        PlainText str = new PlainText();
        str.Txt = "hello";
        return str;
    }

    public static Word getWordForHeightMeasurement() {
        Word word = new Word();
        word.Txt = "哥哥";
        word.Txt_Trad = "哥哥";
        word.Pinyin = "gē ge";
        word.Pron = "ge1 ge";
        word.Trans = "brother";
        word.Trans_Trad = "brother";
        return word;
    }


    /**
     * Expects underlineView to exist; it does whenever this runs, because the UNDERLINE bit can
     * only enter labelState through setLabelState, which calls addUnderline.
     */
    private void setUnderLineWidth(int width) {
        LayoutParams lp = (LayoutParams) this.underlineView.getLayoutParams();
        lp.width = width;
        this.underlineView.setLayoutParams(lp);
    }

    public void refreshWordLayout() {
        if (word != null) {
            if (mWordLayout != null) {
                mWordLayout.refreshVisibility();
            }
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if ((labelState & STATE_STRIKE) > 0) {
            int left = mContainer.getLeft();
            int top = mContainer.getTop();
            // Diagonal from the card's top-left to its bottom-right, inset 10 px at each end: a
            // 100×60 card at (0,0) gets a line from (10,10) to (90,50).
            canvas.drawLine(left + 10, top + 10, left + mContainer.getWidth() - 10, top + mContainer.getHeight() - 10, strikePaint);

        }
        if ((labelState & STATE_UNDERLINE) > 0) {
            // Keeps the underline the same width as the card whenever the card is redrawn at a new
            // size.
            setUnderLineWidth(mContainer.getWidth());
        }
    }

    public LabelButton setLabelState(int state) {
        // A state with no click bit keeps the current click bit but replaces every overlay bit.
        // For example, ENABLED|STRIKE (5) followed by setLabelState(UNDERLINE) gives 5 & 3 | 8 =
        // 9, which is ENABLED|UNDERLINE. A state with a click bit replaces everything.
        if ((state & STATE_CLICK_MASK) == 0) {
            labelState &= STATE_CLICK_MASK;
            labelState |= state;
        } else {
            labelState = state;
        }
        // Visibility is reset first, so any state without HIDDEN shows the card again.
        mContainer.setVisibility(VISIBLE);

        // Tests the argument, not labelState, so a call without click bits leaves the card's
        // clickability, elevation and colour unchanged. DISABLED is tested first and wins if both
        // bits are set.
        if ((state & STATE_DISABLED) > 0) {
            mContainer.setCardElevation(0f);
            mContainer.setClickable(false);
            mContainer.setCardBackgroundColor(BaseApplication.getContext().getResources().getColor(R.color.color_gray_light));
        } else if ((state & STATE_ENABLED) > 0) {
            mContainer.setCardElevation(2f);
            mContainer.setClickable(true);
            mContainer.setCardBackgroundColor(Color.WHITE);
        }

        if ((labelState & STATE_HIDDEN) > 0) {
            mContainer.setVisibility(INVISIBLE);
        }

        // Runs after the click branch, so the strike grey overrides the white or light-grey
        // background chosen there.
        if ((labelState & STATE_STRIKE) > 0) {
            mContainer.setCardBackgroundColor(Color.parseColor("#99d8d8db"));

        }

        if ((labelState & STATE_UNDERLINE) > 0) {
            addUnderline();
        }

        // Forces dispatchDraw to run, so the strike line appears or disappears with the new state.
        this.invalidate();

        return this;
    }

    public LabelButton setType(int type) {
        // Any value other than the three types matches no case and changes nothing, including
        // this.type.
        switch (type) {
            case TYPE_WORD: {
                this.type = type;
                // Word and placeholder cards share the 57 dp minimum, so an empty placeholder
                // takes the same space as a word card.
                mContainer.setMinimumHeight(DisplayUtil.dpToPx(57));
                mContainer.setMinimumWidth(DisplayUtil.dpToPx(57));
                mNativeTextView.setVisibility(GONE);
                mWordLayout.setVisibility(VISIBLE);
                break;
            }
            case TYPE_NATIVE: {
                this.type = type;
                mContainer.setMinimumHeight(0);
                mContainer.setMinimumWidth(0);
                mWordLayout.setVisibility(GONE);
                mNativeTextView.setVisibility(VISIBLE);
                break;
            }
            case TYPE_PLACEHOLDER: {
                this.type = type;
                mContainer.setMinimumHeight(DisplayUtil.dpToPx(57));
                mContainer.setMinimumWidth(DisplayUtil.dpToPx(57));
                mNativeTextView.setVisibility(GONE);
                mWordLayout.setVisibility(GONE);
                break;
            }
        }

        return this;
    }

    public LabelButton setNativeString(PlainText nativeStr) {
        // Text passed while the type is not native is neither stored nor shown, and
        // getNativeString keeps its old value.
        if (this.type == TYPE_NATIVE) {
            this.nativeString = nativeStr;
            mNativeTextView.setText(nativeStr.Txt);
        }
        return this;
    }


    public int getLabelState() {
        return labelState;
    }

    public PlainText getNativeString() {
        return nativeString;
    }

    public int getType() {
        return type;
    }


    public Word getWord() {
        return word;
    }

    public LabelButton setWord(Word word) {
        this.word = word;
        WordLayoutFactory.configureWordLayout(mWordLayout, word);
        return this;
    }


    /**
     * A GONE word layout (after setType native or placeholder) matches neither branch, so the
     * toggle does nothing.
     */
    public void toggleWordLayoutVisible() {
        if (mWordLayout.getVisibility() == VISIBLE) {
            setWordLayoutVisible(false);
        } else if (mWordLayout.getVisibility() == INVISIBLE) {
            setWordLayoutVisible(true);
        }

    }


    public void setCardViewBackgoundColor(int colorId) {
        mContainer.setCardBackgroundColor(ContextCompat.getColor(getContext(), colorId));
    }


    public void setCardViewClickable(boolean click) {
        mContainer.setClickable(click);
    }

    public void setCardViewElevation(int dp) {
        mContainer.setCardElevation(DisplayUtil.dpToPx(dp));
    }


    public void setNativeStringInvisible(boolean isInvisible) {
        if (isInvisible) {
            mNativeTextView.setVisibility(INVISIBLE);
        } else {
            mNativeTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener onClickListener) {
        // A listener passed while DISABLED is set is discarded rather than stored, so re-enabling
        // later does not attach it. Also, listeners go to the card, not this view.
        if ((labelState & STATE_DISABLED) > 0) {
            return;
        }
        mContainer.setOnClickListener(onClickListener);
    }


    public void setWordLayoutColor(int colorId) {
        mWordLayout.setTextColor(getContext().getResources().getColor(colorId));
    }

    public void setWordLayoutInvisible(boolean isInvisible) {
        if (isInvisible) {
            mWordLayout.setVisibility(INVISIBLE);
        } else {
            mWordLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Changes the card's bottom margin in dp; the cast relies on the card's params being
     * RelativeLayout params.
     */
    public void setWordLayoutMarginBotton(int dp) {
        if (mContainer != null) {
            LayoutParams params = (LayoutParams) mContainer.getLayoutParams();
            params.bottomMargin = DisplayUtil.dpToPx(dp);
            mContainer.setLayoutParams(params);

        }
    }

    public void setWordLayoutPaddingBottom(int dp) {
        if (mWordLayout != null) {
            mWordLayout.setOutSideContainerBottomPadding(dp);
        }
    }

    public void setWordLayoutVisible(boolean isVisible) {
        if (isVisible) {
            mWordLayout.setVisibility(VISIBLE);
        } else {
            mWordLayout.setVisibility(INVISIBLE);
        }
    }


}
