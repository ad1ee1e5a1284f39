/*
 * Shows one quiz question as a list of up to four options, lets the user select one, and checks it
 * against the first answer letter when the button is pressed. Three fields hold the state shared
 * by the adapter and the listeners: selectIndex, result and isAnswerSuccess. Every change updates
 * that state and then calls notifyDataSetChanged, and convert redraws each row from it. Once a
 * correct answer is drawn, isAnswerSuccess locks out any further selection or checking.
 */
package com.prinozo.mmcassistant.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.model.StudyResponseData;
import com.prinozo.mmcassistant.view.CommonShapeButton;
import com.prinozo.mmcassistant.view.CommonShapeRelativeLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnswerDialog extends AlertDialog {
    private List<String> list = new ArrayList<>();
    private ImageView close;
    private TextView title;
    private CommonShapeButton btn;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * -1 means nothing is selected, and no row position equals it.
     */
    private int selectIndex = -1;
    /**
     * -1 means not yet checked, 1 means correct and 2 means wrong. convert treats any positive
     * value as checked.
     */
    private int result = -1;
    private int answerIndex;
    private boolean isAnswerSuccess = false;
    private CommonAdapter adapter;
    /**
     * Maps answer letters to option positions: "A" is 0, "B" is 1, "C" is 2 and "D" is 3.
     */
    private List<String> answerLetters = new ArrayList<String>() {
        {
            add("A");
            add("B");
            add("C");
            add("D");
        }
    };


    public AnswerDialog(@NonNull Context context, StudyResponseData.DataBeanX.ItemsBean.DataBean.QuestionsBean questionsBean, boolean isDone) {
        super(context, 0);
        this.context = context;
        setIcon(0);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_answer, null);
        setView(view);
        title = view.findViewById(R.id.titleText);
        btn = view.findViewById(R.id.btn);
        recyclerView = view.findViewById(R.id.recyclerView);
        close = view.findViewById(R.id.close);

        close.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        close.setColorFilter(context.getResources().getColor(R.color.divider));

        title.setText(questionsBean.getName());
        // Only options that are not null are added, in A to D order, so the list holds between
        // zero and four entries.
        if (questionsBean.getOption().getA() != null) {
            list.add(questionsBean.getOption().getA());
        }
        if (questionsBean.getOption().getB() != null) {
            list.add(questionsBean.getOption().getB());
        }
        if (questionsBean.getOption().getC() != null) {
            list.add(questionsBean.getOption().getC());
        }
        if (questionsBean.getOption().getD() != null) {
            list.add(questionsBean.getOption().getD());
        }
        // Only the first answer letter is used. Its position among the letters is the expected
        // row, so "C" gives 2.
        answerIndex = answerLetters.indexOf(questionsBean.getAnswer().get(0));

        // A question that was already answered opens locked, with the correct row already selected
        // and shown as correct.
        if (isDone) {
            isAnswerSuccess = true;
            selectIndex = answerIndex;
            result = 1;
        }

        setAdapter();

        btn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (!isAnswerSuccess) {
                // Selecting row 2 when the answer is "C" sets result to 1, and any other row sets
                // 2. The check is ignored once the question has been answered correctly.
                result = answerIndex == selectIndex ? 1 : 2;
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void setAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<String>(context, R.layout.item_answer, list) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                CommonShapeRelativeLayout relativeLayout = holder.itemView.findViewById(R.id.relativeLayout);
                ImageView img = holder.itemView.findViewById(R.id.img);
                TextView text2 = holder.itemView.findViewById(R.id.text2);
                text2.setText(s);
                // A selected row turns green if correct, red if wrong, or gets an orange outline
                // if not yet checked. Every other row is grey.
                if (selectIndex == position) {
                    if (result > 0) {
                        if (result == 1) {
                            relativeLayout.setFillColor(0xffeaf9f2, 0xffeaf9f2);
                            img.setImageResource(R.mipmap.check_green);
                            text2.setTextColor(0xff48bc74);
                            // The lock is set and the empty answerSuccess hook is called whenever
                            // the correct selected row is bound. Rebinding that row calls the hook
                            // again.
                            isAnswerSuccess = true;
                            answerSuccess();
                        } else {
                            relativeLayout.setFillColor(0xfffeeced, 0xfffeeced);
                            img.setImageResource(R.mipmap.check_error);
                            text2.setTextColor(0xffe84f44);
                        }
                    } else {
                        relativeLayout.setFillColor(0xffffffff, 0xffee7800);
                        img.setImageResource(R.mipmap.check_orange);
                        text2.setTextColor(0xffee7800);
                    }
                } else {
                    relativeLayout.setFillColor(0xfffafbfb, 0xffeeeeee);
                    img.setImageResource(R.mipmap.cell);
                    text2.setTextColor(0xff666666);
                }
                relativeLayout.redraw();
                // A new listener is attached on every bind, and it captures that bind's position.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.lambdaOnClick(v);
                        if (!isAnswerSuccess) {
                            // Picking a row resets result to unchecked, which clears the previous
                            // verdict colour until the button is pressed again.
                            result = -1;
                            selectIndex = position;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void answerSuccess() {

    }

    @Override
    public void show() {
        // The button is greyed out and disabled only if the question is already answered when show
        // runs. A lock set later inside convert leaves the button unchanged.
        if (isAnswerSuccess) {
            btn.setGradientColor(0xffffce93, 0xffffce93);
            btn.setActiveEnable(false);
            btn.redraw();
        }
        super.show();
        VdsAgent.showDialog((Dialog) this);
    }
}
