/*
 * Loads the biochemistry index from the legacy service and shows every entry in one RecyclerView
 * list, sorted by the pinyin initial of each name. initView flattens each group's entries into a
 * flat name list and a name-to-id map, and hands the map to SortAdapter with the sorted models.
 * The SideBar drives scrolling: touching a letter asks the adapter for that letter's first
 * position and scrolls the layout manager there. The search bar opens KnowledgeSearchActivity with
 * position 2.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.fragment;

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
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.BiochemistryAll;
import com.prinozo.mmcassistant.model.SortModel;
import com.prinozo.mmcassistant.ui.home.knowledge.PinyinComparator;
import com.prinozo.mmcassistant.ui.home.knowledge.SortAdapter;
import com.prinozo.mmcassistant.ui.home.knowledge.activity.KnowledgeSearchActivity;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.PinyinUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BiochemistryFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.dialog)
    TextView dialog;
    /**
     * Created anew in each initView call; the SideBar listener scrolls through whichever instance
     * is current.
     */
    LinearLayoutManager manager;
    private SortAdapter adapter;
    /**
     * 根据拼音来排列RecyclerView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    /**
     * Models built from the names by filledData and then sorted, so the adapter shows them in
     * pinyin order rather than server order.
     */
    private List<SortModel> SourceDateList;
    /**
     * Flat list of names in server order; cleared at the start of each initView so a repeated
     * response does not append a second copy.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Maps a displayed name to its id. If two entries share a name, the later id overwrites the
     * earlier one, while the name still appears twice in data. For example, entries ("ALT", 1) and
     * ("ALT", 5) leave the map holding 5 and show "ALT" twice.
     */
    private HashMap<String, String> map = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_biochemistry;
    }

    @Override
    protected void initEventAndData() {
        initData();
    }

    private void initData() {
        // The base URL is picked by GlobalUrl.ENV_TYPE - 1, so ENV_TYPE is a 1-based index into
        // SERVICE_URLS: ENV_TYPE 1 selects element 0.
        ViseHttp.GET("/V2/Datum/Biochemistry/List")
                .baseUrl(GlobalUrl.SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyCallBack<BaseModel<BiochemistryAll>>() {
                    @Override
                    public void onResponse(BaseModel<BiochemistryAll> biochemistryAll) {
                        // A response with no data leaves the current list as it is.
                        if (biochemistryAll.getData() == null) return;
                        List<BiochemistryAll.IndexListBean> indexList = biochemistryAll.getData().getIndexList();
                        // initView touches views and calls getContext, so a response that arrives
                        // after the fragment is detached or while its activity is finishing is
                        // dropped here.
                        if (getActivity() == null || indexList == null || getActivity().isFinishing()) {
                            return;
                        }
                        initView(indexList);
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        // Failures show only the server's message; the list keeps whatever it
                        // showed before.
                        ToastUtil.getInstance().showToast(errMsg);
                    }
                });
    }

    private void initView(List<BiochemistryAll.IndexListBean> list) {
        data.clear();
        map.clear();
        // The SideBar shows the touched letter in this dialog TextView.
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // An offset of 0 puts the first matching item at the very top, not merely
                    // somewhere on screen.
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        //实例化
        pinyinComparator = new PinyinComparator();

        // Each inner item adds its name to data and its name-to-id pair to map. Groups [[A, B],
        // [C]] give data [A, B, C].
        for (int i = 0; i < list.size(); i++) {
            List<BiochemistryAll.IndexListBean.ListBean> items = list.get(i).getList();
            for (int a = 0; a < items.size(); a++) {
                String s = items.get(a).getName();
                String id = items.get(a).getId();
                map.put(s, id);
                data.add(s);
            }
        }

        // filledData takes an array, so the names are copied out of the list first.
        String[] stringData = new String[data.size()];
        data.toArray(stringData);

        /* 为RecyclerView填充数据 */
        SourceDateList = filledData(stringData);

        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter gets the sorted models plus the name-to-id map, so it can resolve an id from
        // the displayed name.
        adapter = new SortAdapter(getContext(), SourceDateList, map);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Reached through the binding's debounced listener. The position extra is 2 here; the food
     * fragment sends 0 and the medicine fragment sends 1.
     */
    @OnClick(R.id.csl_search)
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.csl_search) {
            final Intent intent = new Intent(getActivity(), KnowledgeSearchActivity.class);
            intent.putExtra("position", 2);
            startActivity(intent);
        }
    }

    /**
     * 为RecyclerView填充数据
     */
    private List<SortModel> filledData(String[] date) {
        // The result keeps input order; sorting happens afterwards in initView.
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            // The section letter is the first character of the name's pinyin, upper-cased. Names
            // whose pinyin starts with a letter A to Z get that letter, and any other first
            // character, such as a digit, falls into "#".
            String pinyin = PinyinUtils.getPingYin(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    // 根据传入的值来过滤数据并更新RecyclerView
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 ||
                        PinyinUtils.getFirstSpell(name).startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toLowerCase()
                        .startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toUpperCase()
                        .startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateList(filterDateList);
    }
}
