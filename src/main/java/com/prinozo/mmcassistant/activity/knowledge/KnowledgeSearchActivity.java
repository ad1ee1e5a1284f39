/*
 * Runs a paged keyword search over one of three knowledge categories (food, drugs or biochemistry
 * indicators), chosen by the "position" intent extra that indexes the parallel arrays urls, types
 * and layoutIds. At creation it fetches hot words for the category and loads that category's local
 * history from shared preferences, showing both as tag panels. A tag tap or a keyboard search
 * action calls search(), which reorders the history, requests a page and hands the response's
 * "data" object to initListView(). initListView() parses the category's list with Gson into the
 * shared datas list behind one adapter. Pull-to-refresh and load-more reuse search() with clean
 * set to true or false, and the history is written back as a comma-joined string in onDestroy().
 */
package com.prinozo.mmcassistant.activity.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.mcxtzhang.commonadapter.lvgv.CommonAdapter;
import com.mcxtzhang.commonadapter.lvgv.ViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.network.legacy.MyACallBack;
import com.prinozo.mmcassistant.network.legacy.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeSearchActivity extends LayoutActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_clean)
    ImageView ivClean;
    @BindView(R.id.ll_not)
    LinearLayout llNot;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tagFlowLayout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.tagFlowLayout_local)
    TagFlowLayout tagFlowLayout_local;
    @BindView(R.id.ll_tag)
    LinearLayout ll_tag;
    @BindView(R.id.ll_local)
    LinearLayout ll_local;
    @BindView(R.id.ll_clean_history)
    LinearLayout ll_clean_history;
    @BindView(R.id.csl_search)
    CommonShapeLinearLayout cslSearch;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.iv_left)
    LinearLayout ivLeft;

    /**
     * Hot search words in response order; a tag click index maps straight into this list.
     */
    private List<String> hotWords = new ArrayList<>();

    /**
     * Category index from the intent, expected to be 0, 1 or 2; it picks the hint, request URL,
     * type parameter, row layout and history key, so any other value indexes past the arrays.
     */
    private int position;
    /**
     * 1-based page number sent with each search request; the page size stays fixed at 15.
     */
    private int page_no = 1;
    private int page_size = 15;

    /**
     * Indexed by position: 0 is food, 1 is drugs, 2 is biochemistry. urls, types and layoutIds
     * must keep the same order.
     */
    private String[] urls = {"/api/v4/foods/search/list", "/api/v4/drug/search/list", "/api/v4/biochemistry/search/list"};
    private String[] types = {"1", "2", "3"};

    /**
     * Food and drug rows share one layout because both bind iv_food, tv_name and tv_calorie;
     * biochemistry rows bind only tv_name.
     */
    private int[] layoutIds = {R.layout.layout_food_list, R.layout.layout_food_list, R.layout.layout_biochemistry_list};

    private Gson gson;

    private CommonAdapter commonAdapter;

    /**
     * Raw list shared by reference with the adapter; it is created on the first result and only
     * cleared or appended in place afterwards, so the adapter always sees the same list.
     */
    private List datas;
    /**
     * The whole history map for all categories, keyed by the position as a string; entries for
     * other categories are written back unchanged in onDestroy().
     */
    private Map<String, String> hashMapData;

    /**
     * This category's search history, most recent first.
     */
    private List<String> searchWords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_search);
        ButterKnife.bind(this);
        // Falls back to category 0 (food) when the extra is missing.
        position = getIntent().getIntExtra("position", 0);
        if (position == 0) {
            et_search.setHint("请输入食物名称");//食物
        } else if (position == 1) {
            et_search.setHint("请输入药品名称");//药品
        } else if (position == 2) {
            et_search.setHint("请输入生化指标名称");//生化指标
        }
        if (gson == null) {
            gson = new Gson();
        }

        // Prepares the empty-result panel (llNot), which initListView() shows when the list in a
        // response is null.
        iv1.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_data_search));
        tv2.setText("抱歉，MMC星球没搜索到您想要的结果");

        // The hot-word request is asynchronous, while initLocalHistory() runs synchronously here
        // and must run before onDestroy(), because it assigns hashMapData.
        initHotList();
        initLocalHistory();
        initSmartRefreshLayout();
        initEditText();
    }


    private void initLocalHistory() {
        // Clearing first keeps a repeated call from duplicating the stored words.
        searchWords.clear();
        hashMapData = SPUtils.getHashMapData(this, "local_search_history");
        // The key is the category index as text, so drug history is stored under "1"; a stored
        // value "a,b,c" becomes the list [a, b, c].
        String s = hashMapData.get(position + "");
        // A missing or empty entry leaves the list empty, and initLocalTagView() then hides the
        // history panel.
        if (s != null && !TextUtils.isEmpty(s)) {
            String[] split = s.split(",");
            for (String searchWord : split) {
                searchWords.add(searchWord);
            }
        }

        initLocalTagView();
    }

    private void initLocalTagView() {
        if (searchWords.size() == 0) {
            ll_local.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_local, View.GONE);
        } else {
            ll_local.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(ll_local, View.VISIBLE);
            // A new adapter is built on each call, so the current order of searchWords, for
            // example after a search moved a word to the front, is what the panel shows.
            TagAdapter<String> tagAdapter = new TagAdapter<String>(searchWords) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_knowledge_search, parent, false);
                    CommonShapeButton commonShapeButton = inflate.findViewById(R.id.csb_tag);
                    commonShapeButton.setText(s);
                    return inflate;
                }
            };
            tagFlowLayout_local.setAdapter(tagAdapter);
            // Runs a fresh search from page 1. The word also moves to the front of the
            // history inside search().
            tagFlowLayout_local.setOnTagClickListener((view, position, parent) -> {
                String s = searchWords.get(position);
                et_search.setText(s);
                search(searchWords.get(position), true);
                return false;
            });
        }
    }

    private void initEditText() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box switches back to the tag panels and hides the clear button; the
                // result list keeps its data but is hidden.
                if (et_search.getText().toString().equals("")) {
                    listview.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(listview, View.GONE);
                    ll_tag.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_tag, View.VISIBLE);
                    ivClean.setVisibility(View.GONE);
                } else {
                    ivClean.setVisibility(View.VISIBLE);
                    // Moves the caret to the end, for example after a tag tap has filled the box
                    // by code.
                    et_search.setSelection(et_search.getText().toString().length());
                }
            }
        });

        et_search.setOnEditorActionListener((v, actionId, event) -> {
            // Done, Go and Search all run the search. Any other action returns false, so the
            // system handles it.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    //隐藏键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                }
                // An empty box only shows a prompt toast; returning true consumes the action
                // without a request.
                if (TextUtils.isEmpty(et_search.getText())) {
                    ToastUtil.show("请输入关键词搜索");
                    return true;
                }
                search(et_search.getText().toString(), true);
                return true;
            }
            return false;
        });
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }

    private void initHotList() {
        // The hot-word endpoint is the same for all categories and is told the category by the
        // type value "1", "2" or "3". Errors are ignored, so the hot panel just stays empty.
        ViseHttp
                .GET("/api/v4/foods/hot/search/list")
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("type", types[position])
                .request(new MyCallBack<BaseModel<FoodHotSearch>>() {
                    @Override
                    public void onMyError(int errCode, String errMsg) {

                    }

                    @Override
                    public void onResponse(BaseModel<FoodHotSearch> response) {
                        FoodHotSearch foodHotSearch = response.getData();
                        initTagView(foodHotSearch);
                    }
                });
    }

    private void initTagView(FoodHotSearch foodHotSearch) {
        hotWords.clear();
        List<FoodHotSearch.WordListBean> wordList = foodHotSearch.getWordList();
        // Keeps only the search word of each entry, in the server's order.
        for (int i = 0; i < wordList.size(); i++) {
            hotWords.add(wordList.get(i).getSearch_word());
        }
        TagAdapter<String> tagAdapter = new TagAdapter<String>(hotWords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_knowledge_search, parent, false);
                CommonShapeButton commonShapeButton = inflate.findViewById(R.id.csb_tag);
                commonShapeButton.setText(s);
                return inflate;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        // Same flow as a history tag: fill the box, then run a fresh search from page 1.
        tagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            String s = hotWords.get(position);
            et_search.setText(s);
            search(hotWords.get(position), true);
            return false;
        });
    }

    /**
     * Moves word to the front of the history with no duplicates, then requests page page_no. For
     * example, history [a, b, c] searched with "b" becomes [b, a, c]. When clean is true paging
     * restarts from page 1 and the old results are cleared before the request, so a refresh
     * replaces the list and a load-more appends to it.
     */
    private void search(String word, boolean clean) {
        // List.remove(Object) drops the first equal entry, so each word appears at most once in
        // the history.
        if (searchWords.contains(word)) {
            searchWords.remove(word);
        }
        searchWords.add(0, word);
        if (clean) {
            page_no = 1;
            // Re-enables load-more, which an earlier query may have switched off after its last
            // page, an empty result or a parse error.
            smartRefreshLayout.setNoMoreData(false);
        }
        // datas is still null before the first response, so there is nothing to clear yet.
        if (datas != null) {
            if (clean) {
                datas.clear();
                if (commonAdapter != null) {
                    commonAdapter.notifyDataSetChanged();
                }
            }
        }
        // Paging is sent as strings; the first load-more after a fresh search, for example, sends
        // page_no=2 and page_size=15.
        ViseHttp
                .GET(urls[position])
                .baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_INDEX])
                .addParam("search_word", word)
                .addParam("page_no", page_no + "")
                .addParam("page_size", page_size + "")
                .request(new MyACallBack<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The history panel is rebuilt only once a response arrives, so the
                        // reordered history shows up together with the results.
                        initLocalTagView();
                        listview.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(listview, View.VISIBLE);
                        ll_tag.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(ll_tag, View.GONE);
                        // Both indicators are finished, because the same callback serves refresh,
                        // load-more and tag or keyboard searches.
                        smartRefreshLayout.finishLoadMore();
                        smartRefreshLayout.finishRefresh();
                        // Biochemistry results are not paged, so load-more is turned off after
                        // every response for that category.
                        if (position == 2) {
                            smartRefreshLayout.setNoMoreData(true);
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // JSONObject.get throws JSONException when "data" is absent, and the
                            // catch below then stops load-more; otherwise the data object is
                            // passed on as JSON text.
                            Object data = jsonObject.get("data");
                            initListView(data.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            smartRefreshLayout.setNoMoreData(true);
                        }
                    }
                });
    }

    /**
     * Each of the three blocks handles one category. It checks the category's list key, converts
     * the whole data object with Gson into that category's model and appends the items to datas.
     * The adapter is then created once or notified.
     */
    private void initListView(String response) {
        if (position == 0) {
            if (datas == null) {
                datas = new ArrayList();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                Object food_list = jsonObject.get("food_list");
                // org.json returns JSONObject.NULL for a JSON null, and its toString() is "null",
                // so this check catches an explicit null list; a missing key throws instead and is
                // handled by the catch.
                if (food_list != null && !food_list.toString().equals("null")) {
                    listview.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(listview, View.VISIBLE);
                    llNot.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(llNot, View.GONE);
                    FoodList foodList = gson.fromJson(response, FoodList.class);
                    datas.addAll(foodList.getFoodList());
                } else {
                    // No list: shows the empty panel, hides the rows and turns off load-more.
                    llNot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(llNot, View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(listview, View.GONE);
                    smartRefreshLayout.setNoMoreData(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                smartRefreshLayout.setNoMoreData(true);
            }
        }
        if (position == 1) {
            if (datas == null) {
                datas = new ArrayList();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                Object food_list = jsonObject.get("drug_list");
                if (food_list != null && !food_list.toString().equals("null")) {
                    listview.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(listview, View.VISIBLE);
                    llNot.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(llNot, View.GONE);
                    MedicineList medicineList = gson.fromJson(response, MedicineList.class);
                    datas.addAll(medicineList.getDrugList());
                } else {
                    llNot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(llNot, View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(listview, View.GONE);
                    smartRefreshLayout.setNoMoreData(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                smartRefreshLayout.setNoMoreData(true);
            }
        }

        if (position == 2) {
            if (datas == null) {
                datas = new ArrayList();
            }
            try {
                JSONObject jsonObject = new JSONObject(response);
                Object biochemistry_list = jsonObject.get("biochemistry_list");
                if (biochemistry_list != null && !biochemistry_list.toString().equals("null")) {
                    listview.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(listview, View.VISIBLE);
                    llNot.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(llNot, View.GONE);
                    BiochemistryList biochemistryList = gson.fromJson(response, BiochemistryList.class);
                    datas.addAll(biochemistryList.getBiochemistryList());
                } else {
                    llNot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(llNot, View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(listview, View.GONE);
                    smartRefreshLayout.setNoMoreData(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                smartRefreshLayout.setNoMoreData(true);
            }
        }

        // The adapter is created once, with the row layout for the current position, which does
        // not change for the life of the activity; later pages only notify it.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Object>(this, datas, layoutIds[position]) {
                @Override
                public void convert(ViewHolder holder, Object o, int position) {
                    // Rows are bound by the runtime type of each item, so one adapter serves all
                    // three categories.
                    if (o instanceof FoodList.FoodListBean) {
                        FoodList.FoodListBean foodListBean = (FoodList.FoodListBean) o;
                        ImageView iv = (ImageView) holder.getConvertView().findViewById(R.id.iv_food);
                        Glide.with(iv).load(foodListBean.getImg_url()).into(iv);
                        holder
                                .setText(R.id.tv_name, foodListBean.getName())
                                .setText(R.id.tv_calorie, foodListBean.getRineng() + "千卡/100克");
                        // The click listener is set again on every bind because convert views are
                        // recycled, so each row opens the item it is currently showing.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String id = foodListBean.getId();
                                Intent intent = new Intent(KnowledgeSearchActivity.this, FoodDetailActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        });
                    }
                    if (o instanceof MedicineList.DrugListBean) {
                        MedicineList.DrugListBean medicineListBean = (MedicineList.DrugListBean) o;
                        ImageView iv = (ImageView) holder.getConvertView().findViewById(R.id.iv_food);
                        Glide.with(iv).load(medicineListBean.getImg_url()).into(iv);
                        holder
                                .setText(R.id.tv_name, medicineListBean.getName())
                                .setText(R.id.tv_calorie, "商品名:" + medicineListBean.getGoods_name());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String id = medicineListBean.getId();
                                Intent intent = new Intent(KnowledgeSearchActivity.this, MedicineDetailActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        });
                    }
                    if (o instanceof BiochemistryList.BiochemistryListBean) {
                        BiochemistryList.BiochemistryListBean biochemistryListBean = (BiochemistryList.BiochemistryListBean) o;
                        holder
                                .setText(R.id.tv_name, biochemistryListBean.getName());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                String id = biochemistryListBean.getId();
                                // mContext comes from the adapter, which was given this activity
                                // when it was created.
                                Intent intent = new Intent(mContext, BiochemistryDetailActivity.class);
                                intent.putExtra("id", id);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
            };
            listview.setAdapter(commonAdapter);
        } else {
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page_no = 1;
        search(et_search.getText().toString(), true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the next page and appends it. page_no is reset to 1 by every clean search,
        // including a refresh and a new search from a tag or the keyboard.
        page_no++;
        search(et_search.getText().toString(), false);
    }

    @OnClick({R.id.iv_clean, R.id.iv_left, R.id.ll_clean_history})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Setting empty text triggers afterTextChanged, which hides the list and shows the
            // tags; the empty panel is hidden here.
            case R.id.iv_clean:
                et_search.setText("");
                llNot.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(llNot, View.GONE);
                break;
            case R.id.ll_clean_history:
                // Clears only the in-memory history; the empty result is saved under this category
                // in onDestroy().
                searchWords.clear();
                initLocalTagView();
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String s = "";
        for (int i = 0; i < searchWords.size(); i++) {
            if (i != searchWords.size() - 1) {
                s += searchWords.get(i) + ",";
            } else {
                s += searchWords.get(i);
            }
        }
        hashMapData.put(position + "", s);
        SPUtils.putHashMapData(this, "local_search_history", hashMapData);
    }
}
