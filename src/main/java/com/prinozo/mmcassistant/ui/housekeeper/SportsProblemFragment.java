/*
 * Shows one two-choice question page inside a ViewPager and records each tap as an Answer in
 * SportsProblemActivity's static lists: Alist for top-level questions and Slist for sub-questions.
 * A page is built for either a top-level question (dataBean) or a sub-question (sonQuestionsBean),
 * and whichever of the two is non-null decides the list that a tap writes to. Choosing A or B
 * appends an answer and advances the pager. Choosing A on a top-level question that has
 * sub-questions also starts SportsProblemActivity again for them, and the back view removes the
 * answers it undoes. On the last top-level page, postMotion merges Slist into Alist, posts the
 * JSON to the server and opens ExerciseResultActivity with the returned flag.
 */
package com.prinozo.mmcassistant.ui.housekeeper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.vise.xsnow.http.ViseHttp;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.BaseFragment;
import com.prinozo.mmcassistant.model.Answer;
import com.prinozo.mmcassistant.model.MovementProblemInfo;
import com.prinozo.mmcassistant.ui.housekeeper.activity.ExerciseResultActivity;
import com.prinozo.mmcassistant.ui.housekeeper.activity.SportsProblemActivity;
import com.prinozo.mmcassistant.util.DateUtils;
import com.prinozo.mmcassistant.util.MyACallBack;
import com.prinozo.mmcassistant.util.NoDoubleClick;
import com.prinozo.mmcassistant.util.http.GlobalUrl;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SportsProblemFragment extends BaseFragment {

    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.csb_1)
    TextView csb1;
    @BindView(R.id.csb_2)
    TextView csb2;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.rl_2)
    RelativeLayout rl2;

    /**
     * The pager that holds this page. The click handlers use its current item, not i, to advance,
     * to step back and to detect the last page.
     */
    ViewPager vp;
    /**
     * Page index given at construction; onResume and onActivityResult compare this value rather
     * than the pager position.
     */
    int i;
    /**
     * Page count. A page is the last one when Maxpage == position + 1; for example, with Maxpage 3
     * the page at position 2 is the last.
     */
    int Maxpage;
    /**
     * Exactly one of these two is set, by the matching constructor; the other stays null.
     */
    MovementProblemInfo.DataBean.SonQuestionsBean sonQuestionsBean;
    MovementProblemInfo.DataBean dataBean;

    /**
     * Builds a sub-question page.
     */
    public SportsProblemFragment(ViewPager vp, MovementProblemInfo.DataBean.SonQuestionsBean sonQuestionsBean, int i, int Maxpage) {
        this.vp = vp;
        this.sonQuestionsBean = sonQuestionsBean;
        this.i = i;
        this.Maxpage = Maxpage;
    }

    /**
     * Builds a top-level question page.
     */
    public SportsProblemFragment(ViewPager vp, MovementProblemInfo.DataBean dataBean, int i, int Maxpage) {
        this.vp = vp;
        this.dataBean = dataBean;
        this.i = i;
        this.Maxpage = Maxpage;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sports;
    }

    @Override
    protected void initEventAndData() {
        // The sub-question case is checked first. If neither bean is set, the views keep their
        // layout text.
        if (sonQuestionsBean != null) {
            tv1.setText(sonQuestionsBean.getName());
            csb1.setText(sonQuestionsBean.getOption().getA());
            csb2.setText(sonQuestionsBean.getOption().getB());
        } else if (dataBean != null) {
            tv1.setText(dataBean.getName());
            csb1.setText(dataBean.getOption().getA());
            csb2.setText(dataBean.getOption().getB());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On page 0 the back view is hidden only for a top-level question; a sub-question's first
        // page keeps it visible, because back there leaves the nested screen. Every later page
        // shows it. Each change is mirrored to VdsAgent.
        if (i == 0) {
            if (dataBean != null) {
                tv5.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility((View) tv5, View.INVISIBLE);
            }
        } else {
            tv5.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) tv5, View.VISIBLE);
        }
    }

    @OnClick({R.id.csb_1, R.id.csb_2, R.id.tv_5})
    void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.csb_1:
                // Taps that NoDoubleClick reports as repeats are ignored entirely.
                if (!NoDoubleClick.isDoubleClick()) {
                    if (sonQuestionsBean != null) {
                        // The Answer carries the question ID, group ID, chosen letter, pid and the
                        // current time from DateUtils.getNowTimemiao.
                        SportsProblemActivity.Slist.add(new Answer(sonQuestionsBean.getQuestion_id(), sonQuestionsBean.getQuestion_group_id(), "A", sonQuestionsBean.getPid(), DateUtils.getNowTimemiao()));
                        // Finishing on the last sub-question page closes the nested screen, which
                        // delivers onActivityResult to the page that started it.
                        if (Maxpage == vp.getCurrentItem() + 1) {
                            getActivity().finish();
                        }
                        vp.setCurrentItem(vp.getCurrentItem() + 1);
                    } else {
                        SportsProblemActivity.Alist.add(new Answer(dataBean.getQuestion_id(), dataBean.getQuestion_group_id(), "A", dataBean.getPid(), DateUtils.getNowTimemiao()));
                        // Only an "A" answer to a question with sub-questions opens them, passing
                        // the question as "data" and son=true with request code 0.
                        if (dataBean.getSon_questions().size() != 0) {
                            Intent intent = new Intent(getContext(), SportsProblemActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", dataBean);
                            bundle.putBoolean("son", true);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                        }
                        Log.e("pamn", vp.getCurrentItem() + "  " + Maxpage);
                        // Only the last top-level answer triggers the upload, so Alist must
                        // already hold every answer at that point. When that answer opened the
                        // sub-questions, the upload waits for their screen to close
                        // (onActivityResult).
                        if (Maxpage == vp.getCurrentItem() + 1 && dataBean.getSon_questions().size() == 0) {
                            postMotion();
                            getActivity().finish();
                        }
                        vp.setCurrentItem(vp.getCurrentItem() + 1);
                    }
                    // The whole top-level answer list is logged as JSON after each tap.
                    Gson gson = new Gson();
                    String answersJson = gson.toJson(SportsProblemActivity.Alist);
                    System.out.println(answersJson);
                    Log.e("qtuy", answersJson);
                }
                break;
            case R.id.csb_2:
                if (!NoDoubleClick.isDoubleClick()) {
                    if (sonQuestionsBean != null) {
                        SportsProblemActivity.Slist.add(new Answer(sonQuestionsBean.getQuestion_id(), sonQuestionsBean.getQuestion_group_id(), "B", sonQuestionsBean.getPid(), DateUtils.getNowTimemiao()));
                        if (Maxpage == vp.getCurrentItem() + 1) {
                            getActivity().finish();
                        }
                        vp.setCurrentItem(vp.getCurrentItem() + 1);
                    } else {
                        SportsProblemActivity.Alist.add(new Answer(dataBean.getQuestion_id(), dataBean.getQuestion_group_id(), "B", dataBean.getPid(), DateUtils.getNowTimemiao()));
                        // Choosing B never opens sub-questions, so the last page uploads straight
                        // away whatever its sub-question count.
                        if (Maxpage == vp.getCurrentItem() + 1) {
                            postMotion();
                            getActivity().finish();
                        }
                        vp.setCurrentItem(vp.getCurrentItem() + 1);
                    }
                    Gson gson = new Gson();
                    String answersJson = gson.toJson(SportsProblemActivity.Alist);
                    System.out.println(answersJson);
                    Log.e("qtuy", answersJson);
                }
                break;
            case R.id.tv_5:
                if (!NoDoubleClick.isDoubleClick()) {
                    if (sonQuestionsBean != null) {
                        // Stepping back one sub-question page drops the last Slist entry, which is
                        // the answer of the page being returned to.
                        if (vp.getCurrentItem() != 0) {
                            vp.setCurrentItem(vp.getCurrentItem() - 1);
                            SportsProblemActivity.Slist.remove(SportsProblemActivity.Slist.size() - 1);
                        } else {
                            // On the first sub-question page no answer of this nested screen is
                            // recorded yet, so back leaves the nested screen.
                            getActivity().finish();
                        }
                    } else {
                        // The answer taken back is the previous page's, so that question's
                        // sub-questions decide what else goes; page 0 has none before it.
                        MovementProblemInfo.DataBean answered = vp.getCurrentItem() == 0 ? dataBean
                                : ((SportsProblemFragment) ((FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem() - 1)).dataBean;
                        // Without sub-questions only the last Alist entry goes. On page 0 the
                        // pager stays where it is. For example, after pages 0 and 1 are answered
                        // Alist holds 2 entries, and back from page 2 moves to page 1 and leaves
                        // 1.
                        if (answered.getSon_questions().size() == 0) {
                            if (vp.getCurrentItem() != 0) {
                                vp.setCurrentItem(vp.getCurrentItem() - 1);
                                SportsProblemActivity.Alist.remove(SportsProblemActivity.Alist.size() - 1);
                            } else {
                                vp.setCurrentItem(vp.getCurrentItem());
                                SportsProblemActivity.Alist.remove(SportsProblemActivity.Alist.size() - 1);
                            }
                        } else {
                            // Only when the last answer is "A" were sub-question answers added, so
                            // this removes one Slist entry per sub-question of the answered question
                            // along with the answer.
                            if (SportsProblemActivity.Alist.get(SportsProblemActivity.Alist.size() - 1).getAnswer().equals("A")) {
                                if (vp.getCurrentItem() != 0) {
                                    vp.setCurrentItem(vp.getCurrentItem() - 1);
                                    SportsProblemActivity.Alist.remove(SportsProblemActivity.Alist.size() - 1);
                                    // Worked example: if the question on page 1 had 3
                                    // sub-questions and was answered A, back from page 2 removes
                                    // that A from Alist and the last 3 Slist entries. The size
                                    // check stops the removals once Slist is empty.
                                    for (int i = 0; i < answered.getSon_questions().size(); i++) {
                                        if (SportsProblemActivity.Slist.size() != 0)
                                            SportsProblemActivity.Slist.remove(SportsProblemActivity.Slist.size() - 1);
                                    }
                                } else {
                                    vp.setCurrentItem(vp.getCurrentItem());
                                    SportsProblemActivity.Alist.remove(SportsProblemActivity.Alist.size() - 1);
                                    for (int i = 0; i < answered.getSon_questions().size(); i++) {
                                        SportsProblemActivity.Slist.remove(SportsProblemActivity.Slist.size() - 1);
                                    }
                                }
                            } else {
                                // A "B" answer added no sub-question answers, so only its Alist
                                // entry is removed.
                                if (vp.getCurrentItem() != 0) {
                                    vp.setCurrentItem(vp.getCurrentItem() - 1);
                                }
                                SportsProblemActivity.Alist.remove(SportsProblemActivity.Alist.size() - 1);
                            }
                        }
                    }
                    // Logs both list sizes after each back step.
                    Log.e("qtuy", SportsProblemActivity.Alist.size() + "    " + SportsProblemActivity.Slist.size());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sub-question screen of the last top-level question has closed, so Slist now holds
        // its answers.
        if (Maxpage == i + 1) {
            postMotion();
            getActivity().finish();
        }
    }

    void postMotion() {
        // Captured now because the response callback arrives after the caller has already finished
        // this activity, so the callback uses this reference.
        final Activity activity = getActivity();
        // Sub-question answers are appended after the top-level ones, so the upload sends a single
        // list.
        SportsProblemActivity.Alist.addAll(SportsProblemActivity.Slist);
        // The answer list becomes a JSON string, which is then stored as the string value of
        // "data" and serialized again. The body therefore looks like {"data":"[...]"}, with the
        // list escaped inside a string.
        String json = new Gson().toJson(SportsProblemActivity.Alist);
        HashMap bodyMap = new HashMap();
        bodyMap.put("data", json);
        String params = new Gson().toJson(bodyMap);
        // The base URL is picked from GlobalUrl.NEW_SERVICE_URLS at index ENV_TYPE - 1, so an
        // ENV_TYPE of 1 selects the first entry.
        ViseHttp.POST("/api/mission/v1/evaluate/motion/add")
                .setRequestBody(RequestBody.create(MediaType.parse("application/json"), params)).baseUrl(GlobalUrl.NEW_SERVICE_URLS[GlobalUrl.ENV_TYPE - 1])
                .request(new MyACallBack<String>() {
                    @Override
                    public void onResponse(String response) {
                        Intent intent = new Intent(activity, ExerciseResultActivity.class);
                        Log.e("ppp", response);
                        try {
                            // A "flag" of "0" in the response's data object opens the result
                            // screen with boo=true and finishes the activity. Any other value
                            // opens it with false and keeps the activity. A response without data
                            // or flag throws JSONException, which is only printed, so no result
                            // screen opens.
                            Boolean boo = new JSONObject(response).getJSONObject("data").getString("flag").equals("0");
                            if (boo) {
                                intent.putExtra("boo", true);
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                intent.putExtra("boo", false);
                                activity.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(int errCode, String errMsg) {
                        super.onMyError(errCode, errMsg);
                    }
                });
    }
}
