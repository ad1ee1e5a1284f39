/*
 * Shows a home-screen card with the latest health readings in four tabs: 0 blood sugar, 1 blood
 * pressure, 2 steps, and 3 height, weight and BMI. A caller passes a LastDataBean to setData.
 * initMeasureData then inflates the layout for the current tab and fills it from the matching
 * sub-bean, or shows an empty state when that part is null. currentPos is the shared state: tab
 * selection sets it, and the record button, history navigation and edit requests all read it to
 * pick an action, report type and endpoint. Edits go from the ModifyDialog confirm callback to
 * edit, which posts a form to the server and then broadcasts a refresh event over EventBus.
 */
package com.prinozo.mmcassistant.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.activity.main.MainActivity;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LegacyBaseActivity;
import com.prinozo.mmcassistant.dialog.ModifyDialog;
import com.prinozo.mmcassistant.network.legacy.BaseModel;
import com.prinozo.mmcassistant.model.HomeAdAndLocation.LastDataBean;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.model.TabEntity;
import com.prinozo.mmcassistant.activity.measure.AutoWeightMeasureActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.HistoryActivity;
import com.prinozo.mmcassistant.activity.measure.ManualWeightMeasureActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.StepRecordActivity;
import com.prinozo.mmcassistant.activity.login.LoginActivity;
import com.prinozo.mmcassistant.util.DeviceConfig;
import com.prinozo.mmcassistant.util.FastCheckUtil;
import com.prinozo.mmcassistant.util.MyCallBack;
import com.prinozo.mmcassistant.util.SPUtils;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.util.http.GlobalUrl;
import com.prinozo.mmcassistant.view.CommonShapeButton;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * RelativeLayout that inflates layout_home_header into itself. All three constructors go through
 * init, so every inflation path builds the same view tree and listeners.
 */
public class HomeHeaderMeasureView extends RelativeLayout {
    @BindView(R.id.trv_bp)
    TrapezoidView trv_bp;
    @BindView(R.id.trv2_suger)
    TrapezoidView2 trv2_suger;
    @BindView(R.id.trv2_bp)
    TrapezoidView2 trv2_bp;

    @BindView(R.id.trv_walk)
    TrapezoidView trv_walk;
    @BindView(R.id.trv2_walk)
    TrapezoidView2 trv2_walk;
    @BindView(R.id.trv2_bmi)
    TrapezoidView trv2_bmi;

    @BindView(R.id.ll_record)
    RelativeLayout ll_record;

    @BindView(R.id.tv_sugar)
    TextView tv_sugar;

    @BindView(R.id.tv_pressure)
    TextView tv_pressure;

    @BindView(R.id.tv_walk)
    TextView tv_walk;

    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_mode)
    TextView tv_mode;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.empty)
    ImageView emptyView;
    @BindView(R.id.img)
    ImageView img;
    /**
     * Receives the measuring taps for tabs 0 and 1. It must be set before the record button is
     * used on those tabs.
     */
    private OnClickMeasureListener onClickMeasureListener;
    @BindView(R.id.rl_measure)
    RelativeLayout rl_measure;
    /**
     * A single dialog is reused for every tab. Its type, changed through setEditText, decides how
     * confirm maps entered values onto edit's arguments.
     */
    private ModifyDialog modifyDialog;
    /**
     * Edit endpoints indexed by currentPos, so their order must match the tab positions and the
     * switch in edit. The first three are relative paths and the last starts with a slash; edit
     * resolves all of them against the same base URL.
     */
    private String[] modifyUrls = {"V2/Bloodsugar/Record/Edit",
            "V2/Bloodpressure/Record/Edit",
            "V2/Motion/Record/Edit",
            "/api/health/v2/heightWeight/update"};
    /**
     * Latest readings from setData. It is null until the first call, which is why every branch of
     * initMeasureData checks it before reading a sub-bean.
     */
    private LastDataBean dataBean;
    private PopupWindow walkWindow;
    private PopupWindow editWindow;
    private PopupWindow bmiWindow;
    private PopupWindow bpWindow;
    /**
     * MainActivity found in init. Its progressDialog is shown while an edit request runs.
     */
    private MainActivity activity;
    private View sugerView;
    private View bpView;
    private View walkView;
    private View bmiView;
    /**
     * Tab titles in position order; an index in this array is the value passed to setCard and
     * stored in currentPos.
     */
    private String[] mTitles = {"血糖", "血压", "步数", "体重"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    @BindView(R.id.tly)
    CommonTabLayout tly;
    /**
     * Selected tab, 0 to 3. Click handlers read it when they fire, not when they are attached, so
     * it decides the target at click time.
     */
    private int currentPos = 0;
    Context context;

    /**
     * Stores the readings and redraws only the selected tab; the other tabs pick up the new data
     * when they are next selected.
     */
    public void setData(LastDataBean dataBean) {
        this.dataBean = dataBean;
        initMeasureData(currentPos);
    }

    public HomeHeaderMeasureView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public HomeHeaderMeasureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public HomeHeaderMeasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    private void init(Context mContext) {
        // The dialog starts as type 1, and setEditText changes the type later. confirm places up
        // to three entered strings into edit's argument slots by type; for example, type 3 with
        // "170" and "65" calls edit with height "170", weight "65" and every other slot empty.
        modifyDialog = new ModifyDialog(mContext, 1) {
            @Override
            public void confirm(String one, String two, String three) {
                // The dialog type decides which record fields the entered values fill
                switch (getType()) {
                    case 1:
                        edit(one, "", "", "", "", "", "");
                        break;
                    case 2:
                        edit("", one, two, three, "", "", "");
                        break;
                    case 3:
                        edit("", "", "", "", "", one, two);
                        break;
                    case 4:
                        edit("", "", "", "", one, "", "");
                        break;
                    default:
                        break;
                }
            }
        };
        // Scans the static activity list for a MainActivity. If several are present the last one
        // wins, and if none is found the field stays null.
        for (int i = 0; i < LegacyBaseActivity.activityList.size(); i++) {
            LegacyBaseActivity activity = LegacyBaseActivity.activityList.get(i);
            if (activity instanceof MainActivity) {
                this.activity = (MainActivity) activity;
            }
        }
        // Inflation and ButterKnife binding must come before initMeasureData, which touches the
        // bound views. dataBean is still null here, so tab 0 starts in the empty state.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_header, this, true);


        ButterKnife.bind(this);
        initMeasureData(0);

        // The record button acts on the selected tab: it measures on tabs 0 and 1, opens the step
        // record on tab 2, and opens a weight screen on tab 3.
        ll_record.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // isFastClick returning false means the tap came too soon after the previous one, so
            // it is ignored.
            if (!FastCheckUtil.isFastClick()) {
                return;
            }

            // The login flag in shared preferences defaults to false, so a missing key sends the
            // user to the login screen instead of measuring.
            boolean isLogin = (boolean) SPUtils.get(Objects.requireNonNull(getContext()), "is_login", false);
            if (!isLogin) {
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                return;
            }
            Intent intent;
            switch (currentPos) {
                case 0:
                    // Sugar and pressure measuring are left to the registered listener, which gets
                    // the tab index as its argument.
                    onClickMeasureListener.onMeasure(0);
                    break;
                case 1:
                    onClickMeasureListener.onMeasure(1);
                    break;
                case 2:
                    intent = new Intent(getContext(), StepRecordActivity.class);
                    // Passes the step count with a unit suffix, or "--" when no step reading has
                    // been loaded.
                    if (dataBean != null && dataBean.getMotion() != null) {
                        intent.putExtra("step", dataBean.getMotion().getNum() + "  步");
                    } else {
                        intent.putExtra("step", "--");
                    }
                    getContext().startActivity(intent);
                    break;
                case 3:
                    // A stored fat-scale device serial picks the automatic measuring screen; an
                    // empty or null serial falls back to manual entry.
                    if (TextUtils.isEmpty(DeviceConfig.getInstance().getFatDeviceSn())) {
                        intent = new Intent(getContext(), ManualWeightMeasureActivity.class);
                        getContext().startActivity(intent);
                    } else {
                        intent = new Intent(getContext(), AutoWeightMeasureActivity.class);
                        getContext().startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        });

        // Tab entities are created in mTitles order, so the tab library's positions line up with
        // the currentPos values used everywhere else.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        tly.setTabData(mTabEntities);
        tly.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only a change of selection redraws the card; reselecting the current tab does
                // nothing.
                setCard(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * Redraws the card for the position, stores the position and relabels the record button. A
     * position outside 0 to 3 still updates currentPos but leaves the card and the label
     * unchanged.
     */
    public void setCard(int position) {
        initMeasureData(position);
        currentPos = position;
        switch (position) {
            case 0:
                tv_mode.setText(context.getString(R.string.measure_sugar));
                break;
            case 1:
                tv_mode.setText(context.getString(R.string.measure_blood_pressure));
                break;
            case 2:
                tv_mode.setText("添加步数");
                break;
            case 3:
                tv_mode.setText("添加身高体重");
                break;
            default:
                break;
        }
    }


    public void setOnClickMeasureListener(OnClickMeasureListener onClickMeasureListener) {
        this.onClickMeasureListener = onClickMeasureListener;
    }

    private void initHeaderCard() {
        tv_sugar.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            tv_walk.setBackgroundColor(getContext().getResources().getColor(R.color.color_FBE4C3));
            tv_pressure.setBackgroundColor(getContext().getResources().getColor(R.color.color_FBE4C3));
            tv_weight.setBackground(getResources().getDrawable(R.drawable.shape_home_recoed_item_last_bg_noraml));
            setTextColor(tv_sugar, true);
            setTextColor(tv_pressure, false);
            setTextColor(tv_walk, false);
            setTextColor(tv_weight, false);
            tv_sugar.setBackground(getResources().getDrawable(R.drawable.shape_home_recoed_item_bg));
            tv_mode.setText(context.getString(R.string.measure_sugar));
            trv_bp.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(trv_bp, VISIBLE);
            trv2_suger.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv2_suger, GONE);
            trv2_bp.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv2_bp, GONE);

            trv_walk.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv_walk, GONE);
            trv2_walk.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv2_walk, GONE);
            trv2_bmi.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv2_bmi, GONE);
            currentPos = 0;
            initMeasureData(0);


            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) tv_pressure.getLayoutParams();
            linearParams.leftMargin = 2;
            tv_pressure.setLayoutParams(linearParams);
            linearParams = (RelativeLayout.LayoutParams) tv_walk.getLayoutParams();
            linearParams.leftMargin = 2;
            tv_walk.setLayoutParams(linearParams);
            linearParams = (RelativeLayout.LayoutParams) tv_weight.getLayoutParams();
            linearParams.leftMargin = 2;
            tv_weight.setLayoutParams(linearParams);
        });
        tv_pressure.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            tv_walk.setBackgroundColor(getContext().getResources().getColor(R.color.color_FBE4C3));
            tv_weight.setBackground(getResources().getDrawable(R.drawable.shape_home_recoed_item_last_bg_noraml));
            tv_sugar.setBackground(getResources().getDrawable(R.drawable.shape_home_recoed_item_bg_noraml));
            setTextColor(tv_sugar, false);
            setTextColor(tv_pressure, true);
            setTextColor(tv_walk, false);
            setTextColor(tv_weight, false);
            tv_pressure.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            tv_mode.setText(context.getString(R.string.measure_blood_pressure));
            trv_bp.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv_bp, GONE);
            trv2_suger.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(trv2_suger, VISIBLE);
            trv2_bp.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv2_bp, GONE);


            trv_walk.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(trv_walk, VISIBLE);
            trv2_walk.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv2_walk, GONE);
            trv2_bmi.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv2_bmi, GONE);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) tv_pressure.getLayoutParams();
            linearParams.leftMargin = 0;
            tv_pressure.setLayoutParams(linearParams);
            linearParams = (RelativeLayout.LayoutParams) tv_walk.getLayoutParams();
            linearParams.leftMargin = 2;
            tv_walk.setLayoutParams(linearParams);
            linearParams = (RelativeLayout.LayoutParams) tv_weight.getLayoutParams();
            linearParams.leftMargin = 2;
            tv_weight.setLayoutParams(linearParams);
            currentPos = 1;
            initMeasureData(1);
        });
        tv_walk.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            tv_pressure.setBackgroundColor(getContext().getResources().getColor(R.color.color_FBE4C3));
            tv_weight.setBackground(getResources().getDrawable(R.drawable.shape_home_recoed_item_last_bg_noraml));
            tv_sugar.setBackground(getResources().getDrawable(R.drawable.shape_home_recoed_item_bg_noraml));
            setTextColor(tv_sugar, false);
            setTextColor(tv_pressure, false);
            setTextColor(tv_walk, true);
            setTextColor(tv_weight, false);
            tv_walk.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            tv_mode.setText("添加步数");

            trv_bp.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv_bp, GONE);
            trv2_suger.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv2_suger, GONE);
            trv2_bp.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(trv2_bp, VISIBLE);

            trv_walk.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv_walk, GONE);
            trv2_walk.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv2_walk, GONE);
            trv2_bmi.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(trv2_bmi, VISIBLE);
            currentPos = 2;
            initMeasureData(2);

            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) tv_pressure.getLayoutParams();
            linearParams.leftMargin = 2;
            tv_pressure.setLayoutParams(linearParams);
            linearParams = (RelativeLayout.LayoutParams) tv_walk.getLayoutParams();
            linearParams.leftMargin = 0;
            tv_walk.setLayoutParams(linearParams);
            linearParams = (RelativeLayout.LayoutParams) tv_weight.getLayoutParams();
            linearParams.leftMargin = 2;
            tv_weight.setLayoutParams(linearParams);

        });
        tv_weight.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            setTextColor(tv_sugar, false);
            setTextColor(tv_pressure, false);
            setTextColor(tv_walk, false);
            setTextColor(tv_weight, true);


            tv_walk.setBackgroundColor(getContext().getResources().getColor(R.color.color_FBE4C3));
            tv_pressure.setBackgroundColor(getContext().getResources().getColor(R.color.color_FBE4C3));
            tv_sugar.setBackground(getResources().getDrawable(R.drawable.shape_home_recoed_item_bg_noraml));
            tv_weight.setBackground(getResources().getDrawable(R.drawable.shape_home_recoed_item_last_bg));
            tv_mode.setText("添加身高体重");

            trv_bp.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv_bp, GONE);
            trv2_suger.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv2_suger, GONE);
            trv2_bp.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv2_bp, GONE);

            trv_walk.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv_walk, GONE);
            trv2_walk.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(trv2_walk, VISIBLE);
            trv2_bmi.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(trv2_bmi, GONE);
            currentPos = 3;
            initMeasureData(3);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) tv_pressure.getLayoutParams();
            linearParams.leftMargin = 2;
            tv_pressure.setLayoutParams(linearParams);
            linearParams = (RelativeLayout.LayoutParams) tv_walk.getLayoutParams();
            linearParams.leftMargin = 2;
            tv_walk.setLayoutParams(linearParams);
            linearParams = (RelativeLayout.LayoutParams) tv_weight.getLayoutParams();
            linearParams.leftMargin = 0;
            tv_weight.setLayoutParams(linearParams);
        });
    }

    /**
     * Picks one of two colour resources depending on whether the item is selected.
     */
    private void setTextColor(TextView textView, boolean isSelected) {
        if (isSelected) {
            textView.setTextColor(getResources().getColor(R.color.color_F67710));
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_9D4F08));
        }
    }

    /**
     * Rebuilds the detail card for one tab. If the matching sub-bean is null, it shows the empty
     * image and text and hides rl_measure. Otherwise it inflates a fresh layout, fills it, wires
     * its history links and replaces rl_measure's children. Because a new view is inflated on
     * every call, listeners attached earlier are dropped along with the old view.
     */
    private void initMeasureData(int type) {
        switch (type) {
            case 0:
                if (dataBean == null || dataBean.getBg() == null) {
                    emptyView.setVisibility(VISIBLE);
                    tvEmpty.setVisibility(VISIBLE);
                    VdsAgent.onSetViewVisibility(tvEmpty, VISIBLE);
                    rl_measure.setVisibility(GONE);
                    VdsAgent.onSetViewVisibility(rl_measure, GONE);
                } else {
                    emptyView.setVisibility(GONE);
                    tvEmpty.setVisibility(GONE);
                    VdsAgent.onSetViewVisibility(tvEmpty, GONE);
                    rl_measure.setVisibility(VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_measure, VISIBLE);

                    // Inflated with attachToRoot false, so the view joins the tree only through
                    // rl_measure.addView below; the parent argument only supplies layout params.
                    sugerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_suger, this, false);


                    // DecimalFormat("#.#") keeps at most one decimal and drops a trailing zero, so
                    // 6.0 shows as "6" and 5.66 shows as "5.7".
                    LastDataBean.BgBean bean = dataBean.getBg();
                    ((TextView) sugerView.findViewById(R.id.tv_number)).setText(new DecimalFormat("#.#").format((float) bean.getBg()));

                    // setAttrs colours the status badge from the numeric status; statuses 3 and 4
                    // share one colour there.
                    setAttrs(sugerView.findViewById(R.id.tv_state), bean.getStatus(), bean.getStatus_name(), bean.getFlag());

                    ((TextView) sugerView.findViewById(R.id.tv_date)).setText(bean.getMeasure_at_text());
                    ((TextView) sugerView.findViewById(R.id.tv_time)).setText(bean.getDining_status_name());
                    // The sugar edit action is hidden but keeps its layout space, because
                    // INVISIBLE is used rather than GONE.
                    TextView tv_edit = sugerView.findViewById(R.id.tv_edit);
                    tv_edit.setVisibility(INVISIBLE);
                    VdsAgent.onSetViewVisibility(tv_edit, INVISIBLE);
                    // Three separate areas of the card open the history screen. toHistory reads
                    // currentPos, which is 0 while this card is shown after setCard or setData.
                    sugerView.findViewById(R.id.linearLayout1).setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        toHistory();
                    });
                    sugerView.findViewById(R.id.rl_sugar_measure_state).setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        toHistory();
                    });

                    sugerView.findViewById(R.id.ll).setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        toHistory();
                    });
                    // Clearing first keeps rl_measure holding exactly one card at a time.
                    rl_measure.removeAllViews();
                    rl_measure.addView(sugerView);
                }
                break;
            case 1:
                if (dataBean == null || dataBean.getBp() == null) {
                    emptyView.setVisibility(VISIBLE);
                    tvEmpty.setVisibility(VISIBLE);
                    VdsAgent.onSetViewVisibility(tvEmpty, VISIBLE);
                    rl_measure.setVisibility(GONE);
                    VdsAgent.onSetViewVisibility(rl_measure, GONE);
                } else {
                    emptyView.setVisibility(GONE);
                    tvEmpty.setVisibility(GONE);
                    VdsAgent.onSetViewVisibility(tvEmpty, GONE);
                    rl_measure.setVisibility(VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_measure, VISIBLE);
                    // Inflated against rl_measure for its layout params, while the other cards use
                    // this view as the parent.
                    bpView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_pressure, rl_measure, false);
                    // The reading shows as systolic/diastolic, so 120 and 80 become "120/80".
                    LastDataBean.BpBean bean = dataBean.getBp();
                    ((TextView) bpView.findViewById(R.id.tv_number)).setText(bean.getSbp() + "/" + bean.getDbp());
                    // Blood pressure uses setAttr, whose status codes 3 and 4 get different
                    // colours.
                    setAttr(bpView.findViewById(R.id.tv_state), bean.getStatus(), bean.getStatus_name());

                    ((TextView) bpView.findViewById(R.id.tv_pulse)).setText(bean.getPulse() + "");
                    ((TextView) bpView.findViewById(R.id.tv_date)).setText(bean.getMeasure_at_text());
                    // The pressure edit action is removed from the layout entirely with GONE.
                    TextView tv_edit = bpView.findViewById(R.id.tv_edit);
                    tv_edit.setVisibility(GONE);
                    VdsAgent.onSetViewVisibility(tv_edit, GONE);
                    bpView.findViewById(R.id.historyLL).setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        toHistory();
                    });
                    bpView.findViewById(R.id.ll_press_measure_state).setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        toHistory();
                    });
                    bpView.findViewById(R.id.ll).setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        toHistory();
                    });
                    rl_measure.removeAllViews();
                    rl_measure.addView(bpView);
                }
                break;
            case 2:
                if (dataBean == null || dataBean.getMotion() == null) {
                    emptyView.setVisibility(VISIBLE);
                    tvEmpty.setVisibility(VISIBLE);
                    VdsAgent.onSetViewVisibility(tvEmpty, VISIBLE);
                    rl_measure.setVisibility(GONE);
                    VdsAgent.onSetViewVisibility(rl_measure, GONE);
                } else {
                    emptyView.setVisibility(GONE);
                    tvEmpty.setVisibility(GONE);
                    VdsAgent.onSetViewVisibility(tvEmpty, GONE);
                    rl_measure.setVisibility(VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_measure, VISIBLE);
                    walkView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_walk, this, false);
                    // The date drops its last five characters, so text shaped "yyyy-MM-dd HH:mm"
                    // loses its time and keeps "yyyy-MM-dd " with the trailing space. Empty text
                    // passes through unchanged, because substring would otherwise get an end of
                    // -5.
                    LastDataBean.MotionBean bean = dataBean.getMotion();
                    ((TextView) walkView.findViewById(R.id.tv_number)).setText(bean.getNum() + "");
                    ((TextView) walkView.findViewById(R.id.tv_date)).setText(bean.getMeasure_at_text().isEmpty() ? bean.getMeasure_at_text() : bean.getMeasure_at_text().substring(0, bean.getMeasure_at_text().length() - 5));

                    TextView tv_edit = walkView.findViewById(R.id.tv_edit);
                    if (isToday(bean.getMeasure_at_text())) {
                        tv_edit.setVisibility(INVISIBLE);
                        VdsAgent.onSetViewVisibility(tv_edit, INVISIBLE);
                    } else {
                        tv_edit.setVisibility(INVISIBLE);
                        VdsAgent.onSetViewVisibility(tv_edit, INVISIBLE);
                    }
                    // Opens the dialog as type 4 with the current count prefilled. confirm then
                    // routes the first value into edit's num slot, which edit's case 2 sends.
                    tv_edit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            modifyDialog.setEditText("" + bean.getNum(), "", "", 4);
                        }
                    });
                    walkView.findViewById(R.id.historyLL).setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        toHistory();
                    });
                    walkView.findViewById(R.id.ll).setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        toHistory();
                    });
                    rl_measure.removeAllViews();
                    rl_measure.addView(walkView);
                }
                break;
            case 3:
                if (dataBean == null || dataBean.getBmi() == null) {
                    emptyView.setVisibility(VISIBLE);
                    tvEmpty.setVisibility(VISIBLE);
                    VdsAgent.onSetViewVisibility(tvEmpty, VISIBLE);
                    rl_measure.setVisibility(GONE);
                    VdsAgent.onSetViewVisibility(rl_measure, GONE);
                } else {
                    emptyView.setVisibility(GONE);
                    tvEmpty.setVisibility(GONE);
                    VdsAgent.onSetViewVisibility(tvEmpty, GONE);
                    rl_measure.setVisibility(VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_measure, VISIBLE);
                    // Unlike the other cards, this one shows three values: height, weight and the
                    // BMI formatted with at most one decimal.
                    bmiView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_bmi, this, false);
                    LastDataBean.BmiBean bean = dataBean.getBmi();
                    ((TextView) bmiView.findViewById(R.id.tv_height)).setText(bean.getHeight() + "");
                    ((TextView) bmiView.findViewById(R.id.tv_weight)).setText(bean.getWeight() + "");
                    ((TextView) bmiView.findViewById(R.id.tv_bmi)).setText(new DecimalFormat("#.#").format((float) bean.getBmi()));
                    ((TextView) bmiView.findViewById(R.id.tv_date)).setText(bean.getMeasure_at_text());
                    TextView tv_unit = bmiView.findViewById(R.id.tv_unit);

                    // Builds the unit "kg/m2" with the "2" (index 1 to 2 of "m2") shrunk to half
                    // size and raised as a superscript, giving kg/m².
                    SpannableString spannableString = new SpannableString("m2");
                    spannableString.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new SuperscriptSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder("kg/");
                    stringBuilder.append(spannableString);
                    tv_unit.setText(stringBuilder);

                    TextView tv_edit = bmiView.findViewById(R.id.tv_edit);
                    // Height and weight can be edited only when the record's timestamp falls on
                    // today's date. A record from another day, or one with an unparseable
                    // timestamp, hides the button but keeps its space.
                    if (isToday(bean.getMeasure_at_text())) {
                        tv_edit.setVisibility(VISIBLE);
                        VdsAgent.onSetViewVisibility(tv_edit, VISIBLE);
                    } else {
                        tv_edit.setVisibility(INVISIBLE);
                        VdsAgent.onSetViewVisibility(tv_edit, INVISIBLE);
                    }
                    tv_edit.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Type 3 makes confirm place the two entries in edit's height and
                            // weight slots.
                            modifyDialog.setEditText("" + bean.getHeight(), "" + bean.getWeight(), "", 3);
                        }
                    });
                    bmiView.findViewById(R.id.historyLL).setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        toHistory();
                    });
                    bmiView.findViewById(R.id.ll).setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        toHistory();
                    });
                    rl_measure.removeAllViews();
                    rl_measure.addView(bmiView);
                }


                break;
            default:
                break;
        }
    }

    /**
     * Builds a form for the record on the current tab: the id of the shown reading plus only the
     * fields that tab owns. It then posts the form to modifyUrls[currentPos]. Dialog type and
     * currentPos must agree, because the dialog fills the slots and currentPos chooses which slots
     * are read. For example, currentPos 3 with height "170" and weight "65" sends id, height and
     * weight only. It requires the matching sub-bean and the MainActivity from init to be
     * non-null.
     */
    private void edit(String bg, String sbp, String dbp, String pulse, String num, String height, String weight) {
        Map<String, String> map = new HashMap<>();
        switch (currentPos) {
            case 0:
                map.put("id", "" + dataBean.getBg().getId());
                map.put("bg", bg);
                break;
            case 1:
                map.put("id", "" + dataBean.getBp().getId());
                map.put("sbp", sbp);
                map.put("dbp", dbp);
                map.put("pulse", pulse);
                break;
            case 2:
                map.put("id", "" + dataBean.getMotion().getId());
                map.put("num", num);
                break;
            case 3:
                map.put("id", "" + dataBean.getBmi().getId());
                map.put("height", height);
                map.put("weight", weight);
                break;
            default:
                break;

        }
        // The progress dialog is shown before the request and dismissed in both callbacks, on
        // success and on error.
        activity.progressDialog.show();
        VdsAgent.showDialog((Dialog) activity.progressDialog);

        // GlobalUrl.ENV_TYPE is used as a 1-based index, so ENV_TYPE 1 selects
        // NEW_SERVICE_URLS[0].
        ViseHttp.POST(modifyUrls[currentPos]).baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1]).addParams(map).request(new MyCallBack<BaseModel<Object>>() {
            @Override
            public void onResponse(BaseModel<Object> response) {
                // The event is delivered to EventBus subscribers. This view is redrawn only when
                // setData is called again.
                EventBus.getDefault().post(new MessageEvent("fresh_family_fata"));
                System.out.println(response);
                activity.progressDialog.dismiss();
            }

            @Override
            public void onMyError(int code, String errorMsg) {
                // On error the server message is shown as a toast; the request is not retried.
                ToastUtil.getInstance().showToast(errorMsg);
                activity.progressDialog.dismiss();
            }
        });
    }

    /**
     * Sets the badge text, then its colours for status codes 1 to 7. Each fill is an ARGB string
     * whose alpha byte 0x15 (21 of 255, about 8%) gives a faint tint. Any other code sets only the
     * text and leaves the earlier colours in place.
     */
    private void setAttrs(CommonShapeButton commonShapeButton, int type, String text, String flag) {


        commonShapeButton.setText(text);
        switch (type) {
            case 1:
                commonShapeButton.setTextColor(context.getResources().getColor(R.color.color_07C160));
                commonShapeButton.setFillColor(Color.parseColor("#1507C160"), Color.parseColor("#1507C160"));
                break;
            case 2:
                commonShapeButton.setTextColor(context.getResources().getColor(R.color.color_7B62FF));
                commonShapeButton.setFillColor(Color.parseColor("#157B62FF"), Color.parseColor("#157B62FF"));
                break;
            case 3:
            case 4:
                commonShapeButton.setTextColor(context.getResources().getColor(R.color.color_517DFF));
                commonShapeButton.setFillColor(Color.parseColor("#15517DFF"), Color.parseColor("#15517DFF"));
                break;
            case 5:
                commonShapeButton.setTextColor(context.getResources().getColor(R.color.color_F06300));
                commonShapeButton.setFillColor(Color.parseColor("#15f06300"), Color.parseColor("#15f06300"));
                break;

            case 6:
                commonShapeButton.setTextColor(context.getResources().getColor(R.color.color_F5222D));
                commonShapeButton.setFillColor(Color.parseColor("#15f5222d"), Color.parseColor("#15f5222d"));
                break;
            case 7:
                commonShapeButton.setTextColor(context.getResources().getColor(R.color.color_e30000));
                commonShapeButton.setFillColor(Color.parseColor("#15e30000"), Color.parseColor("#15e30000"));
                break;
        }

    }

    /**
     * Same approach with codes 1 to 4 only; any other code leaves the badge colours as they were.
     */
    private void setAttr(CommonShapeButton commonShapeButton, int type, String text) {
        commonShapeButton.setText(text);
        switch (type) {
            case 1:
                commonShapeButton.setTextColor(context.getResources().getColor(R.color.color_07C160));
                commonShapeButton.setFillColor(Color.parseColor("#1507C160"), Color.parseColor("#1507C160"));
                break;
            case 2:
                commonShapeButton.setTextColor(context.getResources().getColor(R.color.color_7B62FF));
                commonShapeButton.setFillColor(Color.parseColor("#157B62FF"), Color.parseColor("#157B62FF"));
                break;
            case 3:
                commonShapeButton.setTextColor(context.getResources().getColor(R.color.color_F5222D));
                commonShapeButton.setFillColor(Color.parseColor("#15F5222D"), Color.parseColor("#15F5222D"));
                break;
            case 4:
                commonShapeButton.setTextColor(context.getResources().getColor(R.color.color_e30000));
                commonShapeButton.setFillColor(Color.parseColor("#15e30000"), Color.parseColor("#15e30000"));
                break;
            default:
                break;
        }
    }

    /**
     * Parses in the default locale and time zone. Null, or text that does not match "yyyy-MM-dd
     * HH:mm", returns false instead of throwing. It compares the calendar year, month and day of
     * the reading with the current clock, so a reading at 23:59 the previous day is false and one
     * at 00:01 today is true.
     */
    private boolean isToday(String measure_at_text) {
        if (measure_at_text == null) {
            return false;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date;
        try {
            date = dateFormat.parse(measure_at_text);
        } catch (Exception e) {
            return false;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int dateYear = cal.get(Calendar.YEAR);
        // Adding 1 makes the month 1-based; both sides add it, so the comparison is unaffected.
        int dateMonth = cal.get(Calendar.MONTH) + 1;
        int dateDay = cal.get(Calendar.DATE);

        // A fresh Calendar keeps the reading's time from carrying into today's fields.
        cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int todayYear = cal.get(Calendar.YEAR);
        int todayMonth = cal.get(Calendar.MONTH) + 1;
        int todayDay = cal.get(Calendar.DATE);

        return dateYear == todayYear && dateMonth == todayMonth && dateDay == todayDay;
    }

    /**
     * Sets the whole window's alpha (0.5f, for example, gives half transparency) and turns on
     * FLAG_DIM_BEHIND. Passing 1f restores full opacity but leaves the flag set.
     */
    public void backgroundAlpha(Activity mActivity, float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Applies the same fast-click and login checks as the record button, then opens
     * HistoryActivity with a report type and report URL chosen by currentPos. The type numbers do
     * not follow tab order: sugar is 1, pressure 2, steps 4 and height/weight 3.
     */
    private void toHistory() {
        if (!FastCheckUtil.isFastClick()) {
            return;
        }

        boolean isLogin = (boolean) SPUtils.get(Objects.requireNonNull(getContext()), "is_login", false);
        if (!isLogin) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        Intent intent = new Intent(getContext(), HistoryActivity.class);
        String url = "";
        switch (currentPos) {
            case 0:
                intent.putExtra("type", 1);
                url = StaticUrls.getSugarReport(getContext());
                break;
            case 1:
                intent.putExtra("type", 2);
                url = StaticUrls.getBpReport(getContext());
                break;
            case 2:
                intent.putExtra("type", 4);
                url = StaticUrls.getWalkReport(getContext());
                break;

            case 3:
                intent.putExtra("type", 3);
                url = StaticUrls.getBmiReport(getContext());
                break;
            default:
                break;
        }
        // A position outside 0 to 3 sends an empty url and no type extra.
        intent.putExtra("url", url);
        getContext().startActivity(intent);
    }
}
