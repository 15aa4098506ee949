// Stand-in for BaseRecyclerViewAdapterHelper's quick adapter (library not served): a RecyclerView.Adapter under the names app.ranking.RankingAdapter2 and ProfileFragment call.
package c.c.a.c.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that inflates one item layout for every entry of its data list and hands
 * each row to {@link #f0} to fill in. Rows are followed by a footer container, shown as one extra
 * row while it holds views.
 *
 * @param <T> the data type of an item
 * @param <K> the view holder type
 */
public abstract class c_2<T, K extends f_2> extends RecyclerView.Adapter<K> {

    /** Listens for taps on an item row. */
    public interface k {
        /** Called with the adapter, the tapped row view and its position in the data list. */
        void a(c_2 adapter, View view, int position);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /** The data shown, one row per item. */
    protected List<T> C;
    private final int mLayoutResId;
    private LinearLayout mFooterLayout;
    private k mOnItemClickListener;

    /**
     * A null list is replaced by an empty one. The list is kept by reference.
     */
    public c_2(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.C = data == null ? new ArrayList<T>() : data;
    }

    /** Fills the row held by helper with item. */
    protected abstract void f0(K helper, T item);

    /** Whether more items may be loaded at the end; this adapter loads none itself. */
    public boolean O0() {
        return false;
    }

    /** Removes every footer view and redraws the list. */
    public void l1() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    /** Replaces the data (null becomes an empty list) and redraws the list. */
    public void setNewData(List<T> data) {
        this.C = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(k listener) {
        this.mOnItemClickListener = listener;
    }

    /** 1 while the footer container holds views, else 0. */
    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** The footer container; null until the adapter is attached to a RecyclerView. */
    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(recyclerView.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public int getItemCount() {
        return C.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < C.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            if (mFooterLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mFooterLayout.getParent()).removeView(mFooterLayout);
            }
            return (K) new f_2(mFooterLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        final K holder = (K) new f_2(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getBindingAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.a(c_2.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (position < C.size()) {
            f0(holder, C.get(position));
        }
    }
}
