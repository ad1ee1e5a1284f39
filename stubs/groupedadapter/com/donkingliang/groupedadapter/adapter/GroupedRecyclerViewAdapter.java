// Stand-in for GroupedRecyclerViewAdapter
// (com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter): a RecyclerView adapter of
// groups, each an optional header, its children and an optional footer, laid out one after the
// other; the subclass gives the counts, layouts and binding, and header taps go to the
// OnHeaderClickListener.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    /** The groups as the RecyclerView last saw them: header flag, children count, footer flag. */
    private boolean[] mHeaders, mFooters;
    private int[] mChildren;
    private boolean mDirty = true;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mDirty = true;
            }
        });
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    private void structure() {
        if (!mDirty) return;
        int n = getGroupCount();
        mHeaders = new boolean[n];
        mFooters = new boolean[n];
        mChildren = new int[n];
        for (int g = 0; g < n; g++) {
            mHeaders[g] = hasHeader(g);
            mChildren[g] = getChildrenCount(g);
            mFooters[g] = hasFooter(g);
        }
        mDirty = false;
    }

    private int groupSize(int g) {
        return (mHeaders[g] ? 1 : 0) + mChildren[g] + (mFooters[g] ? 1 : 0);
    }

    private int groupStart(int groupPosition) {
        int start = 0;
        for (int g = 0; g < groupPosition; g++) start += groupSize(g);
        return start;
    }

    /** {groupPosition, type, childPosition} of an adapter position. */
    private int[] locate(int position) {
        structure();
        for (int g = 0; g < mChildren.length; g++) {
            int size = groupSize(g);
            if (position < size) {
                if (mHeaders[g] && position == 0) return new int[]{g, TYPE_HEADER, -1};
                int child = position - (mHeaders[g] ? 1 : 0);
                if (child < mChildren[g]) return new int[]{g, TYPE_CHILD, child};
                return new int[]{g, TYPE_FOOTER, -1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemCount() {
        structure();
        int count = 0;
        for (int g = 0; g < mChildren.length; g++) count += groupSize(g);
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row gets the fixed TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD, and that constant is
        // what the layout getters receive. The library routes types through overridable
        // getHeaderViewType, getFooterViewType and getChildViewType, so a subclass can mix several
        // layouts of one row kind.
        return locate(position)[1];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] == TYPE_HEADER) {
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (mOnHeaderClickListener != null && p != RecyclerView.NO_POSITION) {
                    mOnHeaderClickListener.onHeaderClick(this, holder, locate(p)[0]);
                }
            });
            onBindHeaderViewHolder(holder, at[0]);
        } else if (at[1] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, at[0]);
        } else {
            onBindChildViewHolder(holder, at[0], at[2]);
        }
    }

    /** The data changed as a whole: rebuild every row. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** The group's children (now getChildrenCount of them) were added after those it had. */
    public void notifyChildrenInserted(int groupPosition) {
        structure();
        int old = mChildren[groupPosition];
        int now = getChildrenCount(groupPosition);
        mChildren[groupPosition] = now;
        int start = groupStart(groupPosition) + (mHeaders[groupPosition] ? 1 : 0);
        if (now > old) notifyItemRangeInserted(start + old, now - old);
    }

    /** The group's children beyond getChildrenCount were removed. */
    public void notifyChildrenRemoved(int groupPosition) {
        structure();
        int old = mChildren[groupPosition];
        int now = getChildrenCount(groupPosition);
        mChildren[groupPosition] = now;
        int start = groupStart(groupPosition) + (mHeaders[groupPosition] ? 1 : 0);
        if (old > now) notifyItemRangeRemoved(start + now, old - now);
    }

    /**
     * Only header taps are reported here. The library's adapter also takes footer and child click
     * listeners.
     */
    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }
}
