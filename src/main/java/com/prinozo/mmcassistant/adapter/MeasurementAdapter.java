/*
 * Feeds a RecyclerView of four kinds of health summary cards: blood glucose, blood pressure, BMI
 * and daily steps. Their order is a list of code strings "0" to "3" that the user can rearrange by
 * dragging. getItemViewType turns each code into a view type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills the card from the single shared
 * MeasurementInfo in info, doing nothing while info is null. The public tag field supplies the day
 * span printed in titles and switches the step chart's style; both tag and info are read at bind
 * time, so changes appear only on later binds. Each swap during a drag is written to shared
 * preferences under "list", which the constructor reads back.
 */
package com.prinozo.mmcassistant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.MeasurementInfo;
import com.prinozo.mmcassistant.activity.measure.AutoWeightMeasureActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.HistoryActivity;
import com.prinozo.mmcassistant.activity.measure.ManualWeightMeasureActivity;
import com.prinozo.mmcassistant.ui.analysis.activity.StepRecordActivity;
import com.prinozo.mmcassistant.activity.measure.CheckMeasureStateActivity;
import com.prinozo.mmcassistant.activity.measure.ManualBloodPressMeasureActivity;
import com.prinozo.mmcassistant.util.DensityUtil;
import com.prinozo.mmcassistant.util.DeviceConfig;
import com.prinozo.mmcassistant.util.IItemTouchHelperAdapter;
import com.prinozo.mmcassistant.util.IItemTouchHelperViewHolder;
import com.prinozo.mmcassistant.util.OnStartDragListener;
import com.prinozo.mmcassistant.util.SharedPrefsStrListUtil;
import com.prinozo.mmcassistant.network.legacy.StaticUrls;
import com.prinozo.mmcassistant.util.view.RingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements IItemTouchHelperAdapter so the drag helper can report moves and swipes through
 * onItemMove and onItemDismiss; the holders implement the matching viewholder interface so a
 * dragged card can be lifted.
 */
public class MeasurementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IItemTouchHelperAdapter   {
    /**
     * Card order: each element is a type code string, and its index is the card's on-screen
     * position. onItemMove reorders it in place and saves it.
     */
    List<String> list;
    String[] str;
    private ClickListenerInterface clickListenerInterface;
    public int i=0;
     /**
      * Summary data shared by every card. While it is null onBindViewHolder binds nothing, so
      * cards bound before it is assigned keep their layout defaults until they are bound again.
      */
     public MeasurementInfo info=null;
    /**
     * Held as an Activity rather than a plain Context because pointer reads the display width
     * through getWindowManager. It is also used to start screens and to read colour resources.
     */
    private Activity context;
    /**
     * Day span shown in titles and no-data messages, e.g. "近" + "7" + a suffix. The value "7" also
     * gives the step chart hollow point circles, printed values and a hidden y axis; any other
     * value gives a plain line with numbered y labels.
     */
    public String tag="7";
    /**
     * Receives onStartDrag when a card's handle image is pressed. It is final, so one listener
     * serves the adapter's whole lifetime.
     */
    private final OnStartDragListener mDragListener;

    /**
     * View types produced by getItemViewType for the codes "0" to "3". Each one maps to its own
     * layout and holder class in onCreateViewHolder and to its own case in onBindViewHolder.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;


    /**
     * The order stored under the preference key "list" wins whenever it holds at least one entry,
     * so a previously dragged order overrides the list passed in. An empty stored list falls back
     * to the argument, whose raw List type is treated as holding strings.
     */
    public MeasurementAdapter(Activity context, List list, OnStartDragListener mDragListener) {
        this.context = context;
        this.mDragListener = mDragListener;
        if (SharedPrefsStrListUtil.getStrListValue(context, "list").size() != 0) {
            this.list = SharedPrefsStrListUtil.getStrListValue(context, "list");
        } else {
            this.list = list;

        }
    }




    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }



    public interface ClickListenerInterface {
        public void doConfirm();
    }
    /**
     * Maps a position's code to a view type: "0" glucose, "1" blood pressure, "2" BMI, "3" steps.
     * Any other string, including an unexpected stored value, falls back to TYPE_ONE and renders
     * as a glucose card.
     */
    @Override
    public int getItemViewType(int position) {
        if(list.get(position).equals("0"))
        return TYPE_ONE;
        if(list.get(position).equals("1"))
            return TYPE_TWO;
        if(list.get(position).equals("2"))
            return TYPE_THREE;
        if(list.get(position).equals("3"))
            return TYPE_FOUR;
        return TYPE_ONE;
    }

    /**
     * Inflates with attachToRoot false so RecyclerView attaches the row itself. getItemViewType
     * yields only the four types handled here, so the trailing null is reached by no type it
     * produces.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate=null;
        if(viewType == TYPE_ONE) {
            // Each layout must contain the ids its holder looks up. A missing id leaves that
            // holder field null, and it is only dereferenced later, in onBindViewHolder.
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_measure_0, parent, false);
            ViewHolder1 holder = new ViewHolder1(inflate);
            return holder;
        }
        if(viewType == TYPE_TWO) {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_measure_1, parent, false);
            ViewHolder2 holder = new ViewHolder2(inflate);
            return holder;
        }
        if(viewType == TYPE_THREE) {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_measure_2, parent, false);
            ViewHolder3 holder = new ViewHolder3(inflate);
            return holder;
        }
        if(viewType == TYPE_FOUR) {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_measure_3, parent, false);
            ViewHolder4 holder = new ViewHolder4(inflate);
            return holder;
        }
       return null;
    }

    /**
     * Binds one card from info; the parameter i is the adapter position and hides the public field
     * i. Every case re-registers its touch and click listeners on each bind, replacing whatever a
     * recycled holder carried from its previous position.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        if(info!=null){
            switch (viewHolder.getItemViewType()) {
                case TYPE_ONE:{
                    //血糖
                    ViewHolder1 holder=(ViewHolder1) viewHolder;
                    // Pressing the handle image starts a drag on ACTION_DOWN. Returning false
                    // leaves the touch unconsumed, so the image's normal touch handling still
                    // runs.
                    holder.iv_1.setOnTouchListener(new View.OnTouchListener() {
                        @Override public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                mDragListener.onStartDrag(viewHolder);
                            }
                            return false;
                         }
                    });

                    // Figures are shown only when the nested glucose data exists, has a
                    // high-reading label and a non-zero total. Otherwise the else branch shows the
                    // no-data text, and the total is never used as a divisor when it is zero.
                    if(info.getData()!=null&&info.getData().getBg_data()!=null && info.getData().getBg_data().getHigh_text()!=null&&info.getData().getBg_data().getTotal()!=0){
                        holder.ll_h.setVisibility(View.VISIBLE);
                        holder.tv_not.setVisibility(View.GONE);
                        holder.ll_b.setVisibility(View.VISIBLE);
                        holder.tv_2.setText("近"+tag+"日血糖");
                        // Colour resource ids paired by index with the three ring values added
                        // below: normal, high, then the remainder.
                        List<Integer> colors = new ArrayList<>();
                        colors.add(R.color.color_07C160);
                        colors.add(R.color.color_F5222D);
                        colors.add(R.color.color_7B62FF);
                        if(info.getData().getBg_data().getTotal()!=0) {
                            List<Float> values = new ArrayList<>();
                            // Normal and high readings as percentages of the total. For example,
                            // normal 3, high 1 and total 5 give zc 60 and zs 20; since 3 + 1 is
                            // not 5, zx becomes 100 - 60 - 20 = 20.
                            float zc = (info.getData().getBg_data().getNormal() * 100) / info.getData().getBg_data().getTotal();
                            float zs = (info.getData().getBg_data().getHigh() * 100) / info.getData().getBg_data().getTotal();
                            float zx =0;
                            // When every reading is either normal or high, the high slice takes
                            // the whole remainder so the ring closes at exactly 100. For example,
                            // normal 3, high 2 and total 5 give zs 100 - 60 = 40 and zx 0. The
                            // third slice is always derived as a remainder, never read from
                            // getLow().
                            if (info.getData().getBg_data().getHigh() + info.getData().getBg_data().getNormal() == info.getData().getBg_data().getTotal()){
                                zs=100-zc;
                                zx=0;
                            }else{
                                zx=100-zc-zs;
                            }

                            values.add(zc);
                            values.add(zs);
                            values.add(zx);
                            holder.ringView.setVisibility(View.VISIBLE);
                            holder.ringView.setShow(colors, values, true, false);
                        }
                        else{
                            holder.ringView.setVisibility(View.INVISIBLE);
                        }
                        // Every label puts its count between a fixed prefix and a single trailing
                        // unit character. The spans below depend on that layout, using the prefix
                        // length as the start and length - 1 as the end.
                        String totalText = "测量次数\n"+ info.getData().getBg_data().getTotal()+"次";
                        String normalText = "正常"+ info.getData().getBg_data().getNormal()+"次";
                        String highText = "过高"+  info.getData().getBg_data().getHigh()+"次";
                        String lowText = "过低"+  info.getData().getBg_data().getLow()+"次";
                        // The span enlarges only the count inside each label. totalText starts with four
                        // characters followed by a newline, so the span runs from index 4 up to,
                        // but not including, the final "次". For example, "测量次数\n12次" enlarges
                        // "\n12".
                        SpannableStringBuilder style = new SpannableStringBuilder(totalText);
                        //AbsoluteSizeSpan()传入int值为字符的像素大小
                        AbsoluteSizeSpan fontSizeSpan = new AbsoluteSizeSpan(DensityUtil.dip2px(context, 20));
                        style.setSpan(fontSizeSpan, 4, totalText.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.tv_c.setText(style);
                        //2
                        SpannableStringBuilder style1 = new SpannableStringBuilder(normalText);
                        // The normal, high and low labels have a two-character prefix and no
                        // newline, so their spans start at index 2. A count of 12 makes a
                        // 5-character label, and the span from 2 to 4 covers just the two digits.
                        style1.setSpan(fontSizeSpan, 2, normalText.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.tv_p.setText(style1);
                        //3
                        SpannableStringBuilder style2 = new SpannableStringBuilder(highText);
                        style2.setSpan(fontSizeSpan, 2, highText.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.tv_s.setText(style2);
                        //4
                        SpannableStringBuilder style3 = new SpannableStringBuilder(lowText);
                        style3.setSpan(fontSizeSpan, 2, lowText.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder.tv_x.setText(style3);
                        // The latest single reading fills the top row with its measure date, its
                        // glucose value (concatenated to a string so setText gets text, not a
                        // resource id) and its dining-status text.
                        holder.tv_date.setText(info.getData().getBg_data().getLast_data().getMeasure_date());
                        holder.tv_z.setText(""+info.getData().getBg_data().getLast_data().getBg());
                        holder.tv_st.setText(info.getData().getBg_data().getLast_data().getDining_status_text());
                    }else{
                        // INVISIBLE rather than GONE keeps the hidden blocks' space in the layout
                        // while tv_not shows the no-data message with the current tag.
                        holder.ll_h.setVisibility(View.INVISIBLE);
                        holder.tv_not.setVisibility(View.VISIBLE);
                        holder.tv_not.setText("近"+tag+"日未测量血糖");
                        holder.ll_b.setVisibility(View.INVISIBLE);
                    }
                    //跳去检测
                    holder.iv_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, CheckMeasureStateActivity.class));
                        }
                    });
                    // Opens HistoryActivity with type 1 and the glucose report URL from
                    // StaticUrls. The blood-pressure, BMI and step cards use types 2, 3 and 4 with
                    // their own report URLs.
                    holder.iv_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,HistoryActivity.class);
                            intent.putExtra("type",1);
                            intent.putExtra("url", StaticUrls.getSugarReport(context));
                            context.startActivity(intent);
                        }
                    });
                } break;
                case TYPE_TWO:{
                    //血压
                    ViewHolder2 holder2=(ViewHolder2) viewHolder;
                    holder2.iv_1.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                mDragListener.onStartDrag(viewHolder);
                            }
                            return false;
                        }
                    });
                    // Unlike the glucose card, this card decides on data by the high-reading label
                    // alone. The ring additionally needs a non-zero total and is hidden otherwise,
                    // while the count labels are still filled.
                    if (info.getData().getBp_data().getHigh_text() != null) {
                        holder2.tv_2.setText("近" + tag + "日血压");
                        holder2.ll_h.setVisibility(View.VISIBLE);
                        holder2.tv_not.setVisibility(View.GONE);
                        holder2.ll_b.setVisibility(View.VISIBLE);

                        if (info.getData().getBp_data().getTotal() != 0) {
                            List<Integer> colors = new ArrayList<>();
                            colors.add(R.color.color_07C160);
                            colors.add(R.color.color_F5222D);
                            colors.add(R.color.color_7B62FF);
                            List<Float> values = new ArrayList<>();
                            // Same percentage rule as the glucose ring. For example, normal 8,
                            // high 2 and total 10 give zc 80; because 8 + 2 equals the total, zs
                            // becomes 100 - 80 = 20 and zx 0.
                            float zc = (info.getData().getBp_data().getNormal() * 100) / info.getData().getBp_data().getTotal();
                            float zs = (info.getData().getBp_data().getHigh() * 100) / info.getData().getBp_data().getTotal();
                            float zx = 0;
                            if (info.getData().getBp_data().getHigh() + info.getData().getBp_data().getNormal() == info.getData().getBp_data().getTotal()) {
                                zs = 100 - zc;
                                zx = 0;
                            } else {
                                zx = 100 - zc - zs;
                            }

                            values.add(zc);
                            values.add(zs);
                            values.add(zx);
                            holder2.ringView.setVisibility(View.VISIBLE);
                            holder2.ringView.setShow(colors, values, true, false);
                        } else {
                            holder2.ringView.setVisibility(View.INVISIBLE);
                        }
                        String totalText = "测量次数\n" + info.getData().getBp_data().getTotal() + "次";
                        String normalText = "正常" + info.getData().getBp_data().getNormal() + "次";
                        String highText = "过高" + info.getData().getBp_data().getHigh() + "次";
                        String lowText = "过低" + info.getData().getBp_data().getLow() + "次";
                        SpannableStringBuilder style = new SpannableStringBuilder(totalText);
                        //AbsoluteSizeSpan()传入int值为字符的像素大小
                        AbsoluteSizeSpan fontSizeSpan = new AbsoluteSizeSpan(DensityUtil.dip2px(context, 20));
                        style.setSpan(fontSizeSpan, 4,
                                totalText.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder2.tv_c.setText(style);
                        //2
                        SpannableStringBuilder style1 = new SpannableStringBuilder(normalText);
                        style1.setSpan(fontSizeSpan, 2,
                                normalText.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder2.tv_p.setText(style1);
                        //3
                        SpannableStringBuilder style2 = new SpannableStringBuilder(highText);
                        style2.setSpan(fontSizeSpan, 2,
                                highText.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder2.tv_s.setText(style2);
                        //4
                        SpannableStringBuilder style3 = new SpannableStringBuilder(lowText);
                        style3.setSpan(fontSizeSpan, 2,
                                lowText.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        holder2.tv_x.setText(style3);
                        holder2.tv_date.setText(info.getData().getBp_data().getLast_data().getMeasure_date());
                        // The latest reading is shown as systolic over diastolic joined by a
                        // slash, e.g. 120 and 80 give "120/80".
                        holder2.tv_z.setText(info.getData().getBp_data().getLast_data().getSbp() + "/" + info.getData().getBp_data().getLast_data().getDbp());
                        // Pulse is appended to an empty string so setText receives text rather
                        // than an int, which TextView would read as a resource id.
                        holder2.tv_lv.setText(info.getData().getBp_data().getLast_data().getPulse() + "");
                    } else {
                        holder2.ll_h.setVisibility(View.INVISIBLE);
                        holder2.tv_not.setVisibility(View.VISIBLE);
                        holder2.tv_not.setText("近" + tag + "日未测量血压");
                        holder2.ll_b.setVisibility(View.INVISIBLE);
                    }
                    //跳去添加血压数据
                    holder2.iv_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, ManualBloodPressMeasureActivity.class));
                        }
                    });
                    // Type 2 with the blood-pressure report URL selects that history in
                    // HistoryActivity.
                    holder2.iv_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, HistoryActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("url", StaticUrls.getBpReport(context));
                            context.startActivity(intent);
                        }
                    });
                } break;
                case TYPE_THREE:{
                    //BMI

                    ViewHolder3 holder3=(ViewHolder3) viewHolder;
                    holder3.iv_1.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                mDragListener.onStartDrag(viewHolder);
                            }
                            return false;
                        }
                    });
                    // The BMI status text decides whether the card has data. pointer then places
                    // the scale marker and fills the BMI value and status text, while height and
                    // weight go to tv_z and tv_tiz.
                    if(info.getData().getBim_data().getBmi_status_text()!=null){
                        holder3.ll_h.setVisibility(View.VISIBLE);
                        holder3.tv_not.setVisibility(View.GONE);
                        holder3.ll_b.setVisibility(View.VISIBLE);
                        // The BMI is cast to float for the band comparisons in pointer.
                        pointer(holder3,(float) info.getData().getBim_data().getBmi());
                        holder3.tv_date.setText(info.getData().getBim_data().getMeasure_date());
                        holder3.tv_z.setText(""+info.getData().getBim_data().getHeight());
                        holder3.tv_tiz.setText(info.getData().getBim_data().getWeight());
                    }
                    else{
                        holder3.ll_h.setVisibility(View.INVISIBLE);
                        holder3.tv_not.setVisibility(View.VISIBLE);
                        holder3.tv_not.setText("你未添加过身高与体重数据");
                        holder3.ll_b.setVisibility(View.INVISIBLE);
                    }
                    //跳去添加体重身高数
                    holder3.iv_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // TextUtils.isEmpty treats null and "" alike. With no fat-scale serial
                            // number configured, the manual weight entry screen opens; otherwise
                            // the device-driven weighing screen opens.
                            if (TextUtils.isEmpty(DeviceConfig.getInstance().getFatDeviceSn())){
                                Intent intent=new Intent(context, ManualWeightMeasureActivity.class);
                                context.startActivity(intent);
                            }else{
                                Intent intent = new Intent(context, AutoWeightMeasureActivity.class);
                                context.startActivity(intent);
                            }

                        }
                    });
                    //跳转历史
                    holder3.iv_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(context,HistoryActivity.class);
                            // Type 3 with the BMI report URL selects the BMI history.
                            intent.putExtra("type",3);
                            intent.putExtra("url",StaticUrls.getBmiReport(context));
                            context.startActivity(intent);
                        }
                    });
                } break;
                case TYPE_FOUR:{
                    //每日步数
                    ViewHolder4 holder4=(ViewHolder4) viewHolder;
                    holder4.iv_1.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                mDragListener.onStartDrag(viewHolder);
                            }
                            return false;
                        }
                    });
                    // The step card has no empty-data branch. Its title, today's count and the
                    // chart are always bound from getMotion_data().
                    holder4.tv_te.setText("近" + tag + "日步数");
                    holder4.tv_z.setText(info.getData().getMotion_data().getToday_num() + "");
                    setChart(holder4);
                    holder4.iv_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, StepRecordActivity.class);
                            context.startActivity(intent);
                        }
                    });

                    holder4.iv_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, HistoryActivity.class);
                            // Type 4 with the walking report URL selects the step history.
                            intent.putExtra("type", 4);
                            intent.putExtra("url", StaticUrls.getWalkReport(context));
                            context.startActivity(intent);
                        }
                    });
                } break;
                default:
                    break;
            }
        }


    }

    /**
     * Configures the step line chart: data first through setData, then viewport, interaction,
     * legend and axes, ending with invalidate. Later calls override earlier ones, so the final
     * state has touch and drag on, and scaling, pinch zoom and double-tap zoom all off.
     */
    private void setChart(final ViewHolder4 holder) {
        // The full point count is passed, so setData plots every point and x runs from 0 to size -
        // 1.
        setData(holder, info.getData().getMotion_data().getPoints().size());
        holder.chart1.setScaleMinima(1f, 1f);
        // Resets the viewport transform to the identity matrix so a chart reused by a recycled
        // holder does not keep an earlier zoom or pan.
        holder.chart1.getViewPortHandler().refresh(new Matrix(), holder.chart1, true);
        holder.chart1.getDescription().setEnabled(false);
        //開啟觸碰
        holder.chart1.setTouchEnabled(true);
        holder.chart1.setDragDecelerationFrictionCoef(0.9f);
        // enable scaling and dragging
        holder.chart1.setDragEnabled(true);
        holder.chart1.setScaleEnabled(true);
        holder.chart1.setDrawGridBackground(false);
        // 設置圖標可以高亮
        holder.chart1.setHighlightPerDragEnabled(true);
        // 開啟觸摸縮放
        holder.chart1.setPinchZoom(true);

        // The 1500 ms left-to-right draw-in animation replays on every bind of this card.
        holder.chart1.animateX(1500);

        // These overrides come after the earlier setScaleEnabled(true) and setPinchZoom(true)
        // calls and so decide the final interaction state.
        holder.chart1.setDoubleTapToZoomEnabled(false);
        holder.chart1.setScaleEnabled(false);
        holder.chart1.setScaleXEnabled(false);
        holder.chart1.setScaleYEnabled(false);

        holder.chart1.setPinchZoom(false);
        // 設置圖標的一些屬性
        Legend l = holder.chart1.getLegend();
        l.setEnabled(false);
        // 修改mChart左下角的那個折線圖
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(5f);
        l.setTextColor(context.getResources().getColor(R.color.color_F67710));
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        // 對X枙作一些個化處理（X軸數據緊湊   位置底部）
        XAxis xAxis = holder.chart1.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(context.getResources().getColor(R.color.color_333333));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Granularity 1 and an unforced count of at most 7 labels keep the x labels on whole point indices.
        // The formatter maps each index to that point's date.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7,false); //最多顯示幾個label
        // x values are the entry indices set in setData, so casting value to int picks the
        // matching point's date. If the axis asks for an index past the last point, get throws;
        // the catch then turns granularity off on this axis and returns null for that label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                Log.e("TAG", "----->getFormattedValue: "+value );
                Log.e("pan", ""+info.getData().getMotion_data().getPoints().size());
                String s;
                //根據點數取實際
                try {
                    s=info.getData().getMotion_data().getPoints().get((int) value).getDate();
                }catch (IndexOutOfBoundsException e){ axis.setGranularityEnabled(false); s=null;}
                return s;
            }
        });
        // y枙最大值充許超出實際數據的大小
        //左邊枙的值
        YAxis leftAxis = holder.chart1.getAxisLeft();
        // Six labels are forced (true), so they are spaced evenly from the minimum to the ceiling;
        // with a ceiling of 8500 they fall every 1700.
        leftAxis.setLabelCount(6,true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(context.getResources().getColor(R.color.color_333333));
        // The ceiling is the largest step count plus 500 of headroom. For example, a peak of 8000
        // gives 8500. With no points, max stays 0 and the range becomes 0 to 500.
        float max=(float)0;
        for(int i=0;i<info.getData().getMotion_data().getPoints().size();i++){
            if(max<info.getData().getMotion_data().getPoints().get(i).getNum()){
                max=info.getData().getMotion_data().getPoints().get(i).getNum();
            }
        }
        leftAxis.setAxisMaximum(max+500);
        leftAxis.setAxisMinimum(0);
        // For the "7" span the labels are a single space in colour -1 (opaque white as an ARGB
        // int) and the axis line colour is 0 (fully transparent). The y axis is thus effectively
        // hidden while its grid lines stay.
        if(tag.equals("7")){
            leftAxis.setTextColor(-1);
            leftAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return " ";
                }
            });
            leftAxis.setAxisLineColor(0);
        }
        else{
            // Other spans draw a gray axis line and integer labels padded with three spaces, e.g.
            // 1700.0 is drawn as "   1700".
            leftAxis.setAxisLineColor(Color.GRAY);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "   "+(int)value;
            }
        });}
        // Grid lines stay on for both styles and are the only visible y reference when tag is "7".
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        //右邊枙的值
        YAxis axisRight = holder.chart1.getAxisRight();
        // Only the left axis carries the data, since setData binds the set to LEFT. The right axis
        // is switched off further down.
        axisRight.setTextColor(-1);
        axisRight.setAxisMaximum(900f);
        axisRight.setAxisMinimum(-200f);

        axisRight.setEnabled(false);
        axisRight.setDrawGridLines(false);
        axisRight.setDrawZeroLine(false);
        axisRight.setGranularityEnabled(false);

        // Redraws the chart with the new data and settings.
        holder.chart1.invalidate();
    }

    /**
     * Swaps the two codes, tells RecyclerView to animate the move and saves the whole order under
     * "list" for the constructor to restore. For example, ["0","1","2","3"] with onItemMove(0, 1)
     * becomes ["1","0","2","3"], and that order is stored.
     */
    @Override public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        System.out.println(list);
        SharedPrefsStrListUtil.putStrListValue(context,"list",list);
    }

    /**
     * Removes the card's code at position and notifies RecyclerView, so getItemCount drops by one
     * and later positions shift up.
     */
    @Override public void onItemDismiss(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * Builds one LineDataSet from the first count points, with the point index as x and its step
     * count as y, so the x values match the indices the x-axis formatter resolves. count must not
     * exceed the size of the points list; setChart passes exactly that size.
     */
    private void setData(final ViewHolder4 holder, int count) {

        Log.e("lll", count+" ");
        //传数据的地方
        ArrayList<Entry> values = new ArrayList<>();

        // Entry x is i, so the first point sits at x 0. With 7 points, x runs from 0 to 6.
        for (int i = 0; i < count; i++) {
            //根据i取y轴数据
            values.add(new Entry(i, info.getData().getMotion_data().getPoints().get(i).getNum()));
        }
        LineDataSet set1;
        set1 = new LineDataSet(values, "");
        //左边枙的
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(context.getResources().getColor(R.color.color_F67710));
        set1.setCircleColor(context.getResources().getColor(R.color.color_F67710));
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setFillAlpha(65);
        set1.setFillColor(context.getResources().getColor(R.color.color_F67710));
        set1.setHighLightColor(Color.TRANSPARENT);
        // Tag "7" draws hollow circles at the points and prints each point's value. Other spans
        // draw the line alone with no circles or values.
        if(tag.equals("7")){
            /** 是否显示数据点圆圈 */
            set1.setDrawCircles(true );
            /** 数据点圆圈是否空心 */
            set1.setDrawCircleHole(true);
            //是否显示数字
            set1.setDrawValues(true);
        }else{
            set1.setDrawCircles(false );
            /** 数据点圆圈是否空心 */
            set1.setDrawCircleHole(false);
            //是否显示数字
            set1.setDrawValues(false);
        }

         // Cubic Bezier mode joins the points with smoothed curves instead of straight segments.
         set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);


        // create a data object with the data sets
        LineData data = new LineData(set1);
        // Printed values use the same orange as the line at 9 sp, visible only in the "7" style
        // where setDrawValues is on.
        data.setValueTextColor(context.getResources().getColor(R.color.color_F67710));
        data.setValueTextSize(9f);
        // set data
        holder.chart1.setData(data);
    }

    /**
     * 显示指针
     * @param value
     */
    void pointer(ViewHolder3 holder3, float value){
        // The usable scale width is the display width minus 70 converted by dip2px, split into
        // 17.5 units. The bands are 4 units for BMI up to 18.5, 5.5 for 18.5 to 24, 4 for 24 to 28
        // and 4 for 28 to 40. The marker's left margin is its band's start plus a proportional
        // offset within the band, with a small pixel nudge per band.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        Log.e("PPP", DensityUtil.px2dip(context,width)+"   "+width);
        width=(width-DensityUtil.dip2px(context,70f));
        // The margins set below are written into this params object, which positions iv_b1 within
        // its RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder3.iv_b1.getLayoutParams();
        holder3.iv_b1.setLayoutParams(layoutParams);
        // The shown value and status text come straight from info, while the float argument drives
        // only the position and colour.
        holder3.tv_zhi.setText(info.getData().getBim_data().getBmi()+"");
        holder3.tv_s.setText(info.getData().getBim_data().getBmi_status_text());
        // 刻度总宽分为17.5份，按BMI所在区间计算指针的左边距
        if(value<18.5||value==18.5){
            if(value==0) {//没数据靠左
                layoutParams.setMargins(0, 0, 0, 0);
            }else {
                float ya=(float) (width / 17.5 * 4 * value / 18.5 + 8f);
                layoutParams.setMargins((int) (ya),  0, 0, 0);
                Log.e("PPP", "   " + ya);
            }
            holder3.tv_s.setTextColor(context.getResources().getColor(R.color.color_61A7FF));
        }
        else if((value>18.5&&value<24)||value==24){
            float px=(float) (width / 17.5 * 5.5 * (value-18.5) / 5.5 + width / 17.5 * 4.0 - 14f);
            layoutParams.setMargins((int)(px),0, 0, 0);
            Log.e("PPP", "   "+px);
            holder3.tv_s.setTextColor(context.getResources().getColor(R.color.color_07C160));
        }else if((value>24&&value<28)||value==28){
            float px=(float) (width / 17.5 * 4.0 * (value-24) / 4.0 + width / 17.5 * 9.5 - 6f);
            layoutParams.setMargins((int)(px),0, 0, 0);
            Log.e("PPP", "   "+px);
            holder3.tv_s.setTextColor(context.getResources().getColor(R.color.color_FFB44C));
        }else if((value>28&&value<40)){
            float px=(float) (width / 17.5 * 4 * (value-28f) / 12 + width / 17.5 * 13.5);
            layoutParams.setMargins((int)(px),0, 0, 0);
            Log.e("PPP", "   "+px);
            holder3.tv_s.setTextColor(context.getResources().getColor(R.color.color_F8875c));
        }else if(value==40||value>40){
            float px=(float) (width / 17.5 * 4 * (40f-28f) / 12 + width / 17.5 * 13.5);
            layoutParams.setMargins((int)(px),0, 0, 0);
            holder3.tv_s.setTextColor(context.getResources().getColor(R.color.color_F8875c));
        }
    }


    /**
     * One card per code, so onItemDismiss and the constructor's choice of list set the card count
     * directly.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for the glucose card, caching its views once so each bind avoids repeated
     * findViewById lookups.
     */
    static class ViewHolder1 extends RecyclerView.ViewHolder implements IItemTouchHelperViewHolder {
        RingView ringView;
        ImageView iv_1;
        TextView tv_2, tv_1;
        //血糖卡
        TextView tv_date, tv_z, tv_st;
        TextView tv_c, tv_p, tv_s, tv_x;
        ImageView iv_3, iv_4;
        LinearLayout ll_h, ll_b;
        TextView tv_not;


        public ViewHolder1(View view) {
            super(view);
            ringView = (RingView) view.findViewById(R.id.ringView);
            iv_1 = (ImageView) view.findViewById(R.id.iv_1);
            tv_2 = (TextView) view.findViewById(R.id.tv_2);
            tv_1 = (TextView) view.findViewById(R.id.tv_1);
            //血糖卡
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_z = (TextView) view.findViewById(R.id.tv_z);
            tv_st = (TextView) view.findViewById(R.id.tv_st);

            tv_c = (TextView) view.findViewById(R.id.tv_c);
            tv_p = (TextView) view.findViewById(R.id.tv_p);
            tv_s = (TextView) view.findViewById(R.id.tv_s);
            tv_x = (TextView) view.findViewById(R.id.tv_x);
            //底部按键
            iv_3 = (ImageView) view.findViewById(R.id.iv_3);
            iv_4 = (ImageView) view.findViewById(R.id.iv_4);

            //根据选择模式不同来显示  ，都是互斥的
            ll_h = (LinearLayout) view.findViewById(R.id.ll_h);
            ll_b = (LinearLayout) view.findViewById(R.id.ll_b);
            tv_not = (TextView) view.findViewById(R.id.tv_not);
            //还有一个卡文本是在ringview里的ll

        }

        /**
         * Raises the card by 10 translation-Z units while it is dragged, lifting its shadow above
         * its neighbours. onItemClear returns it to 0 when the drag ends.
         */
        @Override
        public void onItemSelected() {
            itemView.setTranslationZ(10);
        }

        @Override
        public void onItemClear() {
            itemView.setTranslationZ(0);
        }
    }

    /**
     * Holder for the blood-pressure card. Besides the ids shared with the glucose card it finds
     * tv_lv, which onBindViewHolder fills with the pulse.
     */
    static class ViewHolder2 extends RecyclerView.ViewHolder implements IItemTouchHelperViewHolder {
        RingView ringView;
        ImageView iv_1;
        TextView tv_2, tv_1;
        //血压卡
        TextView tv_date, tv_z, tv_st;
        TextView tv_c, tv_d, tv_xlv;
        TextView tv_lv, tv_f;
        TextView tv_p, tv_s, tv_x;

        ImageView iv_3, iv_4;
        LinearLayout ll_h, ll_b;
        TextView tv_not;


        public ViewHolder2(View view) {
            super(view);
            ringView = (RingView) view.findViewById(R.id.ringView);
            iv_1 = (ImageView) view.findViewById(R.id.iv_1);
            tv_2 = (TextView) view.findViewById(R.id.tv_2);
            tv_1 = (TextView) view.findViewById(R.id.tv_1);

            //血压卡
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_z = (TextView) view.findViewById(R.id.tv_z);
            tv_st = (TextView) view.findViewById(R.id.tv_st);

            tv_c = (TextView) view.findViewById(R.id.tv_c);
            tv_d = (TextView) view.findViewById(R.id.tv_d);
            tv_xlv = (TextView) view.findViewById(R.id.tv_xlv);
            tv_lv = (TextView) view.findViewById(R.id.tv_lv);
            tv_f = (TextView) view.findViewById(R.id.tv_f);

            tv_p = (TextView) view.findViewById(R.id.tv_p);
            tv_s = (TextView) view.findViewById(R.id.tv_s);
            tv_x = (TextView) view.findViewById(R.id.tv_x);
            //底部按键
            iv_3 = (ImageView) view.findViewById(R.id.iv_3);
            iv_4 = (ImageView) view.findViewById(R.id.iv_4);

            //根据选择模式不同来显示  ，都是互斥的
            ll_h = (LinearLayout) view.findViewById(R.id.ll_h);
            ll_b = (LinearLayout) view.findViewById(R.id.ll_b);
            tv_not = (TextView) view.findViewById(R.id.tv_not);
            //还有一个卡文本是在ringview里的ll
        }

        @Override
        public void onItemSelected() {
            itemView.setTranslationZ(10);
        }

        @Override
        public void onItemClear() {
            itemView.setTranslationZ(0);
        }
    }

    /**
     * Holder for the BMI card. iv_b1 is the scale marker whose left margin pointer sets, and
     * tv_zhi and tv_s show the BMI value and its coloured status text.
     */
    static class ViewHolder3 extends RecyclerView.ViewHolder implements IItemTouchHelperViewHolder {
        //bmi卡
        ImageView iv_1;
        TextView tv_2, tv_1;
        TextView tv_date, tv_z, tv_zhi, tv_s;
        TextView tv_sh, tv_tiz, tv_lv, tv_f;
        LinearLayout ll0;
        TextView tv_z1, tv_z2, tv_z3;
        LinearLayout ll_1;
        //        指针
        ImageView iv_b1;
        TextView tv_b1, tv_b2, tv_b3, tv_b4;


        //按键
        ImageView iv_3, iv_4;
        LinearLayout ll_h, ll_b;
        TextView tv_not;

        public ViewHolder3(View view) {
            super(view);
            //指针
            ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
            iv_b1 = (ImageView) view.findViewById(R.id.iv_b1);
            tv_b1 = (TextView) view.findViewById(R.id.tv_b1);
            tv_b2 = (TextView) view.findViewById(R.id.tv_b2);
            tv_b3 = (TextView) view.findViewById(R.id.tv_b3);
            tv_b4 = (TextView) view.findViewById(R.id.tv_b4);

            //bmi卡
            iv_1 = (ImageView) view.findViewById(R.id.iv_1);
            tv_2 = (TextView) view.findViewById(R.id.tv_2);
            tv_1 = (TextView) view.findViewById(R.id.tv_1);

            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_z = (TextView) view.findViewById(R.id.tv_z);
            tv_zhi = (TextView) view.findViewById(R.id.tv_zhi);
            tv_s = (TextView) view.findViewById(R.id.tv_s);
            tv_sh = (TextView) view.findViewById(R.id.tv_sh);
            tv_tiz = (TextView) view.findViewById(R.id.tv_tiz);
            tv_lv = (TextView) view.findViewById(R.id.tv_lv);
            tv_f = (TextView) view.findViewById(R.id.tv_f);
            ll0 = (LinearLayout) view.findViewById(R.id.ll_0);
            tv_z1 = (TextView) view.findViewById(R.id.tv_z1);
            tv_z2 = (TextView) view.findViewById(R.id.tv_z2);
            tv_z3 = (TextView) view.findViewById(R.id.tv_z3);


            //按键
            iv_3 = (ImageView) view.findViewById(R.id.iv_3);
            iv_4 = (ImageView) view.findViewById(R.id.iv_4);
            //控制没数据时候的显示类型
            ll_h = (LinearLayout) view.findViewById(R.id.ll_h);
            ll_b = (LinearLayout) view.findViewById(R.id.ll_b);
            tv_not = (TextView) view.findViewById(R.id.tv_not);
        }

        @Override
        public void onItemSelected() {
            itemView.setTranslationZ(10);
        }

        @Override
        public void onItemClear() {
            itemView.setTranslationZ(0);
        }
    }

    /**
     * Holder for the step card. chart1 is the LineChart set up by setChart and setData, and tv_te
     * and tv_z carry the title and today's count.
     */
    static class ViewHolder4 extends RecyclerView.ViewHolder implements IItemTouchHelperViewHolder {
        //步数卡
        ImageView iv_1;
        TextView tv_1, tv_date, tv_te, tv_st, tv_z;
        LineChart chart1;
        ImageView iv_3, iv_4;

        public ViewHolder4(View view) {
            super(view);
            chart1 = (LineChart) view.findViewById(R.id.chart1);
            //步数卡
            iv_1 = (ImageView) view.findViewById(R.id.iv_1);
            tv_1 = (TextView) view.findViewById(R.id.tv_1);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_te = (TextView) view.findViewById(R.id.tv_te);
            tv_st = (TextView) view.findViewById(R.id.tv_st);
            tv_z = (TextView) view.findViewById(R.id.tv_z);

            //底部按键
            iv_3 = (ImageView) view.findViewById(R.id.iv_3);
            iv_4 = (ImageView) view.findViewById(R.id.iv_4);
        }

        @Override
        public void onItemSelected() {
            itemView.setTranslationZ(10);
        }

        @Override
        public void onItemClear() {
            itemView.setTranslationZ(0);
        }

    }
}
