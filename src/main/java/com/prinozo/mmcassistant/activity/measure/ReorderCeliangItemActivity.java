/*
 * Shows the twelve fixed measurement modules in a vertical list the user can drag to reorder, and
 * saves the chosen order. On create it reads a "|"-separated list of item tags from PrefMMKV and
 * rebuilds mItemArray in that order. If the stored value is missing or invalid, it uses the
 * default order of mItemList. The adapter is built over mItemArray, and the save button later
 * joins that same list's tags back into the preference and closes the screen.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.util.ZZLog;
import com.prinozo.mmcassistant.view.draglistview.DragItemAdapter;
import com.prinozo.mmcassistant.view.draglistview.DragListView;

import java.util.ArrayList;
import java.util.List;

public class ReorderCeliangItemActivity extends BaseActivity {

    /**
     * Preference key for the saved order, stored as the items' mTag values joined by "|".
     */
    private static final String PREF_CELIANG_GRID = "pref_celiang_grid";

    /**
     * The array order is the default order. Each Item's tag equals its array index, which lets the
     * parse below use a stored tag directly as an index into this array.
     */
    private Item[] mItemList = new Item[]{
            new Item(0, R.drawable.celiang_xuetang_small_icon, "血糖"),
            new Item(1, R.drawable.celiang_dongtaixuetang_small_icon,"动态血糖"),
            new Item(2, R.drawable.celiang_xueya_small_icon, "血压"),
            new Item(3, R.drawable.celiang_tizhong_small_icon, "体重"),
            new Item(4, R.drawable.celiang_tizhong_small_icon, "体脂"),
            new Item(5, R.drawable.celiang_xuezhi_small_icon, "血脂"),
            new Item(6, R.drawable.celiang_xueyang_small_icon, "血氧"),
            new Item(7, R.drawable.celiang_xiaomingyin_small_icon, "哮鸣音"),
            new Item(8, R.drawable.celiang_liusufengzhi_small_icon, "流速峰值"),
            new Item(9, R.drawable.celiang_yaowei_small_icon, "腰围/臀围"),
            new Item(10, R.drawable.celiang_wuhuayongyao_small_icon, "雾化用药"),
            new Item(11, R.drawable.celiang_tizhong_small_icon, "体温")
    };

    private DragListView mDragListView;
    /**
     * Working list, handed to the adapter and read again by the save button.
     */
    private List<Item> mItemArray = new ArrayList<>();

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reorder_celiang_item);

        initBackView();
        TextView textTitle = findViewById(R.id.textview_title);
        textTitle.setText("编辑模块");

        mDragListView = (DragListView) findViewById(R.id.drag_list_view);
        // Only the end of a drag does anything here, and it just logs the from and to positions.
        mDragListView.setDragListListener(new DragListView.DragListListener() {
            @Override
            public void onItemDragStarted(int position) {
            }

            @Override
            public void onItemDragging(int itemPosition, float x, float y) {
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                ZZLog.log("OnItemDragEnded:" + fromPosition + " to " + toPosition);
            }
        });
        mDragListView.setLayoutManager(new LinearLayoutManager(this));

        // An empty default means a first launch with nothing saved falls into the default-order
        // branch.
        String gridStr = PrefMMKV.get().getString(PREF_CELIANG_GRID, "");
        if (TextUtils.isEmpty(gridStr)) {
            for (int i = 0; i < mItemList.length; i++) {
                mItemArray.add(mItemList[i]);
            }
        } else {
            String[] indexs = gridStr.split("\\|");
            // The stored value must have exactly as many parts as mItemList has items. For example
            // "3|1|2" splits into three parts and is dropped for the default order.
            if (indexs.length != 12) {
                for (int i = 0; i < mItemList.length; i++) {
                    mItemArray.add(mItemList[i]);
                }
            } else {
                // A NumberFormatException from parseInt and the exception thrown for an
                // out-of-range index both land in the catch below.
                try {
                    for (int i = 0; i < indexs.length; i++) {
                        int index = Integer.parseInt(indexs[i]);
                        if (index >= 0 && index <= 11) {//当前有12个元素，index从0开始到11
                            mItemArray.add(mItemList[index]);
                        } else {
                            throw new Exception("");
                        }
                    }
                } catch (Exception ex) {
                    // Items parsed before the failure are already in the list. For "0|1|x|..." two
                    // items were added before "x" failed, so without this clear the list would end
                    // up with fourteen entries.
                    mItemArray.clear();
                    for (int i = 0; i < mItemList.length; i++) {
                        mItemArray.add(mItemList[i]);
                    }
                }
            }
        }
        // Items drag on long press, with item_layout acting as the grab handle.
        ItemAdapter listAdapter = new ItemAdapter(mItemArray, R.layout.reorder_list_item, R.id.item_layout, true);
        mDragListView.setAdapter(listAdapter, true);
        // Dragging is limited to vertical movement.
        mDragListView.setCanDragHorizontally(false);

        // Writes the current list order as tags, for example "2|0|1|3|...|11" with no trailing
        // separator, then finishes the activity.
        findViewById(R.id.button_save).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mItemArray.size(); i++) {
                sb.append(mItemArray.get(i).mTag);
                if (i != mItemArray.size() - 1) {
                    sb.append("|");
                }
            }
            PrefMMKV.get().putString(PREF_CELIANG_GRID, sb.toString());
            finish();
        });
    }

    /**
     * Binds Item objects to rows of reorder_list_item and supplies a stable id for each row during
     * drags.
     */
    class ItemAdapter extends DragItemAdapter<Item, ItemAdapter.ViewHolder> {

        private int mLayoutId;
        private int mGrabHandleId;
        private boolean mDragOnLongPress;

        ItemAdapter(List<Item> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
            mLayoutId = layoutId;
            mGrabHandleId = grabHandleId;
            mDragOnLongPress = dragOnLongPress;
            setItemList(list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(mLayoutId, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Here mItemList is the List inherited from DragItemAdapter (read with get), not the
            // activity's array of the same name.
            holder.mText.setText(mItemList.get(position).mName);
            holder.mImageView.setImageDrawable(AppCompatResources.getDrawable(ReorderCeliangItemActivity.this, mItemList.get(position).mDrawalbeResource));

            // The row view carries its Item as its tag.
            holder.itemView.setTag(mItemList.get(position));
        }

        @Override
        public long getUniqueItemId(int position) {
            // The tag serves as the row id, so the id stays the same while the item moves between
            // positions.
            return mItemList.get(position).mTag;
        }

        class ViewHolder extends DragItemAdapter.ViewHolder {
            TextView mText;
            ImageView mImageView;

            ViewHolder(final View itemView) {
                // The base holder receives the grab-handle view id and the long-press flag that
                // control how a drag starts.
                super(itemView, mGrabHandleId, mDragOnLongPress);
                mText = itemView.findViewById(R.id.item_text);
                mImageView = itemView.findViewById(R.id.item_imageview);
            }

            @Override
            public void onItemClicked(View view) {
                Toast toast = Toast.makeText(view.getContext(), "Item clicked", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }

            /**
             * Returning true consumes the long click.
             */
            @Override
            public boolean onItemLongClicked(View view) {
                Toast toast = Toast.makeText(view.getContext(), "Item long clicked", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);

                return true;
            }
        }
    }

    /**
     * One module: its tag is both the persisted value and its index in the default array, drawn
     * with the given drawable and label.
     */
    class Item {
        int mTag;
        int mDrawalbeResource;
        String mName;

        Item(int tag, int drawableRes, String name) {
            mTag = tag;
            mDrawalbeResource = drawableRes;
            mName = name;
        }
    }

}
