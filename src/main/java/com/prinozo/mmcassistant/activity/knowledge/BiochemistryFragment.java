/*
 * Loads the full biochemistry index and shows it as an alphabetically sorted list with a letter
 * side bar. The GET response is a set of groups, and initView flattens them into a name list plus
 * a name-to-id map. The names become SortModels keyed by the first pinyin letter, are sorted with
 * PinyinComparator and are handed to SortAdapter. Touching a letter on the side bar scrolls to the
 * first row with that letter. The search box opens KnowledgeSearchActivity.
 */
package com.prinozo.mmcassistant.activity.knowledge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BiochemistryFragment extends BaseFragment {

    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.dialog)
    TextView dialog;
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    /**
     * Names in the order the groups list them; this list is rebuilt on every initView call.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Maps each name to its id. A repeated name keeps only the last id put here, while data holds
     * the name twice.
     */
    private HashMap<String, String> map = new HashMap<>();
    private SortAdapter adapter;
    LinearLayoutManager manager;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_biochemistry;
    }

    @Override
    protected void initEventAndData() {
        initData();
    }

    private void initData() {
        GetRequest getRequest = ViseHttp.GET("/V2/Datum/Biochemistry/List");
        getRequest.baseUrl(GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_INDEX]);
        getRequest.request(new MyCallBack<BaseModel<BiochemistryAll>>() {

            @Override
            public void onResponse(BaseModel<BiochemistryAll> data) {
                BiochemistryAll biochemistryAll = data.getData();
                if (biochemistryAll == null) {
                    return;
                }
                List<BiochemistryAll.IndexListBean> indexListBeanList = biochemistryAll.getIndexList();

                // Views are touched only while the host activity exists and is not finishing.
                if (getActivity() != null && indexListBeanList != null && !getActivity().isFinishing()) {
                    initView(indexListBeanList);
                }
            }

            @Override
            public void onMyError(int code, String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    private void initView(List<BiochemistryAll.IndexListBean> indexListBeanList) {
        // Clearing first means a second successful load replaces the list instead of appending to
        // it.
        data.clear();
        map.clear();

        sideBar.setTextView(dialog);
        // The listener uses adapter and manager, which are assigned further down in this method.
        // Letter touches arrive after initView returns, so both are set by then.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A return of -1 means no row starts with that letter, so the list stays where it
                // is.
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        pinyinComparator = new PinyinComparator();

        for (int i = 0; i < indexListBeanList.size(); i++) {
            List<BiochemistryAll.IndexListBean.ListBean> listBeans = indexListBeanList.get(i).getList();
            for (int j = 0; j < listBeans.size(); j++) {
                String name = listBeans.get(j).getName();
                String id = listBeans.get(j).getId();
                map.put(name, id);
                data.add(name);
            }
        }
        String[] names = new String[data.size()];
        data.toArray(names);
        // filledData keeps the order of names, so the sort on the next statement alone decides
        // display order.
        SourceDateList = filledData(names);

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);

        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);

        mRecyclerView.setLayoutManager(manager);

        adapter = new SortAdapter(getContext(), SourceDateList, map);
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.csl_search)
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.csl_search:
                Intent intent = new Intent(getActivity(), KnowledgeSearchActivity.class);
                // Passes 2 as the "position" extra to the search screen.
                intent.putExtra("position", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * 为列表填充数据
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            // 保存数据
            sortModel.setName(date[i]);
            //获取汉字转换成拼音的首字母
            String firstWord = PinyinUtils.getPingYin(date[i]).substring(0, 1).toUpperCase();

            //正则表达式，判断首字母是否是英文字母
            if (firstWord.matches("[A-Z]")) {
                sortModel.setLetters(firstWord.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }
            mSortList.add(sortModel);
        }

        return mSortList;
    }

    /**
     * 根据过滤字符串过滤数据并更新列表
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // With an empty filter, the source list itself is used, so the sort below reorders
        // SourceDateList in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A name matches if it contains the filter, or if the string
                // PinyinUtils.getFirstSpell returns for it starts with the filter in its own,
                // lower or upper case. For example, "ab" matches when that string is "ABC",
                // through the lowercase form.
                if (name.indexOf(filterStr.toString()) != -1 || PinyinUtils.getFirstSpell(name).startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateList(filterDateList);
    }

}
