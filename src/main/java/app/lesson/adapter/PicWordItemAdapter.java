/*
 * Shows Word items in the same picture layout as PicItemAdapter, but also fills the hanzi and
 * pinyin views through WordTextHelper and leaves the text container visible. After layout the
 * image height is set to three quarters of its width, and the picture is loaded from the two paths
 * that ImageUtils builds from PicFileName. Selection and error state pick the background as in the
 * base class.
 */
package app.lesson.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import app.content.model.Word;
import app.util.ImageUtils;
import app.lesson.wordview.WordTextHelper;

import com.teltatro.vietnam.R;
import com.teltatro.vietnam.baseUI.widget.AutofitTextView;
import com.teltatro.vietnam.baseUI.widget.RCImageView;

public class PicWordItemAdapter extends BaseItemAdapter<Word> {


    public PicWordItemAdapter(Context context){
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
    protected void bindItem(ItemViewHolder holder,int position) {
        Word word = datas.get(position);
        // There are three cases: unselected rows are white, and the selected row shows the error
        // drawable once hasError is set and the select drawable before that.
        if(selectedPosition != position){
            holder.getView(R.id.bg_item).setBackgroundColor(Color.WHITE);
        } else if(hasError){
            holder.getView(R.id.bg_item).setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_item_error));
        }  else{
            holder.getView(R.id.bg_item).setBackground(context.getResources().getDrawable(R.drawable.bg_lesson_item_select));
        }

        ((RCImageView)holder.getView(R.id.img)).setStrokeColor(Color.parseColor("#e5e5e5"));
        WordTextHelper.setQuestionTexts((TextView) holder.getView(R.id.hanzi),
                (TextView) holder.getView(R.id.pinyin),
                word);
        WordTextHelper.applyQuestionTextSizes(context,(AutofitTextView) holder.getView(R.id.hanzi),
                (AutofitTextView) holder.getView(R.id.pinyin));

        // give the image a 4:3 aspect ratio once its width is known
        final View imageView = holder.getView(R.id.img);
        imageView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // Removing the listener before resizing keeps this a one-time adjustment
                        // per bind; requestLayout then applies the new height.
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int w = imageView.getMeasuredWidth();
                        // For example, a measured width of 320 px gives a height of 240 px.
                        int h = (int)(w * 0.75f);
                        imageView.getLayoutParams().height = h;
                        imageView.requestLayout();
                    }
                });

        Pair<String, String> paths = ImageUtils.buildImagePair(word.PicFileName);
        ImageUtils.loadImageAndCache(context,(ImageView) holder.getView(R.id.img),paths.first,paths.second);
    }

    @Override
    public void onAnswerResult(int r) {
        // For an r of 2, all rows rebind so the selected one shows the error background. Whatever
        // r is, resetState then switches off selection on click and clears the listeners.
        if(r == 2){
            hasError = true;
            notifyDataSetChanged();
        }
        resetState();
    }
}
