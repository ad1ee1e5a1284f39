/*
 * Groups a type, a list of Question items, an ask string and an optional QuestionDetail. Each
 * Question can show an HTML title with one class swapped for a colour, and can open
 * QuestionDetailActivity by its id.
 */
package com.prinozo.mmcassistant.model;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prinozo.mmcassistant.ui.doctormailbox.activity.QuestionDetailActivity;

import java.util.List;

public class QuestionList {

    public int type;
    public List<Question> questions;
    public String ask;
    public QuestionDetail questionDetail;

    /**
     * This constructor leaves questionDetail null; use the four-argument one to supply it.
     */
    public QuestionList(int type,List<Question> questions,String ask){
        this.type=type;
        this.questions=questions;
        this.ask=ask;
    }
    public QuestionList(int type,List<Question> questions,String ask,QuestionDetail questionDetail){
        this.type=type;
        this.questions=questions;
        this.ask=ask;
        this.questionDetail = questionDetail;
    }


    public static class Question {

        public int id;
        public String title;

        public Question(int id,String title){
            this.id = id;
            this.title = title;
        }

        public static void setTitleColor(TextView textView, String string) {
            // Replaces class='blue' with color='#EE7800' before Html.fromHtml, so <font
            // class='blue'>X</font> renders X in that colour. A null string throws from replace.
            textView.setText(Html.fromHtml(string.replace("class='blue'", "color='#EE7800'")));
        }

        public void goDetail(View view) {
            Intent intent = new Intent(view.getContext(), QuestionDetailActivity.class);
            // id goes out as a String extra under "articleId", so 42 becomes "42".
            intent.putExtra("articleId", id + "");
            view.getContext().startActivity(intent);
        }

    }
}
