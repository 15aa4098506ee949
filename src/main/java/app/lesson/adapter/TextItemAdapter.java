/*
 * Binds TextSegment items by putting each segment's Text into one text view, with the background
 * picked from the base selection and error state.
 */
package app.lesson.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import app.content.model.TextSegment;

import com.teltatro.vietnam.R;

public class TextItemAdapter extends BaseItemAdapter<TextSegment>{

    public TextItemAdapter(Context context){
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
        return R.layout.layout_lesson_item_text;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        TextSegment segment = datas.get(position);
        // The row is white unless it is the selected one, which shows the error drawable once
        // hasError is set and the select drawable before that.
        if(selectedPosition != position){
            holder.getView(R.id.bg_item).setBackgroundColor(Color.WHITE);
        } else if(hasError){
            holder.getView(R.id.bg_item).setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_item_error));
        }  else{
            holder.getView(R.id.bg_item).setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_item_select));
        }

        ((TextView)holder.getView(R.id.content)).setText(segment.Text);
    }

    @Override
    public void onAnswerResult(int r) {
        // An r of 2 sets the error and rebinds; resetState always runs afterwards.
        if(r == 2){
            hasError = true;
            notifyDataSetChanged();
        }
        resetState();
    }
}
