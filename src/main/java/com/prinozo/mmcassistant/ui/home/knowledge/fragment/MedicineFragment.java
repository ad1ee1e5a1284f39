/*
 * Shows drug categories in a grid loaded from the new service's drug group endpoint.
 * initEventAndData creates and attaches the adapter before it starts the request, because
 * onResponse fills groupList, the list that adapter displays, and then notifies it. Tapping a cell
 * opens MedicineListActivity with that category's type id and name. The search bar opens
 * KnowledgeSearchActivity with position 1.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.MedicineCategory;
import com.prinozo.mmcassistant.ui.home.knowledge.activity.KnowledgeSearchActivity;
import com.prinozo.mmcassistant.ui.home.knowledge.activity.MedicineListActivity;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.ArrayList;
import java.util.List;

public class MedicineFragment extends BaseFragment {
    @BindView(R.id.gridview)
    GridView gridview;

    CommonAdapter commonAdapter;

    /**
     * Backs the adapter and is read by the item-click listener, so grid positions index into it
     * directly.
     */
    List<MedicineCategory.GroupListBean> groupList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_medicine;
    }

    @Override
    protected void initEventAndData() {
        initMedicineCategory();
        initData();
    }

    private void initData() {
        ViseHttp.GET("/api/v4/drug/group")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<List<MedicineCategory.GroupListBean>>>() {
                    @Override
                    public void onResponse(BaseModel<List<MedicineCategory.GroupListBean>> data) {
                        List<MedicineCategory.GroupListBean> model = data.getData();
                        if (model != null) {
                            // Non-null data is added to groupList; null data leaves the grid
                            // unchanged.
                            groupList.addAll(model);
                            commonAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        // Failures show the server's message as a toast.
                        ToastUtil.getInstance().showToast(errMsg);
                    }
                });
    }

    private void initMedicineCategory() {
        commonAdapter = new CommonAdapter<MedicineCategory.GroupListBean>(getActivity(), groupList, R.layout.layout_medicine_gridview) {
            @Override
            public void convert(com.mcxtzhang.commonadapter.lvgv.ViewHolder holder, MedicineCategory.GroupListBean o, int position) {
                // Each cell shows only the type name.
                holder.setText(R.id.tv_name, o.getType_name());
            }
        };
        gridview.setAdapter(commonAdapter);


        gridview.setOnItemClickListener((parent, view, position, id) -> {
            VdsAgent.lambdaOnItemClick(parent, view, position, id);
            // The tapped position indexes the same list the adapter displays.
            MedicineCategory.GroupListBean groupListBean = groupList.get(position);
            String categoryId = groupListBean.getType_id();
            String category = groupListBean.getType_name();

            Intent intent = new Intent(getContext(), MedicineListActivity.class);
            intent.putExtra("id", categoryId);
            intent.putExtra("category", category);
            startActivity(intent);
        });

    }

    @OnClick(R.id.csl_search)
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.csl_search) {
            final Intent intent = new Intent(getActivity(), KnowledgeSearchActivity.class);
            intent.putExtra("position", 1);
            startActivity(intent);
        }
    }
}
