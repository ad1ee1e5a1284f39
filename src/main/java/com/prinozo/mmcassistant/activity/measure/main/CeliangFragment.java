/*
 * Shows a grid of health measurement tiles plus step, reminder and record shortcuts, and opens the
 * matching measurement screen when a tile or a start tab is chosen. onCreateView builds the tile
 * definitions and binds twelve slot view holders; each onResume then reads the saved
 * pipe-separated tile order, lays the tiles out when that order changed, and fires one
 * asynchronous data request per tile whose callback updates the slot found through
 * mGridInfoLayoutMap. The static jumpTo and onClickGrid methods turn a start-tab key or tile tag
 * into an activity launch, choosing manual entry when no device is configured and a Bluetooth
 * permission and adapter check otherwise. The step count is loaded through a sport-type request
 * followed by requestBushu.
 */
package com.prinozo.mmcassistant.activity.measure.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.yanzhenjie.permission.AndPermission;
import com.prinozo.mmcassistant.App;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.home.celiang.ReorderCeliangItemActivity;
import com.prinozo.mmcassistant.activity.measure.AutoBloodSugarMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.AutoBp7361TMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.AutoBp9601MeasureActivity;
import com.prinozo.mmcassistant.activity.measure.AutoMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.BushuMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.DrinkMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.LiusufengzhiInputActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodSugarMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualTiwenMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualTizhiMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualWaistHipMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualWeightMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualWuhuayongyaoMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.ManualXiaomingyinMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.RecordUrlHelper;
import com.prinozo.mmcassistant.activity.measure.XueyangAutoMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.XueyangMeasureActivity;
import com.prinozo.mmcassistant.activity.measure.XuezhiInputActivity;
import com.prinozo.mmcassistant.activity.measure.network.CeliangService;
import com.prinozo.mmcassistant.activity.measure.network.SportResult;
import com.prinozo.mmcassistant.activity.measure.network.SportTypeResponse;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.network.ResponseTransformer;
import com.prinozo.mmcassistant.network.RetrofitServiceManager;
import com.prinozo.mmcassistant.network.SchedulerProvider;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.util.ActivityContext;
import com.prinozo.mmcassistant.util.BluetoothPermissionHelper;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.FloatingConsultWindow;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx_activity_result2.RxActivityResult;

/**
 * Tags 0 to 11 are the only values layoutGrid accepts as grid slots; DRINGK_TAG, EXERCISE_TAG and
 * ZHIHUAN_TAG fall outside that range, so they can reach onClickGrid or a data callback but are
 * never placed in a slot.
 */
public class CeliangFragment extends Fragment {

    public static final int XUETANG_TAG = 0;
    public static final int DONGTAIXUETANG_TAG = 1;
    public static final int XUEYA_TAG = 2;
    public static final int TIZHONG_TAG = 3;
    public static final int TIZHI_TAG = 4;
    public static final int XUEZHI_TAG = 5;
    public static final int XUEYANG_TAG = 6;
    public static final int XIAOMINGYIN_TAG = 7;
    public static final int LIUSUFENGZHI_TAG = 8;
    public static final int YAOWEI_TAG = 9;
    public static final int WUHUAYONGYAO_TAG = 10;
    public static final int TIWEN_TAG = 11;
    public static final int DRINGK_TAG = 12;
    public static final int EXERCISE_TAG = 100;
    public static final int ZHIHUAN_TAG=14;

    private static final int COUNT = 12;
    /**
     * Preference key for the tile order, stored as twelve tags joined by "|", for example
     * "0|1|2|3|4|5|6|7|8|9|10|11" for the default order.
     */
    private static final String PREF_CELIANG_GRID = "pref_celiang_grid";
    private TextView mTvBushuValue;
    private TextView mTvBushuDesc;
    /**
     * Cached per user under the key "CgmAuth" plus the user id; once true, onResume skips the
     * authorization query and asks for the dynamic blood sugar data directly.
     */
    private boolean mIsCgmAuth;

    /**
     * Slot order: entry i is the tag shown in slot i; layoutGrid refills it to exactly twelve
     * distinct tags in 0..11.
     */
    private List<Integer> mGridInfoList = new ArrayList<>();
    /**
     * Last order string that was laid out; onResume compares the stored preference against it to
     * decide whether to lay out again, and null forces a layout.
     */
    private String mCurrentGridString;

    /**
     * These codes only tell openActivity which automatic measurement screen to open after the
     * Bluetooth checks, and are also passed to the settings screen launch in showSettingDialog.
     */
    private static final int REQUEST_CODE_XUEYA = 10005;
    private static final int REQUEST_CODE_XUETANG = 10006;
    private static final int REQUEST_CODE_XUEYANG = 10008;

    /**
     * Twelve slot view holders in the order of the layout's grid views, filled once per view by
     * initGridLayout.
     */
    private List<GridInfoLayout> mGridInfoLayoutList = new ArrayList<>();
    /**
     * Static tile definitions keyed by tag, filled by initGrid; layoutGrid reads it to bind each
     * slot.
     */
    private Map<Integer, GridInfo> mGridInfoMap = new HashMap<>();
    /**
     * Tag to slot holder, rebuilt on each layoutGrid so the asynchronous data callbacks in
     * onResume find the slot where a tag currently sits.
     */
    private Map<Integer, GridInfoLayout> mGridInfoLayoutMap = new HashMap<>();

    /**
     * Non-null after the first successful sport-type fetch; it only gates whether onResume fetches
     * it again before requesting the step list.
     */
    private SportTypeResponse mSportTypeResponse;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tile definitions must exist before onResume calls layoutGrid, which looks each slot's
        // tag up in mGridInfoMap.
        initGrid();

        View view = inflater.inflate(R.layout.fragment_celiang, container, false);

        mTvBushuValue = view.findViewById(R.id.tv_bushu_value);
        mTvBushuDesc = view.findViewById(R.id.tv_bushu_desc);
        // Reads the cached authorization flag for the current user, defaulting to false so the
        // first resume asks the server.
        mIsCgmAuth = PrefMMKV.get().getBoolean("CgmAuth" + CurrentUserInfo.get().userId, false);

        initGridLayout(view);
        // Clearing the remembered order makes the next onResume lay out the grid even when the
        // stored string has not changed, since the slot holders above were just created for this
        // new view.
        mCurrentGridString = null;

        // Starts the reorder screen from the activity ActivityContext reports as current rather
        // than from getActivity.
        view.findViewById(R.id.viewgroup_edit).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            startActivity(new Intent(ActivityContext.getInstance().getCurrentActivity(), ReorderCeliangItemActivity.class));
        });

        view.findViewById(R.id.viewgroup_bushu).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            LogTracker.log("click_step");
            startActivity(new Intent(getActivity(), BushuMeasureActivity.class));
        });

        view.findViewById(R.id.viewgroup_yongyaotixing).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            WebViewActivity.jump(getContext(), ServerUrl.getH5Url("/measure/reminder"), "用药提醒", false);
            LogTracker.log("click_medication");
        });

        view.findViewById(R.id.viewgroup_celiangshuju).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            LogTracker.log("checkallrecord");
            WebViewActivity.jump(getContext(), RecordUrlHelper.get("bp"), "测量数据记录", false);
        });

        initData();

        // A "start" argument opens the requested measurement screen right away, with no initial
        // measurement date.
        Bundle bundle = getArguments();
        if(bundle != null){
            String startTab = bundle.getString("start");
            jumpTo(getActivity(),startTab,"");
        }
        return view;
    }

    /**
     * Maps a start-tab key to a tile and opens it; null or empty keys and unknown keys do nothing.
     * Most keys compare case-insensitively, for example "BP" and "bp" both open XUEYA_TAG, while
     * the exercise and step check is a case-sensitive prefix match.
     */
    public static void jumpTo(FragmentActivity activity,String startTab,String initMeasureDate ){
        if(!TextUtils.isEmpty(startTab)){
            if(startTab.equalsIgnoreCase("bg")){
                onClickGrid(activity, XUETANG_TAG,initMeasureDate);
            }else if(startTab.equalsIgnoreCase("bp")){
                onClickGrid(activity,XUEYA_TAG,initMeasureDate);
            }else if(startTab.equalsIgnoreCase("bmi")){
                // "bmi" and "tz" both lead to TIZHI_TAG.
                onClickGrid(activity,TIZHI_TAG,initMeasureDate);
            }else if(startTab.equalsIgnoreCase("bf")){
                onClickGrid(activity,XUEZHI_TAG,initMeasureDate);
            }else if(startTab.equalsIgnoreCase("spo")){
                onClickGrid(activity, XUEYANG_TAG,initMeasureDate);
            }else if(startTab.equalsIgnoreCase("wheez")){
                onClickGrid(activity,XIAOMINGYIN_TAG,initMeasureDate);
            }else if(startTab.equalsIgnoreCase("pef")){
                onClickGrid(activity,LIUSUFENGZHI_TAG,initMeasureDate);
            }else if(startTab.equalsIgnoreCase("ne")){
                onClickGrid(activity,WUHUAYONGYAO_TAG,initMeasureDate);
            }else if(startTab.equalsIgnoreCase("dynamicbg") || startTab.equalsIgnoreCase("cgm")){
                onClickGrid(activity,DONGTAIXUETANG_TAG,initMeasureDate);
            }else if(startTab.equalsIgnoreCase("wh") || startTab.equalsIgnoreCase("whr")){
                onClickGrid(activity,YAOWEI_TAG,initMeasureDate);
            }else if(startTab.startsWith("exercise")||startTab.startsWith("step")){
                onClickGrid(activity, EXERCISE_TAG, startTab, initMeasureDate);
            }else if(startTab.equalsIgnoreCase("tw")){
                onClickGrid(activity, TIWEN_TAG,initMeasureDate);
            }else if(startTab.equalsIgnoreCase("tz")){
                onClickGrid(activity, TIZHI_TAG,initMeasureDate);
            } else if (startTab.equalsIgnoreCase("drink") || startTab.equalsIgnoreCase("water")) {
                CeliangFragment.onClickGrid(activity,DRINGK_TAG,initMeasureDate);
            }else if(startTab.equalsIgnoreCase("other")){
                // "other" maps to no tile and opens the further-records web page directly.
                WebViewActivity.jump(activity, ServerUrl.getH5Url("/measure/more/record"), "更多测量记录", false);
            }
        }
    }



    /**
     * Runs on every return to the fragment: relays the grid when the stored order changed, then
     * refreshes the step count and every tile's latest reading.
     */
    @Override
    public void onResume() {
        super.onResume();

        String gridStr = PrefMMKV.get().getString(PREF_CELIANG_GRID, "");
        // An empty stored order is replaced by the default, saved and laid out, so later resumes
        // take the equality branch.
        if (TextUtils.isEmpty(gridStr)) {
            mCurrentGridString = "0|1|2|3|4|5|6|7|8|9|10|11";
            PrefMMKV.get().putString(PREF_CELIANG_GRID, mCurrentGridString);
            layoutGrid();
        } else if (!gridStr.equals(mCurrentGridString)) {
            mCurrentGridString = gridStr;
            layoutGrid();
        }

        Log.d("OKHttp", "REQUEST: bushu");
        // Sport types are fetched only once per fragment instance; after that each resume goes
        // straight to the step list. Errors in this request are ignored, so the step text keeps
        // its previous value.
        if (mSportTypeResponse == null) {
            RetrofitServiceManager.getInstance().create(CeliangService.class).GetSportType()
                    .compose(ResponseTransformer.handleResult())
                    .compose(SchedulerProvider.getInstance().applySchedulers())
                    .subscribe(sportTypeResponse -> {
                        if (sportTypeResponse != null) {
                            mSportTypeResponse = sportTypeResponse;
                            requestBushu();
                        }
                    }, throwable -> {
                    });
        } else {
            requestBushu();
        }

        // Each of these requests calls back asynchronously; the callback looks the tile's slot up
        // in mGridInfoLayoutMap, filled by the layoutGrid call above, and passes null on error so
        // the slot's data can be updated to an empty state.
        CeliangDataHelper.requestBloodSugar(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                mGridInfoLayoutMap.get(XUETANG_TAG).update(dataObject);
            }

            @Override
            public void onError(String errMsg) {
                mGridInfoLayoutMap.get(XUETANG_TAG).update(null);
            }
        });
        CeliangDataHelper.requestXueyang(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                mGridInfoLayoutMap.get(XUEYANG_TAG).update(dataObject);
            }

            @Override
            public void onError(String errMsg) {
                mGridInfoLayoutMap.get(XUEYANG_TAG).update(null);
            }
        });
        CeliangDataHelper.requestXueya(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                mGridInfoLayoutMap.get(XUEYA_TAG).update(dataObject);
            }

            @Override
            public void onError(String errMsg) {
                mGridInfoLayoutMap.get(XUEYA_TAG).update(null);
            }
        });
        CeliangDataHelper.requestTiZhong(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                mGridInfoLayoutMap.get(TIZHONG_TAG).update(dataObject);
            }

            @Override
            public void onError(String errMsg) {
                mGridInfoLayoutMap.get(TIZHONG_TAG).update(null);
            }
        });
        CeliangDataHelper.requestLiusufengzhi(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                mGridInfoLayoutMap.get(LIUSUFENGZHI_TAG).update(dataObject);
            }

            @Override
            public void onError(String errMsg) {
                mGridInfoLayoutMap.get(LIUSUFENGZHI_TAG).update(null);
            }
        });
        CeliangDataHelper.requestXueZhi(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                mGridInfoLayoutMap.get(XUEZHI_TAG).update(dataObject);
            }

            @Override
            public void onError(String errMsg) {
                mGridInfoLayoutMap.get(XUEZHI_TAG).update(null);
            }
        });
        CeliangDataHelper.requestXiaomingyin(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                mGridInfoLayoutMap.get(XIAOMINGYIN_TAG).update(dataObject);
            }

            @Override
            public void onError(String errMsg) {
                mGridInfoLayoutMap.get(XIAOMINGYIN_TAG).update(null);
            }
        });
        CeliangDataHelper.requestYaowei(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                mGridInfoLayoutMap.get(YAOWEI_TAG).update(dataObject);
            }

            @Override
            public void onError(String errMsg) {
                mGridInfoLayoutMap.get(YAOWEI_TAG).update(null);
            }
        });
        CeliangDataHelper.requestTiwen(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                mGridInfoLayoutMap.get(TIWEN_TAG).update(dataObject);
            }

            @Override
            public void onError(String errMsg) {
                mGridInfoLayoutMap.get(TIWEN_TAG).update(null);
            }
        });
        CeliangDataHelper.requestWuhuayongyao(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                mGridInfoLayoutMap.get(WUHUAYONGYAO_TAG).update(dataObject);
            }

            @Override
            public void onError(String errMsg) {
                mGridInfoLayoutMap.get(WUHUAYONGYAO_TAG).update(null);
            }
        });

        // With cached authorization the dynamic blood sugar data is requested directly; otherwise
        // the authorization state is queried first.
        if (mIsCgmAuth) {
            CeliangDataHelper.requestCgmData(new CeliangDataHelper.Callback() {
                @Override
                public void onResult(Object dataObject) {
                    mGridInfoLayoutMap.get(DONGTAIXUETANG_TAG).update(dataObject);
                }

                @Override
                public void onError(String errMsg) {
                    mGridInfoLayoutMap.get(DONGTAIXUETANG_TAG).update(null);
                }
            });
        } else {
            CeliangDataHelper.requestCgmAuth(new CeliangDataHelper.Callback() {
                @Override
                public void onResult(Object dataObject) {
                    // The authorization callback's result is cast to DongtaixuetangData, so that
                    // helper must deliver that type for this request.
                    ItemDataUpdater.DongtaixuetangData data = (ItemDataUpdater.DongtaixuetangData) dataObject;
                    // When the server reports authorization, the flag is cached in memory and in
                    // preferences for this user and the data is then requested in a second step.
                    if (data.isAuth) {
                        mIsCgmAuth = true;
                        PrefMMKV.get().putBoolean("CgmAuth" + CurrentUserInfo.get().userId, true);

                        CeliangDataHelper.requestCgmData(new CeliangDataHelper.Callback() {
                            @Override
                            public void onResult(Object dataObject) {
                                mGridInfoLayoutMap.get(DONGTAIXUETANG_TAG).update(dataObject);
                            }

                            @Override
                            public void onError(String errMsg) {
                                mGridInfoLayoutMap.get(DONGTAIXUETANG_TAG).update(null);
                            }
                        });
                    } else {
                        // Without authorization the authorization result itself is handed to the
                        // slot.
                        mGridInfoLayoutMap.get(DONGTAIXUETANG_TAG).update(dataObject);
                    }
                }

                @Override
                public void onError(String errMsg) {
                    mGridInfoLayoutMap.get(DONGTAIXUETANG_TAG).update(null);
                }
            });
        }

        //加载体脂
        CeliangDataHelper.requestTizhi(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                mGridInfoLayoutMap.get(TIZHI_TAG).update(dataObject);
            }

            @Override
            public void onError(String errMsg) {
                mGridInfoLayoutMap.get(TIZHI_TAG).update(null);
            }
        });

        //加载知还
        CeliangDataHelper.requestZhihuan(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(Object dataObject) {
                // mGridInfoLayoutMap holds only the tags placed by layoutGrid, which are 0..11, so
                // this check keeps the callback from dereferencing a missing entry for
                // ZHIHUAN_TAG.
                if(mGridInfoLayoutMap.get(ZHIHUAN_TAG)!=null){
                    mGridInfoLayoutMap.get(ZHIHUAN_TAG).update(dataObject);
                }
            }

            @Override
            public void onError(String errMsg) {
                if(mGridInfoLayoutMap.get(ZHIHUAN_TAG)!=null){
                    mGridInfoLayoutMap.get(ZHIHUAN_TAG).update(null);
                }
            }
        });

        // Sets the floating consult window singleton to type 1 on each resume.
        FloatingConsultWindow.getInstance(App.sApp).setType(1);
    }

    /**
     * Requests the current user's sport list and writes the walking entry's value and measure time
     * into the step tiles. If several entries have the key "exercise_walking", each overwrites the
     * text in turn, so the last one in the list is shown; a list with none leaves the text
     * unchanged.
     */
    private void requestBushu() {
        JsonObject params = new JsonObject();
        params.addProperty("user_id", CurrentUserInfo.get().userId);
        RetrofitServiceManager.getInstance().create(CeliangService.class).SportList(params)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(sportListResponse -> {
                    if (sportListResponse != null && sportListResponse.data != null) {
                        for (SportResult result : sportListResponse.data) {
                            if (result.exercise_key != null && result.exercise_key.equalsIgnoreCase("exercise_walking")) {
                                mTvBushuValue.setText("" + result.exercise_value);
                                mTvBushuDesc.setText("测量时间: " + timeToString(result.measure_at));
                            }
                        }
                    }
                }, throwable -> {
                });
    }

    /**
     * Shortens a 19-character timestamp to year, month, day, hour and minute by taking characters
     * 0-3, 5-6, 8-9, 11-12 and 14-15; for example "ABCD?EF?GH?IJ?KL?MN" becomes "ABCD-EF-GH
     * IJ:KL". Null gives "" and any other length is returned unchanged.
     */
    private static String timeToString(String s) {
        if (s == null) {
            return "";
        } else if (s.length() != 19) {
            return s;
        } else {
            return s.substring(0, 4) + "-" + s.substring(5, 7) + "-" + s.substring(8, 10) + " " + s.substring(11, 13) + ":" + s.substring(14, 16);
        }
    }

    public CeliangFragment() {
    }

    private void initData() {
    }

    /**
     * Registers the twelve tile definitions for tags 0 to 11, each with unit text, caption and
     * icon, and stores the default order if none is saved yet.
     */
    private void initGrid() {
        mGridInfoMap.put(XUETANG_TAG, new GridInfo(XUETANG_TAG, "mmol/L", "测量血糖", R.drawable.celiang_xuetang_icon));
        mGridInfoMap.put(DONGTAIXUETANG_TAG, new GridInfo(DONGTAIXUETANG_TAG, "", "点击绑定动态血糖", R.drawable.celiang_dongtaixuetang_icon));
        mGridInfoMap.put(XUEYA_TAG, new GridInfo(XUEYA_TAG, "mmHg", "测量血压", R.drawable.celiang_xueya_icon));
        mGridInfoMap.put(TIZHONG_TAG, new GridInfo(TIZHONG_TAG, "kg", "测量体重", R.drawable.celiang_tizhong_icon));
        mGridInfoMap.put(TIZHI_TAG, new GridInfo(TIZHI_TAG, "kg", "测量体脂", R.drawable.celiang_tizhi_icon));
        mGridInfoMap.put(XUEZHI_TAG, new GridInfo(XUEZHI_TAG, "mmol/L", "测量血脂", R.drawable.celiang_xuezhi_icon));
        mGridInfoMap.put(XUEYANG_TAG, new GridInfo(XUEYANG_TAG, "%", "血氧饱和", R.drawable.celiang_xueyang_icon));
        mGridInfoMap.put(XIAOMINGYIN_TAG, new GridInfo(XIAOMINGYIN_TAG, "", "测哮鸣音", R.drawable.celiang_xiaomingyin_icon));
        mGridInfoMap.put(LIUSUFENGZHI_TAG, new GridInfo(LIUSUFENGZHI_TAG, "L/min", "流速峰值", R.drawable.celiang_liusufengzhi_icon));
        mGridInfoMap.put(YAOWEI_TAG, new GridInfo(YAOWEI_TAG, "cm", "腰围/臀围", R.drawable.celiang_yaowei_small_icon));
        mGridInfoMap.put(WUHUAYONGYAO_TAG, new GridInfo(WUHUAYONGYAO_TAG, "秒", "雾化用药",  R.drawable.celiang_wuhuayongyao_icon));
        mGridInfoMap.put(TIWEN_TAG,new GridInfo(TIWEN_TAG,"℃","体温测量",R.drawable.tiwencheliang));

        String gridStr = PrefMMKV.get().getString(PREF_CELIANG_GRID, "");
        if (TextUtils.isEmpty(gridStr)) {
            PrefMMKV.get().putString(PREF_CELIANG_GRID, "0|1|2|3|4|5|6|7|8|9|10|11");
        }
    }
    /**
     * Parses mCurrentGridString into mGridInfoList and binds each of the twelve slots to its tile.
     * Any malformed string falls back to the default order: not exactly twelve parts, a part that
     * is not an integer, a tag outside 0..11, or a repeated tag. For example
     * "3|0|1|2|4|5|6|7|8|9|10|11" puts the weight tile in the first slot, while
     * "0|0|2|3|4|5|6|7|8|9|10|11" resets to the default.
     */
    private void layoutGrid() {
        // Clearing first matters because parsing appends; a failure part-way through is recovered
        // by makeDefaultGrid, which clears again.
        mGridInfoList.clear();

        if (TextUtils.isEmpty(mCurrentGridString)) {
            makeDefaultGrid();
        } else {
            String[] strArray = mCurrentGridString.split("\\|");
            if (strArray.length != 12) {
                makeDefaultGrid();
            } else {
                try {
                    for (String s : strArray) {
                        int tag = Integer.parseInt(s);
                        // Only tags 0..11 have definitions in mGridInfoMap, so this range check
                        // keeps the binding loop below from getting a null GridInfo.
                        if (tag < 0 || tag > 11) {
                            makeDefaultGrid();
                            break;
                        } else if (mGridInfoList.contains(tag)) {
                            makeDefaultGrid();
                            break;
                        } else {
                            mGridInfoList.add(Integer.parseInt(s));
                        }
                    }
                } catch (NumberFormatException e) {
                    makeDefaultGrid();
                }
            }
        }

        // After parsing, mGridInfoList always holds twelve distinct tags in 0..11, so indexes
        // 0..11 are valid for both lists and every lookup finds a definition.
        mGridInfoLayoutMap.clear();
        for (int i = 0; i < 12; i++) {
            GridInfo gridInfo = mGridInfoMap.get(mGridInfoList.get(i));
            GridInfoLayout gridInfoLayout = mGridInfoLayoutList.get(i);
            gridInfoLayout.layout(gridInfo);
            // Rebuilding this map here keeps the data callbacks pointed at the slot a tag occupies
            // after any reorder.
            mGridInfoLayoutMap.put(gridInfo.mTag, gridInfoLayout);
        }
    }

    /**
     * Resets the slot order to tags 0 through 11 in ascending order, the same order as the default
     * preference string.
     */
    private void makeDefaultGrid() {
        mGridInfoList.clear();
        mGridInfoList.add(0);
        mGridInfoList.add(1);
        mGridInfoList.add(2);
        mGridInfoList.add(3);
        mGridInfoList.add(4);
        mGridInfoList.add(5);
        mGridInfoList.add(6);
        mGridInfoList.add(7);
        mGridInfoList.add(8);
        mGridInfoList.add(9);
        mGridInfoList.add(10);
        mGridInfoList.add(11);
    }

    /**
     * Slot i of the list corresponds to the i-th grid group in the layout, so a tag at position i
     * of mGridInfoList is drawn in that group.
     */
    private void initGridLayout(View view) {
        mGridInfoLayoutList.clear();
        mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_1, R.id.data_grid_1, R.id.imageview_grid_1, R.id.textview_grid_1_name));
        mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_2, R.id.data_grid_2, R.id.imageview_grid_2, R.id.textview_grid_2_name));
        mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_3, R.id.data_grid_3, R.id.imageview_grid_3, R.id.textview_grid_3_name));
        mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_4, R.id.data_grid_4, R.id.imageview_grid_4, R.id.textview_grid_4_name));
        mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_5, R.id.data_grid_5, R.id.imageview_grid_5, R.id.textview_grid_5_name));
        mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_6, R.id.data_grid_6, R.id.imageview_grid_6, R.id.textview_grid_6_name));
        mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_7, R.id.data_grid_7, R.id.imageview_grid_7, R.id.textview_grid_7_name));
        mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_8, R.id.data_grid_8, R.id.imageview_grid_8, R.id.textview_grid_8_name));
        mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_9, R.id.data_grid_9, R.id.imageview_grid_9, R.id.textview_grid_9_name));
        mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_10, R.id.data_grid_10, R.id.imageview_grid_10, R.id.textview_grid_10_name));
        mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_11, R.id.data_grid_11, R.id.imageview_grid_11, R.id.textview_grid_11_name));
        mGridInfoLayoutList.add(makeGridInfoLayout(view,R.id.viewgroup_grid_12,R.id.data_grid_12,R.id.imageview_grid_12,R.id.textview_grid_12_name));
    }

    /**
     * Wraps the four views of one grid slot: the clickable group, the frame that receives data
     * views, the icon and the caption.
     */
    private GridInfoLayout makeGridInfoLayout(View view, int groupViewId, int dataFrameId, int imageviewId, int nameTextviewId) {
        return new GridInfoLayout((FrameLayout) view.findViewById(groupViewId), ((FrameLayout) view.findViewById(dataFrameId)),
                (ImageView) view.findViewById(imageviewId), (TextView) view.findViewById(nameTextviewId));
    }

    /**
     * Convenience form used by tiles and start tabs without an extra tab string; it passes "" as
     * extraTag.
     */
    public static void onClickGrid(FragmentActivity activity, int tag, String initMeasureDate) {
        onClickGrid(activity, tag, "", initMeasureDate);
    }

    /**
     * Logs a click event named for the tile and opens its screen; unlisted tags such as
     * ZHIHUAN_TAG fall to default and do nothing. Only EXERCISE_TAG uses extraTag.
     */
    public static void onClickGrid(FragmentActivity activity, int tag, String extraTag, String initMeasureDate) {
        switch (tag) {
            case XUETANG_TAG:
                LogTracker.log("click_sugar");
                startXueTang(activity,initMeasureDate);
                break;
            case DONGTAIXUETANG_TAG:
                LogTracker.log("click_CGM");
                startDongtaiXueTang(activity);
                break;
            case XUEYANG_TAG:
                LogTracker.log("click_SPO");
                startXueYang(activity,initMeasureDate);
                break;
            case XUEYA_TAG:
                LogTracker.log("click_pressure");
                startXueYa(activity,initMeasureDate);
                break;
            case TIZHONG_TAG:
                LogTracker.log("click_weight");
                startTiZhong(activity,initMeasureDate);
                break;
            // The peak-flow and blood-fat input screens are opened without the initial measurement
            // date.
            case LIUSUFENGZHI_TAG:
                LogTracker.log("click_PEF");
                Intent intent = new Intent(activity, LiusufengzhiInputActivity.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running instance of the screen
                // to the front instead of stacking a new one; every launch in this class that sets
                // it behaves the same way.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
                break;
            case XUEZHI_TAG:
                LogTracker.log("click_fat");
                Intent intent1 = new Intent(activity, XuezhiInputActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent1);
                break;
            case TIZHI_TAG:
                LogTracker.log("click_bodyfat");
                startTiZhi(activity,initMeasureDate);
                break;
            case XIAOMINGYIN_TAG:
                LogTracker.log("click_wheez");
                startXiaomingyin(activity,initMeasureDate);
                break;
            case WUHUAYONGYAO_TAG:
                LogTracker.log("click_NE");
                startWuhuayongyao(activity,initMeasureDate);
                break;
            case YAOWEI_TAG:
                LogTracker.log("click_waist");
                startWaistHip(activity,initMeasureDate);
                break;
            case EXERCISE_TAG:
                LogTracker.log("click_step");
                Intent intent2 = new Intent(activity, BushuMeasureActivity.class);
                intent2.putExtra("startTab", extraTag);
                // The step screen always receives zero scan and video durations and the date even
                // when it is empty, unlike the other screens, which only get a non-empty date.
                intent2.putExtra("scanDuration", 0);
                intent2.putExtra("videoDuration", 0);
                intent2.putExtra("initMeasureDate",initMeasureDate);
                intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent2);
                break;
            case TIWEN_TAG:
                LogTracker.log("click_TPR");
                startTiwen(activity,initMeasureDate);
                break;
            case DRINGK_TAG:
                LogTracker.log("click_water");
                startDrink(activity,initMeasureDate);
                break;
            default:
                break;
        }
    }

    private static void startTiwen(FragmentActivity activity,String initMeasureDate) {
        Intent intent = new Intent(activity, ManualTiwenMeasureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!TextUtils.isEmpty(initMeasureDate)) {
            intent.putExtra("initMeasureDate", initMeasureDate);
        }
        activity.startActivity(intent);
    }

    /**
     * An empty configured blood sugar device name selects manual entry; any configured name goes
     * through the Bluetooth checks and then the automatic screen, which does not receive
     * initMeasureDate.
     */
    private static void startXueTang(FragmentActivity activity,String initMeasureDate) {
        if (DeviceConfig.getInstance().getBsDeviceName().equals("")) {
            Intent intent = new Intent(activity, ManualBloodSugarMeasureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (!TextUtils.isEmpty(initMeasureDate)) {
                intent.putExtra("initMeasureDate", initMeasureDate);
            }
            activity.startActivity(intent);
        } else {
            checkBluetoothPermission(activity, REQUEST_CODE_XUETANG);
        }
    }

    private static void startXiaomingyin(FragmentActivity activity, String initMeasureDate){
        Intent intent = new Intent(activity, ManualXiaomingyinMeasureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!TextUtils.isEmpty(initMeasureDate)) {
            intent.putExtra("initMeasureDate", initMeasureDate);
        }
        activity.startActivity(intent);
    }
    private static void startWuhuayongyao(FragmentActivity activity,String initMeasureDate) {
        Intent intent = new Intent(activity, ManualWuhuayongyaoMeasureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!TextUtils.isEmpty(initMeasureDate)) {
            intent.putExtra("initMeasureDate", initMeasureDate);
        }
        activity.startActivity(intent);
    }


    /**
     * Dynamic blood sugar opens a web page and takes no initial measurement date.
     */
    private static void startDongtaiXueTang(FragmentActivity activity) {
        WebViewActivity.jump(activity, ServerUrl.getH5Url("/measure/trendXT"), "动态血糖测量", false);
    }

    /**
     * Same choice as blood sugar, using the configured blood pressure device name; the automatic
     * screen is then chosen by getBpActivityIntent.
     */
    private static void startXueYa(FragmentActivity activity,String initMeasureDate) {
        if (DeviceConfig.getInstance().getBpDeviceName().equals("")) {
            Intent intent = new Intent(activity, ManualBloodPressMeasureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (!TextUtils.isEmpty(initMeasureDate)) {
                intent.putExtra("initMeasureDate", initMeasureDate);
            }
            activity.startActivity(intent);
        } else {
            checkBluetoothPermission(activity, REQUEST_CODE_XUEYA);
        }
    }

    private static void startTiZhong(FragmentActivity activity,String initMeasureDate) {
        Intent intent = new Intent(activity, ManualWeightMeasureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!TextUtils.isEmpty(initMeasureDate)) {
            intent.putExtra("initMeasureDate", initMeasureDate);
        }
        activity.startActivity(intent);
    }

    private static void startTiZhi(FragmentActivity activity,String initMeasureDate) {
        Intent intent = new Intent(activity, ManualTizhiMeasureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!TextUtils.isEmpty(initMeasureDate)) {
            intent.putExtra("initMeasureDate", initMeasureDate);
        }
        activity.startActivity(intent);
    }

    private static void startWaistHip(FragmentActivity activity,String initMeasureDate) {
        Intent intent = new Intent(activity, ManualWaistHipMeasureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!TextUtils.isEmpty(initMeasureDate)) {
            intent.putExtra("initMeasureDate", initMeasureDate);
        }
        activity.startActivity(intent);
    }

    /**
     * Same choice for blood oxygen, keyed on the breathe device name.
     */
    private static void startXueYang(FragmentActivity activity,String initMeasureDate) {
        if (DeviceConfig.getInstance().getBreatheDeviceName().equals("")) {
            Intent intent = new Intent(activity, XueyangMeasureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (!TextUtils.isEmpty(initMeasureDate)) {
                intent.putExtra("initMeasureDate", initMeasureDate);
            }
            activity.startActivity(intent);
        } else {
            checkBluetoothPermission(activity, REQUEST_CODE_XUEYANG);
        }
    }

    private static void startDrink(FragmentActivity activity, String initMeasureDate) {
        Intent intent = new Intent(activity, DrinkMeasureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (!TextUtils.isEmpty(initMeasureDate)) {
            intent.putExtra("initMeasureDate", initMeasureDate);
        }
        activity.startActivity(intent);
    }

    /**
     * Requests Bluetooth permissions, then makes sure the adapter is on before calling
     * openActivity with the given code. If the adapter is off, the system enable dialog is shown
     * and the screen opens only when it returns RESULT_OK; any other result stops there.
     */
    private static void checkBluetoothPermission(FragmentActivity activity, int requestCode) {
        BluetoothPermissionHelper.requestBluetoothPermission(activity, new BluetoothPermissionHelper.Callback() {
            @Override
            public void onGranted() {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (!bluetoothAdapter.isEnabled()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    intent.putExtra("type", 0);
                    RxActivityResult.on(activity)
                            .startIntent(intent)
                            .subscribe(result -> {
                                if (result.resultCode() == Activity.RESULT_OK) {
                                    openActivity(activity, requestCode);
                                }
                            });
                } else {
                    openActivity(activity, requestCode);
                }
            }

            @Override
            public void onRefused(List<String> denyList) {
                // A permission the user denied permanently can only be granted in system settings,
                // so a dialog offers to go there; otherwise a toast says the feature cannot be
                // used.
                if (AndPermission.hasAlwaysDeniedPermission(activity, denyList)) {
                    showSettingDialog(activity, requestCode);
                } else {
                    ToastUtil.show("没有获取蓝牙所需权限，该功能无法使用");
                }
            }
        });
    }

    /**
     * Chooses the automatic measurement screen from the request code; a code not listed here opens
     * nothing.
     */
    private static void openActivity(FragmentActivity activity, int requestCode) {
        if (requestCode == REQUEST_CODE_XUETANG) {
            Intent intent = new Intent(activity, AutoBloodSugarMeasureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        } else if (requestCode == REQUEST_CODE_XUEYA) {
            activity.startActivity(getBpActivityIntent(activity));
        } else if (requestCode == REQUEST_CODE_XUEYANG) {
            Intent intent = new Intent(activity, XueyangAutoMeasureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }

    /**
     * Shows a cancelable dialog whose confirm button closes it and opens the app's permission
     * settings with requestCode; returning from settings does not reopen the measurement screen
     * from here.
     */
    private static void showSettingDialog(FragmentActivity activity, int requestCode) {
        View view = View.inflate(activity, R.layout.dialog_define_permission, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setCancelable(true)
                .create();
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            alertDialog.cancel();
        });

        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            alertDialog.cancel();
            AndPermission.with(activity)
                    .runtime()
                    .setting()
                    .start(requestCode);
        });
        alertDialog.show();
        VdsAgent.showDialog(alertDialog);
    }

    /**
     * Picks the automatic blood pressure screen by checking which model substring the configured
     * device name contains, testing the two specific models in order and using AutoMeasureActivity
     * for any other name.
     */
    private static Intent getBpActivityIntent(FragmentActivity activity) {
        String deviceName = DeviceConfig.getInstance().getBpDeviceName();
        if (deviceName.contains("HEM-9601T")) {
            Intent intent = new Intent(activity, AutoBp9601MeasureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            return intent;
        } else if (deviceName.contains("HEM-7361T")) {
            Intent intent = new Intent(activity, AutoBp7361TMeasureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            return intent;
        } else {
            Intent intent = new Intent(activity, AutoMeasureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            return intent;
        }
    }

    /**
     * Non-static so that its click handler can call the fragment's getActivity; one instance holds
     * one slot's views and the tile currently bound to it.
     */
    public class GridInfoLayout {
        FrameLayout mGroupView;
        FrameLayout mFrameLayoutData;
        ImageView mImageView;
        TextView mTextViewName;
        GridInfo mGridInfo;

        GridInfoLayout(FrameLayout groupView, FrameLayout frameLayoutData, ImageView imageView, TextView textView) {
            mGroupView = groupView;
            mFrameLayoutData = frameLayoutData;
            mImageView = imageView;
            mTextViewName = textView;
        }

        /**
         * Binds a tile to this slot: icon, caption and click target are replaced, and old data
         * views are removed so a reading from the tile previously in this slot does not stay
         * visible until the next update. The icon is loaded with the activity ActivityContext
         * reports as current.
         */
        void layout(GridInfo gridInfo) {
            mGridInfo = gridInfo;
            mImageView.setImageDrawable(AppCompatResources.getDrawable(ActivityContext.getInstance().getCurrentActivity(), gridInfo.mDrawableResource));
            mTextViewName.setText(gridInfo.mName);
            mGroupView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                onClickGrid(getActivity(), gridInfo.mTag,"");
            });

            mFrameLayoutData.removeAllViews();
        }

        /**
         * Delegates rendering to ItemDataUpdater with the bound tile; null comes from the error
         * callbacks. layout must have run first, since mGridInfo is only set there.
         */
        void update(Object dataObject) {
            ItemDataUpdater.updateData(mGridInfo, this ,dataObject);
        }
    }

    /**
     * Static definition of one tile: its tag, the unit text given in initGrid (such as "mmHg" for
     * XUEYA_TAG), its caption and its icon resource.
     */
    static class GridInfo {
        int mTag;
        String mDanwei;
        String mName;
        int mDrawableResource;

        GridInfo(int tag, String danwei, String name, int drawableResource) {
            mTag = tag;
            mDanwei = danwei;
            mName = name;
            mDrawableResource = drawableResource;
        }
    }
}
