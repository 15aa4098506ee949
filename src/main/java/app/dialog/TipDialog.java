/*
 * Builds a help dialog whose pages depend on the tip type given to the Builder: TYPE_SPEAK gives
 * two swipeable pages with arrow controls, TYPE_WRITING a single page with the right arrow hidden,
 * and any other type an empty pager. Builder.create sets the layout, sizes the card and a
 * decorative circle from the screen width, fills the page list, hands it to a ViewListPagerAdapter
 * and wires the arrow containers to move the CustomViewPager by one page. Two one-shot layout
 * listeners finish the work once views are measured: one fixes the page container height, the
 * other slides the right and wrong markers under the sample words.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.content.model.Sentence;
import app.lesson.wordview.WordListBuilder;
import app.pager.ViewListPagerAdapter;
import app.util.AssetUtil;
import app.util.DisplayUtil;
import app.util.ImageUtils;
import app.util.JsonUtils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.layout.FlowLayout;
import com.teltatro.vietnam.baseUI.layout.WordLayout;
import com.teltatro.vietnam.baseUI.widget.CustomViewPager;
import com.teltatro.vietnam.frameworks.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The layout is built only by Builder.create, which also copies the Builder's type into tipType.
 */
public class TipDialog extends Dialog {
    public static final int TYPE_SPEAK = 1;
    public static final int TYPE_WRITING = 2;
    public int tipType = -1;

    public TipDialog(@NonNull Context context) {
        super(context);
    }

    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Looks the pager up on each call, so it only works after create has set the content view;
     * ViewPager clamps a position past either end to the nearest page.
     */
    public void setSelectPage(final int position) {
        final CustomViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setCurrentItem(position);
    }

    public static class Builder {
        private int tipType = -1;
        private View headerArea;
        private Context context;
        private List<View> pages;
        private ViewListPagerAdapter tipAdapter;
        private CustomViewPager viewPager;
        private View leftContainer;
        private View rightContainer;
        private ImageView leftIcon;
        private ImageView rightIcon;
        private ScrollView scrollView;
        private View okButton;

        /**
         * Share of screen height the page container may take; on a 2000 px screen the cap is
         * (int)(2000 * 0.66 + 0.5) = 1320.
         */
        private static final float NORMAL_PAGE_HEIGHT_PERCENT = 0.66f;

        public Builder(Context context, int type) {
            this.tipType = type;
            this.context = context;
        }


        public TipDialog create() {
            final TipDialog dialog = new TipDialog(this.context, R.style.CheckDialog);
            dialog.setContentView(R.layout.dialog_tips);
            dialog.tipType = this.tipType;
            this.headerArea = dialog.findViewById(R.id.header_area);
            this.viewPager = dialog.findViewById(R.id.view_pager);
            this.leftContainer = dialog.findViewById(R.id.left_container);
            this.rightContainer = dialog.findViewById(R.id.right_container);
            this.leftIcon = dialog.findViewById(R.id.left_icon);
            this.rightIcon = dialog.findViewById(R.id.right_icon);
            this.scrollView = dialog.findViewById(R.id.scroll_view);
            this.okButton = dialog.findViewById(R.id.ok_btn);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            final View pageContainer = dialog.findViewById(R.id.page_container);
            final View wholeContainer = dialog.findViewById(R.id.whole_container);

            // Width first, then height; the pre-draw listener below reuses the height for the cap.
            int[] screen_size = new int[]{DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(true)};

            // The card is the screen width less 30 dp, with its height wrapping the content.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((screen_size[0] - DisplayUtil.dpToPx(30.0F)), ViewGroup.LayoutParams.WRAP_CONTENT);
            wholeContainer.setLayoutParams(lp);

            ImageView backgroundView = dialog.findViewById(R.id.background);
            ViewGroup.MarginLayoutParams parms = (FrameLayout.LayoutParams) (backgroundView.getLayoutParams());
            // The circle is 38% of the card width, rounded, and both margins are minus 16% of that
            // so it sticks out past the top-left corner: a 1000 px card gives a 380 px circle and
            // margins of (int)(-60.8 - 0.5) = -61, since the cast truncates toward zero.
            int circle_width = (int) (0.38F * (float) (screen_size[0] - DisplayUtil.dpToPx(30.0F)) + 0.5F);
            parms.width = circle_width;
            parms.height = circle_width;
            parms.topMargin = (int) (circle_width * (-0.16f) - 0.5f);
            parms.leftMargin = (int) (circle_width * (-0.16f) - 0.5f);
            backgroundView.setLayoutParams(parms);

            // Size the page container once the pager has been measured
            pageContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int h1 = viewPager.getMeasuredHeight();
                    int headerHeight = headerArea.getMeasuredHeight();
                    int footerHeight = leftContainer.getMeasuredHeight();
                    // Removed on its first call so the sizing runs once; the requestLayout calls
                    // below would otherwise trigger it again on every pass.
                    pageContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    scrollView.getLayoutParams().height = h1;
                    scrollView.requestLayout();
                    // The pager height is copied to the scroll view, then the container is capped
                    // at 66% of screen height when the pager is taller: a 1500 px pager on a 2000
                    // px screen gives a 1320 px container. Otherwise speak tips use pager plus
                    // header plus footer height, and every other type a fixed 300 dp.
                    if (h1 > (int) ((float) screen_size[1] * NORMAL_PAGE_HEIGHT_PERCENT + 0.5F)) {
                        pageContainer.getLayoutParams().height = (int) ((float) screen_size[1] * NORMAL_PAGE_HEIGHT_PERCENT + 0.5F);
                        pageContainer.requestLayout();
                    } else {
                        if (tipType == TipDialog.TYPE_SPEAK) {
                            pageContainer.getLayoutParams().height = h1 + headerHeight + footerHeight;
                            pageContainer.requestLayout();
                        } else {
                            pageContainer.getLayoutParams().height = DisplayUtil.dpToPx(300.0F);
                            pageContainer.requestLayout();
                        }
                    }
                    // Returning true lets this frame draw; the new heights apply on the next
                    // layout pass.
                    return true;
                }
            });


            this.pages = new ArrayList<>();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            View tipOne, tipTwo;
            switch (this.tipType) {
                case TipDialog.TYPE_SPEAK:
                    tipOne = inflater.inflate(R.layout.layout_speak_tip_1, null, false);
                    tipTwo = inflater.inflate(R.layout.layout_speak_tip_2, null, false);
                    TextView bad = tipTwo.findViewById(R.id.tv_bad);
                    TextView good = tipTwo.findViewById(R.id.tv_good);
                    String w2 = ":" + context.getResources().getString(R.string.speak_result_w2);
                    String c2 = ":" + context.getResources().getString(R.string.speak_result_c2);

                    bad.setText(w2);
                    good.setText(c2);

                    FlowLayout sentenceText = tipTwo.findViewById(R.id.content);

                    Sentence sentence = null;
                    // Reads a sample sentence from the asset file; on any exception sentence stays
                    // null and is still passed to fillColoredWords.
                    try {
                        String data = ((AssetUtil) null).readAssetText("sentence_sample.txt", BaseApplication.getContext());
                        JSONObject obj = new JSONObject(data);
                        sentence = JsonUtils.fromJson(obj.getJSONObject("Sentence").toString(), Sentence.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        sentence = null;
                    }

                    // Five per-word values passed as-is to fillColoredWords together with the
                    // sample sentence.
                    float[] p = new float[5];
                    p[0] = 4;
                    p[1] = 4;
                    p[2] = 2;
                    p[3] = 5;
                    p[4] = 5;

                    WordListBuilder.fillColoredWords(sentence, sentenceText, R.color.color_black_text,
                            -1,
                            p,
                            new WordListBuilder.WordClickConfig(), null, true, context);
                    final int[] greenPos = new int[2];
                    final int[] redPos = new int[2];
                    final int[] orgPos = new int[2];
                    final View greenTextView = tipTwo.findViewById(R.id.right);
                    final View redText = tipTwo.findViewById(R.id.wrong);

                    // Align the right/wrong markers under the centers of the sample words
                    greenTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed on its first call so the markers are positioned only once.
                            greenTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            for (int i = 0; i < sentenceText.getChildCount(); i++) {
                                View wordView = sentenceText.getChildAt(i);
                                if (wordView instanceof WordLayout) {
                                    (wordView).setBackgroundResource(0);
                                    // Child 0 supplies the left origin; children 1 and 2 supply
                                    // the horizontal center of their word, rounded, so a word at x
                                    // 200 with width 81 gives (int)(200 + 40.5 + 0.5) = 241. The
                                    // loop also clears the background of every WordLayout child.
                                    if (i == 1) {
                                        wordView.getLocationOnScreen(redPos);
                                        redPos[0] = (int) (redPos[0] + 1.0f * wordView.getMeasuredWidth() * 1.0f / 2 + 0.5f);
                                    } else if (i == 2) {
                                        wordView.getLocationOnScreen(greenPos);
                                        greenPos[0] = (int) (greenPos[0] + 1.0f * wordView.getMeasuredWidth() * 1.0f / 2 + 0.5f);
                                    } else if (i == 0) {
                                        wordView.getLocationOnScreen(orgPos);
                                    }
                                }
                            }

                            int greenHalfWidth = greenTextView.getMeasuredWidth() / 2;
                            int redHalfWidth = redText.getMeasuredWidth() / 2;
                            // Offsets are measured from child 0's left edge, less half a marker
                            // width: with child 1 centered at 241, origin 100 and a half width of
                            // 20, j1 is 121. greenTextView (the right view) is moved under child 1
                            // and redText (the wrong view) under child 2.
                            int j1 = redPos[0] - orgPos[0] - greenHalfWidth;
                            int j2 = greenPos[0] - orgPos[0] - redHalfWidth;

                            greenTextView.setTranslationX(j1);
                            redText.setTranslationX(j2);
                        }
                    });

                    TextView tipNote = tipOne.findViewById(R.id.tip_note);
                    String tNTit = context.getResources().getString(R.string.tip_view_note_title);
                    String tipNoteStr = tNTit + " " + context.getResources().getString(R.string.speak_note);
                    SpannableString tipNoteSpan = new SpannableString(tipNoteStr);
                    // Only the title prefix is colored green: the span runs from 0 to the title
                    // length, stopping before the joining space.
                    tipNoteSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green)), 0, tNTit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tipNote.setText(tipNoteSpan);

                    this.pages.add(tipOne);
                    this.pages.add(tipTwo);

                    // Tints match page 0, left gray and right green; onPageSelected repaints them
                    // on every later page change.
                    ImageUtils.setImageTintedFromResource(leftIcon, R.drawable.icon_tip_arrow, R.color.color_gray);
                    ImageUtils.setImageTintedFromResource(rightIcon, R.drawable.icon_tip_arrow, R.color.color_green);
                    leftContainer.setClickable(false);
                    rightContainer.setClickable(true);
                    break;
                case TipDialog.TYPE_WRITING:
                    tipOne = inflater.inflate(R.layout.layout_speak_tip_1, null, false);
                    // Hiding the left icon makes the both-icons-visible test in onPageSelected
                    // fail, so page changes never repaint the arrows for this type.
                    this.leftIcon.setVisibility(View.GONE);
                    this.rightContainer.setVisibility(View.GONE);
                    // Reuses the first speak layout but hides its tip area, so only the note text
                    // remains.
                    tipOne.findViewById(R.id.tip_area).setVisibility(View.GONE);

                    TextView tipOneNote = tipOne.findViewById(R.id.tip_note);
                    String tipTitStr1 = context.getResources().getString(R.string.tip_view_note_title);
                    String tipOneStr = tipTitStr1 + " " + context.getResources().getString(R.string.writing_tip_note);
                    SpannableString tipOneNoteSpan = new SpannableString(tipOneStr);
                    tipOneNoteSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_green)), 0, tipTitStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tipOneNote.setText(tipOneNoteSpan);
                    this.pages.add(tipOne);

                    this.leftContainer.setClickable(false);
                    this.rightContainer.setClickable(false);
                    break;

                // Any other type leaves the page list empty, so the pager shows no page.
                default:
                    break;
            }


            tipAdapter = new ViewListPagerAdapter(this.pages);
            viewPager.setAdapter(tipAdapter);
            viewPager.setCurrentItem(0);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // First page: left gray, right green; last page: the reverse; any page in
                    // between: both green. Page 0 is tested first, so with a single page only that
                    // branch runs.
                    if (leftIcon.getVisibility() == View.VISIBLE && rightIcon.getVisibility() == View.VISIBLE) {
                        if (position == 0) {
                            ImageUtils.setImageTintedFromResource(leftIcon, R.drawable.icon_tip_arrow, R.color.color_gray);
                            ImageUtils.setImageTintedFromResource(rightIcon, R.drawable.icon_tip_arrow, R.color.color_green);
                            leftContainer.setClickable(false);
                            rightContainer.setClickable(true);
                        } else if (position == tipAdapter.getCount() - 1) {
                            ImageUtils.setImageTintedFromResource(leftIcon, R.drawable.icon_tip_arrow, R.color.color_green);
                            ImageUtils.setImageTintedFromResource(rightIcon, R.drawable.icon_tip_arrow, R.color.color_gray);
                            leftContainer.setClickable(true);
                            rightContainer.setClickable(false);
                        } else {
                            ImageUtils.setImageTintedFromResource(leftIcon, R.drawable.icon_tip_arrow, R.color.color_green);
                            ImageUtils.setImageTintedFromResource(rightIcon, R.drawable.icon_tip_arrow, R.color.color_green);
                            leftContainer.setClickable(true);
                            rightContainer.setClickable(true);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            leftContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = viewPager.getCurrentItem();
                    // Moves back one page with animation; at the first page ViewPager clamps the
                    // target -1 to 0.
                    viewPager.setCurrentItem(i - 1, true);
                }
            });

            rightContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = viewPager.getCurrentItem();
                    // Moves forward one page with animation; past the last page ViewPager clamps
                    // the target to the final item.
                    viewPager.setCurrentItem(i + 1, true);
                }
            });
            return dialog;
        }

    }

}
