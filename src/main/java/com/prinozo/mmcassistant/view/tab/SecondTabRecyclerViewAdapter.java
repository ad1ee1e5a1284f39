/*
 * Shows a set of selectable tabs, each drawn as text or as a pair of checked and unchecked images,
 * and tracks a single selected position. updateItemData installs the items, clamps and reports the
 * initial selection, and resets the holder array. Binding stores each holder in that array by
 * position, so selectItem can restyle the old and new tabs in place without rebinding. Holders are
 * marked non-recyclable, which keeps each array slot pointing at the holder that shows that
 * position. getItemCount caches the count that getItemViewType uses to give the last position its
 * own view type.
 */
package com.prinozo.mmcassistant.view.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.shape.view.ShapeTextView;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.util.ZZLog;

import java.util.List;

public class SecondTabRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Data for one tab. If isImage is set, the image holder loads checkImageUrl and
     * uncheckImageUrl; otherwise a text holder shows text.
     */
    public static class Item {
        public String text;
        public String checkImageUrl;
        public String uncheckImageUrl;
        public String pageText;
        public boolean isImage;
    }

    /**
     * The two *_LAST types mark the final position. TEXT_LAST can inflate a separate layout, while
     * IMAGE_LAST builds the same holder as IMAGE_TYPE.
     */
    private static final int TEXT_TYPE = 0;
    private static final int IMAGE_TYPE = 1;
    private static final int IMAGE_LAST = 2;
    private static final int TEXT_LAST = 3;

    public interface SelectCallback {
        void onSelect(int selectPosition);
    }

    /**
     * Index of the selected tab; it indexes both the data list and mTabViewHolderList.
     */
    private int mSelectPosition;
    private List<Item> mItemList;
    private List<String> mNameList;
    private Context mActivity;
    /**
     * Refreshed on every getItemCount call and read by getItemViewType, so it reflects the data as
     * of the last count query.
     */
    private int mItemCount = 0;
    /**
     * Chooses between the name-list mode and the Item mode for binding, counting and typing;
     * updateItemData sets Item mode.
     */
    private boolean mIsTextList;
    private SelectCallback mCallback;
    private int mTextViewHolderResourceId = R.layout.view_holder_text_second_tab;
    private int mImageViewHolderResourceId = R.layout.view_holder_image_second_tab;
    /**
     * Layout for the last text tab; 0 means unset, and onCreateViewHolder then fills in the
     * ordinary text layout.
     */
    private int mLastViewResource = 0;

    /**
     * One slot per position, replaced on each updateItemData; a slot stays null until its position
     * is bound.
     */
    private TabViewHolder[] mTabViewHolderList;

    public SecondTabRecyclerViewAdapter(Context activity){
        mActivity = activity;
    }

    /**
     * Common base so selectItem can restyle a tab without knowing whether it shows text or images.
     */
    abstract class TabViewHolder extends RecyclerView.ViewHolder {

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void update(boolean isSelect);
    }

    /**
     * A selection at or past the end resets to 0: with 5 items, a request for position 7 selects
     * 0. The callback fires with the clamped value before notifyDataSetChanged. Because the holder
     * array is replaced, selectItem finds empty slots until rebinding happens.
     */
    public void updateItemData(List<Item> itemList, int selectPosition, SelectCallback callback) {
        mTabViewHolderList = new TabViewHolder[itemList.size()];
        mItemList = itemList;
        mIsTextList = false;
        mSelectPosition = selectPosition;
        if (selectPosition >= itemList.size()) {
            mSelectPosition = 0;
        }
        mCallback = callback;
        callback.onSelect(mSelectPosition);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The last text tab uses mLastViewResource, which takes the default text layout id at
        // first use if nothing was set.
        if (viewType == TEXT_LAST) {
            if (mLastViewResource == 0) {
                mLastViewResource = mTextViewHolderResourceId;
            }
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(mLastViewResource, parent, false);
            TextTabViewHolder viewHolder = new TextTabViewHolder(v);
            // Disabling recycling keeps a holder tied to one position, which the position-indexed
            // holder array relies on.
            viewHolder.setIsRecyclable(false);
            ZZLog.log("TabRecycler:createView:" + viewHolder);
            return viewHolder;
        } else if (viewType == TEXT_TYPE) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(mTextViewHolderResourceId, parent, false);
            TextTabViewHolder viewHolder = new TextTabViewHolder(v);
            viewHolder.setIsRecyclable(false);
            ZZLog.log("TabRecycler:createView:" + viewHolder);
            return viewHolder;
        } else {
            // Both IMAGE_TYPE and IMAGE_LAST are built here.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(mImageViewHolderResourceId, parent, false);
            ImageTabViewHolder viewHolder = new ImageTabViewHolder(v);
            viewHolder.setIsRecyclable(false);
            ZZLog.log("TabRecycler:createView:" + viewHolder);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each branch records the holder in its position's slot before bindData applies the
        // selected or unselected style.
        if (mIsTextList) {
            String name = mNameList.get(position);
            TextTabViewHolder viewHolder = (TextTabViewHolder) holder;
            ZZLog.log("TabRecycler:bindView:" + holder);
            mTabViewHolderList[position] = viewHolder;
            viewHolder.bindData(name, position, position == mSelectPosition);
        } else {
            Item item = mItemList.get(position);
            if (!item.isImage) {
                TextTabViewHolder viewHolder = (TextTabViewHolder) holder;
                ZZLog.log("TabRecycler:bindView:" + holder);
                mTabViewHolderList[position] = viewHolder;
                viewHolder.bindData(item.text, position, position == mSelectPosition);
            } else {
                ImageTabViewHolder viewHolder = (ImageTabViewHolder) holder;
                ZZLog.log("TabRecycler:bindView:" + holder);
                mTabViewHolderList[position] = viewHolder;
                viewHolder.bindData(item, position, position == mSelectPosition);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mIsTextList) {
            mItemCount = mNameList != null ? mNameList.size() : 0;
            return mItemCount;
        }
        mItemCount = mItemList != null ? mItemList.size() : 0;
        return mItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the count cached by getItemCount, so the last position gets a *_LAST type; with 5
        // items that is index 4.
        if (position == mItemCount - 1) {
            if (mIsTextList) {
                return TEXT_LAST;
            }
            Item item = mItemList.get(position);
            return item.isImage ? IMAGE_LAST : TEXT_LAST;
        }
        if (mIsTextList) {
            return TEXT_TYPE;
        }
        Item item = mItemList.get(position);
        return item.isImage ? IMAGE_TYPE : TEXT_TYPE;
    }

    /**
     * Updates the two holders in place; an unbound previous position is skipped and styled when it
     * is bound, while an unbound new position has a null array slot and update throws.
     */
    public void selectItem(int position) {
        if (position == mSelectPosition) {
            return;
        }
        int lastSelect = mSelectPosition;
        mSelectPosition = position;
        if (mTabViewHolderList[lastSelect] != null) {
            mTabViewHolderList[lastSelect].update(false);
        }
        mTabViewHolderList[mSelectPosition].update(true);
        // Runs only when the position actually changed, and after both holders are restyled.
        mCallback.onSelect(mSelectPosition);
    }

    class TextTabViewHolder extends TabViewHolder {

        private ShapeTextView mTextViewTabName;
        private View mRootView;
        /**
         * Set on each bind; the click listener reads it, so a click selects the position this
         * holder currently shows.
         */
        private int mSequence;

        public TextTabViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mTextViewTabName = itemView.findViewById(R.id.tv_name);
            mRootView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                selectItem(mSequence);
            });
        }

        public void bindData(String name, int sequence, boolean selected) {
            mSequence = sequence;
            mTextViewTabName.setText(name);
            update(selected);
        }

        /**
         * The selected and unselected states differ in typeface weight, text color resource and
         * the solid background color applied through the shape drawable builder.
         */
        public void update(boolean selected) {
            if (selected) {
                Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
                mTextViewTabName.setTypeface(typeface);
                mTextViewTabName.setTextColor(ContextCompat.getColor(mActivity,R.color.color_FC9547));

                //设置选中时背景颜色
                mTextViewTabName.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFE5CB")).intoBackground();
            } else {
                Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                mTextViewTabName.setTypeface(typeface);
                mTextViewTabName.setTextColor(ContextCompat.getColor(mActivity,R.color.color_999999));

                //设置未选择时背景颜色
                mTextViewTabName.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFF")).intoBackground();
            }
        }
    }

    class ImageTabViewHolder extends TabViewHolder {

        private ImageView mImageCheck;
        private ImageView mImageUncheck;
        private View mRootView;
        private int mSequence;
        private Item mItem;

        public ImageTabViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mImageCheck = itemView.findViewById(R.id.iv_check);
            mImageUncheck = mRootView.findViewById(R.id.iv_uncheck);
            mRootView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                selectItem(mSequence);
            });
        }

        public void bindData(Item item, int sequence, boolean selected) {
            mItem = item;
            mSequence = sequence;
            // Each URL passes through PhotoUrlUtil.verifyUrl before Glide loads it into its own
            // view.
            String url = PhotoUrlUtil.verifyUrl(item.checkImageUrl);
            Glide.with(mRootView.getContext()).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Sets the view width to keep the bitmap's aspect ratio at a 28 dp height. A
                    // 120x60 bitmap gives 120*28/60 = 56 dp, which is converted to pixels with the
                    // display density. Integer division drops any fraction.
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    int proHeight = 28;
                    int proWidth = width * proHeight / height;
                    ViewGroup.LayoutParams layoutParams = mImageCheck.getLayoutParams();
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, proWidth, mRootView.getContext().getResources().getDisplayMetrics());
                    mImageCheck.setLayoutParams(layoutParams);
                    // Returning false lets Glide still place the bitmap into the target view.
                    return false;
                }
            }).into(mImageCheck);

            // The unchecked image gets the same width fitting in its own view.
            url = PhotoUrlUtil.verifyUrl(item.uncheckImageUrl);
            Glide.with(mRootView.getContext()).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    int proHeight = 28;
                    int proWidth = width * proHeight / height;
                    ViewGroup.LayoutParams layoutParams = mImageUncheck.getLayoutParams();
                    layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, proWidth, mRootView.getContext().getResources().getDisplayMetrics());
                    mImageUncheck.setLayoutParams(layoutParams);
                    return false;
                }
            }).into(mImageUncheck);

            // The style applies at once; the image loads finish later and only change the view
            // widths.
            update(selected);
        }

        /**
         * Both images stay laid out, one VISIBLE and one INVISIBLE, so switching selection never
         * changes the tab's size.
         */
        public void update(boolean selected) {
            if (selected) {
                mImageCheck.setVisibility(View.VISIBLE);
                mImageUncheck.setVisibility(View.INVISIBLE);
            } else {
                mImageCheck.setVisibility(View.INVISIBLE);
                mImageUncheck.setVisibility(View.VISIBLE);
            }
        }
    }
}
