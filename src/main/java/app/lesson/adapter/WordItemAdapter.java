/*
 * Shows Word items as square tiles with hanzi and pinyin text, with the background picked from the
 * base selection and error state. hidePinyin switches to a mode that shows only the text from
 * WordTextHelper.getHanziText and hides the pinyin view. The flag is read during bind, so it
 * should be set before rows are bound or be followed by a rebind.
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

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.AutofitTextView;

public class WordItemAdapter extends BaseItemAdapter<Word> {

    /**
     * No method sets this back to false, so once hidePinyin runs, pinyin stays hidden for the life
     * of the adapter.
     */
    private boolean pinyinHidden = false;

    public WordItemAdapter(Context context){
        super(context);
    }

    @Override
    protected void onItemClicked(ItemViewHolder holder,int position) {

    }

    @Override
    protected void onItemLongClicked(ItemViewHolder holder,int position) {

    }


    @Override
    protected void bindItem(final ItemViewHolder holder, int position) {
        // make the item square once its width is known
        holder.itemView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // The listener is one-shot: removing it first stops the setLayoutParams
                        // call from running the resize again on later layout passes. For example,
                        // a 200 px wide cell becomes 200 px tall.
                        holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                        lp.height = holder.itemView.getMeasuredWidth();
                        holder.itemView.setLayoutParams(lp);
                    }
                });
        Word word = datas.get(position);
        if(selectedPosition != position){
            holder.getView(R.id.bg_item).setBackgroundColor(Color.WHITE);
        } else if(hasError){
            holder.getView(R.id.bg_item).setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_item_error));
        }  else{
            holder.getView(R.id.bg_item).setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_item_select));
        }

        // In this branch the text-size helper is skipped, so the hanzi view keeps whatever size it
        // already has, and the pinyin view is hidden rather than emptied.
        if(pinyinHidden){
            ((TextView)holder.getView(R.id.hanzi)).setText(WordTextHelper.getHanziText(word));
            ((TextView)holder.getView(R.id.pinyin)).setVisibility(View.GONE);
        }
        else{
            WordTextHelper.setQuestionTexts((TextView) holder.getView(R.id.hanzi),
                    (TextView) holder.getView(R.id.pinyin),
                    word);
            WordTextHelper.applyQuestionTextSizes(context,(AutofitTextView) holder.getView(R.id.hanzi),
                    (AutofitTextView) holder.getView(R.id.pinyin));
        }
    }

    @Override
    public void onAnswerResult(int r) {
        if(r == 2){
            hasError = true;
            notifyDataSetChanged();
        }
        resetState();
    }

    public void hidePinyin(){
        pinyinHidden = true;
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_lesson_item_word;
    }
}
