/*
 * Lists plain strings as sentence rows that split the parent's height evenly. Text is black when a
 * row is unselected, and the selected row is red or green depending on hasError. Unlike
 * BaseItemAdapter, it keeps the caller's list object and selects on every click until disable is
 * called, after which taps are ignored. setData must run before the RecyclerView counts or creates
 * rows, since both read the list directly.
 */
package app.lesson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.teltatro.vietnam.R;

import java.util.List;

public class SentenceListAdapter extends RecyclerView.Adapter<ItemViewHolder>{

    protected Context context;
    protected List<String> sentences;
    protected int selectedPosition = BaseItemAdapter.NO_POSITION;
    public boolean hasError = false;
    protected BaseItemAdapter.OnItemClickListener onItemClickListener;

    /**
     * Once true, a row click neither notifies the listener nor moves the selection, and nothing
     * sets it back.
     */
    private boolean disabled = false;

    public SentenceListAdapter(Context context){
        this.context = context;
    }

    public void disable(){
        disabled = true;
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position){
        String sent = sentences.get(position);
        ((TextView)holder.getView(R.id.content_txt)).setText(sent);

        if(selectedPosition != position){
            ((TextView)holder.getView(R.id.content_txt)).setTextColor(ContextCompat.getColor(context, R.color.color_black_text));
        } else if(hasError){
            ((TextView)holder.getView(R.id.content_txt)).setTextColor(ContextCompat.getColor(context, R.color.color_red));
        }  else{
            ((TextView)holder.getView(R.id.content_txt)).setTextColor(ContextCompat.getColor(context, R.color.color_green));
        }

        // The divider under the last row is hidden; the else branch shows it again on a recycled
        // holder bound to another position.
        if(position == sentences.size() - 1){
            holder.getView(R.id.bottom_line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is checked at click time, so disabling takes effect on rows that already
                // exist without a rebind.
                if(disabled) {
                    return;
                }
                if(onItemClickListener != null)
                {
                    onItemClickListener.onItemClick(position,v,holder);
                }

                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i){
        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_lesson_grammar_sent, viewGroup, false);
        ItemViewHolder holder = new ItemViewHolder(view);

        // split the parent's height evenly among all sentences
        int mh = viewGroup.getMeasuredHeight();
        // Each row gets an equal share of the parent's measured height; for example, 600 px over 4
        // sentences gives 150 px rows, and integer division drops any remainder.
        holder.itemView.getLayoutParams().height = mh / sentences.size();
        holder.itemView.requestLayout();
        return holder;
    }


    public void onAnswerResult(int r) {
        // Only an r of 2 changes anything here: the selected row turns red, while selection and
        // clicks stay enabled.
        if(r == 2){
            hasError = true;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }


    public void setData(List<String> src) {
        this.sentences = src;
    }

    public void setOnItemClickListener(BaseItemAdapter.OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }
}
