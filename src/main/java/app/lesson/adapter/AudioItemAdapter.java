/*
 * Shows Word items as square tiles with a speaker icon: the tile at playAnimIndex gets an animated
 * green speaker and the rest get a tinted static icon, while the background follows the base
 * selection and error state. Callers either set playAnimIndex and rebind, or call startPlayAnim
 * and stopPlayAnim to swap the same two drawables on an already bound holder.
 */
package app.lesson.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.content.model.Word;
import app.util.ImageUtils;

import com.teltatro.vietnam.R;

public class AudioItemAdapter extends BaseItemAdapter<Word> {

    /**
     * -1 matches no position, so every tile starts static; only bindItem reads it, so a change
     * shows after the next rebind.
     */
    private int playAnimIndex = -1;

    public AudioItemAdapter(Context context){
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
        return R.layout.layout_lesson_item_audio;
    }

    @Override
    protected void bindItem(final ItemViewHolder holder, int position) {
        // make the item square once its width is known
        holder.itemView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // Removing the listener first makes the resize one-shot; otherwise the
                        // setLayoutParams below would run it again on each layout pass.
                        holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                        // For example, a 180 px wide cell becomes 180 px tall.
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

        if(position == playAnimIndex) {
            ((ImageView)holder.getView(R.id.img)).setImageDrawable(context.getResources().getDrawable(R.drawable.bg_speaker_green));
            ((AnimationDrawable) ((ImageView) holder.getView(R.id.img)).getDrawable()).start();
        } else {
            ((ImageView)holder.getView(R.id.img)).setImageDrawable(context.getResources().getDrawable(R.drawable.icon_speaker_white_stroke));
            ImageUtils.setImageTinted((ImageView)holder.getView(R.id.img), R.drawable.icon_speaker_white_stroke, R.color.color_black_text);
        }

    }

    @Override
    public void onAnswerResult(int r) {
        if(r == 2){
            hasError = true;
            notifyDataSetChanged();
        }
        // Only selection on click is switched off; unlike the resetState call in the sibling
        // adapters, both listeners stay attached and keep receiving clicks.
        setSelectOnClick(false);
    }

    /**
     * Changes only this holder; the next bind of its position shows the static icon again unless
     * playAnimIndex names that position. A null holder is ignored.
     */
    public void startPlayAnim(ItemViewHolder holder){
        if(holder == null) {
            return;
        }
        ((ImageView)holder.getView(R.id.img)).setImageDrawable(context.getResources().getDrawable(R.drawable.bg_speaker_green));
        ((AnimationDrawable) ((ImageView) holder.getView(R.id.img)).getDrawable()).start();
    }

    public void stopPlayAnim(ItemViewHolder holder){
        if(holder == null) {
            return;
        }
        ((ImageView)holder.getView(R.id.img)).setImageDrawable(context.getResources().getDrawable(R.drawable.icon_speaker_white_stroke));
        ImageUtils.setImageTinted((ImageView)holder.getView(R.id.img), R.drawable.icon_speaker_white_stroke, R.color.color_black_text);
    }

    public void setPlayAnimIndex(int playAnimIndex) {
        this.playAnimIndex = playAnimIndex;
    }
}
