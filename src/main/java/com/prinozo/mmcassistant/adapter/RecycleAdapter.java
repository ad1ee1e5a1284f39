/*
 * Binds the housekeeper task list, turning each RwInfo entry in the public list into one row whose
 * layout and click target depend on the entry's numeric id. An entry with id 1 shows the featured
 * card with background image, participant count and reward points; tapping it opens the entry's
 * URL in WebActivity and posts its mission id through the view model. Id 2 shows a progress bar
 * from current and goal, while other ids show the plain block. Every row also shows name, points,
 * up to three sub-task lines and an icon. Tapping the lower block sends the id through a switch
 * that opens either a web page through goWeb or a native screen.
 */
package com.prinozo.mmcassistant.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.RwInfo;
import com.prinozo.mmcassistant.ui.housekeeper.HousekeeperlViewModel;
import com.prinozo.mmcassistant.ui.housekeeper.activity.MeasurementTaskActivity;
import com.prinozo.mmcassistant.ui.housekeeper.activity.MovementActivity;
import com.prinozo.mmcassistant.ui.housekeeper.activity.SugarControlActivity;
import com.prinozo.mmcassistant.ui.personal.activity.KinshipActivity;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.MyViewHolder> {
    /**
     * Used to inflate rows, read drawables, load images with Glide and start every screen this
     * adapter opens.
     */
    private Context context;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private View inflater;
    /**
     * getItemCount reports its size and binding reads it by position, so callers that change it
     * must notify the adapter for the list to redraw.
     */
    public List<RwInfo.DataBean> list = new ArrayList<>();
    HousekeeperlViewModel housekeeperlViewModel;

    /**
     * The view model is used only to post mission completion when the id-1 card is tapped.
     */
    public RecycleAdapter(Context context, HousekeeperlViewModel viewModel) {
        this.context = context;
        this.housekeeperlViewModel = viewModel;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent without attaching gives the row its layout parameters while leaving the
        // attaching to RecyclerView.
        inflater =
                LayoutInflater.from(context).inflate(R.layout.item_layout, parent, false);
        return new MyViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //完成状态
        if (list.get(position).getStatus().equals("0")) {
            // Status must be non-null; "0" gets the first background, an arrow drawable on the
            // right and the "去完成" label, and any other value gets the second background, no
            // drawable and "已完成".
            holder.tv_1.setBackground(context.getResources().getDrawable(R.drawable.shape_yuan_juse));
            holder.tv_1.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.back1), null);
            holder.tv_1.setText("去完成");

        } else {
            holder.tv_1.setBackground(context.getResources().getDrawable(R.drawable.shape_yuan_huise2));
            holder.tv_1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.tv_1.setText("已完成");
        }
        if (list.get(position).getId() == 1) {
            // Id 1 shows the card and hides the ll_b block; every other id does the reverse below.
            holder.cv_1.setVisibility(View.VISIBLE);//基础检查
            holder.ll_b.setVisibility(View.GONE);
            // The joined count wins; the finished count is used only when joined is empty, and
            // when both are empty this text is not set.
            if (!TextUtils.isEmpty(list.get(position).getJoined())) {
                holder.tv_cj.setText("已有" + list.get(position).getJoined() + "人报名参加");
            } else if (!TextUtils.isEmpty(list.get(position).getFinished())) {
                holder.tv_cj.setText("已有" + list.get(position).getFinished() + "人完成");
            }
            holder.tv_b2.setText("完成任务获得健康金+" + list.get(position).getPoints());
            //完成状态
            if (list.get(position).getStatus().equals("0")) {
                // The card's own status label follows the same rule as tv_1 above.
                holder.tv_0.setBackground(context.getResources().getDrawable(R.drawable.shape_yuan_juse));
                holder.tv_0.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.back1), null);
                holder.tv_0.setText("去完成");
            } else {
                holder.tv_0.setBackground(context.getResources().getDrawable(R.drawable.shape_yuan_huise2));
                holder.tv_0.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.tv_0.setText("已完成");
            }
            // The listener keeps the position from bind time and looks up the entry at that index
            // only when tapped, opening the web page first and then posting the mission.
            holder.cv_1.setOnClickListener(view -> {
                Log.e("basicCheck", "" + list.get(position).getUrl());
                // No title is passed, and back listening is turned on for the web page.
                goWeb(null, list.get(position).getUrl(), true);
                //上报完成接口
                housekeeperlViewModel.postMission(list.get(position).getMission_id());
            });
            //基础检查
            Glide.with(context).load(list.get(position).getBg_img()).placeholder(R.mipmap.rencys).into(holder.iv_hd);
        } else {
            holder.cv_1.setVisibility(View.GONE);//普通任务
            holder.ll_b.setVisibility(View.VISIBLE);
            // Id 2 swaps the ll_cg block for the progress row.
            if (list.get(position).getId() == 2) {
                holder.ll_cg.setVisibility(View.GONE);
                holder.ll_yundong.setVisibility(View.VISIBLE);
                // An empty or "0" goal hides both progress views, which also keeps the division
                // below from running with a zero divisor; goal must not be null.
                if (list.get(position).getGoal().equals("") || list.get(position).getGoal().equals("0")) {
                    holder.pb_1.setVisibility(View.INVISIBLE);
                    holder.tv_jd.setVisibility(View.INVISIBLE);
                } else {
                    holder.pb_1.setVisibility(View.VISIBLE);
                    holder.tv_jd.setVisibility(View.VISIBLE);
                    Log.e("ppp", (list.get(position).getFinished()) + "  " + (list.get(position).getGoal()));
                    // For current "3" and goal "10" this shows "3/10".
                    holder.tv_jd.setText((list.get(position).getCurrent()) + "/" + (list.get(position).getGoal()));
                    // Current and goal are expected to be numeric strings; otherwise the progress
                    // shows 0. Progress is capped at 100 once the goal is reached.
                    try {
                        // Multiplying before dividing keeps integer precision: current 3 and goal
                        // 10 give 3*100/10 = 30, whereas 3/10*100 would give 0; current 12 with
                        // goal 10 takes this branch and shows 100.
                        if (Integer.valueOf(list.get(position).getCurrent()) >= Integer.valueOf(list.get(position).getGoal())) {
                            holder.pb_1.setProgress(100);
                        } else {
                            int progress = Integer.parseInt((list.get(position).getCurrent())) * 100 / Integer.parseInt(list.get(position).getGoal());
                            Log.e("pmm", "" + progress);
                            holder.pb_1.setProgress(progress);
                        }
                    } catch (NumberFormatException e) {
                        holder.pb_1.setProgress(0);
                    }
                }

            } else {
                // Other ids show the ll_cg block and hide the progress row.
                holder.ll_cg.setVisibility(View.VISIBLE);
                holder.ll_yundong.setVisibility(View.GONE);
                holder.ll_b.setVisibility(View.VISIBLE);
            }
        }
        // From here on binding applies to every id, including the featured card.
        holder.tv_cj1.setText(list.get(position).getName());//标题

        holder.tv_.setText("+" + list.get(position).getPoints());//健康金
        // Same priority as the card above: joined count first, finished count only when joined is
        // empty.
        if (!TextUtils.isEmpty(list.get(position).getJoined())) {
            holder.tv_c2.setText("已有" + list.get(position).getJoined() + "人报名参加");
        } else if (!TextUtils.isEmpty(list.get(position).getFinished())) {
            holder.tv_c2.setText("已有" + list.get(position).getFinished() + "人完成");
        }
        // All three sub-task lines start hidden so that a reused row with fewer details does not
        // keep lines from an earlier entry.
        holder.tv_cw1.setVisibility(View.GONE);
        holder.tv_cw2.setVisibility(View.GONE);
        holder.tv_cw3.setVisibility(View.GONE);

        // Details must be non-null; with two entries tv_cw1 and tv_cw2 are shown and tv_cw3 stays
        // hidden, each showing name, "+" and points, with the xuanze1 drawable for status "1" and
        // xuanze2 otherwise.
        if (list.get(position).getDetails().size() > 0) {
            holder.tv_cw1.setVisibility(View.VISIBLE);
            holder.tv_cw2.setVisibility(View.GONE);
            holder.tv_cw3.setVisibility(View.GONE);
            holder.tv_cw1.setText(list.get(position).getDetails().get(0).getMission_name() + "+" + list.get(position).getDetails().get(0).getMission_points());
            if (list.get(position).getDetails().get(0).getMission_status().equals("1")) {
                holder.tv_cw1.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.xuanze1), null);
            } else {
                holder.tv_cw1.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.xuanze2), null);
            }
        }
        // The second line needs at least two details and uses index 1.
        if (list.get(position).getDetails().size() > 1) {
            holder.tv_cw2.setVisibility(View.VISIBLE);
            holder.tv_cw3.setVisibility(View.GONE);
            holder.tv_cw2.setText(list.get(position).getDetails().get(1).getMission_name() + "+" + list.get(position).getDetails().get(1).getMission_points());
            if (list.get(position).getDetails().get(1).getMission_status().equals("1")) {
                holder.tv_cw2.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.xuanze1), null);
            } else {
                holder.tv_cw2.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.xuanze2), null);
            }

        }
        // The third line needs at least three details; any details beyond index 2 are not shown.
        if (list.get(position).getDetails().size() > 2) {
            holder.tv_cw3.setVisibility(View.VISIBLE);
            holder.tv_cw3.setText(list.get(position).getDetails().get(2).getMission_name() + "+" + list.get(position).getDetails().get(2).getMission_points());
            if (list.get(position).getDetails().get(2).getMission_status().equals("1")) {
                holder.tv_cw3.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.xuanze1), null);
            } else {
                holder.tv_cw3.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.xuanze2), null);
            }

        }
        // The xutangf1 image is shown until the icon URL finishes loading.
        Glide.with(context).load(list.get(position).getIcon()).placeholder(R.mipmap.xutangf1).into(holder.iv_tu);
        // The id is read when tapped: ids 3, 5, 7 and 8 open web pages built by StaticUrls, ids 2,
        // 9, 4 and 6 open native screens, and any other id, including 1, does nothing.
        holder.ll_b.setOnClickListener(v -> {
            switch (list.get(position).getId()) {
                case 3:
                    //电子菜谱
                    goWeb(null, StaticUrls.getCookbookRecipes(context), true);
                    break;
                case 5:
                    //用药信息
                    goWeb(null, StaticUrls.getDrugExcel(context), true);
                    break;
                case 2:
                    //运动
                    context.startActivity(new Intent(context, MovementActivity.class));
                    break;
                case 9:
                    //亲属关联
                    context.startActivity(new Intent(context, KinshipActivity.class));
                    break;
                case 4:
                    //测量
                    context.startActivity(new Intent(context, MeasurementTaskActivity.class));
                    break;
                case 6:
                    context.startActivity(new Intent(context, SugarControlActivity.class));
                    break;
                case 7:
                    //每周一问
                    String mUrl = GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX];
                    String accessToken = SPUtils.get(context, "access_token", "") + "";
                    String newAccessToken = SPUtils.get(context, "new_access_token", "") + "";

                    // The weekly page is opened with no title and with back listening on.
                    goWeb(null, StaticUrls.getWeekly(context), true);
                    break;
                // Id 8 is the only case that passes a title to the web page.
                case 8:
                    //用药提醒
                    goWeb("用药提醒", StaticUrls.getMedicReminder(context), true);

                    break;

            }

        });
    }

    /**
     * 跳转网页
     *
     * @param title           webView的标题
     * @param url             webView要加载的URL地址
     * @param isNeedBackListen 是否需要返回监听
     */
    private void goWeb(String title, String url, boolean isNeedBackListen) {
        // Each value travels to WebActivity as an extra under the keys "title", "url" and
        // "isNeedBackListen", and the title may be null.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isNeedBackListen", isNeedBackListen);
        context.startActivity(intent);
    }


    @Override
    public int getItemCount() {
        // The list starts empty rather than null, so this is 0 before any data arrives.
        return list.size();
    }

    /**
     * Looks up each child view once per inflated row so binding does not search the tree again;
     * item_layout must contain every id, since findViewById returns null for a missing one.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_cj1, tv_, tv_1;
        TextView tv_b2, tv_0, tv_cj, tv_c2, tv_cw1, tv_cw2, tv_cw3, tv_jd;
        LinearLayout ll_b, ll_cg, ll_yundong;
        CardView cv_1;
        ImageView iv_hd, iv_tu;
        ProgressBar pb_1;

        public MyViewHolder(View view) {
            super(view);
            tv_c2 = view.findViewById(R.id.tv_c2);
            ll_b = view.findViewById(R.id.ll_b);
            tv_cj = view.findViewById(R.id.tv_cj);
            tv_b2 = view.findViewById(R.id.tv_b2);
            tv_0 = view.findViewById(R.id.tv_0);

            tv_cj1 = view.findViewById(R.id.tv_cj1);
            tv_ = view.findViewById(R.id.tv_);
            tv_1 = view.findViewById(R.id.tv_1);
            tv_cw1 = view.findViewById(R.id.tv_cw1);
            tv_cw2 = view.findViewById(R.id.tv_cw2);
            tv_cw3 = view.findViewById(R.id.tv_cw3);
            tv_jd = view.findViewById(R.id.tv_jd);
            cv_1 = view.findViewById(R.id.cv_1);
            iv_hd = view.findViewById(R.id.iv_hd);
            iv_tu = view.findViewById(R.id.iv_tu);
            //一般的数据
            ll_cg = view.findViewById(R.id.ll_cg);
            ll_yundong = view.findViewById(R.id.ll_yundong);
            pb_1 = view.findViewById(R.id.pb_1);
        }
    }

}
