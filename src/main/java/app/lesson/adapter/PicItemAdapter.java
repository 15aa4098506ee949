/*
 * Shows PicWord items as image tiles. The text container is hidden, the image height is set to
 * three quarters of its measured width after layout, and the picture is loaded through ImageUtils
 * from the two paths built from the item's PicFileName. The background follows the base selection
 * and error state, and an answer result stops any further selection.
 */
package app.lesson.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.content.model.PicWord;
import app.util.ImageUtils;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.RCImageView;

public class PicItemAdapter extends BaseItemAdapter<PicWord> {


    public PicItemAdapter(Context context){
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
        return R.layout.layout_lesson_item_with_pic;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, int position) {
        PicWord word = datas.get(position);
        if(selectedPosition != position){
            holder.getView(R.id.bg_item).setBackgroundColor(Color.WHITE);
        } else if(hasError){
            holder.getView(R.id.bg_item).setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_item_error));
        }  else{
            holder.getView(R.id.bg_item).setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_item_select));
        }

        ((RCImageView)holder.getView(R.id.img)).setStrokeColor(Color.parseColor("#e5e5e5"));
        // The layout also has a text container that this adapter never fills, so it is hidden.
        holder.getView(R.id.text_container).setVisibility(View.GONE);
        // give the image a 4:3 aspect ratio once its width is known
        final View imageView = holder.getView(R.id.img);
        imageView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int w = imageView.getMeasuredWidth();
                        // The cast truncates: a 401 px wide image gives 300.75, which is stored as
                        // 300.
                        int h = (int)(w * 0.75f);
                        imageView.getLayoutParams().height = h;
                        imageView.requestLayout();
                    }
                });

        // buildImagePair returns two strings, which are passed in order as the first and second
        // path to loadImageAndCache.
        Pair<String, String> paths = ImageUtils.buildImagePair(word.PicFileName);
        ImageUtils.loadImageAndCache(context,(ImageView) holder.getView(R.id.img),paths.first,paths.second);
    }

    @Override
    public void onAnswerResult(int r) {
        // An r of 2 flags the error and rebinds; resetState follows for every r.
        if(r == 2){
            hasError = true;
            notifyDataSetChanged();
        }
        resetState();
    }
}
