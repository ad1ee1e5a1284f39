/*
 * Shows seven days of exercise history from a HistoryDataBean, one row per day with a status face,
 * a total count, the date and a two-layer progress bar. The constructor supplies the data, and
 * initEventAndData fills rows 0 to 6 through setData, which reads motion_data by index.
 * motion_data therefore needs at least seven entries, and MovementActivity.target gives the daily
 * goal.
 */
package com.prinozo.mmcassistant.ui.housekeeper;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.model.SportsStatisticsInfo;
import com.prinozo.mmcassistant.ui.housekeeper.activity.MovementActivity;

public class ProgressFragment extends BaseFragment {

    /**
     * Set only by the constructor; when it is null, initEventAndData returns before touching any
     * row.
     */
    SportsStatisticsInfo.DataBean.HistoryDataBean historyDataBean;

    @BindView(R.id.pb_1)
    ProgressBar pb1;
    @BindView(R.id.pb_2)
    ProgressBar pb2;
    @BindView(R.id.pb_3)
    ProgressBar pb3;
    @BindView(R.id.pb_4)
    ProgressBar pb4;
    @BindView(R.id.pb_5)
    ProgressBar pb5;
    @BindView(R.id.pb_6)
    ProgressBar pb6;
    @BindView(R.id.pb_7)
    ProgressBar pb7;
    @BindView(R.id.tv_num1)
    TextView tvNum1;
    @BindView(R.id.tv_num2)
    TextView tvNum2;
    @BindView(R.id.tv_num3)
    TextView tvNum3;
    @BindView(R.id.tv_num4)
    TextView tvNum4;
    @BindView(R.id.tv_num5)
    TextView tvNum5;
    @BindView(R.id.tv_num6)
    TextView tvNum6;
    @BindView(R.id.tv_num7)
    TextView tvNum7;
    @BindView(R.id.tvp_1)
    TextView tvp1;
    @BindView(R.id.tvp_2)
    TextView tvp2;
    @BindView(R.id.tvp_3)
    TextView tvp3;
    @BindView(R.id.tvp_4)
    TextView tvp4;
    @BindView(R.id.tvp_5)
    TextView tvp5;
    @BindView(R.id.tvp_6)
    TextView tvp6;
    @BindView(R.id.tvp_7)
    TextView tvp7;
    @BindView(R.id.ivs_1)
    ImageView ivs1;
    @BindView(R.id.ivs_2)
    ImageView ivs2;
    @BindView(R.id.ivs_3)
    ImageView ivs3;
    @BindView(R.id.ivs_4)
    ImageView ivs4;
    @BindView(R.id.ivs_5)
    ImageView ivs5;
    @BindView(R.id.ivs_6)
    ImageView ivs6;
    @BindView(R.id.ivs_7)
    ImageView ivs7;

    /**
     * Used when the system rebuilds the page; `historyDataBean` then stays null and the page shows
     * nothing.
     */
    public ProgressFragment() {
    }

    /**
     * 历史数据
     * @param historyDataBean
     */
    public ProgressFragment(SportsStatisticsInfo.DataBean.HistoryDataBean historyDataBean) {
        this.historyDataBean = historyDataBean;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_progress;
    }

    @Override
    protected void initEventAndData() {
        if (historyDataBean == null) {
            // Rebuilt by the system without its history; stays empty instead of failing.
            return;
        }
        // Rows one to seven show motion_data entries 0 to 6, in that order.
        setData(ivs1, tvNum1, tvp1, pb1, 0);
        setData(ivs2, tvNum2, tvp2, pb2, 1);
        setData(ivs3, tvNum3, tvp3, pb3, 2);
        setData(ivs4, tvNum4, tvp4, pb4, 3);
        setData(ivs5, tvNum5, tvp5, pb5, 4);
        setData(ivs6, tvNum6, tvp6, pb6, 5);
        setData(ivs7, tvNum7, tvp7, pb7, 6);

    }

    private void setData(ImageView image, TextView tvNum, TextView tvp, ProgressBar pb, int count) {
        // Status values 0, 1 and 2 choose a face; any other value leaves the image as the layout
        // set it.
        if (historyDataBean.getMotion_data().get(count).getStatus() == 0) {
            image.setImageDrawable(getResources().getDrawable(R.mipmap.xiao));
        } else if (historyDataBean.getMotion_data().get(count).getStatus() == 1) {
            image.setImageDrawable(getResources().getDrawable(R.mipmap.xiao2));
        } else if (historyDataBean.getMotion_data().get(count).getStatus() == 2) {
            image.setImageDrawable(getResources().getDrawable(R.mipmap.xiao1));
        }
        // The shown total is the motion count plus the package count.
        int num = historyDataBean.getMotion_data().get(count).getMotion()+historyDataBean.getMotion_data().get(count).getPackageX();
        tvNum.setText(""+num);
        tvp.setText(historyDataBean.getMotion_data().get(count).getDate());
        // Goal reached: the primary bar shows the motion share of the total and the secondary bar
        // fills up. For example, motion 6000 and package 4000 against a goal of 8000 give num
        // 10000, progress 60 and secondary 100.
        if (num>= MovementActivity.target){
            pb.setProgress(historyDataBean.getMotion_data().get(count).getMotion()*100/num);
            pb.setSecondaryProgress(100);
        }else {//未达标的情况
            // Goal not reached: both parts are measured against the goal, and the secondary bar
            // stacks package on top of motion. For example, with goal 8000, motion 3000 and
            // package 1000, integer division gives pro 37 and pro2 12, so the secondary bar is 49.
            int pro=historyDataBean.getMotion_data().get(count).getMotion()*100/ MovementActivity.target;
            int pro2=historyDataBean.getMotion_data().get(count).getPackageX()*100/ MovementActivity.target;
            pb.setProgress(pro);
            pb.setSecondaryProgress(pro+pro2);
        }

    }
}
