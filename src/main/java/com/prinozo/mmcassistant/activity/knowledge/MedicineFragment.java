/*
 * Shows drug groups in a grid and opens the drug list for a tapped group. initEventAndData first
 * builds the adapter over the shared groupList and attaches it to the grid. It then fetches the
 * groups with a GET to /api/v4/drug/group and appends the result to that same list. A tap on a
 * cell sends the group's type id and name to MedicineListActivity. The search bar opens
 * KnowledgeSearchActivity.
 */
package com.prinozo.mmcassistant.activity.knowledge;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MedicineFragment extends BaseFragment {


    @BindView(R.id.gridview)
    GridView gridview;
    /**
     * Backing list shared by the adapter and the click listener; grid positions index straight
     * into it because the adapter renders this exact list.
     */
    List<MedicineCategory.GroupListBean> groupList = new ArrayList<>();
    CommonAdapter commonAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_medicine;
    }

    @Override
    protected void initEventAndData() {
        // The adapter must exist before the request goes out, since the response handler calls
        // notifyDataSetChanged on commonAdapter.
        initMedicineCategory();
        initData();
    }

    private void initData() {
        // The base URL is picked from NEW_SERVICE_URLS by ENV_INDEX, so the host follows whichever
        // environment index is set.
        ViseHttp.GET("/api/v4/drug/group")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .request(new MyCallBack<BaseModel<List<MedicineCategory.GroupListBean>>>() {
                    @Override
                    public void onResponse(BaseModel<List<MedicineCategory.GroupListBean>> baseModel) {
                        List<MedicineCategory.GroupListBean> body = baseModel.getData();
                        // A null data field leaves the grid as it is. Otherwise the groups are
                        // appended, not replaced, so each call adds its result after what is
                        // already shown.
                        if (null != body) {
                            groupList.addAll(body);
                            commonAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        // On error only a toast with errMsg is shown and the grid keeps its
                        // current items.
                        ToastUtil.show(errMsg);
                    }
                });
    }

    private void initMedicineCategory() {

        commonAdapter = new CommonAdapter<MedicineCategory.GroupListBean>(getActivity(), groupList,
                R.layout.layout_medicine_gridview) {

            @Override
            public void convert(ViewHolder holder, MedicineCategory.GroupListBean foodCategory, int position) {
                holder.setText(R.id.tv_name, foodCategory.getType_name());
            }
        };

        gridview.setAdapter(commonAdapter);

        gridview.setOnItemClickListener((parent, view, position, id) -> {
            VdsAgent.lambdaOnItemClick(parent, view, position, id);
            // Position maps one to one onto groupList, e.g. the third cell is groupList.get(2).
            MedicineCategory.GroupListBean groupListBean = groupList.get(position);
            String type_id = groupListBean.getType_id();
            String type_name = groupListBean.getType_name();
            Intent intent = new Intent(getContext(), MedicineListActivity.class);
            // MedicineListActivity reads "id" as the type_id request parameter and "category" as
            // its title.
            intent.putExtra("id", type_id);
            intent.putExtra("category", type_name);
            startActivity(intent);
        });
    }


    @OnClick(R.id.csl_search)
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.csl_search:
                Intent intent = new Intent(getActivity(), KnowledgeSearchActivity.class);
                // The extra "position" is passed as 1 to KnowledgeSearchActivity.
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
        }
    }
}
