/*
 * Builds a grammar-unit card entirely in code. The card has a 70dp coloured top strip holding a
 * play icon, a two-line title and a 3dp progress bar along its bottom edge. Below it is a 44dp
 * white strip with a right-aligned quiz label and a 16dp circular status dot. Callers pick the
 * colour theme with setItemColorType and the quiz state with setQuizType, and both end in
 * updateQuizState. That method reads the quizType field to decide whether the label stays grey or
 * takes the theme colour, and whether the check mark appears. Because each setter reads the value
 * stored by the other, whichever is called second recolours the label with both values current.
 */
package app.grammar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.util.DisplayUtil;
import app.util.ImageUtils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.CustomProgressBar;
import com.teltatro.vietnam.baseUI.widget.RCImageView;
import com.teltatro.vietnam.baseUI.widget.RCRelativeLayout;

public class GrammarUnitCard extends CardView {
    /**
     * Colour themes: stored in itemColorType and matched by both setItemColorType and
     * updateQuizState to pick a drawable and a label colour.
     */
    public static final int TYPE_GREEN = 0;
    public static final int TYPE_BLUE = 1;
    public static final int TYPE_PURPLE = 2;
    public static final int TYPE_PINK = 3;
    /**
     * Quiz states: NONE leaves the label grey and the quiz area unclickable, CLICKABLE enables
     * clicks, and DONE enables clicks and shows the green check mark.
     */
    public static final int QUIZ_TYPE_DONE = 2;
    public static final int QUIZ_TYPE_CLICKABLE = 1;
    public static final int QUIZ_TYPE_NONE = 0;

    private LinearLayout container;
    private RelativeLayout topLayout;
    private FrameLayout bottomLayout;

    private ImageView playImage;
    private TextView titleText;

    private TextView quizText;
    private CustomProgressBar progressBar;
    private LinearLayout quizContainer;
    private RCImageView quizIcon;
    private ImageView correctImage;
    /**
     * Defaults match what the constructor and initViews draw: a green card with a grey,
     * unclickable quiz label.
     */
    private int itemColorType = TYPE_GREEN;
    private int quizType = QUIZ_TYPE_NONE;
    private boolean selected = false;


    public GrammarUnitCard(@NonNull Context context) {
        super(context);

        // Resolves the theme's selectableItemBackground attribute to a drawable and installs it as
        // the card foreground, so touch feedback draws over the child views; the TypedArray is
        // recycled once its single entry has been read.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        TypedArray array = context.obtainStyledAttributes(typedValue.resourceId, new int[]{android.R.attr.selectableItemBackground});
        Drawable selectableItemBackgroundBorderless = array.getDrawable(0);
        array.recycle();
        setForeground(selectableItemBackgroundBorderless);

        setClickable(true);
        setFocusable(true);

        // Green background, in line with the TYPE_GREEN default of itemColorType.
        setCardBackgroundColor(getResources().getColor(R.color.color_green));
        initViews(context);
    }

    /**
     * Builds the whole view tree once; ids are set on the children because RelativeLayout rules
     * such as RIGHT_OF locate siblings by id.
     */
    private void initViews(Context context) {
        // The card's own params are MarginLayoutParams with 15dp above and below; setFooterMargin
        // later casts getLayoutParams back to this type and changes only the bottom margin.
        ViewGroup.MarginLayoutParams lparams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams.topMargin = DisplayUtil.dpToPx(15);
        lparams.bottomMargin = DisplayUtil.dpToPx(15);
        setLayoutParams(lparams);

        container = new LinearLayout(context);
        // Lets children draw past the container's bounds instead of being cut off at its edges.
        container.setClipChildren(false);
        container.setId(R.id.grammar_main_container);
        container.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(contentLayoutParams);
        addView(container);


        topLayout = new RelativeLayout(context);
        topLayout.setId(R.id.grammar_top_layout_container);
        topLayout.setBackgroundResource(R.drawable.bg_grammar_unit_green);
        // The top strip has a fixed 70dp height, so the title, play icon and progress bar all have
        // to fit inside it.
        LinearLayout.LayoutParams paramsTopContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(70));
        topLayout.setLayoutParams(paramsTopContainer);
        container.addView(topLayout);

        bottomLayout = new FrameLayout(context);
        bottomLayout.setId(R.id.grammar_bottom_layout_container);
        bottomLayout.setBackgroundColor(Color.WHITE);
        // The bottom strip has a fixed 44dp height; quizContainer fills it vertically.
        LinearLayout.LayoutParams bottomContainerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(44));
        bottomLayout.setLayoutParams(bottomContainerLayoutParams);
        container.addView(bottomLayout);

        playImage = new ImageView(context);
        playImage.setId(R.id.grammar_play_img);
        // A 44dp square play icon, vertically centred, with 15dp on each side; the title is
        // positioned relative to it.
        RelativeLayout.LayoutParams paramsPlayImg = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(44), DisplayUtil.dpToPx(44));
        paramsPlayImg.leftMargin = DisplayUtil.dpToPx(15);
        paramsPlayImg.rightMargin = DisplayUtil.dpToPx(15);
        paramsPlayImg.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        playImage.setLayoutParams(paramsPlayImg);
        playImage.setBackgroundResource(R.drawable.icon_play);
        topLayout.addView(playImage); 

        titleText = new TextView(context);
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTitle.topMargin = DisplayUtil.dpToPx(10);
        paramsTitle.bottomMargin = DisplayUtil.dpToPx(10);
        paramsTitle.rightMargin = DisplayUtil.dpToPx(15);
        paramsTitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Places the title right of the play icon; with MATCH_PARENT it takes the remaining width
        // less its 15dp right margin.
        paramsTitle.addRule(RelativeLayout.RIGHT_OF, R.id.grammar_play_img);
        titleText.setLayoutParams(paramsTitle);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Two fixed lines with an end ellipsis keep long titles inside the 70dp strip.
        titleText.setLines(2);
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        titleText.setId(R.id.grammar_title);

        topLayout.addView(titleText);

        progressBar = new CustomProgressBar(context);
        progressBar.setId(R.id.grammar_progress_bar);
        // A 3dp bar pinned to the bottom edge of the top strip, drawn over its background.
        RelativeLayout.LayoutParams lparams8 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(3));
        lparams8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        progressBar.setLayoutParams(lparams8);
        progressBar.setTrackColor(Color.parseColor("#d8d8db"));
        topLayout.addView(progressBar);


        quizContainer = new LinearLayout(context);
        quizContainer.setId(R.id.grammar_quiz_container);
        quizContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its content width, fills the strip height and is pinned right by
        // gravity; it is the click target set by setQuizOnClickListener.
        FrameLayout.LayoutParams lparams1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lparams1.gravity = Gravity.RIGHT;
        quizContainer.setLayoutParams(lparams1);
        bottomLayout.addView(quizContainer);

        quizText = new TextView(context);
        LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lparams2.gravity = Gravity.CENTER_VERTICAL;
        lparams2.leftMargin = DisplayUtil.dpToPx(20);
        lparams2.rightMargin = DisplayUtil.dpToPx(12);

        quizText.setLayoutParams(lparams2);
        quizText.setTypeface(null, Typeface.BOLD);
        quizText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        quizText.setTextColor(Color.parseColor("#c3c3c9"));
        // The label text comes from R.string.quiz and is shown uppercased.
        quizText.setText(R.string.quiz);
        quizText.setAllCaps(true);
        quizText.setId(R.id.grammar_quiz_text);


        quizContainer.addView(quizText);

        RCRelativeLayout iconContainer = new RCRelativeLayout(context);

        LinearLayout.LayoutParams lparams3 = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(16));
        lparams3.gravity = Gravity.CENTER_VERTICAL;
        lparams3.rightMargin = DisplayUtil.dpToPx(20);
        iconContainer.setLayoutParams(lparams3);

        // Round-as-circle with an 8dp radius, half of the 16dp size, clips the status dot and
        // check mark to a circle.
        iconContainer.setRoundAsCircle(true);
        iconContainer.setRadius(DisplayUtil.dpToPx(8));
        quizContainer.addView(iconContainer);


        quizIcon = new RCImageView(context);

        RelativeLayout.LayoutParams lparams4 = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(16));

        lparams4.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        quizIcon.setLayoutParams(lparams4);
        quizIcon.setId(R.id.grammar_quiz_icon);

        // The dot's colour carries the quiz state: grey until DONE, then color_green_hole.
        quizIcon.setBackgroundColor(Color.parseColor("#d8d8db"));
        iconContainer.addView(quizIcon);

        correctImage = new ImageView(context);

        // The 8dp check mark is centred in the 16dp dot and starts GONE, so only the DONE state
        // reveals it.
        RelativeLayout.LayoutParams lparams5 = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(8), DisplayUtil.dpToPx(8));
        lparams5.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        correctImage.setLayoutParams(lparams5);
        correctImage.setId(R.id.grammar_correct_img);

        correctImage.setBackgroundColor(Color.TRANSPARENT);
        correctImage.setVisibility(GONE);
        iconContainer.addView(correctImage);

    }

    /**
     * Maps itemColorType to a colour resource, and any value outside the four themes yields white.
     * Example: setQuizType(QUIZ_TYPE_DONE) on a blue card gives a blue label, a green-hole dot and
     * a visible check mark tinted green. With correct false the dot and check mark are left as
     * they are; setQuizType resets them before calling.
     */
    public void updateQuizState(int itemColorType, boolean correct) {
        int color;
        switch (itemColorType) {
            case TYPE_GREEN:
                color = ContextCompat.getColor(getContext(), R.color.color_green);
                break;
            case TYPE_BLUE:
                color = ContextCompat.getColor(getContext(), R.color.color_blue);
                break;
            case TYPE_PINK:
                color = ContextCompat.getColor(getContext(), R.color.color_pink);
                break;
            case TYPE_PURPLE:
                color = ContextCompat.getColor(getContext(), R.color.color_purple);
                break;
            default:
                color = Color.WHITE;
        }

        // Tests the quizType field, not a parameter, so a NONE card keeps the grey label whatever
        // theme is passed in.
        if (quizType == QUIZ_TYPE_NONE) {
            quizText.setTextColor(Color.parseColor("#c3c3c9"));

        } else {
            quizText.setTextColor(color);
            if (correct) {
                quizIcon.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_green_hole));
                correctImage.setVisibility(VISIBLE);
                correctImage.setBackgroundResource(R.drawable.icon_correct);
                ImageUtils.setImageTintedFromResource(correctImage, R.drawable.icon_correct, R.color.color_green);
            }
        }
    }

    /**
     * Makes the bar visible, even if setProgressBarVisiblie(false) hid it earlier, then passes the
     * total and current values on to CustomProgressBar.
     */
    public void setProgress(int currentProgress, int totalProgress) {
        progressBar.setVisibility(VISIBLE);
        progressBar.setTotalProgress(totalProgress);
        progressBar.setCurrentProgress(currentProgress);
    }

    /**
     * Converts dp to pixels and replaces only the bottom margin. The cast requires the current
     * params to be a MarginLayoutParams.
     */
    public void setFooterMargin(int dp) {
        ViewGroup.MarginLayoutParams lparams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lparams.bottomMargin = DisplayUtil.dpToPx(dp);
        setLayoutParams(lparams);
    }

    /**
     * Each known theme swaps the top-strip drawable and recolours the label through
     * updateQuizState(false), which leaves an existing check mark in place. Unknown values match
     * no case, so itemColorType and the background stay unchanged, though the progress bar colour
     * call above still runs.
     */
    public void setItemColorType(int itemColorType) {
        progressBar.setProgressBarColor(5);
        switch (itemColorType) {
            case TYPE_GREEN:
                this.itemColorType = TYPE_GREEN;
                topLayout.setBackgroundResource(R.drawable.bg_grammar_unit_green);
                updateQuizState(this.itemColorType, false);
                break;
            case TYPE_BLUE:
                this.itemColorType = TYPE_BLUE;
                topLayout.setBackgroundResource(R.drawable.bg_grammar_unit_blue);
                updateQuizState(this.itemColorType, false);
                break;
            case TYPE_PINK:
                this.itemColorType = TYPE_PINK;
                topLayout.setBackgroundResource(R.drawable.bg_grammar_unit_pink);
                updateQuizState(this.itemColorType, false);
                break;
            case TYPE_PURPLE:
                this.itemColorType = TYPE_PURPLE;
                topLayout.setBackgroundResource(R.drawable.bg_grammar_unit_purple);
                updateQuizState(this.itemColorType, false);
                break;
        }
    }

    public void setProgressBarVisiblie(boolean isVisiblie) {
        if (isVisiblie) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * View.setOnClickListener also makes the view clickable, so setQuizType must come after this
     * call for a NONE card to stay unclickable.
     */
    public void setQuizOnClickListener(OnClickListener clickListener) {
        quizContainer.setOnClickListener(clickListener);
    }

    /**
     * NONE and CLICKABLE restore the grey dot and hide the check mark before recolouring. DONE
     * keeps both and asks updateQuizState to show the check mark. Values outside the three
     * constants change nothing.
     */
    public void setQuizType(int quizType) {
        switch (quizType) {
            case QUIZ_TYPE_NONE:
                this.quizType = QUIZ_TYPE_NONE;
                quizContainer.setClickable(false);
                correctImage.setVisibility(GONE);
                quizIcon.setBackgroundColor(Color.parseColor("#d8d8db"));
                updateQuizState(itemColorType, false);
                break;
            case QUIZ_TYPE_CLICKABLE:
                this.quizType = QUIZ_TYPE_CLICKABLE;
                quizContainer.setClickable(true);
                correctImage.setVisibility(GONE);
                quizIcon.setBackgroundColor(Color.parseColor("#d8d8db"));
                updateQuizState(itemColorType, false);
                break;
            case QUIZ_TYPE_DONE:
                this.quizType = QUIZ_TYPE_DONE;
                quizContainer.setClickable(true);
                updateQuizState(itemColorType, true);
                break;
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
