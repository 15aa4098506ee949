/*
 * Draws a round topic badge with an icon, an optional progress arc, a title and a review marker,
 * sized from the screen width. setTopic fills the title and icon, picks the visual state, and for
 * an in-progress topic counts finished lessons to set the arc. setCompleteTopic forces the
 * completed look without a title. ButterKnife.bind fills the bound fields from the inflated
 * layout, and every later method relies on those fields being set.
 */
package com.teltatro.vietnam.baseUI.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.constants.PinyinConstants;
import app.content.model.LessonMeta;
import app.content.model.Topic;
import app.lesson.manager.TopicRepository;
import app.util.DisplayUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltatro.vietnam.R;

public class TopicIcon extends RelativeLayout {

    public boolean highlighted = false;
    @BindView(R.id.topic_progress)
    ColorArcProgressBar mTopicProgress;
    @BindView(R.id.bg_cardview)
    CardView mBgCardview;
    @BindView(R.id.topic_icon_container)
    FrameLayout mTopicIconContainer;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.topic_icon)
    ImageView mTopicIcon;
    @BindView(R.id.topic_title)
    TextView mTopicTitle;
    @BindView(R.id.topic_main_container)
    RelativeLayout mTopicMainContainer;
    @BindView(R.id.rc_layout)
    RCRelativeLayout mRcLayout;
    /**
     * Index into PinyinConstants.TONE_COLORS for the last state applied; states 1 and 2 read it.
     */
    private int colorIndex = 0;

    public TopicIcon(Context context) {
        this(context, null);
    }

    public TopicIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The icon circle is a square 20% of the screen width. For a 1080 px screen that is 216 px,
     * with the arc 6 dp larger and the container 76 dp taller to leave room for the title.
     */
    public TopicIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout.inflate(context, R.layout.item_topic, this);
        ButterKnife.bind(this);

        this.setClipChildren(false);

        mTopicMainContainer.getLayoutParams().width = (int) (DisplayUtil.getScreenWidth() * 0.2f + DisplayUtil.dpToPx(6.0f));
        mTopicMainContainer.getLayoutParams().height = (int) (DisplayUtil.getScreenWidth() * 0.2f + DisplayUtil.dpToPx(76.0f));

        mTopicIconContainer.getLayoutParams().height = (int) (DisplayUtil.getScreenWidth() * 0.2f);
        mTopicIconContainer.getLayoutParams().width = (int) (DisplayUtil.getScreenWidth() * 0.2f);

        // Half the integer width makes the card a circle: 216 px gives a radius of 108.
        mBgCardview.setRadius(1f * ((int) (DisplayUtil.getScreenWidth() * 0.2f)) / 2);

        mTopicProgress.getLayoutParams().width = (int) (DisplayUtil.getScreenWidth() * 0.2f + DisplayUtil.dpToPx(6.0f));
        mTopicProgress.getLayoutParams().height = (int) (DisplayUtil.getScreenWidth() * 0.2f + DisplayUtil.dpToPx(6.0f));
    }

    private void setReviewIcon(boolean flag) {
        if (flag) {
            mIcon.setVisibility(VISIBLE);
        } else {
            mIcon.setVisibility(GONE);
        }
    }

    /**
     * colorIndex must be a valid TONE_COLORS index for states 1 and 2, or the array access throws.
     * Any state other than 0, 1 or 2 stores the index and changes no views.
     */
    public void updateTopicState(int topicState, int colorIndex) {
        this.colorIndex = colorIndex;
        switch (topicState) {
            // gray outline, no progress
            case 0:
                mRcLayout.setStrokeWidth(DisplayUtil.dpToPx(2.0f));
                mRcLayout.setStrokeColor(ContextCompat.getColor(getContext(), R.color.color_gray));
                mBgCardview.setVisibility(GONE);
                mTopicIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.color_gray)));
                mTopicIcon.setBackgroundColor(Color.TRANSPARENT);
                mTopicProgress.setVisibility(GONE);
                mTopicTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_text));
                break;
            // in progress: colored icon with progress arc
            case 1:
                mRcLayout.setStrokeWidth(0);
                mBgCardview.setVisibility(GONE);
                mTopicIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(PinyinConstants.TONE_COLORS[this.colorIndex])));
                mTopicIcon.setBackgroundColor(Color.TRANSPARENT);
                mTopicProgress.setVisibility(VISIBLE);
                mTopicProgress.setToneColor(Color.parseColor(PinyinConstants.TONE_COLORS[this.colorIndex]));
                // Resets the arc to 0 of 0; setTopic overwrites it only when it finds counted
                // lessons.
                mTopicProgress.setCurrentValues(0);
                mTopicProgress.setMaxValues(0);
                mTopicTitle.setTextColor(Color.parseColor(PinyinConstants.TONE_COLORS[this.colorIndex]));
                break;
            // completed: white icon on colored background
            case 2:
                mRcLayout.setStrokeWidth(0);
                mBgCardview.setVisibility(VISIBLE);
                mTopicIcon.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                mTopicIcon.setBackgroundColor(Color.parseColor(PinyinConstants.TONE_COLORS[this.colorIndex]));
                mTopicProgress.setVisibility(GONE);
                mTopicTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black_text));
                break;
        }
    }

    public void setProgressValues(int currentValues, int maxValues) {
        mTopicProgress.setMaxValues(maxValues);
        mTopicProgress.setCurrentValues(currentValues);
    }

    /**
     * Always uses state 2 and hides both the title and the review icon, whatever the topic's own
     * state says.
     */
    public void setCompleteTopic(Topic topic) {
        if (null == topic) {
            return;
        }

        this.setTitleVisible(false);
        this.setIcon(topic.icon);

        updateTopicState(2, topic.color);
        setReviewIcon(false);
    }

    /**
     * An empty URL leaves the previous icon in place; setTitle likewise keeps the old text.
     */
    public void setIcon(String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }

        TopicRepository.setTopicIcon(iconUrl, mTopicIcon);
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }

        mTopicTitle.setText(title);
    }

    public void setTitleVisible(boolean flag) {
        if (flag) {
            mTopicTitle.setVisibility(VISIBLE);
        } else {
            mTopicTitle.setVisibility(GONE);
        }
    }

    /**
     * A null topic leaves the view as it is.
     */
    public void setTopic(Topic topic) {
        if (null == topic) {
            return;
        }

        this.setTitle(topic.title);
        this.setIcon(topic.icon);

        updateTopicState(topic.topicState, topic.color);
        setReviewIcon(topic.needReview);

        // Only lessons with type 0 count. For example, four such lessons with two in state 2 give
        // an arc of 2 of 4, and lessons of other types are ignored.
        if (topic.topicState == 1) {
            int totalLessonCount = 0;
            int completeLessonCount = 0;
            for (int i = 0; i < topic.lessons.size(); i++) {
                LessonMeta lesson = topic.lessons.get(i);
                if (lesson.type == 0) {
                    totalLessonCount++;
                    if (lesson.lessonState == 2) {
                        completeLessonCount++;
                    }
                }
            }

            // With no counted lessons, the arc stays at the 0 of 0 set by updateTopicState.
            if (totalLessonCount != 0) {
                this.setProgressValues(completeLessonCount, totalLessonCount);
            }
        }
    }
}
