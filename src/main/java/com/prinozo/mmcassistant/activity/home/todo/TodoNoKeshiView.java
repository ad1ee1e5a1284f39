/*
 * Placeholder with the same structure as the no-data view but built from the no-keshi layout;
 * callers set its message through setText.
 */
package com.prinozo.mmcassistant.activity.home.todo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinozo.mmcassistant.R;

public class TodoNoKeshiView extends FrameLayout {

    public TodoNoKeshiView(@NonNull Context context) {
        super(context);
        init();
    }

    public TodoNoKeshiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TodoNoKeshiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TodoNoKeshiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs from every constructor so the content is present however the view is created;
     * attachToRoot true makes this frame the direct parent.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_todo_no_keshi, this, true);
    }

    /**
     * Finds tv_text on each call instead of caching it, so the inflated layout must always contain
     * that id.
     */
    public void setText(String text) {
        TextView tv = findViewById(R.id.tv_text);
        tv.setText(text);
    }
}
