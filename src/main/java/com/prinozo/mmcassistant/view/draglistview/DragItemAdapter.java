/*
 * Base adapter for a draggable list: subclasses supply the rows and stable ids, and this class
 * keeps the backing list that moveItem reorders in place. DragListView stores a DragStarter in the
 * adapter, and onBindViewHolder hands it to each holder. A holder's grab view calls the starter to
 * begin a drag. A subclass that overrides onBindViewHolder must call super, or its rows cannot
 * start drags.
 */
package com.prinozo.mmcassistant.view.draglistview;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of a DragListView: holds the item list that dragging reorders. Each row starts a drag
 * from its grab view, on a long press or on touch.
 */
public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    interface DragStarter {
        void startDrag(RecyclerView.ViewHolder holder);
    }

    protected List<T> mItemList;
    /**
     * Set by DragListView.setAdapter and null until then; a holder bound while it is null cannot
     * start a drag.
     */
    DragStarter mDragStarter;

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return mItemList;
    }

    public abstract long getUniqueItemId(int position);

    /** Whether a dragged row may take this position; every position by default. */
    public boolean canDropItemAtPosition(int position) {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return getUniqueItemId(position);
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.mDragStarter = mDragStarter;
    }

    void moveItem(int fromPosition, int toPosition) {
        // The list changes in place: remove, then insert at the target index. For [A, B, C, D]
        // moving 0 to 2, removing A gives [B, C, D], and inserting at 2 gives [B, C, A, D].
        mItemList.add(toPosition, mItemList.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public View mGrabView;
        DragStarter mDragStarter;

        /** handleResId: the view that starts a drag (0 for a row that is not dragged). */
        public ViewHolder(final View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            // A handle id of 0, or an id not found in the row, leaves the row with no grab view
            // and no drag trigger.
            mGrabView = handleResId == 0 ? null : itemView.findViewById(handleResId);
            if (mGrabView != null) {
                if (dragOnLongPress) {
                    mGrabView.setOnLongClickListener(v -> {
                        startDrag();
                        return true;
                    });
                } else {
                    // In touch mode the drag starts at once on the down event, which is consumed;
                    // later events of the gesture are not consumed here.
                    mGrabView.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            startDrag();
                            return true;
                        }
                        return false;
                    });
                }
            }
            itemView.setOnClickListener(this::onItemClicked);
            // A view holds only one long-click listener. When the grab view is the whole row,
            // setting onItemLongClicked here would replace the long press that starts the drag.
            if (mGrabView != itemView) {
                itemView.setOnLongClickListener(this::onItemLongClicked);
            }
        }

        private void startDrag() {
            // Does nothing while the holder has no starter.
            if (mDragStarter != null) {
                mDragStarter.startDrag(this);
            }
        }

        /**
         * Empty hooks for subclasses; the long-press hook returns false, so the press is not
         * consumed.
         */
        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
