/*
 * Builds a vertical two-row dialogue view in code. The first row puts speaker B's icon beside a
 * flowing bubble of word views; the second right-aligns a grey "…" bubble with speaker A's icon
 * after it. renderLesson fills B's bubble through WordListBuilder, and resetWordBackgrounds later
 * walks those same word views. Each icon switches between a started AnimationDrawable and a tinted
 * still image, and both idle setters run at the end of construction so the icons are not blank.
 * The idle tint comes from mSpeakerColorRes, which setSpeakerColor changes and applies again.
 */
package com.teltatro.vietnam.lesson.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.content.model.Sentence;
import app.lesson.wordview.WordListBuilder;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.layout.WordLayout;
import com.teltatro.vietnam.baseUI.widget.ToolTipRelativeLayout;

/**
 * A two-line dialogue: speaker B's bubble holds the given sentence as clickable words, and speaker
 * A's bubble stands for the missing line. Each speaker has an icon that shows a playing animation
 * while its line is heard and a tinted still icon when idle.
 */
public class LessonDialog extends LinearLayout {

    /**
     * Row of speaker B: the icon plus the sentence bubble. Its click listener covers clicks that
     * reach the row.
     */
    private LinearLayout mContainer;
    /**
     * Holds the word views of B's sentence. renderLesson fills it, and resetWordBackgrounds scans
     * its direct children.
     */
    private FlowLayout mSentenceLayout;
    private ImageView mSpeakerB;
    /**
     * Row of speaker A, right-aligned. Its whole area takes A's click listener.
     */
    private LinearLayout mSpeakerAContainer;
    private ImageView mSpeakerA;
    /**
     * Colour resource for the idle tint. It is read again on every switch to idle, so a change
     * shows from the next idle call.
     */
    private int mSpeakerColorRes = R.color.color_black_text;

    public LessonDialog(Context context) {
        this(context, null);
    }

    public LessonDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LessonDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Sizes are converted from dp once: 16dp outer padding (half of it, 8dp, top and bottom), 12dp
     * bubble padding and gaps, and 40dp square icons.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        int padding = DisplayUtil.dpToPx(16f);
        int bubblePadding = DisplayUtil.dpToPx(12f);
        int iconSize = DisplayUtil.dpToPx(40f);
        setPadding(padding, padding / 2, padding, padding / 2);

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(HORIZONTAL);
        mContainer.setGravity(Gravity.CENTER_VERTICAL);
        mSpeakerB = new ImageView(context);
        mContainer.addView(mSpeakerB, new LayoutParams(iconSize, iconSize));
        mSentenceLayout = new FlowLayout(context);
        mSentenceLayout.setBackgroundResource(R.drawable.white_radius);
        mSentenceLayout.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
        // Width 0 with weight 1 makes the bubble take all the row width left after the 40dp icon
        // and the 12dp gap, so long sentences wrap inside it.
        LayoutParams sentenceParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        sentenceParams.leftMargin = bubblePadding;
        mContainer.addView(mSentenceLayout, sentenceParams);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSpeakerAContainer = new LinearLayout(context);
        mSpeakerAContainer.setOrientation(HORIZONTAL);
        // END gravity pushes the short bubble and A's icon to the right edge, opposite B's icon on
        // the left.
        mSpeakerAContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        TextView missingLine = new TextView(context);
        missingLine.setText("…");
        missingLine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        missingLine.setTextColor(ContextCompat.getColor(context, R.color.color_gray));
        missingLine.setBackgroundResource(R.drawable.white_radius);
        // The ellipsis gets twice the bubble padding at the sides and half of it above and below,
        // which is 24dp by 6dp.
        missingLine.setPadding(bubblePadding * 2, bubblePadding / 2, bubblePadding * 2, bubblePadding / 2);
        mSpeakerAContainer.addView(missingLine, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSpeakerA = new ImageView(context);
        LayoutParams speakerAParams = new LayoutParams(iconSize, iconSize);
        speakerAParams.leftMargin = bubblePadding;
        mSpeakerAContainer.addView(mSpeakerA, speakerAParams);
        LayoutParams rowAParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Puts a 16dp gap between B's row and A's row.
        rowAParams.topMargin = padding;
        addView(mSpeakerAContainer, rowAParams);

        // Gives both icons their still, tinted image, since they start with no drawable.
        setSpeakerAIdle();
        setSpeakerBIdle();
    }

    /**
     * Fills speaker B's bubble with the words of the sentence; clicks on words go to the config's
     * listeners.
     */
    public void renderLesson(Context context, Sentence sentence, WordListBuilder.WordClickConfig config) {
        WordListBuilder.fillWordViewsDefault(sentence, mSentenceLayout, R.color.color_black_text,
                DisplayUtil.spToPx(18f), config, null, context);
    }

    /**
     * Clicks on speaker B's line (icon or bubble background).
     */
    public void setContainerListener(OnClickListener listener) {
        mContainer.setOnClickListener(listener);
        // The icon gets the listener itself as well, so taps on it run the same action as taps on
        // the row.
        mSpeakerB.setOnClickListener(listener);
    }

    /**
     * Clicks on speaker A's line.
     */
    public void setSpeakerAListener(OnClickListener listener) {
        mSpeakerAContainer.setOnClickListener(listener);
    }

    /**
     * Colour resource for the idle speaker icons; applied at once.
     */
    public void setSpeakerColor(int colorRes) {
        // Switching both icons to idle stops any running animation, so calling this while a line
        // plays also ends its animation.
        mSpeakerColorRes = colorRes;
        setSpeakerAIdle();
        setSpeakerBIdle();
    }

    public void animateSpeakerA() {
        animateSpeaker(mSpeakerA);
    }

    public void animateSpeakerB() {
        animateSpeaker(mSpeakerB);
    }

    public void setSpeakerAIdle() {
        setSpeakerIdle(mSpeakerA);
    }

    public void setSpeakerBIdle() {
        setSpeakerIdle(mSpeakerB);
    }

    private void animateSpeaker(ImageView speaker) {
        // The tint is removed first; otherwise the idle tint would colour the animation frames.
        speaker.setImageTintList(null);
        speaker.setImageResource(R.drawable.bg_speaker_green);
        Drawable drawable = speaker.getDrawable();
        // start runs only if the resource loads as an AnimationDrawable; any other drawable just
        // shows as a still image.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    private void setSpeakerIdle(ImageView speaker) {
        Drawable drawable = speaker.getDrawable();
        // The running animation is stopped before its drawable is replaced.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        speaker.setImageResource(R.drawable.icon_speaker_white_stroke);
        // The still icon is tinted with the current mSpeakerColorRes, resolved through the view's
        // own context.
        speaker.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), mSpeakerColorRes)));
    }

    /**
     * Puts the default background back on every clickable word, e.g. after a word's tooltip is
     * dismissed.
     */
    public void resetWordBackgrounds() {
        for (int i = 0; i < mSentenceLayout.getChildCount(); i++) {
            View child = mSentenceLayout.getChildAt(i);
            // Only WordLayout children tagged with TAG_HAS_BG are reset; other children keep
            // whatever background they have.
            if (child instanceof WordLayout && ToolTipRelativeLayout.TAG_HAS_BG.equals(child.getTag())) {
                child.setBackgroundResource(R.drawable.word_click_default);
            }
        }
    }
}
