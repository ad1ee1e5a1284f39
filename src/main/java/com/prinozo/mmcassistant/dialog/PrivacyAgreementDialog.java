/*
 * Centered confirmation dialog that shows an agreement's title, description and agreement
 * checkbox, and reports the user's choice through ClickListenerInterface. The AgreementListInfo
 * constructor supplies the data that setData writes into the views. With the other constructor,
 * agreement stays null and setData leaves the views as inflated. A RecyclerView of agreement items
 * lets the user open an item's page in WebActivity or toggle its check flag. Confirming requires
 * the agreement checkbox and sends the comma-joined version ids. The left button is the only way
 * to close the dialog here, since back presses and outside touches are ignored.
 */
package com.prinozo.mmcassistant.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.AgreementAdapter;
import com.prinozo.mmcassistant.view.LegacyBaseDialog;
import com.prinozo.mmcassistant.model.AgreementListInfo;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.web.WebActivity;
import com.dorratro.doctor.view.agreement.AgreementCheckBox;

public class PrivacyAgreementDialog extends LegacyBaseDialog implements View.OnClickListener {
    private TextView tvTitle;
    /**
     * This listener is optional; every callback is null-checked, so the dialog works without one.
     */
    private ClickListenerInterface clickListenerInterface;
    View view;
    RecyclerView mRecyclerView;
    TextView tvContent,left_button;
    CommonShapeButton right_button;
    Context context;
    AgreementListInfo agreement;
    private AgreementAdapter agreementAdapter;
    private AgreementCheckBox layoutAgreement;
    String url;
    boolean hideTitle;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public PrivacyAgreementDialog(Context context, AgreementListInfo agreement) {
        super(context);
        this.context = context;
        this.agreement = agreement;
    }

    public PrivacyAgreementDialog(Context context, String agreementId, Boolean hideTitle) {
        super(context);
        this.context = context;
        this.url = agreementId;
        this.hideTitle = hideTitle;
    }

    @Override
    protected void init() {
        view = LayoutInflater.from(mContext).inflate(R.layout.privacy_agreement_dialog, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The cast truncates, so a screen 1079 pixels wide gives a window of 971 pixels.
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.9); // 设置窗口宽度为屏幕宽度的90%
        layoutParams.gravity = Gravity.CENTER; //设置窗口居中显示
        window.setAttributes(layoutParams); //设置生效
    }

    @Override
    protected void initView() {
        left_button = (TextView) view.findViewById(R.id.left_button);
        right_button = view.findViewById(R.id.right_button);
        tvContent = view.findViewById(R.id.tv_content);
        tvTitle = view.findViewById(R.id.tv_title);
        layoutAgreement = view.findViewById(R.id.layout_agreement);
        mRecyclerView = view.findViewById(R.id.check_recycler);
        // The adapter is created here and is the one setListener attaches to, so initView must run
        // before setListener.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        agreementAdapter = new AgreementAdapter();
        mRecyclerView.setAdapter(agreementAdapter);
    }

    @Override
    protected void setListener() {
        left_button.setOnClickListener(this);
        right_button.setOnClickListener(this);
        agreementAdapter.addChildClickViewIds(R.id.tv_title);
        agreementAdapter.addChildClickViewIds(R.id.checkbox);
        // Only the two view ids registered just above reach this listener.
        agreementAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_title) {
                    startWeb(agreementAdapter.getData().get(position).getUrl());
                } else if (view.getId() == R.id.checkbox) {
                    // Flips the item's flag in the adapter data. Unlike a whole-row tap, no
                    // notifyItemChanged follows.
                    boolean isCheck = !agreementAdapter.getData().get(position).isCheck();
                    agreementAdapter.getData().get(position).setCheck(isCheck);
                }
            }
        });
        // Tapping elsewhere on a row flips the same flag and rebinds that row.
        agreementAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                boolean isCheck = !agreementAdapter.getData().get(position).isCheck();
                agreementAdapter.getData().get(position).setCheck(isCheck);
                agreementAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void setData() {
        // Returns early for the constructor that takes an id and hideTitle, which leaves agreement
        // null.
        if (agreement == null) {
            return;
        }
        tvTitle.setText(agreement.getTitle());
        tvContent.setText(agreement.getDesc());
        // Shows the prefix text before the agreement list, colored with the given hex color.
        layoutAgreement.setAgreeData("本人确认并同意", agreement.getList(), Color.parseColor("#5093f7"));
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Dismisses before calling btnNo, so the listener runs with the dialog already closed.
            case R.id.left_button:
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.btnNo();
                }
                break;
            case R.id.right_button:
                // Only the agreement checkbox is consulted here; the per-item flags in the
                // RecyclerView do not gate confirmation.
                if (layoutAgreement.isChecked()){
                    if (clickListenerInterface != null) {
                        // The dialog stays open after confirming, and closing it is left to the
                        // listener.
                        clickListenerInterface.doConfirm(checkIds());
                    }
                }else {
                    ToastUtil.getInstance().showToast("请确认并同意协议");
                }
                break;
        }
    }

    /**
     * Starts WebActivity from the dialog's context, passing the page address under the "url"
     * extra.
     */
    public void startWeb(String url){
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("url",url);
        getContext().startActivity(intent);
    }

    /**
     * Returns false at the first unchecked item, and true when all items are checked, including
     * when the list is empty.
     */
    public boolean isCheckAll() {
        for (AgreementListInfo.AgreementInfo info : agreementAdapter.getData()) {
            if (!info.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Joins the version ids of agreement's list with commas and no trailing comma; ids 3 and 7
     * give "3,7", and an empty list gives "". It reads agreement, so it needs the
     * AgreementListInfo constructor.
     */
    private String checkIds(){
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < agreement.getList().size(); i++) {
            ids.append(agreement.getList().get(i).getAgreement_version_id());
            if (i != agreement.getList().size() -1){
                ids.append(",");
            }
        }
        return ids.toString();
    }


    public interface ClickListenerInterface {
        void doConfirm(String agree_ids);
        void btnNo();
    }

    /**
     * The method is left empty without calling super, so the back key never closes the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
