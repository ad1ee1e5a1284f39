/*
 * Joins text pieces into one string, colouring each piece with its own foreground color.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.measure;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.List;

public class MeasureTextHelper {

    public static class TextItem{
        public String text;
        public int color;
    }

    public static SpannableString make(List<TextItem> listText){
        StringBuilder sb = new StringBuilder();
        for(TextItem item : listText){
            sb.append(item.text);
        }
        SpannableString ss = new SpannableString(sb.toString());

        // Spans follow the concatenation order: pieces "12" and "kg" give "12kg" with colours over
        // [0,2) and [2,4); an empty list yields an empty string.
        int index = 0;
        for(TextItem item : listText){
            ss.setSpan(new ForegroundColorSpan(item.color), index, index+item.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = index + item.text.length();
        }
        return ss;
    }

}
