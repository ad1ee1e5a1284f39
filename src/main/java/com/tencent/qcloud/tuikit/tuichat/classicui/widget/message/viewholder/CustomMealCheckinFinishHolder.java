/*
 * Renders a "meal check-in finished" custom message as a chat bubble with a title and a horizontal
 * strip of images. layoutVariableViews picks the bubble background by sender, then copies the
 * message's images and food_source lists into holder fields. It hands the images to the inner
 * ItemAdapter, whose ItemViewHolder rows read those same fields when they bind and when they are
 * clicked. Tapping an image opens the whole image list through the delegate. When the message
 * carries a link, releasing a touch on empty space in the strip opens that link instead.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.network.IMDataDelegateHolder;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMealCheckinFinishBean;

import java.util.List;

public class CustomMealCheckinFinishHolder extends MessageContentHolder {
    private View mRootView;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private ItemAdapter adapter;
    private List<String> mImages;
    private List<Integer> mFoodSource;

    public CustomMealCheckinFinishHolder(View itemView) {
        super(itemView);
        mRootView = itemView.findViewById(R.id.rootview);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mRecyclerView = itemView.findViewById(R.id.recyclerview);
        // The strip scrolls horizontally and is not reversed, so images appear left to right in
        // list order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(TUIChatService.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ItemAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_holder_custom_meal_checkin_finish;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        if (msg instanceof CustomMealCheckinFinishBean) {
            CustomMealCheckinFinishBean.Bean bean = ((CustomMealCheckinFinishBean)msg).bean;
            if (msg.isSelf()) {
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_right_chat_white));
            } else{
                setMessageBubbleBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.shape_left_chat));
            }
            if (bean != null && bean.businessData != null) {
                mTvTitle.setText(bean.message);
                // These fields are set before updateData, so the rebind that notifyDataSetChanged
                // schedules reads this message's food_source rather than an earlier one.
                mImages = bean.businessData.images;
                mFoodSource = bean.businessData.food_source;
                adapter.updateData(bean.businessData.images);
            }
            // The touch listener is only installed when a link exists, and is cleared otherwise, so
            // a recycled holder does not keep the earlier message's listener.
            if (bean != null && bean.businessData != null && !TextUtils.isEmpty(bean.businessData.link)) {
                mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the finger-up event is checked, so a drag or scroll that ends over
                        // empty space also counts as a tap.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            View view = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
                            // A null child means the touch ended between or after the image cells,
                            // not on one of them.
                            if (view == null) {
                                IMDataDelegateHolder.sDelegate.openWeb(bean.businessData.link, "居家管理");
                                // Returning true consumes the event here, so nothing else handles
                                // this tap.
                                return true;
                            }
                        }
                        // Returning false lets touches on an image reach the item's own click
                        // listener.
                        return false;
                    }
                });
            } else {
                mRecyclerView.setOnTouchListener(null);
            }
        }
    }

    /**
     * An inner, non-static class, so each row can read the enclosing holder's mImages when
     * clicked.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv;
        private ImageView tvShili;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_content);
            tvShili = itemView.findViewById(R.id.iv_shili);
        }
        /**
         * isShili decides whether the iv_shili overlay is shown on this image.
         */
        public void setString(String data, boolean isShili){
            // The transforms run in order: centre-crop to fill the view, then round the corners by
            // 8dp converted to pixels.
            Glide.with(TUILogin.getAppContext()).load(data).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(dip2px(TUILogin.getAppContext(), 8)))).into(iv);
            itemView.setOnClickListener(v -> {
                // The click reads mImages at click time, so it opens the list of whichever message
                // this holder last bound.
                IMDataDelegateHolder.sDelegate.openImageView(mImages);
            });

            tvShili.setVisibility(isShili ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps the list passed to updateData and does not copy it.
     */
    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<String> mItems;

        public void updateData(List<String> list){
            mItems = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meal_checkin_image, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder){
                // food_source is read at the same index as the image, so the two lists are treated
                // as parallel, and a value of 1 turns the overlay on. With a null food_source no
                // overlay is shown on any image.
                if (mFoodSource == null) {
                    ((ItemViewHolder)holder).setString(mItems.get(position), false);
                } else {
                    ((ItemViewHolder)holder).setString(mItems.get(position), mFoodSource.get(position) == 1);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty strip, which is the state before the first updateData.
            return mItems == null ? 0 : mItems.size();
        }
    }

    /**
     * Converts density-independent pixels to whole pixels, rounding half up. For example, 3dp at
     * density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
