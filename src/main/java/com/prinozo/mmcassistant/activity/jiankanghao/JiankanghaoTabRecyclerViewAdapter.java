/*
 * Adapter for a tab strip in which each position is either a text tab or an image tab. It keeps
 * the holder bound at each position, so a selection change restyles just the old and new tabs
 * without a rebind. updateData must run before the RecyclerView asks for the item count, because
 * getItemCount reads mNameList, which starts as null. Holders are marked as not recyclable, so a
 * stored reference keeps pointing at the view shown for its position. A tap on a tab, or an
 * outside call to selectItem, updates the styling and then reports the position to the callback.
 */
package com.prinozo.mmcassistant.activity.jiankanghao;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.ZZLog;
import com.prinozo.mmcassistant.view.tab.TabRecyclerViewAdapter;

public class JiankanghaoTabRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String[] mNameList = null;
    /**
     * Indexed by adapter position and filled in onBindViewHolder. A slot stays null until its
     * position has been bound.
     */
    private TabViewHolder[] mTabViewHolderList;
    /**
     * Position that is drawn as selected. bindData and selectItem compare positions against it.
     */
    private int mSelectPosition;
    private TabRecyclerViewAdapter.SelectCallback mCallback;
    private static final int VIEW_TEXT = 0;

    private static final int VIEW_IMAGE = 1;
    private FragmentActivity mActivity;

    /**
     * The activity is used only to resolve colours in TextTabViewHolder.update.
     */
    public JiankanghaoTabRecyclerViewAdapter(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Replaces the names and the callback, and resets every holder slot to null.
     * notifyDataSetChanged then rebinds the visible tabs, which fills the slots again.
     */
    public void updateData(String[] nameList, int selectPosition, TabRecyclerViewAdapter.SelectCallback callback) {
        mNameList = nameList;
        mCallback = callback;
        mTabViewHolderList = new TabViewHolder[nameList.length];
        mSelectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TEXT) {
            View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_jiankanghao_tab, parent, false);
            TabViewHolder holder = new TextTabViewHolder(holderView);
            // A holder that is not recyclable is never reused for another position, so the holder
            // stored for a position stays valid.
            holder.setIsRecyclable(false);
            ZZLog.log("TabRecycler:createView:" + holder.toString());
            return holder;
        } else {
            View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_jiankanghao_image_tab, parent, false);
            TabViewHolder holder = new ImageTabViewHolder(holderView);
            holder.setIsRecyclable(false);
            ZZLog.log("TabRecycler:createView:" + holder.toString());
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String name = mNameList[position];
        TabViewHolder tabHolder = (TabViewHolder) holder;
        ZZLog.log("TabRecycler:bindView:" + tabHolder.toString());
        // Stored before binding, so that selectItem can reach this holder later without a rebind.
        mTabViewHolderList[position] = tabHolder;
        tabHolder.bindData(name, position, position == mSelectPosition);
    }

    @Override
    public int getItemCount() {
        return mNameList.length;
    }

    /**
     * Updates only the old and new holders. The new one must already be bound, or its array slot
     * is null; an unbound or absent old position is skipped. The callback then gets the new
     * position.
     */
    public void selectItem(int position) {
        int oldPosition = mSelectPosition;
        if (position == oldPosition) {
            return;
        }
        mSelectPosition = position;
        if (oldPosition >= 0 && oldPosition < mTabViewHolderList.length
                && mTabViewHolderList[oldPosition] != null) {
            mTabViewHolderList[oldPosition].update(false);
        }
        // Restyled first, then reported, so the callback sees the new tab already highlighted.
        mTabViewHolderList[mSelectPosition].update(true);
        mCallback.onSelect(mSelectPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // The image tab sits at index 3. With four names, positions 0–2 are text tabs and 3 is the
        // image tab.
        if (position == 3) {
            return VIEW_IMAGE;
        }
        return VIEW_TEXT;
    }

    /**
     * Shared type for both tab kinds, so onBindViewHolder and selectItem can treat every slot the
     * same way.
     */
    abstract class TabViewHolder extends RecyclerView.ViewHolder {

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bindData(String name, int sequence, boolean isSelect);

        public abstract void update(boolean isSelect);

    }

    /**
     * 文字标签
     */
    class TextTabViewHolder extends TabViewHolder {

        private final TextView mTextViewTabName;
        private final ImageView mIndicator;
        /**
         * The position this holder was last bound to. A click passes it to selectItem.
         */
        private int mSequence;
        private final View mRootView;

        public TextTabViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mTextViewTabName = (TextView) itemView.findViewById(R.id.textview_name);
            mIndicator = (ImageView) mRootView.findViewById(R.id.imageview_indicator);
            // Clicking a tab moves the highlight and tells the callback given to updateData.
            mRootView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                selectItem(mSequence);
            });
        }

        @Override
        public void bindData(String name, int sequence, boolean isSelect) {
            mSequence = sequence;
            mTextViewTabName.setText(name);
            // Applies the selected or unselected style from the value passed in by
            // onBindViewHolder.
            update(isSelect);
        }

        @Override
        public void update(boolean isSelect) {
            // Selected tabs show the indicator and use bold 18dp dark text. Unselected tabs use
            // normal 16dp grey text and hide the indicator. INVISIBLE keeps the indicator's space,
            // so the tab's height does not change.
            if (isSelect) {
                mIndicator.setVisibility(View.VISIBLE);
                Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                mTextViewTabName.setTypeface(typeface);
                mTextViewTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                mTextViewTabName.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333));
            } else {
                mIndicator.setVisibility(View.INVISIBLE);
                Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                mTextViewTabName.setTypeface(typeface);
                mTextViewTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mTextViewTabName.setTextColor(ContextCompat.getColor(mActivity, R.color.color_999999));
            }
        }

    }

    /**
     * 位置3的图片标签
     */
    class ImageTabViewHolder extends TabViewHolder {

        private final ImageView mIndicator;
        private int mSequence;
        private final View mRootView;

        /**
         * The image holder shows no name. Only its indicator changes with selection, and clicks go
         * through selectItem in the same way as text tabs.
         */
        public ImageTabViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mIndicator = (ImageView) itemView.findViewById(R.id.imageview_indicator);
            mRootView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                selectItem(mSequence);
            });
        }

        @Override
        public void bindData(String name, int sequence, boolean isSelect) {
            mSequence = sequence;
            update(isSelect);
        }

        @Override
        public void update(boolean isSelect) {
            if (isSelect) {
                mIndicator.setVisibility(View.VISIBLE);
            } else {
                mIndicator.setVisibility(View.INVISIBLE);
            }
        }

    }

}
