/*
 * Builds one flat list of labels and cards from CeliangOrderDataHelper.initOrder, which also
 * returns the starting order string. The list is handed to the drag adapter. save later walks the
 * same mItemArray, taking each card's status from whether it sits after the bottom label. It then
 * passes the list and the starting order to saveOrder. Only a true result posts
 * UpdateCeliangOrderEvent. Saving happens only through the save button.
 */
package com.prinozo.mmcassistant.activity.home.celiang;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.model.event.UpdateCeliangOrderEvent;
import com.prinozo.mmcassistant.view.draglistview.DragItemAdapter;
import com.prinozo.mmcassistant.view.draglistview.DragListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the order of the measurement page's cards: the shown cards under the header label, the
 * hidden ones under the bottom label. Dragging a card below the bottom label hides it, above it
 * shows it again. Saving writes the order (CeliangOrderDataHelper) and, when it changed, tells the
 * measurement page.
 */
public class ReorderCeliangItemActivity extends BaseActivity {

    private DragListView mDragListView;
    /**
     * The list handed to the adapter. save reads it in order, labels included, so the two labels
     * must stay in it.
     */
    private final List<CeliangOrderDataHelper.Item> mItemArray = new ArrayList<>();
    /**
     * Order string taken before any edit; passed to saveOrder together with the edited list.
     */
    private String mOrder;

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

        List<CeliangOrderDataHelper.Item> largeList = new ArrayList<>();
        List<CeliangOrderDataHelper.Item> smallList = new ArrayList<>();
        List<CeliangOrderDataHelper.Item> hideList = new ArrayList<>();
        // initOrder fills the three empty lists passed in and returns the starting order.
        mOrder = CeliangOrderDataHelper.initOrder(largeList, smallList, hideList);
        // Labels are Items with only a tag and a name. The tag is what save and isLabel use to
        // tell them apart from cards.
        mItemArray.add(label(CeliangOrderDataHelper.LABEL_HEADER_TAG, "首页显示的模块"));
        mItemArray.addAll(largeList);
        mItemArray.addAll(smallList);
        mItemArray.add(label(CeliangOrderDataHelper.LABEL_BOTTOM_TAG, "隐藏的模块"));
        mItemArray.addAll(hideList);

        mDragListView = findViewById(R.id.drag_list_view);
        mDragListView.setLayoutManager(new LinearLayoutManager(this));
        mDragListView.setAdapter(new ItemAdapter(mItemArray), true);
        mDragListView.setCanDragHorizontally(false);

        findViewById(R.id.button_save).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Status and order are written before finish, so the measurement page can act on the
            // event as the activity closes.
            save();
            finish();
        });
    }

    private static CeliangOrderDataHelper.Item label(int tag, String name) {
        CeliangOrderDataHelper.Item item = new CeliangOrderDataHelper.Item();
        item.mTag = tag;
        item.mName = name;
        return item;
    }

    /** Each card takes the status of its place: hidden below the bottom label, else shown. */
    private void save() {
        // Example: [header, A large, B small, bottom, C hidden]. If B is dragged below the bottom
        // label and C above it, B becomes hidden, C becomes small, and A stays large.
        boolean hidden = false;
        for (CeliangOrderDataHelper.Item item : mItemArray) {
            if (item.mTag == CeliangOrderDataHelper.LABEL_BOTTOM_TAG) {
                hidden = true;
            } else if (item.mTag != CeliangOrderDataHelper.LABEL_HEADER_TAG) {
                if (hidden) {
                    item.mStatus = CeliangOrderDataHelper.ITEM_STATUS_HIDE;
                } else if (item.mStatus == CeliangOrderDataHelper.ITEM_STATUS_HIDE) {
                    item.mStatus = CeliangOrderDataHelper.ITEM_STATUS_SMALL;
                }
            }
        }
        if (CeliangOrderDataHelper.saveOrder(mItemArray, mOrder)) {
            EventBus.getDefault().post(new UpdateCeliangOrderEvent());
        }
    }

    class ItemAdapter extends DragItemAdapter<CeliangOrderDataHelper.Item, ItemAdapter.ViewHolder> {

        ItemAdapter(List<CeliangOrderDataHelper.Item> list) {
            setItemList(list);
        }

        private boolean isLabel(int position) {
            int tag = mItemList.get(position).mTag;
            return tag == CeliangOrderDataHelper.LABEL_HEADER_TAG || tag == CeliangOrderDataHelper.LABEL_BOTTOM_TAG;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks a label. onCreateViewHolder uses it to choose the grab handle id.
            return isLabel(position) ? 1 : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reorder_list_item, parent, false);
            // Labels get grab handle id 0; cards use R.id.item_layout.
            return new ViewHolder(view, viewType == 1 ? 0 : R.id.item_layout);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            CeliangOrderDataHelper.Item item = mItemList.get(position);
            holder.mText.setText(item.mName);
            if (isLabel(position)) {
                holder.mImageView.setVisibility(View.GONE);
            } else {
                holder.mImageView.setVisibility(View.VISIBLE);
                // The icon comes from the card's own resource. Labels hide the image view because
                // they have none.
                holder.mImageView.setImageDrawable(AppCompatResources.getDrawable(ReorderCeliangItemActivity.this, item.mDrawalbeResource));
            }
            holder.itemView.setTag(item);
        }

        @Override
        public long getUniqueItemId(int position) {
            // The tag is also the item id, so every card and label needs a distinct tag.
            return mItemList.get(position).mTag;
        }

        /** Nothing goes above the header label. */
        @Override
        public boolean canDropItemAtPosition(int position) {
            // Position 0 holds the header label, so no card can be dropped above it.
            return position > 0;
        }

        class ViewHolder extends DragItemAdapter.ViewHolder {
            TextView mText;
            ImageView mImageView;

            ViewHolder(final View itemView, int grabHandleId) {
                super(itemView, grabHandleId, true);
                mText = itemView.findViewById(R.id.item_text);
                mImageView = itemView.findViewById(R.id.item_imageview);
            }
        }
    }
}
