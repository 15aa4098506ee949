/*
 * Binds Word items into list cells of fixed height for a lesson question. The cell at the
 * inherited selectedPosition gets a highlight background, or an error background once hasError is
 * set. onAnswerResult sets hasError for result type 2 and refreshes before resetting state. A cell
 * shows either only the hanzi text with pinyin hidden, once enableShortTrans() has been called, or
 * the question texts with pinyin through WordTextHelper.
 */
package app.lesson.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;
import app.util.DisplayUtil;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.AutofitTextView;

public class LessonItemAdapter extends BaseItemAdapter<Word> {

    /**
     * Nothing in this class turns short mode back off once enableShortTrans() has switched it on.
     */
    private boolean useShortTrans = false;

    public LessonItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(final ItemViewHolder holder, int postion) {

        // Fix the item height once it has been laid out
        holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams ll = holder.itemView.getLayoutParams();
                ll.height = DisplayUtil.dpToPx(90);
                holder.itemView.setLayoutParams(ll);
            }
        });

        Word word = datas.get(postion);

        // There are three cases: unselected cells are white, and the selected cell is red-bordered
        // or highlighted depending on hasError.
        if (selectedPosition != postion) {
            holder.getView(R.id.bg_item).setBackgroundColor(Color.WHITE);
        } else if (hasError) {
            holder.getView(R.id.bg_item).setBackground(context.getResources()
                    .getDrawable(R.drawable.bg_lesson_item_error));
        } else {
            holder.getView(R.id.bg_item).setBackground(context.getResources()
                    .getDrawable(R.drawable.bg_lesson_item_select));
        }

        // In short mode only getHanziText is shown and the pinyin view is hidden; otherwise
        // WordTextHelper sets both texts and their sizes.
        if (useShortTrans) {
            ((TextView) holder.getView(R.id.hanzi)).setText(WordTextHelper.getHanziText(word));
            ((TextView) holder.getView(R.id.pinyin)).setVisibility(View.GONE);
        } else {
            WordTextHelper.setQuestionTexts((TextView) holder.getView(R.id.hanzi), (TextView) holder.getView(R.id.pinyin), word);
            WordTextHelper.applyQuestionTextSizes(context, (AutofitTextView) holder.getView(R.id.hanzi), (AutofitTextView) holder.getView(R.id.pinyin));
        }
    }

    @Override
    protected void onItemClicked(ItemViewHolder holder, int position) {

    }

    @Override
    protected void onItemLongClicked(ItemViewHolder holder, int position) {

    }

    /**
     * Only type 2 marks an error and refreshes, which redraws the selected cell with the error
     * background. resetState() runs for every type.
     */
    @Override
    public void onAnswerResult(int type) {
        if (type == 2) {
            this.hasError = true;
            this.refresh();
        }

        resetState();
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_lesson_item_word;
    }

    public void enableShortTrans() {
        this.useShortTrans = true;
    }
}
