/*
 * Each RecyclerView row pairs a framework ViewHolder (RowHolder) with an ItemViewHolder that
 * builds, fills and resets the row's view. onCreateViewHolder builds and wires a row once,
 * onBindViewHolder then fills it for each position, and onViewRecycled resets it. The mutators
 * change the list and send the matching notify call, so the RecyclerView stays in step with items.
 */
package com.talmedex.tingshushenqi.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talmedex.tingshushenqi.ui.adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a copy of the given items; each row is drawn by the ItemViewHolder that
 * createHolder returns, and a tap on a row goes to the OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.RowHolder<T>> {
    /**
     * Replaced, not cleared, by refreshItems; getItems hands out this live list, so edits made
     * through it skip the notify calls.
     */
    private List<T> items = new ArrayList<>();
    private OnItemClickListener listener;

    protected abstract ItemViewHolder<T> createHolder(int viewType);

    @Override
    public RowHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder<T> row = createHolder(viewType);
        final RowHolder<T> holder = new RowHolder<>(row.createView(parent), row);
        // Runs after createView, so the row's view exists when bindViews looks up its children.
        row.bindViews();
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, so it follows
            // later inserts and removals; NO_POSITION means the row is being removed or is not yet
            // laid out.
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RowHolder<T> holder, int position) {
        holder.row.bindData(items.get(position), position);
        holder.row.onAttach(position);
    }

    @Override
    public void onViewRecycled(RowHolder<T> holder) {
        holder.row.recycle();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void refreshItems(List<T> list) {
        // Copied so that later changes to the caller's list don't alter the adapter's rows without
        // a notify call.
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        // The new item is last: with 4 items before, size becomes 5 and row 4 is announced.
        notifyItemInserted(items.size() - 1);
    }

    public void insertItem(int position, T item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(T item) {
        // indexOf matches by equals and finds only the first equal item; an item not in the list
        // changes nothing.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class RowHolder<T> extends RecyclerView.ViewHolder {
        final ItemViewHolder<T> row;

        RowHolder(View itemView, ItemViewHolder<T> row) {
            super(itemView);
            this.row = row;
        }
    }
}
