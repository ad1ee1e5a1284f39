/*
 * Shows a list of linked family members, with position 0 as a header card and each later position
 * as one member from list at index position minus one. The header loads a QR image that opens a
 * download dialog, starts a share of shareUrl with shareTitle and shareDesc, shows the member
 * count, and lets the user pick a report cycle that is sent through KinshipViewModel. Each member
 * row can be unbound after a confirmation, can switch its notification status, and can get a new
 * remark name, each by a POST to a family-group endpoint. After an unbind or rename the adapter
 * calls Get_bindlist on the view model and redraws.
 */
package com.prinozo.mmcassistant.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ch.ielse.view.SwitchView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.ConfirmDialog;
import com.prinozo.mmcassistant.dialog.DonwloadDialog;
import com.prinozo.mmcassistant.dialog.FillInDialog;
import com.prinozo.mmcassistant.dialog.ProgressDialog;
import com.prinozo.mmcassistant.dialog.ReportcycleDialog;
import com.prinozo.mmcassistant.model.BindInfo;
import com.prinozo.mmcassistant.model.Kinshipinfo;
import com.prinozo.mmcassistant.ui.personal.activity.KinshipViewModel;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String[] str;
    private ClickListenerInterface clickListenerInterface;
    public int i = 0;
    public BindInfo info;
    /**
     * Members, one row each after the header; getItemCount uses its size plus one, so it must not
     * be null there. The empty list here is replaced by the constructor argument.
     */
    List<BindInfo.DataBean.ListBean> list = new ArrayList<>();
    private Activity context;
    /**
     * View type for position 0; other positions get the default type from super, which is 0, so
     * the two types never clash.
     */
    private int TYPE_HEADER = 1001;
    /**
     * The share fields are read when the header binds and again when the share button is pressed,
     * so values set later still reach the share.
     */
    public String shareDesc = "";
    public String shareTitle = "";
    public String shareUrl = "";
    public String shareQrcodeImg = "";
    public String userName = "";
    /**
     * Report cycle text shown in the header; it starts as the same text that the cycle callback
     * maps to code "1".
     */
    public String cycle_str = "\u6bcf\u5929";
    KinshipViewModel kinshipViewModel;
    ProgressDialog progressDialog;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {

        this.clickListenerInterface = clickListenerInterface;
    }

    public BindAdapter(Activity context, List<BindInfo.DataBean.ListBean> list, KinshipViewModel kinshipViewModel,ProgressDialog progressDialog) {
        this.context = context;
        this.list = list;
        this.kinshipViewModel = kinshipViewModel;
        this.progressDialog=progressDialog;
    }
    Kinshipinfo kinshipinfo;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Picks layout and holder class by view type; any type other than TYPE_HEADER gets a
        // member row.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_rv_linear, parent, false);
            return new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind, parent, false);
            return new RelativeViewHolder(view);
        }
    }

    /**
     * Callback with one no-argument method, stored through setClicklistener.
     */
    public interface ClickListenerInterface {
        public void doConfirm();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The cast to HeaderViewHolder holds because getItemViewType gives position 0 the header
        // type, so onCreateViewHolder built that class.
        if (position == 0) {
            Glide.with(context).load(shareQrcodeImg).into(((HeaderViewHolder) holder).iv_1);
            ((HeaderViewHolder) holder).iv_1.setOnClickListener((View v) -> {
                new DonwloadDialog(context, shareQrcodeImg).show();
            });
            ((HeaderViewHolder) holder).csb_fx.setOnClickListener((View v) -> {
                // The share card uses the app logo as thumbnail, offers only the two platforms in
                // setDisplayList, and reports its outcome to shareListener.
                UMImage thumb = new UMImage(context, R.mipmap.logo);
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);
                web.setThumb(thumb);
                web.setDescription(shareDesc);
                new ShareAction(context)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).open();
            });
            // The count label shows list.size(), or 0 when list is null.
            if (list == null) {
                ((HeaderViewHolder) holder).tv_bing.setText("\u5df2\u7ed1\u5b9a\u4eb2\u53cb\uff080)");
            } else {
                ((HeaderViewHolder) holder).tv_bing.setText("\u5df2\u7ed1\u5b9a\u4eb2\u53cb\uff08" + list.size() + ")");
            }
            ((HeaderViewHolder) holder).tv_cyc.setText(cycle_str);
            ((HeaderViewHolder) holder).tv_cyc.setOnClickListener((View v) -> {
                ReportcycleDialog dialog = new ReportcycleDialog(context);
                // The chosen cycle text is shown at once and the progress dialog opens; the text
                // maps to code "1" when it equals cycle_str's initial text, and to "2" otherwise.
                dialog.setClicklistener((cycle) -> {
                    ((HeaderViewHolder) holder).tv_cyc.setText(cycle);
                    progressDialog.show();
                    if (cycle.equals("\u6bcf\u5929")) {
                        kinshipViewModel.Put_Reportcycle("1");
                    } else {
                        kinshipViewModel.Put_Reportcycle("2");
                    }
                });
                dialog.show();
            });
        } else {
            // Member rows read index position - 1 because the header takes position 0; for
            // example, position 3 shows list.get(2).
            Glide.with(context).load(list.get(position - 1).getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(((RelativeViewHolder) holder).iv_header);
            ((RelativeViewHolder) holder).tv_name.setText(list.get(position - 1).getRemarkName());
            ((RelativeViewHolder) holder).tv_edit.setOnClickListener(v -> {
                // The confirmation names the member by nickname, while the row shows the remark
                // name.
                ConfirmDialog dialog = new ConfirmDialog(context, "\u786e\u8ba4\u89e3\u7ed1" + list.get(position - 1).getNickname(), "\u89e3\u9664\u7ed1\u5b9a", "\u6682\u4e0d\u89e3\u9664");
                dialog.setClicklistener(() -> {
                    // Posts the member's familyId to the base URL at index GlobalUrl.ENV_TYPE - 1,
                    // so an ENV_TYPE of 1 selects element 0.
                    ViseHttp.POST("/api/v3/familygroup/unbind").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]).addParam("familyId", list.get(position - 1).getFamilyId()).request(new MyACallBack<String>() {
                        @Override
                        public void onResponse(String body) {
                            ToastUtil.getInstance().showToast("\u89e3\u7ed1\u6210\u529f");
                            // After success list is cleared, so the redraw shows only the header
                            // (getItemCount is then 1); Get_bindlist is also called on the view
                            // model.
                            kinshipViewModel.Get_bindlist();
                            list.clear();
                            notifyDataSetChanged();
                        }
                    });
                });
                dialog.show();
            });
            // Status "1" opens the switch and any other value closes it; a null status throws.
            if (list.get(position - 1).getStatus().equals("1")) {
                ((RelativeViewHolder) holder).switchView1.setOpened(true);
            } else {
                ((RelativeViewHolder) holder).switchView1.setOpened(false);
            }
            ((RelativeViewHolder) holder).switchView1.setOnClickListener((View v) -> {
                // Sends the switch state as read at click time, "1" when open and "0" otherwise;
                // the toast after the response reads the switch again.
                ViseHttp.POST("/api/v3/familygroup/update/notify/status")
                        .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE-1])
                        .addParam("familyId",list.get(position-1).getFamilyId())
                        .addParam("status", ((RelativeViewHolder) holder).switchView1.isOpened()?"1":"0")
                        .request(new MyACallBack<String>() {
                            @Override
                            public void onResponse(String body) {
                                try {
                                    // The body must parse as JSON to get a toast; a parse error
                                    // only prints the stack trace and leaves the switch as it is.
                                    new JSONObject(body);
                                    if (((RelativeViewHolder) holder).switchView1.isOpened()) {
                                        ToastUtil.getInstance().showToast("\u5f00\u542f\u5f02\u5e38\u63a8\u9001");
                                    } else {
                                        ToastUtil.getInstance().showToast("\u5173\u95ed\u5f02\u5e38\u63a8\u9001");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            });
            ((RelativeViewHolder) holder).iv_1.setOnClickListener(v -> {
                // The rename dialog opens with the current remark name and returns the entered
                // one.
                FillInDialog dialog = new FillInDialog(context, list.get(position - 1).getRemarkName());
                dialog.setClicklistener((remarkName) -> {
                    // Unlike the unbind and status calls, this one picks its base URL by
                    // GlobalUrl.ENV_INDEX; it sends familyId and the new remarkName.
                    ViseHttp.POST("/api/v3/familygroup/update/member/info").baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                            .addParam("familyId", list.get(position - 1).getFamilyId()).addParam("remarkName", remarkName).request(new MyACallBack<String>() {
                        @Override
                        public void onResponse(String body) {
                            try {
                                new JSONObject(body);
                                // On valid JSON it calls Get_bindlist and redraws from list as it
                                // stands; this callback does not write the new name into list.
                                kinshipViewModel.Get_bindlist();
                                notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                });
                dialog.show();
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still yields 1.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }


    /**
     * Views of the header layout, looked up by id once per holder.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        CommonShapeButton csb_fx;
        ImageView iv_1;
        TextView tv_bing;
        TextView tv_cyc;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            csb_fx = itemView.findViewById(R.id.csb_fx);
            iv_1 = itemView.findViewById(R.id.iv_1);
            tv_bing = itemView.findViewById(R.id.tv_bing);
            tv_cyc = itemView.findViewById(R.id.tv_cyc);
        }

    }

    /**
     * Views of one member row: iv_1 opens the rename dialog, tv_edit the unbind confirmation, and
     * switchView1 sends the notification status.
     */
    static class RelativeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_edit;
        TextView tv_name;
        SwitchView switchView1;
        ImageView iv_1;
        ImageView iv_header;

        public RelativeViewHolder(View itemView) {
            super(itemView);
            iv_1 = itemView.findViewById(R.id.iv_1);
            iv_header = itemView.findViewById(R.id.iv_header);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_name = itemView.findViewById(R.id.tv_name);
            switchView1 = itemView.findViewById(R.id.switchView1);

        }
    }

    /**
     * Share outcome handler: onStart does nothing, while result, error (with the throwable's
     * message appended) and cancel each show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.getInstance().showToast("\u6210\u529f\u4e86");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.getInstance().showToast("\u5931\u8d25" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.getInstance().showToast("\u53d6\u6d88\u4e86");
        }
    };

}
