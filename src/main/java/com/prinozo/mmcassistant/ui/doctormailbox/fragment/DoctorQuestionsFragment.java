/*
 * Builds and submits a question to a doctor: question text, up to four images, and optional health
 * details chosen through dialogs or typed in. Submission is two steps through the view model.
 * request uploads the images, the images LiveData then calls uploadData with the returned URLs,
 * and uploadData sends the form. The result LiveData re-enables submitting and, on code 100,
 * switches the parent's tab and clears the form. The question quota is fetched on every onResume
 * and drives both the quota label and a one-time "quota used up" dialog. The fragment reads msg,
 * vp, consult_group_id and parent_id from its host activity.
 */
package com.prinozo.mmcassistant.ui.doctormailbox.fragment;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.adapter.GridImageAdapter;
import com.prinozo.mmcassistant.base.ModelFragment;
import com.prinozo.mmcassistant.databinding.FragmentDoctorBinding;
import com.prinozo.mmcassistant.dialog.AButtonDialog;
import com.prinozo.mmcassistant.dialog.CustomOptionsDialog;
import com.prinozo.mmcassistant.view.DateDialog;
import com.prinozo.mmcassistant.dialog.OtherDialog;
import com.prinozo.mmcassistant.model.AskNum;
import com.prinozo.mmcassistant.model.CardBean;
import com.prinozo.mmcassistant.model.MessageEvent;
import com.prinozo.mmcassistant.ui.doctormailbox.activity.DoctorMaliboxActivity;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.FullyGridLayoutManager;
import com.prinozo.mmcassistant.util.ToastUtil;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.util.PictureSelectorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DoctorQuestionsFragment extends ModelFragment<FragmentDoctorBinding, DoctorQuestionsViewModel> {

    private static final String TAG = "DoctorQuestionsFragment";
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn)
    CommonShapeButton btn;
    /**
     * Assigned in initEventAndData by casting the host activity, so the fragment must be hosted by
     * DoctorMaliboxActivity.
     */
    DoctorMaliboxActivity parent;
    @BindView(R.id.clear)
    ImageView clear;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.et_0)
    EditText et0;
    @BindView(R.id.et_1)
    EditText et1;
    @BindView(R.id.et_2)
    EditText et2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.tv_5)
    TextView tv5;

    private List<LocalMedia> selectList = new ArrayList<>();

    GridImageAdapter mAdapter;
    private CustomOptionsDialog customOptionsDialog;
    /**
     * Makes showDialog's quota dialog appear at most once per fragment instance.
     */
    public boolean ishow = true;
    /**
     * These two fields hold the chosen option id (1-based); 0 means nothing was chosen and the
     * field is left out of the form.
     */
    private int illness_years = 0;
    private int recent_hypoglycemia_num = 0;
    /**
     * Filled by otherDialog and sent only when non-empty.
     */
    private String other_diseases = "";
    private String other_diseases_content = "";
    private AskNum askNum;
    /**
     * Tells the shared options dialog which field its selection fills: 1 is illness years (illnessYearOptions),
     * 2 is hypoglycemia count (hypoglycemiaCountOptions).
     */
    private int selectType = 0;
    /**
     * The ids run 1..4 in list order, so the id equals index + 1. The dialog maps a picked index
     * to an id, and the click handler maps an id back to an index by subtracting 1. For example,
     * picking "2-6年" at index 1 stores 2.
     */
    private List<CardBean> illnessYearOptions = new ArrayList<CardBean>() {{
        add(new CardBean(1, "2年以内"));
        add(new CardBean(2, "2-6年"));
        add(new CardBean(3, "6-10年"));
        add(new CardBean(4, "10年以上"));
    }};
    private List<CardBean> hypoglycemiaCountOptions = new ArrayList<CardBean>() {{
        add(new CardBean(1, "从未"));
        add(new CardBean(2, "1-3次"));
        add(new CardBean(3, "4次及以上"));
    }};
    private OtherDialog otherDialog;
    /**
     * Cleared when a submission starts and set back only when viewModel.result emits.
     */
    private boolean canSubmit = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor;
    }

    @Override
    protected void initEventAndData() {
        parent = (DoctorMaliboxActivity) getActivity();
        viewModel = ViewModelProviders.of(this).get(DoctorQuestionsViewModel.class);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtil.dip2px(8), false));
        mAdapter = new GridImageAdapter(getActivity(), onAddPicClickListener);
        mAdapter.setList(selectList);
        // Matches the picker limit of 4 passed in onAddPicClickListener.
        mAdapter.setSelectMax(4);
        binding.recyclerView.setAdapter(mAdapter);
        // selectText gets the chosen index; selectType, set just before the dialog opens, decides
        // which list and which field it fills.
        customOptionsDialog = new CustomOptionsDialog(getContext()) {
            @Override
            public void selectText(int s) {
                if (selectType == 1) {
                    tv1.setText(illnessYearOptions.get(s).getCardNo());
                    illness_years = illnessYearOptions.get(s).getId();
                } else if (selectType == 2) {
                    tv5.setText(hypoglycemiaCountOptions.get(s).getCardNo());
                    recent_hypoglycemia_num = hypoglycemiaCountOptions.get(s).getId();
                }
            }
        };
        otherDialog = new OtherDialog(getActivity()) {
            @Override
            public void getResult(String label, String diseases, String diseasesContent) {
                tv2.setText(label);
                other_diseases = diseases;
                other_diseases_content = diseasesContent;
            }
        };
        // Second step of a submission: the URLs from viewModel.upLoadImage arrive here and are
        // sent along with the form.
        viewModel.images.observe(this, this::uploadData);
        viewModel.result.observe(this, integer -> {
            canSubmit = true;
            // Only 100 counts as success. Any other value just re-enables the button and keeps the
            // form as it is.
            if (integer == 100) {
                parent.goMyQuestion();
                EventBus.getDefault().post(new MessageEvent("change_question_times"));
                clear();
            }
        });
        // askNum stays null until this first response; showDialog and the submit button do
        // nothing before it, and clear only follows a submit.
        viewModel.askNum.observe(this, askNum -> {
            this.askNum = askNum;
            binding.img.setVisibility(View.VISIBLE);
            binding.canAsk.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(binding.canAsk, View.VISIBLE);
            // Runs on every quota response, including each one after onResume; ishow keeps the
            // dialog to a single showing.
            showDialog();
            if (this.askNum.quotas.remain == 0) {
                binding.canAsk.setText("您向医生提问次数已用完");
            } else {
                binding.canAsk.setText(getString(R.string.question_canAsk, this.askNum.quotas.remain));
            }
        });
        edit.setText(parent.msg);
    }

    public void showDialog() {
        // Shows the dialog only when it has not been shown yet, the quota is known and used up,
        // and the parent's pager is on page 0.
        if (ishow && askNum != null && askNum.quotas.remain == 0 && parent.vp.getCurrentItem() == 0) {
            AButtonDialog notDialog = new AButtonDialog(getActivity());
            notDialog.setStyle("提示", "您的提问次数已用完，仍需提问可添加企业微信进行购买:13000000000", "确定");
            notDialog.show();
            ishow = false;
        }
    }

    @OnClick({R.id.linearLayout1, R.id.linearLayout2, R.id.linearLayout3, R.id.linearLayout4, R.id.linearLayout5, R.id.btn, R.id.et_0, R.id.et_1, R.id.et_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                if (askNum == null) {
                    break;
                }
                // A used-up quota blocks submission only when parent.consult_group_id is 0; with a
                // non-zero group id the request goes ahead.
                if (askNum.quotas.remain <= 0 && parent.consult_group_id == 0) {
                    AButtonDialog dialog = new AButtonDialog(getActivity());
                    dialog.setStyle("提示", "您的提问次数已用完，仍需提问可添加企业微信进行购买:13000000000", "确定");
                    dialog.show();
                } else {
                    request();
                }
                break;
            case R.id.linearLayout1:
                int position = 0;
                selectType = 1;
                // Converts the stored 1-based id to a 0-based position: 3 gives position 2, and an
                // unset 0 stays 0, so the first option is preselected.
                if (illness_years > 0) {
                    position = illness_years - 1;
                } else {
                    position = illness_years;
                }
                customOptionsDialog.setData("选择患病年限", illnessYearOptions, position);
                break;
            case R.id.linearLayout2:
                otherDialog.show();
                break;
            case R.id.linearLayout3:
                // The flags enable year, month and day only. tv3 becomes bg_measure_at and tv4
                // becomes gh_measure_at in uploadData.
                DateDialog dialog = new DateDialog(getActivity(), new boolean[]{true, true, true, false, false, false});
                dialog.setClicklistener((date, v) -> tv3.setText(DateUtils.getDateToTime4(date)));
                dialog.show();
                break;
            case R.id.linearLayout4:
                DateDialog dialog1 = new DateDialog(getActivity(), new boolean[]{true, true, true, false, false, false});
                dialog1.setClicklistener((date, v) -> tv4.setText(DateUtils.getDateToTime4(date)));
                dialog1.show();
                break;
            case R.id.linearLayout5:
                selectType = 2;
                int position2 = 0;
                // Uses the same id-to-position mapping as linearLayout1: 2 gives position 1.
                if (recent_hypoglycemia_num > 0) {
                    position2 = recent_hypoglycemia_num - 1;
                } else {
                    position2 = recent_hypoglycemia_num;
                }
                customOptionsDialog.setData("选择低血糖次数", hypoglycemiaCountOptions, position2);
                break;
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelectorUtils.getInstance().choosePicture(getActivity(), 4, selectList, new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            selectList = result;
            mAdapter.setList(selectList);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCancel() {

        }
    });

    /**
     * An empty question only shows a toast. Otherwise canSubmit blocks repeat taps. With images,
     * the upload runs first and uploadData waits for the images LiveData; without images,
     * uploadData runs directly with an empty list.
     */
    private void request() {
        if (edit.getText().toString().isEmpty()) {
            ToastUtil.getInstance().showToast("请输入你的问题");
        } else {
            if (canSubmit) {
                canSubmit = false;
                if (selectList.size() > 0) {
                    Map<String, File> map = new HashMap<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        // Uses the same path rule as image picking elsewhere: the real path for an
                        // untouched content URI, otherwise the available path.
                        map.put("photo[" + i + "]", new File((
                                PictureMimeType.isContent(selectList.get(i).getAvailablePath()) && !selectList.get(i).isCut() && !selectList.get(i).isCompressed()) ?
                                selectList.get(i).getRealPath() : selectList.get(i).getAvailablePath()));
                    }
                    viewModel.upLoadImage(map);
                } else {
                    uploadData(new ArrayList<>());
                }
            }
        }
    }

    /**
     * content, consult_group_id and parent_id are always sent. Every other field is added only
     * when it was chosen or typed.
     */
    private void uploadData(List<String> list) {
        Map<String, String> map = new HashMap<>();
        map.put("content", edit.getText().toString());
        if (list.size() > 0) {
            // List.toString gives "[a, b]"; removing the brackets and spaces gives "a,b".
            map.put("images", list.toString().replace("[", "").replace("]", "").replace(" ", ""));
        }
        if (illness_years > 0)
            map.put("illness_years", illness_years + "");
        if (recent_hypoglycemia_num > 0)
            map.put("recent_hypoglycemia_num", "" + recent_hypoglycemia_num);
        if (!other_diseases.isEmpty()) {
            map.put("other_diseases", other_diseases);
        }
        if (!other_diseases_content.isEmpty()) {
            map.put("other_diseases_content", other_diseases_content);
        }
        if (!et0.getText().toString().isEmpty()) {
            map.put("medication", et0.getText().toString());
        }
        if (!et1.getText().toString().isEmpty()) {
            map.put("recent_bg", et1.getText().toString());
        }
        if (!et2.getText().toString().isEmpty()) {
            map.put("recent_gh", et2.getText().toString());
        }
        if (!tv4.getText().toString().isEmpty()) {
            map.put("gh_measure_at", tv4.getText().toString());
        }
        if (!tv3.getText().toString().isEmpty()) {
            map.put("bg_measure_at", tv3.getText().toString());
        }
        // The parent's ints are sent as strings, so an unset group id is sent as "0".
        map.put("consult_group_id", parent.consult_group_id + "");
        map.put("parent_id", parent.parent_id + "");
        Log.e("map", map.toString());
        viewModel.upLoadData(map);
    }

    /**
     * Resets the form after a successful submission. selectList.clear() empties the same list the
     * adapter holds.
     */
    private void clear() {
        selectList.clear();
        // Counts the question against the local quota only when consult_group_id is non-zero.
        // Otherwise the label keeps the server value until the next getAskNum in onResume.
        if (parent.consult_group_id != 0) {
            askNum.quotas.spend = askNum.quotas.spend + 1;
            askNum.quotas.remain = askNum.quotas.remain - 1;
            if (askNum.quotas.remain == 0) {
                binding.canAsk.setText("您向医生提问次数已用完");
            } else {
                binding.canAsk.setText(getString(R.string.question_canAsk, askNum.quotas.remain));
            }
        }
        mAdapter.setList(selectList);
        mAdapter.notifyDataSetChanged();
        illness_years = 0;
        recent_hypoglycemia_num = 0;
        other_diseases = "";
        other_diseases_content = "";
        edit.setText("");
        et0.setText("");
        et1.setText("");
        et2.setText("");
        tv1.setText("");
        tv2.setText("");
        tv3.setText("");
        tv4.setText("");
        tv5.setText("");
        binding.scrollView.scrollTo(0, 0);
    }

    @OnTextChanged(R.id.et_1)
    public void textChange(CharSequence text) {
        judgeText(text, et1);
    }

    @OnTextChanged(R.id.et_2)
    public void textChanges(CharSequence text) {
        judgeText(text, et2);
    }

    /**
     * An empty string or a lone "." is skipped because Float.parseFloat rejects both. Values
     * outside 0..20 clear the field: "25" is wiped with a toast, while "5." parses to 5.0 and
     * stays. Clearing fires this check again with "", which returns early.
     */
    private void judgeText(CharSequence text, EditText varible) {
        String contents = text.toString();
        if (!contents.isEmpty() && !".".equals(contents)) {
            float num = Float.parseFloat(contents);
            if (num > 20 || num < 0) {
                varible.setText("");
                ToastUtil.getInstance().showToast("可输入的范围为0-20");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the quota again on every resume, so the askNum observer runs again and refreshes
        // the label.
        viewModel.getAskNum();
    }
}
