/*
 * Binds Word items into square cells that show a translation instead of the word, with pinyin
 * always hidden. Selection uses the inherited selectedPosition and hasError in three cases:
 * unselected cells are white, and the selected cell gets either the error or the highlight
 * background. onAnswerResult sets hasError for type 2 and refreshes before resetting state.
 * setUseShortTrans chooses between the short and the full translation for cells bound afterwards.
 */
package app.lesson.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.content.model.Word;
import app.lesson.util.DisplayUtil;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.AutofitTextView;

public class WordLessonAdapter extends BaseItemAdapter<Word> {

    private boolean useShortTrans = false;

    public WordLessonAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(final ItemViewHolder holder, int postion) {

        // Make the item square once its width is known
        holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams ll = holder.itemView.getLayoutParams();
                ll.height = holder.itemView.getMeasuredWidth();
                holder.itemView.setLayoutParams(ll);
            }
        });

        // Reads the word at this position from the inherited datas list.
        Word word = datas.get(postion);

        // Same three-way background choice as the lesson item adapter: white, error or highlight.
        if (selectedPosition != postion) {
            holder.getView(R.id.bg_item).setBackgroundColor(Color.WHITE);
        } else if (hasError) {
            holder.getView(R.id.bg_item).setBackground(context.getResources()
                    .getDrawable(R.drawable.bg_lesson_item_error));
        } else {
            holder.getView(R.id.bg_item).setBackground(context.getResources()
                    .getDrawable(R.drawable.bg_lesson_item_select));
        }


        ((AutofitTextView) holder.getView(R.id.hanzi)).setMinTextSize(0, DisplayUtil.resolveDimension(context, R.attr.text_trans));
        ((AutofitTextView) holder.getView(R.id.hanzi)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DisplayUtil.resolveDimension(context, R.attr.text_trans));
        ((AutofitTextView) holder.getView(R.id.hanzi)).setSingleLine(false);
        ((AutofitTextView) holder.getView(R.id.hanzi)).setMaxLines(5);
        // The hanzi view is reused for translation text: each bind sets its size from the
        // text_trans theme attribute and allows up to five lines, and then sets the text in either
        // short or full form.
        if (this.useShortTrans) {
            ((AutofitTextView) holder.getView(R.id.hanzi)).setText(WordTextHelper.getShortTranslation(word));
        } else {
            ((AutofitTextView) holder.getView(R.id.hanzi)).setText(WordTextHelper.getTranslationText(word));
        }

        // Pinyin is hidden in both modes.
        holder.getView(R.id.pinyin).setVisibility(View.GONE);

    }

    @Override
    protected void onItemClicked(ItemViewHolder holder, int position) {

    }

    @Override
    protected void onItemLongClicked(ItemViewHolder holder, int position) {

    }

    @Override
    public void onAnswerResult(int type) {
        // Only type 2 flags an error and refreshes; every type ends with resetState().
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

    /**
     * Unlike short mode in the lesson item adapter, this can be switched either way; it applies on
     * the next bind.
     */
    public void setUseShortTrans(boolean b) {
        this.useShortTrans = b;
    }
}
