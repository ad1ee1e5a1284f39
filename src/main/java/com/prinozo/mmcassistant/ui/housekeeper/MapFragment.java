/*
 * Shows the user's points balance and one of four map pictures chosen by the period index in a
 * MapInfo, then places week markers on that map. The constructor supplies the MapInfo;
 * initEventAndData shows the balance, stores the index in indexStr, picks the picture and works
 * out stepThumb, the current week. Markers are drawn only when a "start_moving" event arrives: the
 * first one draws them for the current index, and an event whose index differs switches the
 * picture and redraws the markers after half a second. Three buttons open web pages in
 * H5bugWebActivity.
 */
package com.prinozo.mmcassistant.ui.housekeeper;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.model.MapInfo;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.MapPoint.FirstPositionUtil;
import com.prinozo.mmcassistant.util.MapPoint.FourthPositionUtil;
import com.prinozo.mmcassistant.util.MapPoint.SecondPositionUtil;
import com.prinozo.mmcassistant.util.MapPoint.ThirdPositionUtil;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.web.H5bugWebActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapFragment extends BaseFragment {

    /**
     * Set only by the constructor; initEventAndData returns early when it is null.
     */
    MapInfo mapInfo;

    @BindView(R.id.rel_bg)
    RelativeLayout mRelBg;
    @BindView(R.id.img_map)
    ImageView mImgMap;

    public static final String TAG = "MapFragment";

    public MapFragment() {
    }

    /**
     * The `MapInfo` is not saved with the fragment, so one rebuilt by the system through the empty
     * constructor has none and shows nothing.
     */
    public MapFragment(MapInfo mapInfo) {
        this.mapInfo = mapInfo;
    }

    /**
     * Period index of the map now shown: "0" to "3" select the four maps, and any other value
     * falls back to the first map.
     */
    public String indexStr;
    @BindView(R.id.tv_jf)
    TextView tvJf;
    @BindView(R.id.iv_cj)
    ImageView ivCj;
    @BindView(R.id.iv_phb)
    ImageView ivPhb;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    protected void initEventAndData() {
        if (mapInfo == null) {
            // Rebuilt by the system without its map info; stays empty instead of failing.
            return;
        }
        EventBus.getDefault().register(this);
        // Assumes the data of `mapInfo` is non-null; the constructor argument is used without
        // checks.
        tvJf.setText(DateUtils.intChange2Str(mapInfo.getData().getBalance()));
        // Stored before initImgMap so the events can tell whether a later MapInfo moves to another
        // map.
        indexStr = mapInfo.getData().getPeroid().index;
        initImgMap(indexStr, mapInfo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initEventAndData, which runs for each new view; without it a
        // later "start_moving" event reaches the unbound views.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_1, R.id.iv_cj, R.id.iv_phb})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_1:
                // Page address built from the H5 host of the current environment index.
                goWeb(null, GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/static/guanjia/prizes/Integral_description.html", true);
                break;
            case R.id.iv_cj:
                Log.e("ppp", GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/static/guanjia/prizes/pricezs_home.html?" +
                        "appId=130001&authorization=***" +
                        "&appName=android_guanjia&appVersion=3.12.4");
                // Opened page comes from StaticUrls, not from the string logged above.
                goWeb(null, StaticUrls.getPrizesHome(getContext()), true);
                break;
            case R.id.iv_phb:
                Log.e("ppp", GlobalUrl.H5_HOSTS[GlobalUrl.ENV_INDEX] + "/static/guanjia/prizes/rank-list.html?" +
                        "appId=130001&authorization=***" +
                        "&appName=android_guanjia&appVersion=3.12.4");
                goWeb(null, StaticUrls.getPrizes(getContext()), true);
                break;
        }
    }


    /**
     * All callers pass a null title; isBack is forwarded as the "isNeedBackListen" extra.
     */
    private void goWeb(String title, String url, boolean isBack) {
        Intent intent = new Intent(getActivity(), H5bugWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("isNeedBackListen", isBack);
        getActivity().startActivity(intent);
    }

    /**
     * Picks the picture for the index, then sets stepThumb to the one-based position of the last
     * week whose is_current is 1. For example, is_current values [0, 1, 0] give 2. With no current
     * week, stepThumb keeps its previous value, which is 0 at first.
     */
    private void initImgMap(String index, MapInfo mapInfo) {
        switch (index) {
            case "0":
                mImgMap.setImageResource(R.mipmap.map1);
                break;
            case "1":
                mImgMap.setImageResource(R.mipmap.map2);
                break;
            case "2":
                mImgMap.setImageResource(R.mipmap.map3);
                break;
            case "3":
                mImgMap.setImageResource(R.mipmap.map4);
                break;
            default:
                mImgMap.setImageResource(R.mipmap.map1);
                break;
        }
        List<MapInfo.DataBean.PeroidBean.WeeksBean> weeks = mapInfo.getData().getPeroid().getWeeks();

        for (int i = 0; i < weeks.size(); i++) {
            if (weeks.get(i).getIs_current() == 1) {
                stepThumb = i + 1;
            }
        }

    }


    /**
     * 标记当前周
     */
    private int stepThumb;
    /**
     * Becomes true once the first "start_moving" event has drawn markers, so later events redraw
     * only when the map changes.
     */
    private boolean isStarted;

    /**
     * For the known indexes a new marker helper is built on mRelBg; it loads its points, removes
     * markers already placed, and draws markers up to stepThumb.
     */
    private void initImgMapPoint() {
        switch (indexStr) {
            case "0":
                FirstPositionUtil firstPositionUtil = new FirstPositionUtil(getActivity(), mRelBg);
                firstPositionUtil.initPoint();
                firstPositionUtil.removePointView();
                firstPositionUtil.initPointView(stepThumb);
                break;
            case "1":
                SecondPositionUtil secondPositionUtil = new SecondPositionUtil(getActivity(), mRelBg);
                secondPositionUtil.initPoint();
                secondPositionUtil.removePointView();
                secondPositionUtil.initPointView(stepThumb);
                break;
            case "2":
                ThirdPositionUtil thirdPositionUtil = new ThirdPositionUtil(getActivity(), mRelBg);
                thirdPositionUtil.initPoint();
                thirdPositionUtil.removePointView();
                thirdPositionUtil.initPointView(stepThumb);
                break;
            case "3":
                FourthPositionUtil fourthPositionUtil = new FourthPositionUtil(getActivity(), mRelBg);
                fourthPositionUtil.initPoint();
                fourthPositionUtil.removePointView();
                fourthPositionUtil.initPointView(stepThumb);
                break;
            default:
                FirstPositionUtil firstPositionUtil2 = new FirstPositionUtil(getActivity(), mRelBg);
                firstPositionUtil2.initPoint();
                firstPositionUtil2.initPointView(stepThumb);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only "start_moving" is handled; other tags are ignored.
        switch (event.tag) {
            case "start_moving":
                MapInfo mapInfo = (MapInfo) event.data;
                // Without MapInfo in the event, the balance and map stay as they are.
                if (mapInfo!=null)
                tvJf.setText(DateUtils.intChange2Str(mapInfo.getData().getBalance()));
                // The old index is compared before it is replaced, so the picture and markers
                // change only when the period index differs.
                if (mapInfo != null && !indexStr.equals(mapInfo.getData().getPeroid().index)) {
                    //说明地图已经更换
                    indexStr = mapInfo.getData().getPeroid().index;
                    initImgMap(indexStr, mapInfo);
                    // Markers for the new map are drawn half a second later on the UI thread,
                    // after the new picture is set; none are drawn if the fragment has been
                    // detached by then.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(500);
                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "run: " + mapInfo.getData().getPeroid().index);
                                        initImgMapPoint();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                // On the first event, markers are drawn at once for whatever indexStr now holds,
                // even when a map change above has also scheduled a delayed redraw.
                if (!isStarted && !indexStr.isEmpty()) {
                    isStarted = true;
                    initImgMapPoint();
                }

                break;
        }
    }
}
