/*
 * Binds Word items with hanzi, pinyin and Trans text, always on the select background whatever the
 * selection is. resetItemBackground lets a caller switch one holder to another drawable without a
 * rebind, and answer results are ignored.
 */
package app.lesson.adapter;

import android.content.Context;
import android.widget.TextView;

import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.AutofitTextView;

public class SplitWordItemAdapter extends BaseItemAdapter<Word> {

    public SplitWordItemAdapter(Context context){
        super(context);
    }

    @Override
    protected void onItemClicked(ItemViewHolder holder,int position) {

    }

    @Override
    protected void onItemLongClicked(ItemViewHolder holder,int position) {

    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_word_splited_item;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        Word word = datas.get(position);
        // Every bind restores the select background, so a change made by resetItemBackground lasts
        // only until that row is bound again.
        holder.getView(R.id.bg_item).setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_item_select));
        WordTextHelper.setQuestionTexts((TextView) holder.getView(R.id.hanzi),
                (TextView) holder.getView(R.id.pinyin),
                word);
        WordTextHelper.applyQuestionTextSizes(context,(AutofitTextView) holder.getView(R.id.hanzi),
                (AutofitTextView) holder.getView(R.id.pinyin));
        ((TextView)holder.getView(R.id.trans)).setText(word.Trans);
    }

    public void resetItemBackground(ItemViewHolder holder){
        holder.getView(R.id.bg_item).setBackground(context.getResources().getDrawable(R.drawable.bg_stroke_gray_solid_white));
    }

    /**
     * Left empty, so hasError and the click settings never change here.
     */
    @Override
    public void onAnswerResult(int r) {

    }

}
