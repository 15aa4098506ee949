/*
 * Keeps a list of items for a RecyclerView and leaves each subclass to supply a layout id, bind
 * one row and handle an answer result. Each bind runs bindItem and then attaches a click listener
 * that notifies onItemClickListener, moves selectedPosition when selectOnClick allows, calls
 * onItemClicked and rebinds every row. Subclasses read selectedPosition and hasError in bindItem,
 * so a change to either shows only after a rebind. The list starts null, so add, addAll,
 * replaceAll and removeAt do nothing until setDatas creates it.
 */
package app.lesson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAdapter<E> extends RecyclerView.Adapter<ItemViewHolder>{

    public static final int NO_POSITION = -1;

    protected Context context;
    protected List<E> datas;
    /**
     * Matches no row until the first click that selects.
     */
    protected int selectedPosition = NO_POSITION;
    /**
     * One flag for the whole list, not one per row.
     */
    public boolean hasError = false;
    private boolean selectOnClick = true;
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    public abstract int getLayoutID();
    protected abstract void onItemClicked(ItemViewHolder holder, int position);
    protected abstract void onItemLongClicked(ItemViewHolder holder, int position);
    protected abstract void bindItem(ItemViewHolder holder, int position);
    public abstract void onAnswerResult(int r);


    public BaseItemAdapter(Context context){
        this.context = context;
    }

    private void bindClickListener(final ItemViewHolder holder,final int position){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null)
                {
                    // The listener runs before selectedPosition moves, so it still sees the
                    // previous selection.
                    onItemClickListener.onItemClick(position,v,holder);
                }

                if(selectOnClick){
                    selectedPosition = position;
                }
                onItemClicked(holder,position);
                // A full rebind repaints both the newly selected row and the previously selected
                // row.
                notifyDataSetChanged();
            }
        });
    }

    public void add(E e)
    {
        if(datas != null)
        {
            datas.add(e);
            refresh();
        }
    }
    public void addAll(List<E> es)
    {
        if(datas != null)
        {
            datas.addAll(es);
            refresh();
        }
    }

    public void refresh(){
        notifyDataSetChanged();
    }
    public E getItem(int i){
        // Returns null when the index is outside 0..size-1 or ListUtil.isNotEmpty rejects the
        // list, instead of throwing.
        if(ListUtil.isNotEmpty(datas) && i >= 0 && i < datas.size())
        {
            return datas.get(i);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position){

        bindItem(holder,position);
        // The listener is rebuilt on each bind so that it captures this bind's position.
        bindClickListener(holder, position);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i){
        View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutID(), viewGroup, false);
        return new ItemViewHolder(view);
    }

    public void replaceAll(List<E> models){
        if(datas != null)
        {
            datas.clear();
            datas.addAll(models);
            refresh();
        }

    }

    public void removeAt(int position) {
        // A position at or past size is ignored.
        if(datas != null && position <= datas.size() - 1){
            datas.remove(position);
            refresh();
        }
    }

    public void clear(){
        datas.clear();
    }

    public void removeAll(List<E> list){
        if(ListUtil.isNotEmpty(list)){
            datas.removeAll(list);
            notifyDataSetChanged();
        }
    }

    public void resetState() {
        // After this, taps still call onItemClicked and rebind, but neither listener fires and the
        // selection does not move.
        setSelectOnClick(false);
        clearListeners();
    }

    protected void clearListeners(){
        onItemClickListener = null;
        onItemLongClickListener = null;
    }

    /*
     *
     *   getters and setters
     *
    * */
    public List<E> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setDatas(List<E> datas) {
        // Copies the argument's elements into the adapter's own list, so later changes to the
        // caller's list are not seen.
        if(this.datas == null){
            this.datas = new ArrayList<>();
        }
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        onItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        onItemLongClickListener = mOnItemLongClickListener;
    }

    protected void setSelectOnClick(boolean selectOnClick) {
        this.selectOnClick = selectOnClick;
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(int position, View view, ItemViewHolder holder);
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, View view, ItemViewHolder holder);
    }
}
