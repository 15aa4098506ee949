/*
 * Binds Word items into a fixed-height text layout, fills the hanzi and pinyin views through
 * WordTextHelper, and picks a white, select or error background from the base selection state.
 */
package app.lesson.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import app.content.model.Word;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.AutofitTextView;

public class FixedHeightItemAdapter extends BaseItemAdapter<Word>{

    public FixedHeightItemAdapter(Context context){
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
        return R.layout.layout_item_fixed_height;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        Word word = datas.get(position);
        // Only the selected row can show the error drawable; every other row stays white even
        // after hasError is set.
        if(selectedPosition != position){
            holder.getView(R.id.bg_item).setBackgroundColor(Color.WHITE);
        } else if(hasError){
            holder.getView(R.id.bg_item).setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_item_error));
        }  else{
            holder.getView(R.id.bg_item).setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_item_select));
        }

        WordTextHelper.setQuestionTexts((TextView) holder.getView(R.id.hanzi),
                (TextView) holder.getView(R.id.pinyin),
                word);
        WordTextHelper.applyQuestionTextSizes(context,(AutofitTextView) holder.getView(R.id.hanzi),
                (AutofitTextView) holder.getView(R.id.pinyin));
    }

    @Override
    public void onAnswerResult(int r) {
        // When r is 2, the whole list rebinds so the selected row turns to the error background.
        // For any r, resetState then stops clicks from moving the selection and drops the
        // listeners.
        if(r == 2){
            hasError = true;
            notifyDataSetChanged();
        }
        resetState();
    }
}
