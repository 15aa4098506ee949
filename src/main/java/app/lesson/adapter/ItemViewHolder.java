/*
 * Wraps a RecyclerView row and caches its child views by id, so repeated getView calls skip
 * findViewById.
 */
package app.lesson.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public ItemViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    public View getView(int resId){
        // A lookup that finds nothing is also cached as null, so the next call looks it up again.
        View view = views.get(resId);
        if(view == null){
            view = itemView.findViewById(resId);
            views.put(resId,view);
        }
        return view;
    }
}
