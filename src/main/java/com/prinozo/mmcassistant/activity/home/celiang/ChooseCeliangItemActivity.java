/*
 * Lets the user pick at most one measurement tile to follow from
 * CeliangOrderDataHelper.mChooseItemList. The current pick lives in mCurrentChoose as a tag, with
 * -1 for none. It is loaded from a per-user preference at start, toggled by row taps, and written
 * back only when the save button is pressed. Saving also posts UpdateCeliangGuanzhuEvent for
 * subscribers and logs an add_succ event when the chosen tag has a code in
 * HomeGuanzhuHelper.sCeliangDataMap.
 */
package com.prinozo.mmcassistant.activity.home.celiang;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseActivity;
import com.prinozo.mmcassistant.activity.home.HomeGuanzhuHelper;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.event.UpdateCeliangGuanzhuEvent;
import com.prinozo.mmcassistant.preference.PrefMMKV;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChooseCeliangItemActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    /**
     * Tag of the chosen tile, not an adapter position; -1 means nothing is chosen.
     */
    private int mCurrentChoose;
    private ItemAdapter mItemAdapter;
    private TextView mTvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_celiang_item);
        initBackView();
        // Key is "celiang_choose_big" plus the user id, so each account keeps its own pick; the
        // default of -1 applies when nothing was ever saved.
        mCurrentChoose = PrefMMKV.get().getInt("celiang_choose_big" + CurrentUserInfo.get().userId, -1);
        ((TextView) findViewById(R.id.textview_title)).setText("请选择数据");

        mTvHint = (TextView) findViewById(R.id.tv_hint);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mItemAdapter = new ItemAdapter();
        mRecyclerView.setAdapter(mItemAdapter);

        findViewById(R.id.button_save).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Written even when the value is -1, so saving with nothing selected overwrites an
            // earlier pick.
            PrefMMKV.get().putInt("celiang_choose_big" + CurrentUserInfo.get().userId, mCurrentChoose);
            EventBus.getDefault().post(new UpdateCeliangGuanzhuEvent());
            // Logs only for a real pick with a non-empty code; a tag missing from sCeliangDataMap
            // is saved but not logged.
            if (mCurrentChoose != -1) {
                String s = HomeGuanzhuHelper.sCeliangDataMap.get(mCurrentChoose);
                if (!TextUtils.isEmpty(s)) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code_type", s);
                    LogTracker.log("add_succ", map);
                }
            }
            finish();
        });

        mItemAdapter.notifyDataSetChanged();
        updateHint();
    }

    /**
     * Finds the display name by tag in mChooseItemList; a stored tag that matches no entry leaves
     * the hint text unchanged.
     */
    private void updateHint() {
        if (mCurrentChoose == -1) {
            mTvHint.setText("请点击选择数据");
        } else {
            for (CeliangOrderDataHelper.Item item : CeliangOrderDataHelper.mChooseItemList) {
                if (item.mTag == mCurrentChoose) {
                    mTvHint.setText("你选择关注\"" + item.mName + "\"");
                    break;
                }
            }
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.celiang_choose_item, parent, false);
            return new ItemViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Position indexes mChooseItemList directly, so rows follow that array's order
                // rather than tag order.
                CeliangOrderDataHelper.Item item = CeliangOrderDataHelper.mChooseItemList[position];
                // Both branches set the text, colour, icon and stroke because holders are
                // recycled; setting only the selected look would leave stale highlights on reused
                // rows.
                if (item.mTag == mCurrentChoose) {
                    itemHolder.mText.setText("已选择");
                    itemHolder.mText.setTextColor(Color.parseColor("#FC9547"));
                    itemHolder.mIvCheck.setImageResource(R.drawable.celiang_choose_check_icon);

                    itemHolder.mLayout.getShapeDrawableBuilder()
                            .setStrokeWidth(1)
                            .setStrokeColor(Color.parseColor("#FC9547"))
                            .intoBackground();
                } else {
                    itemHolder.mText.setText("未选择");
                    itemHolder.mText.setTextColor(Color.parseColor("#999999"));
                    itemHolder.mIvCheck.setImageResource(R.drawable.celiang_choose_uncheck_icon);

                    itemHolder.mLayout.getShapeDrawableBuilder()
                            .setStrokeWidth(1)
                            .setStrokeColor(Color.parseColor("#FFFFFF"))
                            .intoBackground();
                }

                itemHolder.mImageView.setImageResource(item.mDrawalbeResource);

                // The listener is re-attached on every bind so it refers to the item this holder
                // now shows.
                itemHolder.mLayout.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    // Tapping the chosen row clears the pick and tapping another row replaces it;
                    // e.g. with tag 2 chosen, tapping tag 2 gives -1 and tapping tag 7 gives 7.
                    if (mCurrentChoose == item.mTag) {
                        mCurrentChoose = -1;
                    } else {
                        mCurrentChoose = item.mTag;
                    }
                    updateHint();
                    // A full refresh is needed so the previously chosen row also redraws as
                    // unselected.
                    mItemAdapter.notifyDataSetChanged();
                });
            }
        }

        @Override
        public int getItemCount() {
            return CeliangOrderDataHelper.mChooseItemList.length;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            ShapeFrameLayout mLayout;
            TextView mText;
            ImageView mIvCheck;
            ImageView mImageView;

            ItemViewHolder(@NonNull final View itemView) {
                super(itemView);
                mLayout = itemView.findViewById(R.id.item_layout);
                mText = itemView.findViewById(R.id.tv_check);
                mIvCheck = itemView.findViewById(R.id.iv_check);
                mImageView = itemView.findViewById(R.id.imageView);
            }
        }
    }
}
