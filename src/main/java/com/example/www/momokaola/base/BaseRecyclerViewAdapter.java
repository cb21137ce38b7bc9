/*
 * Base for list adapters: rows live in items, and subclass views report taps through
 * OnItemViewClickListener to the one OnItemViewClick set from outside.
 */
package com.example.www.momokaola.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows and reports taps on a row's views, with the row's position, to one listener.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected Context context;
    /**
     * Starts empty, and a subclass may swap in another list. getItems hands out this same list,
     * not a copy.
     */
    protected List<T> items = new ArrayList<>();
    private OnItemViewClick mOnItemViewClick;

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Appends after the current rows and redraws them all.
     */
    public void addAll(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void recycle() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemViewClick(OnItemViewClick onItemViewClick) {
        mOnItemViewClick = onItemViewClick;
    }

    public interface OnItemViewClick {
        void onItemViewClick(View view, int position);
    }

    /**
     * Holds the position given at bind time, so it must be made again on each bind to stay right.
     */
    public class OnItemViewClickListener implements View.OnClickListener {
        private int position;

        public OnItemViewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (mOnItemViewClick != null) {
                mOnItemViewClick.onItemViewClick(v, position);
            }
        }
    }
}
