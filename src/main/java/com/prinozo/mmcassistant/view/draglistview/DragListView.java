/*
 * Hosts a RecyclerView that fills this frame and attaches an ItemTouchHelper whose callback allows
 * dragging but no swiping. A drag begins when a row's grab view calls the DragStarter that
 * setAdapter places in the adapter; that starter is ItemTouchHelper.startDrag. While dragging,
 * each move reorders the adapter list, and the callback reports the start, the position and the
 * end to the DragListListener. Call setAdapter before any drag, because the callback uses the
 * stored adapter.
 */
package com.prinozo.mmcassistant.view.draglistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose rows are reordered by dragging: a RecyclerView with an ItemTouchHelper that moves
 * the rows of its DragItemAdapter and reports the drag to a DragListListener.
 */
public class DragListView extends FrameLayout {

    public interface DragListListener {
        void onItemDragStarted(int position);

        void onItemDragging(int itemPosition, float x, float y);

        void onItemDragEnded(int fromPosition, int toPosition);
    }

    private final RecyclerView mRecyclerView;
    private final ItemTouchHelper mTouchHelper;
    private DragItemAdapter<?, ?> mAdapter;
    private DragListListener mDragListListener;
    private boolean mCanDragHorizontally = true;
    /**
     * Adapter position where the current drag began, or NO_POSITION when no drag is running.
     * clearView uses it so each drag's end is reported once.
     */
    private int mDragStartPosition = RecyclerView.NO_POSITION;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                // Read each time the helper asks, so a change made with setCanDragHorizontally
                // applies to the next drag.
                if (mCanDragHorizontally) {
                    flags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                // No swipe directions are enabled, which is why onSwiped is left empty.
                return makeMovementFlags(flags, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // The helper's own long-press drag is off, because drags begin only through the
                // adapter's grab views.
                return false;
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                // Lets the adapter refuse a target row; the helper does not drop onto a refused
                // row.
                return mAdapter.canDropItemAtPosition(target.getAdapterPosition());
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Each row the dragged item crosses moves it one place in the adapter list;
                // returning true tells the helper the move was made.
                mAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    // The position is taken when the drag is selected, before any onMove changes
                    // it.
                    mDragStartPosition = viewHolder.getAdapterPosition();
                    if (mDragListListener != null) {
                        mDragListListener.onItemDragStarted(mDragStartPosition);
                    }
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                // Reported only while the finger is down, so the settle animation after release is
                // not reported. x and y are the row's position in the RecyclerView, not the touch
                // point.
                if (isCurrentlyActive && mDragListListener != null) {
                    mDragListListener.onItemDragging(viewHolder.getAdapterPosition(), viewHolder.itemView.getX(), viewHolder.itemView.getY());
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Only a drag that passed through onSelectedChanged is reported, with its start
                // position and the row's final adapter position. The reset keeps a later clearView
                // from reporting it again.
                if (mDragListListener != null && mDragStartPosition != RecyclerView.NO_POSITION) {
                    mDragListListener.onItemDragEnded(mDragStartPosition, viewHolder.getAdapterPosition());
                }
                mDragStartPosition = RecyclerView.NO_POSITION;
            }
        });
        mTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(DragItemAdapter<?, ?> adapter, boolean hasFixedItemSize) {
        mAdapter = adapter;
        // Stored before the adapter is attached, so every bound holder can start drags through the
        // helper.
        adapter.mDragStarter = mTouchHelper::startDrag;
        // Must come before setAdapter, since RecyclerView refuses to change stable ids once the
        // adapter has observers; the ids come from getUniqueItemId.
        adapter.setHasStableIds(true);
        mRecyclerView.setHasFixedSize(hasFixedItemSize);
        mRecyclerView.setAdapter(adapter);
    }

    public DragItemAdapter<?, ?> getAdapter() {
        return mAdapter;
    }

    public void setCanDragHorizontally(boolean canDragHorizontally) {
        mCanDragHorizontally = canDragHorizontally;
    }

    public void setDragListListener(DragListListener listener) {
        mDragListListener = listener;
    }
}
