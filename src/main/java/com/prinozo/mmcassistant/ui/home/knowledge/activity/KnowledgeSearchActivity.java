/*
 * Runs a keyword search over one of three catalogs (foods, drugs or biochemistry indicators),
 * chosen by the caller's "position" extra. On start it fetches hot search words and restores the
 * saved history for that catalog, showing both as tappable tags. A tag tap, the keyboard's search
 * action, pull-to-refresh or load-more each end in search, which requests a page and hands the
 * response's data to initListView to fill the shared result list. History is kept newest first in
 * memory and written back to preferences only in onDestroy; position indexes urls, types and
 * layoutIds throughout.
 */
package com.prinozo.mmcassistant.ui.home.knowledge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.vise.xsnow.http.request.GetRequest;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.BiochemistryList;
import com.prinozo.mmcassistant.model.FoodHotSearch;
import com.prinozo.mmcassistant.model.FoodList;
import com.prinozo.mmcassistant.model.MedicineList;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeSearchActivity extends LayoutActivity implements OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.iv_clean)
    ImageView ivClean;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tagFlowLayout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.tagFlowLayout_local)
    TagFlowLayout tagFlowLayout_local;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.ll_not)
    LinearLayout llNot;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.iv_left)
    LinearLayout ivLeft;
    @BindView(R.id.iv_1)
    ImageView iv1;
    @BindView(R.id.ll_tag)
    LinearLayout ll_tag;
    @BindView(R.id.ll_local)
    LinearLayout ll_local;
    @BindView(R.id.ll_clean_history)
    LinearLayout ll_clean_history;
    @BindView(R.id.csl_search)
    CommonShapeLinearLayout cslSearch;

    /**
     * Texts of the hot search tags in server order; rebuilt by initTagView and read by index when
     * a tag is tapped.
     */
    private List<String> hotWords = new ArrayList<>();
    /**
     * Created on the first result page, then reused; it holds the datas list itself, so changes to
     * datas appear after notifyDataSetChanged.
     */
    private CommonAdapter commonAdapter;
    /**
     * Raw list of result beans whose element type depends on position (FoodList.FoodListBean,
     * MedicineList.DrugListBean or BiochemistryList.BiochemistryListBean); created lazily in
     * initListView.
     */
    private List datas;
    /**
     * Page to request next; reset to 1 by every fresh search and refresh, advanced by onLoadMore.
     */
    private int page_no = 1;
    private int page_size = 15;
    /**
     * Catalog index 0, 1 or 2 from the intent; any other value makes the array lookups in
     * initHotList and search throw.
     */
    private int position;
    /**
     * Search endpoints by catalog index, resolved against the base URL set in search.
     */
    private String urls[] = {
            "/api/v4/foods/search/list",
            "/api/v4/drug/search/list",
            "/api/v4/biochemistry/search/list",
    };

    /**
     * Value of the type parameter for the hot-words request, by catalog index.
     */
    private String types[] = {
            "1", "2", "3"
    };
    private Gson gson;
    /**
     * Row layout by catalog index; drugs reuse the food row, which is why convert can look up
     * R.id.iv_food for both.
     */
    private int[] layoutIds = new int[]{
            R.layout.layout_food_list,
            R.layout.layout_food_list,
            R.layout.layout_biochemistry_list,
    };
    /**
     * Search history for this catalog, newest first and without duplicates; it is also the backing
     * list of the history tag adapter.
     */
    private List<String> searchWords = new ArrayList<>();

    /**
     * Whole history map as loaded from preferences, keyed by catalog index as a string; onDestroy
     * writes back only this catalog's entry.
     */
    private Map<String, String> hashMapData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_search);
        ButterKnife.bind(this);
        // Defaults to 0, the food catalog, when the caller passes no position.
        position = getIntent().getIntExtra("position", 0);
        if (position == 0) {
            et_search.setHint("请输入食物名称");
        } else if (position == 1) {
            et_search.setHint("请输入药品名称");
        } else if (position == 2) {
            et_search.setHint("请输入生化指标名称");
        }
        if (gson == null) {
            gson = new Gson();
        }
        iv1.setImageDrawable(getResources().getDrawable(R.mipmap.icon_no_data_search));
        tv2.setText("抱歉，MMC星球没搜索到您想要的结果");
        // These init calls only start work or register listeners; the hot tags appear later, when
        // their request returns.
        initHotList();
        initLocalHistory();
        initSmartRefreshLayout();
        initEditText();
    }

    private void initLocalHistory() {
        searchWords.clear();
        // A catalog's stored value is its words joined by commas, as written in onDestroy:
        // "rice,apple" becomes [rice, apple], and an absent or empty value leaves the history
        // empty.
        hashMapData = SPUtils.getHashMapData(KnowledgeSearchActivity.this, "local_search_history");
        String datas = hashMapData.get(position + "");
        if (datas != null && !TextUtils.isEmpty(datas)) {
            String[] listData = datas.split(",");
            Collections.addAll(searchWords, listData);
        }
        initLocalTagView();
    }

    /**
     * Rebuilds the history tag section from searchWords: it hides the section when the list is
     * empty, otherwise sets a new adapter, so it must be called again whenever searchWords
     * changes.
     */
    private void initLocalTagView() {
        if (searchWords.size() == 0) {
            ll_local.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_local, ll_local.GONE);
            return;
        }
        ll_local.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(ll_local, ll_local.VISIBLE);
        TagAdapter myTagAdapter = new TagAdapter<String>(searchWords) {
            @Override
            public View getView(FlowLayout parent, int position, String word) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_knowledge_search, parent, false);
                CommonShapeButton tv_tab = view.findViewById(R.id.csb_tag);
                tv_tab.setText(word);
                return view;
            }
        };
        tagFlowLayout_local.setAdapter(myTagAdapter);
        tagFlowLayout_local.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Puts the word in the box and starts a fresh search; search then moves the word
                // to the front of the history.
                String searchWord = searchWords.get(position);
                et_search.setText(searchWord);
                search(searchWords.get(position), true);
                return false;
            }
        });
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
                // Empty text returns to the tag view: results hidden, hot and history tags shown,
                // clear icon hidden; clearing through iv_clean also ends up here.
                if (et_search.getText().toString().equals("")) {
                    listview.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(listview, listview.GONE);
                    ll_tag.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(ll_tag, ll_tag.VISIBLE);
                    ivClean.setVisibility(View.GONE);
                } else {
                    ivClean.setVisibility(View.VISIBLE);
                    // Keeps the caret at the end, for example after a tag tap sets the text from
                    // code.
                    et_search.setSelection(et_search.getText().toString().length());
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of Done, Go or Search submits; other actions return false and get the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Blank input shows a prompt and is consumed without sending a request.
                    if (TextUtils.isEmpty(et_search.getText())) {
                        ToastUtil.getInstance().showToast("请输入关键词搜索");

                        return true;
                    }
                    search(et_search.getText().toString(), true);

                    return true;
                }
                return false;
            }
        });
    }

    private void initSmartRefreshLayout() {
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
    }


    private void initHotList() {
        GetRequest getRequest = ViseHttp.GET("/api/v4/foods/hot/search/list");
        // The base URL is picked from NEW_SERVICE_URLS at ENV_TYPE minus one, so ENV_TYPE must be
        // at least 1.
        getRequest.baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        getRequest.addParam("type", types[position]);
        getRequest.request(new MyCallBack<BaseModel<FoodHotSearch>>() {
            @Override
            public void onResponse(BaseModel<FoodHotSearch> response) {
                initTagView(response.getData());
            }

            // Errors are ignored, so on failure the hot tag section simply stays empty.
            @Override
            public void onMyError(int code, String errorMsg) {

            }
        });
    }

    private void initTagView(FoodHotSearch hotSearch) {
        hotWords.clear();
        // Only each entry's search_word is kept; list order sets the tag order and the index used
        // on tap.
        List<FoodHotSearch.WordListBean> tabItems = hotSearch.getWordList();
        for (int i = 0; i < tabItems.size(); i++) {
            hotWords.add(tabItems.get(i).getSearch_word());
        }
        TagAdapter myTagAdapter = new TagAdapter<String>(hotWords) {
            @Override
            public View getView(FlowLayout parent, int position, String word) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_knowledge_search, parent, false);
                CommonShapeButton tv_tab = view.findViewById(R.id.csb_tag);
                tv_tab.setText(word);
                return view;
            }
        };
        tagFlowLayout.setAdapter(myTagAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String searchWord = hotWords.get(position);
                et_search.setText(searchWord);
                search(hotWords.get(position), true);
                return false;
            }
        });

    }

    /**
     * Requests one page of results and records the word in history. With isRefresh true (a new
     * query or a refresh), page_no goes back to 1 and the shown rows are cleared before the
     * request; with false, the next page is appended.
     */
    private void search(String search_word, boolean isRefresh) {

        // Move-to-front: for history [a, b, c], searching b gives [b, a, c], and searching d gives
        // [d, a, b, c].
        if (searchWords.contains(search_word)) {
            searchWords.remove(search_word);
        }
        searchWords.add(0, search_word);
        if (isRefresh) {
            page_no = 1;
        }
        // Clearing before the request keeps old rows from showing beside new ones; datas stays
        // null until the first response.
        if (datas != null && isRefresh) {
            datas.clear();
            if (commonAdapter != null) {
                commonAdapter.notifyDataSetChanged();
            }
        }
        GetRequest getRequest = ViseHttp.GET(urls[position]);
        getRequest.baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]);
        getRequest.addParam("search_word", search_word);
        // page_no starts again at 1 for a fresh search from the keyboard or a tag, and for a
        // refresh; only load-more advances it.
        getRequest.addParam("page_no", page_no + "");
        getRequest.addParam("page_size", page_size + "");
        getRequest.request(new MyACallBack<String>() {
            @Override
            public void onResponse(String response) {
                // Re-renders the history so the word just moved to the front appears first.
                initLocalTagView();
                listview.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(listview, listview.VISIBLE);
                ll_tag.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(ll_tag, ll_tag.GONE);
                // Both finish calls run on every response, since either a refresh or a load-more
                // may have started the request.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                // Biochemistry results are not paged further, so load-more is turned off for that
                // catalog.
                if (position == 2) {
                    smartRefreshLayout.setNoMoreData(true);
                }
                try {
                    // Only the data member is passed on; if the response is not JSON or has no
                    // data key, the JSONException is caught and load-more is disabled.
                    Object data = new JSONObject(response).get("data");
                    initListView(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    smartRefreshLayout.setNoMoreData(true);
                }
            }
        });
    }

    /**
     * Appends one page of results for the current catalog and shows it, or shows the no-result
     * view when the catalog's list key holds JSON null.
     */
    private void initListView(String listData) {
        if (position == 0) {
            if (datas == null) {
                datas = new ArrayList<FoodList>();
            }
            try {
                // JSONObject.get throws JSONException for a missing key; a JSON null comes back as
                // JSONObject.NULL, whose toString is "null", hence the string check.
                Object foodList = new JSONObject(listData).get("food_list");
                if (foodList == null || foodList.toString().equals("null")) {
                    llNot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(llNot, llNot.VISIBLE);
                    listview.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(listview, listview.GONE);
                    smartRefreshLayout.setNoMoreData(true);
                } else {
                    listview.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(listview, listview.VISIBLE);
                    llNot.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(llNot, llNot.GONE);
                    // Gson parses the whole data object again into the typed model; only its list
                    // is appended, so pages accumulate in datas.
                    FoodList data = gson.fromJson(listData, FoodList.class);
                    datas.addAll(data.getFoodList());

                }
            } catch (JSONException e) {
                e.printStackTrace();
                smartRefreshLayout.setNoMoreData(true);
            }
        }
        // Same steps as the food branch, using drug_list and MedicineList.
        if (position == 1) {
            if (datas == null) {
                datas = new ArrayList<MedicineList.DrugListBean>();
            }
            try {
                Object drugList = new JSONObject(listData).get("drug_list");
                if (drugList == null || drugList.toString().equals("null")) {
                    llNot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(llNot, llNot.VISIBLE);
                    listview.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(listview, listview.GONE);
                    smartRefreshLayout.setNoMoreData(true);
                } else {
                    listview.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(listview, listview.VISIBLE);
                    llNot.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(llNot, llNot.GONE);
                    MedicineList data = gson.fromJson(listData, MedicineList.class);
                    datas.addAll(data.getDrugList());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                smartRefreshLayout.setNoMoreData(true);
            }
        }
        // Same steps again, using biochemistry_list and BiochemistryList.
        if (position == 2) {
            if (datas == null) {
                datas = new ArrayList<BiochemistryList.BiochemistryListBean>();
            }
            try {
                Object biochemistryList = new JSONObject(listData).get("biochemistry_list");
                if (biochemistryList == null || biochemistryList.toString().equals("null")) {
                    llNot.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(llNot, llNot.VISIBLE);
                    listview.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(listview, listview.GONE);
                    smartRefreshLayout.setNoMoreData(true);
                } else {
                    listview.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(listview, listview.VISIBLE);
                    llNot.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(llNot, llNot.GONE);
                    BiochemistryList data = gson.fromJson(listData, BiochemistryList.class);
                    datas.addAll(data.getBiochemistryList());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                smartRefreshLayout.setNoMoreData(true);
            }
        }

        // The adapter is built once with this catalog's row layout; later pages and cleared lists
        // only need notifyDataSetChanged because the adapter shares the datas list.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Object>(this, datas, layoutIds[position]) {

                @Override
                public void convert(ViewHolder holder, Object o, int position) {
                    // Rows are bound by the bean's runtime type, which matches position because
                    // position is fixed and only its branch fills datas.
                    if (o instanceof FoodList.FoodListBean) {
                        FoodList.FoodListBean data = (FoodList.FoodListBean) o;
                        ImageView imageView = holder.getConvertView().findViewById(R.id.iv_food);
                        Glide.with(imageView).load(data.getImg_url()).into(imageView);
                        holder.setText(R.id.tv_name, data.getName());
                        // Shows the food's rineng value followed by a fixed unit label.
                        holder.setText(R.id.tv_calorie, data.getRineng() + "千克/100克");
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this,v);
                                // A tap opens the matching detail screen with the item's id as the
                                // "id" extra; the drug and biochemistry rows do the same.
                                String id = data.getId();
                                Intent intent = new Intent(KnowledgeSearchActivity.this, FoodDetailActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        });
                    }
                    if (o instanceof MedicineList.DrugListBean) {
                        MedicineList.DrugListBean data = (MedicineList.DrugListBean) o;
                        ImageView imageView = holder.getConvertView().findViewById(R.id.iv_food);
                        Glide.with(imageView).load(data.getImg_url()).into(imageView);
                        holder.setText(R.id.tv_name, data.getName());
                        holder.setText(R.id.tv_calorie, "商品名:" + data.getGoods_name());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this,v);
                                String id = data.getId();
                                Intent intent = new Intent(KnowledgeSearchActivity.this, MedicineDetailActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        });
                    }
                    if (o instanceof BiochemistryList.BiochemistryListBean) {
                        BiochemistryList.BiochemistryListBean data = (BiochemistryList.BiochemistryListBean) o;
                        holder.setText(R.id.tv_name, data.getName());
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this,v);
                                String id = data.getId();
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
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // search resets page_no too when isRefresh is true; the query is whatever text is in the
        // box now.
        page_no = 1;
        search(et_search.getText().toString(), true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances before the request: after page 1 of 15 rows, this call asks for page_no 2, and
        // search appends those rows instead of clearing.
        page_no++;
        search(et_search.getText().toString(), false);
    }

    @OnClick({R.id.iv_left, R.id.iv_clean, R.id.ll_clean_history})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_clean:
                // Setting empty text triggers afterTextChanged, which hides the list and shows the
                // tags again.
                et_search.setText("");
                llNot.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(llNot, llNot.GONE);
                break;
            case R.id.ll_clean_history:
                // Clears the history in memory only; the empty list is saved by onDestroy.
                searchWords.clear();
                initLocalTagView();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Joins the history with commas and no trailing comma, so [b, a, c] becomes "b,a,c"; an
        // empty history is stored as an empty string, which initLocalHistory reads back as no
        // history.
        String datas = "";
        for (int i = 0; i < searchWords.size(); i++) {
            if (i != searchWords.size() - 1) {
                datas += searchWords.get(i) + ",";
            } else {
                datas += searchWords.get(i);
            }
        }
        // Only this catalog's key is replaced, so the histories of the other catalogs in the same
        // map are kept.
        hashMapData.put(position + "", datas);
        SPUtils.putHashMapData(KnowledgeSearchActivity.this, "local_search_history", hashMapData);
    }
}
