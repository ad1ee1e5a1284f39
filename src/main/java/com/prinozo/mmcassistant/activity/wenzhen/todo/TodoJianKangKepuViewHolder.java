/*
 * Fills up to three fixed content slots from a to-do item's health-education list, each slot with
 * a title, a cover image loaded with Glide and a play badge. bind first hides all three slots,
 * then fills them in list order through bindContent, so a recycled holder shows no slot left over
 * from the previous item. Entries after the third are not shown. Tapping a slot opens a type 3
 * entry in PortraitVideoActivity and any other type in WebViewActivity, and FastCheckUtil filters
 * rapid repeat taps.
 */
package com.prinozo.mmcassistant.activity.wenzhen.todo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.legacyplayer.PortraitVideoActivity;
import com.prinozo.mmcassistant.activity.home.network.TodoTaskInfo;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.PhotoUrlUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

public class TodoJianKangKepuViewHolder extends TodoCommonViewHolder {

    /**
     * Views for slot 1. Slots 2 and 3 below have the same shape, and bind fills them from list
     * indices 0, 1 and 2 in that order.
     */
    private ViewGroup mVGContainer1;
    private TextView mTVContent1;
    private ImageView mIVContent1;
    private ImageView mIVContentPlay1;

    private ViewGroup mVGContainer2;
    private TextView mTVContent2;
    private ImageView mIVContent2;
    private ImageView mIVContentPlay2;

    private ViewGroup mVGContainer3;
    private TextView mTVContent3;
    private ImageView mIVContent3;
    private ImageView mIVContentPlay3;

    public static TodoJianKangKepuViewHolder createViewHolder(ViewGroup parent, FragmentActivity fragmentActivity) {
        // The view is inflated against the parent but not attached (attachToRoot false), because
        // the RecyclerView attaches it. The layout must contain all twelve ids the constructor
        // looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_jiankang_kepu, parent, false);
        return new TodoJianKangKepuViewHolder(view, fragmentActivity);
    }

    public TodoJianKangKepuViewHolder(View itemView, FragmentActivity fragmentActivity) {
        super(itemView, fragmentActivity);
        mVGContainer1 = itemView.findViewById(R.id.ll_content1);
        mTVContent1 = itemView.findViewById(R.id.tv_content1);
        mIVContent1 = itemView.findViewById(R.id.iv_content1);
        mIVContentPlay1 = itemView.findViewById(R.id.iv_content1_play);

        mVGContainer2 = itemView.findViewById(R.id.ll_content2);
        mTVContent2 = itemView.findViewById(R.id.tv_content2);
        mIVContent2 = itemView.findViewById(R.id.iv_content2);
        mIVContentPlay2 = itemView.findViewById(R.id.iv_content2_play);

        mVGContainer3 = itemView.findViewById(R.id.ll_content3);
        mTVContent3 = itemView.findViewById(R.id.tv_content3);
        mIVContent3 = itemView.findViewById(R.id.iv_content3);
        mIVContentPlay3 = itemView.findViewById(R.id.iv_content3_play);
    }

    @Override
    public void bind(TodoTaskInfo item, boolean lastOne) {
        super.bind(item, lastOne);
        // Every slot is hidden first, so a slot stays hidden unless this item has an entry for it.
        mVGContainer1.setVisibility(View.GONE);
        mVGContainer2.setVisibility(View.GONE);
        mVGContainer3.setVisibility(View.GONE);
        // A null list counts as size 0 and leaves all three slots hidden. With size 2, slots 1 and
        // 2 are filled and slot 3 stays gone.
        int size = item.healthEducations != null ? item.healthEducations.size() : 0;
        if (size >= 1) {
            bindContent(mTVContent1, mIVContent1, mIVContentPlay1, mVGContainer1, item.healthEducations.get(0));
        }
        if (size >= 2) {
            bindContent(mTVContent2, mIVContent2, mIVContentPlay2, mVGContainer2, item.healthEducations.get(1));
        }
        if (size >= 3) {
            bindContent(mTVContent3, mIVContent3, mIVContentPlay3, mVGContainer3, item.healthEducations.get(2));
        }
    }

    private void bindContent(TextView tv, ImageView iv, ImageView iv_play, ViewGroup vg, TodoTaskInfo.HealthEducation healthEducation) {
        // Only bindContent makes a slot visible, which undoes the hiding done in bind.
        vg.setVisibility(View.VISIBLE);
        tv.setText(healthEducation.title);
        String url = PhotoUrlUtil.verifyUrl(healthEducation.cover);
        Glide.with(itemView.getContext()).load(url).into(iv);
        // The badge is set in both branches because a recycled view may still show it from an
        // earlier type 3 entry.
        if (healthEducation.type == 3) {
            iv_play.setVisibility(View.VISIBLE);
        } else {
            iv_play.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind and captures this entry, so a tap always acts on
        // the entry most recently bound to this slot.
        vg.setOnClickListener(v -> {
            if (FastCheckUtil.isFastClick()) return;
            if (healthEducation.type == 3) {
                Intent intent = new Intent(itemView.getContext(), PortraitVideoActivity.class);
                intent.putExtra("url", healthEducation.url);
                itemView.getContext().startActivity(intent);
            } else {
                // Any type other than 3 opens the entry's url in the web view with a fixed title
                // string.
                WebViewActivity.jump(itemView.getContext(), healthEducation.url, "示例平台", false);
            }
        });
    }

}
