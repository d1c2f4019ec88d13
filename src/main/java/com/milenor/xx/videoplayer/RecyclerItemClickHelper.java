/*
 * Gives a RecyclerView one shared click handler for all its items. Each child view gets this
 * object as its click listener when it attaches, and a click becomes that view's adapter position,
 * which goes to the registered listener. attachTo keeps the helper in the view's tag, so repeated
 * calls reuse one instance and one attach listener.
 */
package com.milenor.xx.videoplayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports a tap on an item view of a RecyclerView with that item's adapter position.
 */
public class RecyclerItemClickHelper implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener {
    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private RecyclerItemClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    /**
     * Returns the helper of that view, made on the first call.
     */
    public static RecyclerItemClickHelper attachTo(RecyclerView view) {
        // The tag key keeps one helper per RecyclerView, so a second call returns the first helper
        // with its listener still set.
        RecyclerItemClickHelper helper = (RecyclerItemClickHelper) view.getTag(R.id.item_click_helper);
        if (helper == null) {
            helper = new RecyclerItemClickHelper(view);
            view.setTag(R.id.item_click_helper, helper);
        }
        return helper;
    }

    /**
     * Returns this so the call can chain after attachTo, and a later call replaces the earlier
     * listener.
     */
    public RecyclerItemClickHelper setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // getChildAdapterPosition gives RecyclerView.NO_POSITION, which is -1, for a view
            // whose position is not known, so the listener can receive -1.
            listener.onItemClicked(recyclerView.getChildAdapterPosition(view));
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }
}
