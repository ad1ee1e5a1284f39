/*
 * Describes one article task with optional quiz questions, and gives static helpers that set a
 * task card's button text, its gradient and active state, and a points label with a right-hand
 * icon. In the helpers, a task with questions counts as done only when read_status and
 * answer_status are both true. A task without questions counts as done once read_status is true.
 */
package com.prinozo.mmcassistant.model;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.view.CommonShapeLinearLayout;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ArticleTask {

    public int article_id;
    public String title;
    public String link;
    public int article_status;
    public boolean read_status;
    public boolean answer_status;
    public int read_points;
    public int answer_points;
    public int mission_id;
    public List<QuestionsBean> questions;

    public static class QuestionsBean implements Serializable{

        public int question_id;
        public int question_group_id;
        public String name;
        public OptionBean option;
        public List<String> answer;

        public static class OptionBean implements Serializable{

            public String A;
            public String B;
            public String C;
            public String D;
        }
    }

    public boolean getShowText() {
        return this.read_status && this.answer_status;
    }

    /**
     * With questions, an unread task shows 去阅读 and a read but unanswered one shows 去答题. Without
     * questions, only an unread task gets 去阅读. A finished task leaves the text untouched.
     * model.questions must not be null, or size() throws.
     */
    public static void setShowText(TextView textView, ArticleTask model) {
        int questionsLength = model.questions.size();
        if (questionsLength > 0) {
            if (!model.read_status || !model.answer_status) {
                String prompt = "去阅读";
                if (model.read_status) {
                    prompt = "去答题";
                }
                textView.setText(prompt);
            }
        } else if (!model.read_status) {
            textView.setText("去阅读");
        }
    }

    /**
     * Unfinished tasks get the orange gradient with setActiveEnable(true), finished ones a flat
     * color with false. redraw() runs after both settings in every branch.
     */
    public static void setGradientColor(CommonShapeLinearLayout linerLayout, ArticleTask model) {

        int questionsLength = model.questions.size();
        if (questionsLength > 0) {
            if (!model.read_status || !model.answer_status) {
                linerLayout.setActiveEnable(true);
                linerLayout.setGradientColor(0xffff8100,0xfffd9a57);
            } else {
                linerLayout.setActiveEnable(false);
                linerLayout.setGradientColor(0xffffce93,0xffffce93);
            }
        } else {
            if (!model.read_status) {
                linerLayout.setActiveEnable(true);
                linerLayout.setGradientColor(0xffff8100,0xfffd9a57);
            } else {
                linerLayout.setActiveEnable(false);
                linerLayout.setGradientColor(0xffffce93,0xffffce93);
            }
        }
        linerLayout.redraw();
    }

    /**
     * The label is 阅读+points when read is true, otherwise 答题+points; read false with points 5
     * gives 答题+5. answer true picks xuanze1, false picks xuanze2.
     */
    public static void loadTextAndImg(TextView tv, int points, boolean answer, boolean read) {
        if (read) {
            tv.setText("阅读+"+points);
        } else {
            tv.setText("答题+"+points);
        }
        Drawable icon1 = tv.getContext().getResources().getDrawable(R.mipmap.xuanze1);
        Drawable icon2 = tv.getContext().getResources().getDrawable(R.mipmap.xuanze2);
        icon1.setBounds(0, 0, icon1.getMinimumWidth(), icon1.getMinimumHeight());
        // Both icons take icon1's minimum size as bounds, so either draws at the same size;
        // setCompoundDrawables uses these bounds as set.
        icon2.setBounds(0, 0, icon1.getMinimumWidth(), icon1.getMinimumHeight());
        Drawable rightIcon = answer?icon1:icon2;
        tv.setCompoundDrawables(null, null, rightIcon, null);
    }
}
