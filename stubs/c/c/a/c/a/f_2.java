// Stand-in for BaseRecyclerViewAdapterHelper's view holder (library not served), under the names app.ranking.RankingAdapter2 calls.
package c.c.a.c.a;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder that finds a row's child views by id (once each) and sets their text, colours,
 * images and visibility.
 */
public class f_2 extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public f_2(View view) {
        super(view);
    }

    /** The child view with the given id, looked up once and then kept. */
    @SuppressWarnings("unchecked")
    public <V extends View> V N(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    /** Sets the text of a TextView. */
    public f_2 r0(int viewId, CharSequence text) {
        TextView view = N(viewId);
        view.setText(text);
        return this;
    }

    /** Sets the text colour of a TextView. */
    public f_2 s0(int viewId, int color) {
        TextView view = N(viewId);
        view.setTextColor(color);
        return this;
    }

    /** Sets the background colour of a view. */
    public f_2 T(int viewId, int color) {
        N(viewId).setBackgroundColor(color);
        return this;
    }

    /** Shows the view, or hides it so that it takes no room. */
    public f_2 X(int viewId, boolean visible) {
        N(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Sets the image of an ImageView from a drawable resource. */
    public f_2 a0(int viewId, int imageResId) {
        ImageView view = N(viewId);
        view.setImageResource(imageResId);
        return this;
    }
}
