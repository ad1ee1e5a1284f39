/*
 * A RecyclerView adapter that shows a row of selectable tabs from one of three sources: a list of
 * names, a list of TextItem, or a list of Item whose entries can be text, image or live tabs. An
 * update method picks the source, resets the selection and callback, sizes a fresh holder array
 * and calls notifyDataSetChanged. getItemViewType picks a layout kind for each position, and
 * onCreateViewHolder inflates it into a holder that is not recyclable. onBindViewHolder fills that
 * holder and stores it in the array under its position. A tap calls selectItem, which restyles the
 * old and new holders through that array and then reports the new position to the callback.
 */
package com.prinozo.mmcassistant.view.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.util.ZZLog;

import java.util.List;

public class TabRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; TEXT_LAST marks a text tab in the final
     * position so it can use the layout given to setLastViewResource.
     */
    private static final int TEXT_TYPE = 0;
    private static final int IMAGE_TYPE = 1;
    private static final int TEXT_LAST = 3;
    private static final int LIVE_TYPE = 4;

    /**
     * Refreshed by every getItemCount call and read by getItemViewType to find the last position,
     * so it reflects the current source only after getItemCount has run for it.
     */
    private int mItemCount = 0;

    private int mTextViewHolderResourceId = R.layout.view_holder_text_tab;
    private int mImageViewHolderResourceId = R.layout.view_holder_image_tab;
    private int mLiveHolderResourceId = R.layout.view_holder_live_tab;

    /**
     * 0 means unset; onCreateViewHolder then falls back to the text layout and stores that here,
     * so a later reset needs setLastViewResource again.
     */
    private int mLastViewResource = 0;

    private List<String> mNameList;
    private List<Item> mItemList;
    private List<TextItem> mTextItemList;

    private int mSelectPosition;
    private SelectCallback mCallback;
    /**
     * One slot per adapter position, filled only in onBindViewHolder; every update method replaces
     * it with an empty array sized to the new list.
     */
    private TabViewHolder[] mTabViewHolderList;
    // 0: name list, 1: text item list, 2: item list
    private int mItemType;
    private Context mActivity;
    /**
     * Width applied to each text or live tab's Space view; updateTextData and the three-argument
     * updateItemData leave it unchanged, so an earlier value still applies.
     */
    private int mItemSpace;

    /**
     * The context is kept for the color lookups in the holders' styling code.
     */
    public TabRecyclerViewAdapter(Context mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Only holders inflated after this call use the new layouts, and those layouts must contain
     * the view ids the holder constructors look up.
     */
    public void setViewResource(int textViewHolderResourceId, int imageViewHolderResourceId) {
        this.mTextViewHolderResourceId = textViewHolderResourceId;
        this.mImageViewHolderResourceId = imageViewHolderResourceId;
    }

    public void setLastViewResource(int lastViewResource) {
        this.mLastViewResource = lastViewResource;
    }

    /**
     * Switching source also drops every holder reference from the previous data, so selectItem
     * cannot reach holders until they are bound again.
     */
    public void updateTextData(List<String> nameList, int selectPosition, SelectCallback callback) {
        mTabViewHolderList = new TabViewHolder[nameList.size()];
        this.mItemType = 0;
        this.mNameList = nameList;
        this.mSelectPosition = selectPosition;
        this.mCallback = callback;
        notifyDataSetChanged();
    }

    public void updateItemData(List<Item> itemList, int selectPosition, SelectCallback callback) {
        mTabViewHolderList = new TabViewHolder[itemList.size()];
        this.mItemList = itemList;
        this.mItemType = 2;
        this.mSelectPosition = selectPosition;
        this.mCallback = callback;
        notifyDataSetChanged();
    }

    /**
     * Same as the three-argument form, but also sets the Space width that text and live tabs get
     * when bound.
     */
    public void updateItemData(List<Item> itemList, int selectPosition, SelectCallback callback, int itemSpace) {
        mTabViewHolderList = new TabViewHolder[itemList.size()];
        this.mItemList = itemList;
        this.mItemType = 2;
        this.mSelectPosition = selectPosition;
        this.mCallback = callback;
        this.mItemSpace = itemSpace;
        notifyDataSetChanged();
    }

    /**
     * Uses source 1; only each TextItem's text is shown.
     */
    public void updateTextItemData(List<TextItem> itemList, int selectPosition, SelectCallback callback, int itemSpace) {
        mTabViewHolderList = new TabViewHolder[itemList.size()];
        this.mTextItemList = itemList;
        this.mItemType = 1;
        this.mSelectPosition = selectPosition;
        this.mCallback = callback;
        this.mItemSpace = itemSpace;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The last text tab gets its own layout when one was set; otherwise it looks like any
        // other text tab.
        if (viewType == TEXT_LAST) {
            if (mLastViewResource == 0) {
                mLastViewResource = mTextViewHolderResourceId;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(mLastViewResource, parent, false);
            TextTabViewHolder textTabViewHolder = new TextTabViewHolder(view);
            // A holder that isn't recyclable keeps the position it was bound to, so the entry
            // stored for that position in mTabViewHolderList keeps pointing at the view shown
            // there.
            textTabViewHolder.setIsRecyclable(false);
            ZZLog.log("TabRecycler:createView:" + textTabViewHolder);
            return textTabViewHolder;
        }
        if (viewType == TEXT_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mTextViewHolderResourceId, parent, false);
            TextTabViewHolder textTabViewHolder = new TextTabViewHolder(view);
            textTabViewHolder.setIsRecyclable(false);
            ZZLog.log("TabRecycler:createView:" + textTabViewHolder);
            return textTabViewHolder;
        } else if (viewType == IMAGE_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(mImageViewHolderResourceId, parent, false);
            ImageTabViewHolder imageTabViewHolder = new ImageTabViewHolder(view);
            imageTabViewHolder.setIsRecyclable(false);
            ZZLog.log("TabRecycler:createView:" + imageTabViewHolder);
            return imageTabViewHolder;
        } else {
            // Reached for LIVE_TYPE, the only remaining code getItemViewType returns.
            View view = LayoutInflater.from(parent.getContext()).inflate(mLiveHolderResourceId, parent, false);
            LiveTabViewHolder liveTabViewHolder = new LiveTabViewHolder(view);
            liveTabViewHolder.setIsRecyclable(false);
            ZZLog.log("TabRecycler:createView:" + liveTabViewHolder);
            return liveTabViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each cast here must match the view type getItemViewType chose for the same position;
        // TEXT_LAST also yields a TextTabViewHolder, so the text casts hold for the last tab too.
        if (mItemType == 0) {
            String name = mNameList.get(position);
            TextTabViewHolder textTabViewHolder = (TextTabViewHolder) holder;
            ZZLog.log("TabRecycler:bindView:" + textTabViewHolder);
            mTabViewHolderList[position] = textTabViewHolder;
            textTabViewHolder.bindData(name, position, position == mSelectPosition, mItemSpace);
        } else if (mItemType == 2) {
            Item item = mItemList.get(position);
            // isLive is tested before isImage, in the same order as getItemViewType, so an item
            // with both flags set is bound as a live tab.
            if (item.isLive) {
                LiveTabViewHolder liveTabViewHolder = (LiveTabViewHolder) holder;
                ZZLog.log("TabRecycler:bindView:" + liveTabViewHolder);
                mTabViewHolderList[position] = liveTabViewHolder;
                liveTabViewHolder.bindData(item.text, position, position == mSelectPosition, mItemSpace);
            } else {
                if (!item.isImage) {
                    TextTabViewHolder textTabViewHolder = (TextTabViewHolder) holder;
                    ZZLog.log("TabRecycler:bindView:" + textTabViewHolder);
                    mTabViewHolderList[position] = textTabViewHolder;
                    textTabViewHolder.bindData(item.text, position, position == mSelectPosition, mItemSpace);

                } else {
                    ImageTabViewHolder imageTabViewHolder = (ImageTabViewHolder) holder;
                    ZZLog.log("TabRecycler:bindView:" + imageTabViewHolder);
                    mTabViewHolderList[position] = imageTabViewHolder;
                    // Image tabs take no spacing value; their layout fixes the width.
                    imageTabViewHolder.bindData(item, position, position == mSelectPosition);
                }
            }
        } else {
            // Any mItemType other than 0 or 2 is treated as the TextItem source.
            TextItem item = mTextItemList.get(position);
            TextTabViewHolder textTabViewHolder = (TextTabViewHolder) holder;
            ZZLog.log("TabRecycler:bindView:" + textTabViewHolder);
            mTabViewHolderList[position] = textTabViewHolder;
            textTabViewHolder.bindData(item.text, position, position == mSelectPosition, mItemSpace);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 items, so the adapter can be attached before any update method
        // is called.
        if (mItemType == 0) {
            mItemCount = mNameList == null ? 0 : mNameList.size();
            return mItemCount;
        } else if (mItemType == 1) {
            mItemCount = mTextItemList == null ? 0 : mTextItemList.size();
            return mItemCount;
        } else {
            mItemCount = mItemList == null ? 0 : mItemList.size();
            return mItemCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items mItemCount is 5 and position 4 is last; with 0 items the test compares
        // against -1 and never matches.
        if (position == (mItemCount - 1)) {
            if (mItemType == 0 || mItemType == 1) {
                return TEXT_LAST;
            } else {
                // For the Item source only a plain text entry becomes TEXT_LAST; live and image
                // entries keep their own types even in the last position.
                Item item = mItemList.get(position);
                if (item.isLive) {
                    return LIVE_TYPE;
                }
                return item.isImage ? IMAGE_TYPE : TEXT_LAST;
            }
        }

        if (mItemType == 0 || mItemType == 1) {
            return TEXT_TYPE;
        } else {
            Item item = mItemList.get(position);
            if (item.isLive) {
                return LIVE_TYPE;
            }
            return item.isImage ? IMAGE_TYPE : TEXT_TYPE;
        }
    }

    /**
     * The shared base lets mTabViewHolderList hold every kind of tab and lets selectItem restyle
     * any of them through update.
     */
    abstract class TabViewHolder extends RecyclerView.ViewHolder {

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void update(boolean isSelect);
    }

    class TextTabViewHolder extends TabViewHolder {
        private View mRootView;
        private TextView mTextViewTabName;
        private int mSequence;
        private ImageView mIndicator;
        private Space mSpace;

        public TextTabViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mTextViewTabName = itemView.findViewById(R.id.textview_name);
            mIndicator = mRootView.findViewById(R.id.imageview_indicator);
            mSpace = mRootView.findViewById(R.id.view_space);
            // The listener reads mSequence when the tap happens, so it reports the position from
            // the most recent bindData.
            mRootView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                selectItem(mSequence);
            });
        }

        /**
         * The mItemSpace parameter hides the adapter field of the same name; a non-zero value sets
         * the Space width, and 0 keeps the width from the layout.
         */
        public void bindData(String name, int sequence, boolean isSelect, int mItemSpace) {
            mSequence = sequence;
            mTextViewTabName.setText(name);
            if (mItemSpace != 0) {
                ViewGroup.LayoutParams lp = mSpace.getLayoutParams();
                lp.width = mItemSpace;
                mSpace.setLayoutParams(lp);
            }
            update(isSelect);
        }

        @Override
        public void update(boolean isSelect) {
            // INVISIBLE still keeps the indicator's space in the layout, so the text does not
            // shift when the selection moves.
            if (isSelect) {
                mIndicator.setVisibility(View.VISIBLE);
                setTextStyle(true);
            } else {
                mIndicator.setVisibility(View.INVISIBLE);
                setTextStyle(false);
            }
        }

        private void setTextStyle(boolean isSelected) {
            // Selected text uses a medium sans-serif font at 20dp in color_333333; unselected text
            // uses plain sans-serif at 16dp in color_999999.
            if (isSelected) {
                Typeface font = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                mTextViewTabName.setTypeface(font);
                mTextViewTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                mTextViewTabName.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333));
            } else {
                Typeface font = Typeface.create("sans-serif", Typeface.NORMAL);
                mTextViewTabName.setTypeface(font);
                mTextViewTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mTextViewTabName.setTextColor(ContextCompat.getColor(mActivity, R.color.color_999999));
            }
        }
    }

    class ImageTabViewHolder extends TabViewHolder {
        private View mRootView;
        private ImageView mImageTab;
        private ImageView mIndicator;
        private int mSequence;
        private Item mItem;

        public ImageTabViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mImageTab = itemView.findViewById(R.id.imageview_tab);
            mIndicator = mRootView.findViewById(R.id.imageview_indicator);
            mRootView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                selectItem(mSequence);
            });
        }

        public void bindData(Item item, int sequence, boolean isSelect) {
            this.mItem = item;
            this.mSequence = sequence;
            // item.imageDrawable is read as a drawable resource id and loaded through
            // AppCompatResources.
            mImageTab.setImageDrawable(AppCompatResources.getDrawable(mRootView.getContext(), item.imageDrawable));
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

    class LiveTabViewHolder extends TabViewHolder {
        private View mRootView;
        private TextView mTextViewTabName;
        private int mSequence;
        private ImageView mIndicator;
        private Space mSpace;

        public LiveTabViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootView = itemView;
            mTextViewTabName = itemView.findViewById(R.id.textview_name);
            mIndicator = mRootView.findViewById(R.id.imageview_indicator);
            mSpace = mRootView.findViewById(R.id.view_space);
            mRootView.setOnClickListener(view -> {
                VdsAgent.lambdaOnClick(view);
                selectItem(mSequence);
            });

            // The live layout's iv_living_anim view must have an AnimationDrawable background, or
            // this cast throws; the animation starts once here and is not restarted by bindData.
            AnimationDrawable mLivingAnimDrawable = (AnimationDrawable) mRootView.findViewById(R.id.iv_living_anim).getBackground();
            mLivingAnimDrawable.start();
        }

        public void bindData(String name, int sequence, boolean isSelect, int mItemSpace) {
            mSequence = sequence;
            mTextViewTabName.setText(name);
            if (mItemSpace != 0) {
                ViewGroup.LayoutParams lp = mSpace.getLayoutParams();
                lp.width = mItemSpace;
                mSpace.setLayoutParams(lp);
            }
            update(isSelect);
        }

        @Override
        public void update(boolean isSelect) {
            // Applies the same selected and unselected styling as TextTabViewHolder.setTextStyle,
            // together with the indicator.
            if (isSelect) {
                mIndicator.setVisibility(View.VISIBLE);
                Typeface font = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                mTextViewTabName.setTypeface(font);
                mTextViewTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                mTextViewTabName.setTextColor(ContextCompat.getColor(mActivity, R.color.color_333333));
            } else {
                mIndicator.setVisibility(View.INVISIBLE);
                Typeface font = Typeface.create("sans-serif", Typeface.NORMAL);
                mTextViewTabName.setTypeface(font);
                mTextViewTabName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mTextViewTabName.setTextColor(ContextCompat.getColor(mActivity, R.color.color_999999));
            }
        }
    }

    /**
     * In getItemViewType and onBindViewHolder, isLive takes precedence over isImage; an entry with
     * neither flag is drawn as a text tab showing text.
     */
    public static class Item {

        public String text;
        public String pageText;
        public int imageDrawable;
        public boolean isImage;
        public boolean isLive;
    }

    public static class TextItem {
        public String text;
        public String pageText;
    }

    /**
     * Called by selectItem only when the selection changes, after both affected tabs have been
     * restyled.
     */
    public interface SelectCallback {
        void onSelect(int position);
    }

    /**
     * The selection moves by restyling only the old and new holders, with no rebind. The new
     * position must already have been bound, because mTabViewHolderList is filled only in
     * onBindViewHolder; an unbound or absent old position is skipped.
     */
    public void selectItem(int position) {
        int oldPosition = mSelectPosition;
        // Tapping the tab that is already selected does nothing, and the callback is not called.
        if (position == oldPosition) {
            return;
        }
        mSelectPosition = position;
        // The old position may be -1 or lie beyond a shorter new list, so it is checked against
        // the array before use.
        if (oldPosition >= 0 && oldPosition < mTabViewHolderList.length
                && mTabViewHolderList[oldPosition] != null) {
            mTabViewHolderList[oldPosition].update(false);
        }
        // Example: with 4 bound tabs and tab 1 selected, tapping tab 3 marks holder 1 unselected,
        // marks holder 3 selected, then calls onSelect(3).
        mTabViewHolderList[mSelectPosition].update(true);
        // mCallback is set by every update method, so one of them must run before any tab can be
        // tapped.
        mCallback.onSelect(mSelectPosition);
    }
}
