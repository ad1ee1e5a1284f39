/*
 * Shows appointment records as cards in a RecyclerView and lets the user open or cancel each one.
 * onBindViewHolder fills a card from list at the given position, picks the status label and
 * visible buttons from the record's status code, and wires the two buttons. The view button starts
 * AppointmentDetailsActivity with the shared photo and the record id. The cancel button posts a
 * cancel request; on response it asks for calendar permissions to delete a stored calendar entry,
 * shows a toast, posts a MessageEvent, sets the record's status to "4" and redraws that card.
 */
package com.prinozo.mmcassistant.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.AppointmentInfo;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.ui.home.reserve.CommonUtil;
import com.prinozo.mmcassistant.ui.personal.AppointmentDetailsActivity;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> {
    Context context;
    /**
     * Backing records, one card per element in order; getItemCount returns its size, so it must
     * not be null.
     */
    public List<AppointmentInfo.DataBean> list;
    /**
     * Image URL loaded into every card's header, and passed on to the details screen.
     */
    String photo;
    String id;
    boolean Ispermissions = false;

    /**
     * Read and write calendar permissions, requested together after a cancel response; the
     * calendar entry is deleted only if all are granted.
     */
    String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    public AppointmentAdapter(Context context, String photo, String userId, List<AppointmentInfo.DataBean> list, Boolean Ispermissions) {
        this.context = context;
        this.photo = photo;
        this.list = list;
        id = userId;
        // The Boolean argument is unboxed here, so passing null throws NullPointerException.
        this.Ispermissions = Ispermissions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appointment, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Every bind sets all texts, both buttons' visibility and both listeners, so a recycled holder
     * keeps nothing from the record it showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        //加载圆形图片
        Glide.with(context).load(photo).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.mine_header).into(holder.ivHeader);

        holder.tv1.setText(list.get(position).getUser_name());

        // Code "1" shows both buttons; "2", "3" and any other value, including the "4" set after a
        // cancel, hide the cancel button with INVISIBLE so the layout keeps its space. A null
        // status throws in the string switch.
        switch (list.get(position).getStatus()) {
            case "1":
                holder.tv2.setText("\u5df2\u9884\u7ea6");
                //显示查看和取消
                holder.csbCk.setVisibility(View.VISIBLE);
                holder.csbQx.setVisibility(View.VISIBLE);
                break;
            case "2":
                holder.tv2.setText("\u5df2\u5230\u8bbf");
                //显示查看
                holder.csbCk.setVisibility(View.VISIBLE);
                //隐藏取消
                holder.csbQx.setVisibility(View.INVISIBLE);
                break;
            case "3":
                // Only this label comes from a string resource; the others are fixed in code.
                holder.tv2.setText(context.getString(R.string.expired));
                //显示查看
                holder.csbCk.setVisibility(View.VISIBLE);
                //隐藏取消
                holder.csbQx.setVisibility(View.INVISIBLE);
                break;
            default:
                holder.tv2.setText("\u5df2\u53d6\u6d88");
                //显示查看
                holder.csbCk.setVisibility(View.VISIBLE);
                //隐藏取消
                holder.csbQx.setVisibility(View.INVISIBLE);
                break;
        }
        holder.tvJzyyt.setText(list.get(position).getHosp_name());
        holder.tvJzkst.setText(list.get(position).getDept_name());
        holder.tvJzyst.setText(list.get(position).getDoc_name());
        holder.tvJzsjt.setText(list.get(position).getReserve_date_time());
        // The same resource text is shown on every card.
        holder.tvText.setText(context.getString(R.string.register_at_the_nurse_desk_of_mmc_clinic_and_treatment));

        holder.csbCk.setOnClickListener((View v) -> {
            // The details screen gets the shared photo and this record's id under the keys "photo"
            // and "id".
            Intent intent = new Intent(context, AppointmentDetailsActivity.class);
            intent.putExtra("photo", photo);
            intent.putExtra("id", list.get(position).getId());
            context.startActivity(intent);
        });
        holder.csbQx.setOnClickListener((View v) -> {
            // Sends the record's id as reserve_id; everything that follows runs in onResponse, so
            // the card changes only once a response arrives.
            ViseHttp.POST("/V2/Doctor/Bespeak/Cancel")
                    .addParam("reserve_id", list.get(position).getId())
                    .request(new MyACallBack<String>() {
                        @Override
                        public void onResponse(String body) {
                            // The permission request does not block; the lines after it run before
                            // the user answers.
                            XXPermissions.with(context)
                                    .permission(permissions)
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            // all is true only when every requested permission was
                                            // granted; then the CALENDAR_ID stored in SPUtils is
                                            // passed to CommonUtil.deleteCalendar.
                                            if (all) {
                                                String calendarId = (String) SPUtils.get(context, "CALENDAR_ID", "");
                                                CommonUtil.deleteCalendar(context, calendarId);
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {

                                        }
                                    });
                            // Hidden at once; the rebind from notifyItemChanged below then hides
                            // it again as INVISIBLE, since status "4" takes the default branch.
                            holder.csbQx.setVisibility(View.GONE);
                            try {
                                // The body must parse as a JSON object with a "msg" string; if
                                // either step throws, the toast and event are skipped, but the
                                // status is still set below.
                                JSONObject jsonObject = new JSONObject(body);
                                jsonObject.getString("msg");
                                ToastUtil.getInstance().showToast("\u53d6\u6d88\u9884\u7ea6\u6210\u529f");
                                // EventBus subscribers listening for MessageEvent receive
                                // "information_status" after the cancel.
                                EventBus.getDefault().post(new MessageEvent("information_status"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // From now on this record binds through the default branch: default
                            // label, cancel button hidden.
                            list.get(position).setStatus("4");
                            notifyItemChanged(position);
                        }
                    });
        });

    }

    @Override
    public int getItemCount() {
        // Throws if list is null.
        return list.size();
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        ImageView ivHeader;
        @BindView(R.id.tv_1)
        TextView tv1;
        @BindView(R.id.tv_2)
        TextView tv2;
        @BindView(R.id.tv_jzyy)
        TextView tvJzyy;
        @BindView(R.id.tv_jzyyt)
        TextView tvJzyyt;
        @BindView(R.id.tv_jzks)
        TextView tvJzks;
        @BindView(R.id.tv_jzkst)
        TextView tvJzkst;
        @BindView(R.id.tv_jzys)
        TextView tvJzys;
        @BindView(R.id.tv_jzyst)
        TextView tvJzyst;
        @BindView(R.id.tv_jzsj)
        TextView tvJzsj;
        @BindView(R.id.tv_jzsjt)
        TextView tvJzsjt;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.csb_qx)
        CommonShapeButton csbQx;
        @BindView(R.id.csb_ck)
        CommonShapeButton csbCk;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
