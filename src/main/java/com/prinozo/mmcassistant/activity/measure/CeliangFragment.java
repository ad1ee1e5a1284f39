/*
 * Shows a screen of eight health-reading tiles plus a bushu panel, with the tile order kept in
 * MMKV as a '|'-separated string of tags. onCreateView fills mGridInfoMap with fixed tile data for
 * tags 0–7 and mGridInfoLayoutList with the eight slot views. Each onResume parses the stored
 * order, binds slot i to the i-th tag through layoutGrid, and links each tag to its slot in
 * mGridInfoLayoutMap; it then fires one CeliangDataHelper request per tile and one for bushu, and
 * each callback updates the slot found by its tag. A tile tap goes through onClickGrid to a manual
 * input screen, a mini program launch, or a Bluetooth flow. That flow ends in a system enable
 * prompt or the app settings screen, and both return through onActivityResult, which opens the
 * matching automatic measurement screen.
 */
package com.prinozo.mmcassistant.activity.measure;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.mmkv.MMKV;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.permission.AndPermission;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.log.LogTracker;
import com.prinozo.mmcassistant.model.CurrentUserInfo;
import com.prinozo.mmcassistant.model.DeviceConfig;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.network.legacy.GlobalUrl;
import com.prinozo.mmcassistant.preference.PrefMMKV;
import com.prinozo.mmcassistant.util.ActivityContext;
import com.prinozo.mmcassistant.util.BluetoothPermissionHelper;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps three linked structures: mGridInfoMap from tag to tile data, mGridInfoLayoutList of screen
 * slots, and mGridInfoLayoutMap from tag to the slot now showing that tag; layoutGrid rebuilds the
 * third from the first two.
 */
public class CeliangFragment extends Fragment {
    /**
     * MMKV key for the tile order: eight tags joined by '|', in screen order, such as
     * "0|1|2|3|4|5|6|7". onResume reads it on every resume, so a changed value lays the tiles out
     * again.
     */
    private static final String PREF_CELIANG_GRID = "pref_celiang_grid";
    /**
     * Last grid-order string that was laid out. It is reset to null with each new view, so the
     * first onResume after that always lays out the grid.
     */
    private String mCurrentGridString;

    private TextView mTvBushuValue;
    private TextView mTvBushuDesc;
    // 血糖
    private static final int XUETANG_TAG = 0;
    // 血压
    private static final int XUEYA_TAG = 1;
    // 体重
    private static final int TIZHONG_TAG = 2;
    // 血脂
    private static final int XUEZHI_TAG = 3;
    // 血氧
    private static final int XUEYANG_TAG = 4;
    // 哮鸣音
    private static final int XIAOMINGYIN_TAG = 5;
    // 流速峰值
    private static final int LIUSUFENGZHI_TAG = 6;
    // 雾化用药
    private static final int WUHUAYONGYAO_TAG = 7;
    /**
     * Codes 10001–10004 return through onActivityResult from the app settings screen, and
     * 10005–10008 return from the system prompt that turns Bluetooth on. Each device kind owns one
     * code from each range, e.g. blood pressure uses 10001 and 10005.
     */
    private final int REQUEST_CODE_PERMISSION_XUEYA = 10001;
    private final int REQUEST_CODE_PERMISSION_XUETANG = 10002;
    private final int REQUEST_CODE_PERMISSION_WEIGHT = 10003;
    private final int REQUEST_CODE_PERMISSION_XUEYANG = 10004;
    private final int REQUEST_CODE_OPEN_BLE_XUEYA = 10005;
    private final int REQUEST_CODE_OPEN_BLE_XUETANG = 10006;
    private final int REQUEST_CODE_OPEN_BLE_WEIGHT = 10007;
    private final int REQUEST_CODE_OPEN_BLE_XUEYANG = 10008;
    /**
     * Assigned in checkBluetoothPermission, and again in onRequestPermission, which may run in a
     * recreated instance.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * One fixed screen slot of the grid. Its views never change, but the GridInfo it shows is
     * replaced each time layoutGrid binds it. As an inner class, its click handler can reach the
     * fragment's onClickGrid.
     */
    class GridInfoLayout {
        FrameLayout mGroupView;
        GridInfo mGridInfo;
        LinearLayout mLinearLayoutData;
        TextView mTextViewData;
        TextView mTextViewDanwei;
        TextView mTextViewTime;
        TextView mTextViewZanwujilu;
        ImageView mImageView;
        TextView mTextViewName;

        GridInfoLayout(FrameLayout groupView, LinearLayout llData, TextView textViewData, TextView textViewDanwei, TextView textViewTime, TextView textViewZanwujilu, ImageView imageView, TextView textViewName) {
            this.mGroupView = groupView;
            this.mLinearLayoutData = llData;
            this.mTextViewData = textViewData;
            this.mTextViewDanwei = textViewDanwei;
            this.mTextViewTime = textViewTime;
            this.mTextViewZanwujilu = textViewZanwujilu;
            this.mImageView = imageView;
            this.mTextViewName = textViewName;
        }

        /**
         * Binds a tile to this slot and resets the slot to blank: the data row and the zanwujilu
         * view are both INVISIBLE, so they keep their space, until update runs. The click listener
         * captures the tag of gridInfo, so a tap routes by the tile shown, not by slot position.
         */
        void layout(GridInfo gridInfo) {
            this.mGridInfo = gridInfo;
            this.mTextViewDanwei.setText(gridInfo.mDanwei);
            // The drawable is resolved against the current activity from ActivityContext, not
            // against the fragment's own context.
            this.mImageView.setImageDrawable(AppCompatResources.getDrawable(ActivityContext.getInstance().getCurrentActivity(), gridInfo.mDrawableResource));
            this.mTextViewName.setText(gridInfo.mName);
            this.mGroupView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                CeliangFragment.this.onClickGrid(gridInfo.mTag);
            });
            this.mLinearLayoutData.setVisibility(View.INVISIBLE);
            // Each setVisibility here is followed by the matching VdsAgent call with the same
            // value; keep the two paired when editing.
            VdsAgent.onSetViewVisibility(this.mLinearLayoutData, View.INVISIBLE);
            this.mTextViewZanwujilu.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(this.mTextViewZanwujilu, View.INVISIBLE);
            // Tag 5 has an empty unit and gets a smaller font than the others.
            if (gridInfo.mTag == XIAOMINGYIN_TAG) {
                this.mTextViewData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            } else {
                this.mTextViewData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.0f);
            }
        }

        void startRequestData() {
        }

        /**
         * A null result, which every onError callback also passes, shows the zanwujilu view and
         * collapses the data row to GONE. An empty but non-null result still shows the data row,
         * with empty text. A null time keeps the time text already in the view, because layout
         * does not clear it.
         */
        void update(String result, String time) {
            if (result == null) {
                this.mTextViewZanwujilu.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(this.mTextViewZanwujilu, View.VISIBLE);
                this.mLinearLayoutData.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(this.mLinearLayoutData, View.GONE);
                return;
            }
            this.mTextViewZanwujilu.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(this.mTextViewZanwujilu, View.GONE);
            this.mLinearLayoutData.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(this.mLinearLayoutData, View.VISIBLE);
            this.mTextViewData.setText(result);
            if (time != null) {
                this.mTextViewTime.setText(time);
            }
        }
    }

    /**
     * Fixed description of one tile kind, keyed by its tag 0–7. initGrid creates all eight each
     * time a new view is made.
     */
    static class GridInfo {
        int mTag;
        int mDrawableResource;
        String mDanwei;
        String mName;

        GridInfo(int tag, String danwei, String name, int drawableResource) {
            this.mTag = tag;
            this.mDanwei = danwei;
            this.mName = name;
            this.mDrawableResource = drawableResource;
        }
    }

    /**
     * Tags in screen order after parsing the stored string; index i is shown in slot i. layoutGrid
     * makes sure it holds eight distinct tags 0–7 before reading it.
     */
    private List<Integer> mGridInfoList = new ArrayList<>();

    /**
     * The eight tile positions in screen order, filled by initGridLayout for each new view.
     */
    private List<GridInfoLayout> mGridInfoLayoutList = new ArrayList<>();
    private Map<Integer, GridInfo> mGridInfoMap = new HashMap<>();

    /**
     * Tag to the slot that shows it, rebuilt by layoutGrid. The data callbacks in onResume look up
     * tiles here by tag, so a reading follows its tile wherever the order puts it.
     */
    private Map<Integer, GridInfoLayout> mGridInfoLayoutMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_celiang, viewGroup, false);
        this.mTvBushuValue = rootView.findViewById(R.id.tv_bushu_value);
        this.mTvBushuDesc = rootView.findViewById(R.id.tv_bushu_desc);
        // Opens the reorder screen. On return, onResume compares the stored order with
        // mCurrentGridString and lays out again only if they differ.
        rootView.findViewById(R.id.viewgroup_edit).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            CeliangFragment.this.startActivity(new Intent(ActivityContext.getInstance().getCurrentActivity(), ReorderCeliangItemActivity.class));
        });
        rootView.findViewById(R.id.viewgroup_bushu).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            LogTracker.log("click_step");
            CeliangFragment.this.startActivity(new Intent(CeliangFragment.this.getActivity(), BushuMeasureActivity.class));
        });
        rootView.findViewById(R.id.viewgroup_yongyaotixing).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            WebViewActivity.jump(CeliangFragment.this.getContext(), ServerUrl.getH5Url("/measure/reminder"), "用药提醒", false);
            LogTracker.log("click_medication");
        });
        rootView.findViewById(R.id.viewgroup_celiangshuju).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            LogTracker.log("checkallrecord");
            WebViewActivity.jump(CeliangFragment.this.getContext(), ServerUrl.getH5Url("/measure/record"), "测量数据记录", false);
        });
        // initGrid must run before any layoutGrid call so that every tag resolves to tile data.
        // The slot list is cleared before initGridLayout appends, because fields outlive the view
        // when only the view is rebuilt; without clearing, the list would grow past eight and
        // indexes 0–7 would point at old views.
        initGrid();
        this.mGridInfoLayoutList.clear();
        // Forgetting the last laid-out string forces the next onResume to bind the new views, even
        // when the stored order has not changed.
        this.mCurrentGridString = null;
        initGridLayout(rootView);
        initData();
        // An optional "start" argument acts like a tap on one tile and is matched
        // case-insensitively: "BP" starts the same flow as a tap on tag 1. An empty or unknown
        // value does nothing. This runs before onResume, so mGridInfoLayoutMap may still be empty,
        // but onClickGrid does not use it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String startTab = arguments.getString("start");
            if (!TextUtils.isEmpty(startTab)) {
                if (startTab.equalsIgnoreCase("bg")) {
                    onClickGrid(XUETANG_TAG);
                } else if (startTab.equalsIgnoreCase("bp")) {
                    onClickGrid(XUEYA_TAG);
                } else if (startTab.equalsIgnoreCase("bmi")) {
                    onClickGrid(TIZHONG_TAG);
                } else if (startTab.equalsIgnoreCase("bf")) {
                    onClickGrid(XUEZHI_TAG);
                } else if (startTab.equalsIgnoreCase("spo")) {
                    onClickGrid(XUEYANG_TAG);
                } else if (startTab.equalsIgnoreCase("wheez")) {
                    onClickGrid(XIAOMINGYIN_TAG);
                } else if (startTab.equalsIgnoreCase("pef")) {
                    onClickGrid(LIUSUFENGZHI_TAG);
                } else if (startTab.equalsIgnoreCase("ne")) {
                    onClickGrid(WUHUAYONGYAO_TAG);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MMKV preferenceUtil = PrefMMKV.get();
        // An empty stored order is replaced by the same default that initGrid seeds and is written
        // back. A different order is laid out. An equal order leaves the slots as they are, so
        // shown readings are not blanked on every resume.
        String gridStr = preferenceUtil.getString(PREF_CELIANG_GRID, "");
        if (TextUtils.isEmpty(gridStr)) {
            this.mCurrentGridString = "0|1|2|3|4|5|6|7";
            preferenceUtil.putString(PREF_CELIANG_GRID, this.mCurrentGridString);
            layoutGrid();
        } else if (!gridStr.equals(this.mCurrentGridString)) {
            this.mCurrentGridString = gridStr;
            layoutGrid();
        }
        Log.d("OKHttp", "REQUEST: bushu");
        // Nine requests start on every resume: this one for bushu and one per tile tag.
        CeliangDataHelper.requestBushu(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(String value, String time) {
                Log.d("OKHttp", "REQUEST: bushu, result:" + value + ", time:" + time);
                // An empty value or time leaves the earlier text in place instead of clearing it.
                if (!TextUtils.isEmpty(value)) {
                    CeliangFragment.this.mTvBushuValue.setText(value);
                }
                if (!TextUtils.isEmpty(time)) {
                    CeliangFragment.this.mTvBushuDesc.setText("测量时间: " + time);
                }
            }

            @Override
            public void onError(String e) {
            }
        });
        // The keys 0–7 used in these callbacks match the tag constants, e.g. requestXueyang
        // updates key 4, which is XUEYANG_TAG. They depend on mGridInfoLayoutMap having been
        // filled by layoutGrid in this or an earlier resume.
        CeliangDataHelper.requestBloodSugar(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(String value, String time) {
                CeliangFragment.this.mGridInfoLayoutMap.get(0).update(value, time);
            }

            @Override
            public void onError(String e) {
                CeliangFragment.this.mGridInfoLayoutMap.get(0).update(null, null);
            }
        });
        CeliangDataHelper.requestXueyang(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(String value, String time) {
                CeliangFragment.this.mGridInfoLayoutMap.get(4).update(value, time);
            }

            @Override
            public void onError(String e) {
                CeliangFragment.this.mGridInfoLayoutMap.get(4).update(null, null);
            }
        });
        CeliangDataHelper.requestXueya(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(String value, String time) {
                CeliangFragment.this.mGridInfoLayoutMap.get(1).update(value, time);
            }

            @Override
            public void onError(String e) {
                CeliangFragment.this.mGridInfoLayoutMap.get(1).update(null, null);
            }
        });
        CeliangDataHelper.requestTiZhong(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(String value, String time) {
                CeliangFragment.this.mGridInfoLayoutMap.get(2).update(value, time);
            }

            @Override
            public void onError(String e) {
                CeliangFragment.this.mGridInfoLayoutMap.get(2).update(null, null);
            }
        });
        CeliangDataHelper.requestLiusufengzhi(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(String value, String time) {
                CeliangFragment.this.mGridInfoLayoutMap.get(6).update(value, time);
            }

            @Override
            public void onError(String e) {
                CeliangFragment.this.mGridInfoLayoutMap.get(6).update(null, null);
            }
        });
        CeliangDataHelper.requestXueZhi(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(String value, String time) {
                CeliangFragment.this.mGridInfoLayoutMap.get(3).update(value, time);
            }

            @Override
            public void onError(String e) {
                CeliangFragment.this.mGridInfoLayoutMap.get(3).update(null, null);
            }
        });
        CeliangDataHelper.requestXiaomingyin(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(String value, String time) {
                CeliangFragment.this.mGridInfoLayoutMap.get(5).update(value, time);
            }

            @Override
            public void onError(String e) {
                CeliangFragment.this.mGridInfoLayoutMap.get(5).update(null, null);
            }
        });
        CeliangDataHelper.requestWuhuayongyao(new CeliangDataHelper.Callback() {
            @Override
            public void onResult(String value, String time) {
                CeliangFragment.this.mGridInfoLayoutMap.get(7).update(value, time);
            }

            @Override
            public void onError(String e) {
                CeliangFragment.this.mGridInfoLayoutMap.get(7).update(null, null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch covers both kinds of screens launched for a result. Cases 10001–10003 mean
        // the user came back from the app settings screen that showSettingDialog opened, and
        // onRequestPermission checks permission again without looking at resultCode.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_XUEYA:
            case REQUEST_CODE_PERMISSION_XUETANG:
            case REQUEST_CODE_PERMISSION_WEIGHT:
                onRequestPermission(requestCode);
                return;
            // Case order inside a switch does not matter: 10004, 10008 and any other code all end
            // here with nothing done.
            case REQUEST_CODE_PERMISSION_XUEYANG:
            default:
                return;
            case REQUEST_CODE_OPEN_BLE_XUEYA:
            case REQUEST_CODE_OPEN_BLE_XUETANG:
            case REQUEST_CODE_OPEN_BLE_WEIGHT:
                // Bluetooth was turned on, so go to the automatic measurement screen for that
                // code.
                if (resultCode == Activity.RESULT_OK) {
                    // The nested choice maps 10006 to AutoBloodSugarMeasureActivity, 10005 to
                    // AutoMeasureActivity, and the remaining 10007 to AutoWeightMeasureActivity.
                    startActivity(requestCode == REQUEST_CODE_OPEN_BLE_XUETANG ? new Intent(getActivity(), AutoBloodSugarMeasureActivity.class) : requestCode == REQUEST_CODE_OPEN_BLE_XUEYA ? new Intent(getActivity(), AutoMeasureActivity.class) : new Intent(getActivity(), AutoWeightMeasureActivity.class));
                    return;
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    ToastUtil.show("蓝牙打开失败，请手动打开");
                    return;
                } else {
                    return;
                }
        }
    }

    /**
     * Fills the tag-to-tile map with unit, label and icon for tags 0–7, and gives tag 5 an empty
     * unit. It also writes the default order when nothing is stored, before the first onResume
     * reads it.
     */
    private void initGrid() {
        this.mGridInfoMap.put(0, new GridInfo(0, "mmol/L", "测量血糖", R.drawable.celiang_xuetang_icon));
        this.mGridInfoMap.put(1, new GridInfo(1, "mmHg", "测量血压", R.drawable.celiang_xueya_icon));
        this.mGridInfoMap.put(2, new GridInfo(2, "kg", "测量体重", R.drawable.celiang_tizhong_icon));
        this.mGridInfoMap.put(3, new GridInfo(3, "mmol/L", "测量血脂", R.drawable.celiang_xuezhi_icon));
        this.mGridInfoMap.put(4, new GridInfo(4, "%", "血氧饱和", R.drawable.celiang_xueyang_icon));
        this.mGridInfoMap.put(5, new GridInfo(5, "", "测哮鸣音", R.drawable.celiang_xiaomingyin_icon));
        this.mGridInfoMap.put(6, new GridInfo(6, "L/min", "流速峰值", R.drawable.celiang_liusufengzhi_icon));
        this.mGridInfoMap.put(7, new GridInfo(7, "秒", "雾化用药", R.drawable.celiang_wuhuayongyao_icon));


        if (TextUtils.isEmpty(PrefMMKV.get().getString(PREF_CELIANG_GRID, ""))) {
            PrefMMKV.get().putString(PREF_CELIANG_GRID, "0|1|2|3|4|5|6|7");
        }
    }

    /**
     * Parses mCurrentGridString into mGridInfoList, then binds slot i to the tag at index i. Any
     * malformed string falls back to the default order, and the fallback is not written back to
     * MMKV. For example, "1|0|2|3|4|5|6|7" puts tag 1 in the first slot and tag 0 in the second,
     * while "0|0|2|3|4|5|6|7" hits the repeat check at the second item.
     */
    private void layoutGrid() {
        this.mGridInfoList.clear();
        if (TextUtils.isEmpty(this.mCurrentGridString)) {
            makeDefaultGrid();
        } else {
            String[] split = this.mCurrentGridString.split("\\|");
            // String.split drops trailing empty parts, so "0|1|2|3|4|5|6|" yields seven items and
            // fails this count check.
            if (split.length != 8) {
                makeDefaultGrid();
            } else {
                try {
                    for (String item : split) {
                        int tag = Integer.parseInt(item);
                        if (tag < 0 || tag > 7) {
                            makeDefaultGrid();
                            break;
                        } else if (this.mGridInfoList.contains(Integer.valueOf(tag))) {
                            makeDefaultGrid();
                            break;
                        } else {
                            this.mGridInfoList.add(Integer.valueOf(Integer.parseInt(item)));
                        }
                    }
                } catch (NumberFormatException unused) {
                    makeDefaultGrid();
                }
            }
        }
        // After the checks, the list holds eight distinct tags 0–7. The loop relies on
        // initGridLayout having filled exactly eight slots and on initGrid having filled every
        // tag.
        this.mGridInfoLayoutMap.clear();
        for (int i = 0; i < 8; i++) {
            GridInfo gridInfo = this.mGridInfoMap.get(this.mGridInfoList.get(i));
            GridInfoLayout gridInfoLayout = this.mGridInfoLayoutList.get(i);
            gridInfoLayout.layout(gridInfo);
            // The key is the tile's tag, not the slot index, so callbacks update whichever slot
            // now shows that tile.
            this.mGridInfoLayoutMap.put(Integer.valueOf(gridInfo.mTag), gridInfoLayout);
        }
    }

    /**
     * Identity order, where slot i shows tag i. The list is cleared first because layoutGrid can
     * call this after some tags were already added, which leaves exactly the default after its
     * break.
     */
    private void makeDefaultGrid() {
        this.mGridInfoList.clear();
        this.mGridInfoList.add(0);
        this.mGridInfoList.add(1);
        this.mGridInfoList.add(2);
        this.mGridInfoList.add(3);
        this.mGridInfoList.add(4);
        this.mGridInfoList.add(5);
        this.mGridInfoList.add(6);
        this.mGridInfoList.add(7);
    }

    /**
     * Appends the slots in screen order, so list index i is grid slot i+1. It appends without
     * clearing, so the caller must clear first.
     */
    private void initGridLayout(View view) {
        this.mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_1, R.id.ll_data1, R.id.textview_grid_1_data, R.id.textview_grid_1_danwei, R.id.textview_grid_1_time, R.id.textview_grid_1_zanwujilu, R.id.imageview_grid_1, R.id.textview_grid_1_name));
        this.mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_2, R.id.ll_data2, R.id.textview_grid_2_data, R.id.textview_grid_2_danwei, R.id.textview_grid_2_time, R.id.textview_grid_2_zanwujilu, R.id.imageview_grid_2, R.id.textview_grid_2_name));
        this.mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_3, R.id.ll_data3, R.id.textview_grid_3_data, R.id.textview_grid_3_danwei, R.id.textview_grid_3_time, R.id.textview_grid_3_zanwujilu, R.id.imageview_grid_3, R.id.textview_grid_3_name));
        this.mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_4, R.id.ll_data4, R.id.textview_grid_4_data, R.id.textview_grid_4_danwei, R.id.textview_grid_4_time, R.id.textview_grid_4_zanwujilu, R.id.imageview_grid_4, R.id.textview_grid_4_name));
        this.mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_5, R.id.ll_data5, R.id.textview_grid_5_data, R.id.textview_grid_5_danwei, R.id.textview_grid_5_time, R.id.textview_grid_5_zanwujilu, R.id.imageview_grid_5, R.id.textview_grid_5_name));
        this.mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_6, R.id.ll_data6, R.id.textview_grid_6_data, R.id.textview_grid_6_danwei, R.id.textview_grid_6_time, R.id.textview_grid_6_zanwujilu, R.id.imageview_grid_6, R.id.textview_grid_6_name));
        this.mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_7, R.id.ll_data7, R.id.textview_grid_7_data, R.id.textview_grid_7_danwei, R.id.textview_grid_7_time, R.id.textview_grid_7_zanwujilu, R.id.imageview_grid_7, R.id.textview_grid_7_name));
        this.mGridInfoLayoutList.add(makeGridInfoLayout(view, R.id.viewgroup_grid_8, R.id.ll_data8, R.id.textview_grid_8_data, R.id.textview_grid_8_danwei, R.id.textview_grid_8_time, R.id.textview_grid_8_zanwujilu, R.id.imageview_grid_8, R.id.textview_grid_8_name));
    }

    /**
     * Looks up the eight views of one slot under the given root. Each generic findViewById result
     * takes its type from the constructor parameter, so an id that points at a view of another
     * type fails with ClassCastException at runtime.
     */
    private GridInfoLayout makeGridInfoLayout(View view, int viewGroupId, int llDataId, int textViewDataId, int textViewDanweiId, int textViewTimeId, int textViewZanwujiluId, int imageViewId, int textViewNameId) {
        return new GridInfoLayout(view.findViewById(viewGroupId), view.findViewById(llDataId), view.findViewById(textViewDataId), view.findViewById(textViewDanweiId), view.findViewById(textViewTimeId), view.findViewById(textViewZanwujiluId), view.findViewById(imageViewId), view.findViewById(textViewNameId));
    }

    /**
     * Routes a tile tag to its flow after logging a LogTracker event. Tags 0–2 choose between
     * manual entry and the Bluetooth flow by DeviceConfig. Tags 3 and 6 always open an input
     * screen, and tag 4 opens XueyangMeasureActivity. Tags 5 and 7 send the same mini program
     * launch request through IWXAPI, or show a toast when the app is not installed. Any other
     * value does nothing.
     */
    private void onClickGrid(int tagValue) {
        switch (tagValue) {
            case XUETANG_TAG:
                LogTracker.log("click_sugar");
                startXueTang();
                return;
            case XUEYA_TAG:
                LogTracker.log("click_pressure");
                startXueYa();
                return;
            case TIZHONG_TAG:
                LogTracker.log("click_weight");
                startTiZhong();
                return;
            case XUEZHI_TAG:
                LogTracker.log("click_fat");
                startActivity(new Intent(getActivity(), XuezhiInputActivity.class));
                return;
            case XUEYANG_TAG:
                LogTracker.log("click_SPO");
                startXueYang();
                return;
            case XIAOMINGYIN_TAG:
                LogTracker.log("click_wheez");
                // The app id is taken from GlobalUrl.WXAPPID at the index given by
                // GlobalUrl.ENV_INDEX.
                IWXAPI wheezApi = WXAPIFactory.createWXAPI(getContext(), GlobalUrl.WXAPPID[GlobalUrl.ENV_INDEX]);
                if (wheezApi.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req wheezReq = new WXLaunchMiniProgram.Req();
                    wheezReq.userName = "gh_926b5a5c0b7a";
                    // The launch path carries the current user's id as a query parameter.
                    wheezReq.path = "pages/healthStation/zzApp/measureTransit?userId=" + CurrentUserInfo.get().userId;
                    wheezReq.miniprogramType = 0;
                    wheezApi.sendReq(wheezReq);
                    return;
                }
                ToastUtil.show("请安装微信");
                return;
            case LIUSUFENGZHI_TAG:
                LogTracker.log("click_PEF");
                startActivity(new Intent(getActivity(), LiusufengzhiInputActivity.class));
                return;
            case WUHUAYONGYAO_TAG:
                LogTracker.log("click_NE");
                IWXAPI nebulizerApi = WXAPIFactory.createWXAPI(getContext(), GlobalUrl.WXAPPID[GlobalUrl.ENV_INDEX]);
                if (nebulizerApi.isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req nebulizerReq = new WXLaunchMiniProgram.Req();
                    nebulizerReq.userName = "gh_926b5a5c0b7a";
                    nebulizerReq.path = "pages/healthStation/zzApp/measureTransit?userId=" + CurrentUserInfo.get().userId;
                    nebulizerReq.miniprogramType = 0;
                    nebulizerApi.sendReq(nebulizerReq);
                    return;
                }
                ToastUtil.show("请安装微信");
                return;
            default:
                return;
        }
    }

    /**
     * A non-empty blood sugar device name sends the tap into the Bluetooth flow with codes 10006
     * and 10002, and an empty one opens manual entry. equals is called on the returned name, so it
     * must not be null.
     */
    private void startXueTang() {
        if (!DeviceConfig.getInstance().getBsDeviceName().equals("")) {
            checkBluetoothPermission(REQUEST_CODE_OPEN_BLE_XUETANG, REQUEST_CODE_PERMISSION_XUETANG);
        } else {
            startActivity(new Intent(getActivity(), ManualBloodSugarMeasureActivity.class));
        }
    }

    private void startXueYa() {
        if (DeviceConfig.getInstance().getBpDeviceName().equals("")) {
            startActivity(new Intent(getActivity(), ManualBloodPressMeasureActivity.class));
        } else {
            checkBluetoothPermission(REQUEST_CODE_OPEN_BLE_XUEYA, REQUEST_CODE_PERMISSION_XUEYA);
        }
    }

    /**
     * The weight check uses the device serial from getFatDeviceSn, not a device name, and uses
     * codes 10007 and 10003.
     */
    private void startTiZhong() {
        if (DeviceConfig.getInstance().getFatDeviceSn().equals("")) {
            startActivity(new Intent(getActivity(), ManualWeightMeasureActivity.class));
        } else {
            checkBluetoothPermission(REQUEST_CODE_OPEN_BLE_WEIGHT, REQUEST_CODE_PERMISSION_WEIGHT);
        }
    }

    /**
     * Opens XueyangMeasureActivity directly, with no device or Bluetooth checks.
     */
    private void startXueYang() {
        startActivity(new Intent(getActivity(), XueyangMeasureActivity.class));
    }

    private void initData() {
    }

    /**
     * Runs on return from the app settings screen and does nothing while permission is still
     * missing. With permission and Bluetooth off, it maps the permission code to its open code
     * (10001 to 10005, 10002 to 10006, 10003 to 10007, 10004 to 10008) and asks the system to turn
     * Bluetooth on. With Bluetooth on, it opens the automatic screen directly. It does not test
     * the adapter for null, because it is reached only through the flow that
     * checkBluetoothPermission starts after finding an adapter.
     */
    private void onRequestPermission(int requestCode) {
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (BluetoothPermissionHelper.hasBluetoothPermission(getContext())) {
            if (!this.bluetoothAdapter.isEnabled()) {
                // The action string is the value of BluetoothAdapter.ACTION_REQUEST_ENABLE, the
                // system prompt that turns Bluetooth on.
                Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                if (requestCode == REQUEST_CODE_PERMISSION_XUEYA) {
                    startActivityForResult(intent, REQUEST_CODE_OPEN_BLE_XUEYA);
                } else if (requestCode == REQUEST_CODE_PERMISSION_XUETANG) {
                    startActivityForResult(intent, REQUEST_CODE_OPEN_BLE_XUETANG);
                } else if (requestCode == REQUEST_CODE_PERMISSION_WEIGHT) {
                    startActivityForResult(intent, REQUEST_CODE_OPEN_BLE_WEIGHT);
                } else if (requestCode == REQUEST_CODE_PERMISSION_XUEYANG) {
                    startActivityForResult(intent, REQUEST_CODE_OPEN_BLE_XUEYANG);
                }
            } else if (requestCode == REQUEST_CODE_PERMISSION_XUETANG) {
                startActivity(new Intent(getActivity(), AutoBloodSugarMeasureActivity.class));
            } else if (requestCode == REQUEST_CODE_PERMISSION_XUEYA) {
                startActivity(new Intent(getActivity(), AutoMeasureActivity.class));
            } else if (requestCode == REQUEST_CODE_PERMISSION_WEIGHT) {
                startActivity(new Intent(getActivity(), AutoWeightMeasureActivity.class));
            } else if (requestCode == REQUEST_CODE_PERMISSION_XUEYANG) {
                startActivity(new Intent(getActivity(), XueyangAutoMeasureActivity.class));
            }
        }
    }

    /**
     * Takes the code pair for one device kind. The open code is used when Bluetooth must be turned
     * on and to pick the automatic screen. The permission code goes to the settings dialog when
     * permission is always denied. A device with no Bluetooth adapter gets a toast and the flow
     * stops.
     */
    private void checkBluetoothPermission(final int requestOpenCode, final int requestPermissionCode) {
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (this.bluetoothAdapter == null) {
            Toast toast = Toast.makeText(getActivity(), getString(R.string.device_nonsupport_ble), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            BluetoothPermissionHelper.requestBluetoothPermission(getActivity(), new BluetoothPermissionHelper.Callback() {
                @Override
                public void onGranted() {
                    // The field is read when the callback runs; a disabled adapter leads to the
                    // enable prompt, whose result reaches onActivityResult under requestOpenCode.
                    if (!CeliangFragment.this.bluetoothAdapter.isEnabled()) {
                        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                        intent.putExtra("type", 0);
                        CeliangFragment.this.startActivityForResult(intent, requestOpenCode);
                        return;
                    }
                    // With Bluetooth already on, the open code picks the screen, e.g. 10007 opens
                    // AutoWeightMeasureActivity.
                    int code = requestOpenCode;
                    if (code == CeliangFragment.this.REQUEST_CODE_OPEN_BLE_XUETANG) {
                        Intent intent = new Intent(CeliangFragment.this.getActivity(), AutoBloodSugarMeasureActivity.class);
                        CeliangFragment.this.startActivity(intent);
                    } else if (code == CeliangFragment.this.REQUEST_CODE_OPEN_BLE_XUEYA) {
                        Intent intent = new Intent(CeliangFragment.this.getActivity(), AutoMeasureActivity.class);
                        CeliangFragment.this.startActivity(intent);
                    } else if (code == CeliangFragment.this.REQUEST_CODE_OPEN_BLE_WEIGHT) {
                        Intent intent = new Intent(CeliangFragment.this.getActivity(), AutoWeightMeasureActivity.class);
                        CeliangFragment.this.startActivity(intent);
                    } else if (code == CeliangFragment.this.REQUEST_CODE_OPEN_BLE_XUEYANG) {
                        Intent intent = new Intent(CeliangFragment.this.getActivity(), XueyangAutoMeasureActivity.class);
                        CeliangFragment.this.startActivity(intent);
                    }
                }

                @Override
                public void onRefused(List<String> deniedPermissions) {
                    // Android grants a permission denied with "don't ask again" only from the app
                    // settings, so that case gets the settings dialog. A plain refusal shows a
                    // toast, and the flow stops until the next tap.
                    if (AndPermission.hasAlwaysDeniedPermission(CeliangFragment.this.getActivity(), deniedPermissions)) {
                        CeliangFragment.this.showSettingDialog(requestPermissionCode);
                    } else {
                        ToastUtil.show("没有获取蓝牙所需权限，该功能无法使用");
                    }
                }
            });
        }
    }

    /**
     * Shows the custom permission dialog. Cancel only closes it. Confirm closes it and opens the
     * app permission settings through AndPermission with requestCode, one of 10001–10004. Codes
     * 10001–10003 lead from onActivityResult into onRequestPermission.
     */
    private void showSettingDialog(int requestCode) {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_define_permission, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(dialogView).setCancelable(true).create();
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            dialog.cancel();
        });
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            dialog.cancel();
            AndPermission.with(CeliangFragment.this).runtime().setting().start(requestCode);
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }
}
