/*
 * Placeholder shown when there is no to-do data: a FrameLayout that inflates its content layout
 * into itself and lets callers change the message text.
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

public class TodoNoDataView extends FrameLayout {

    public TodoNoDataView(@NonNull Context context) {
        super(context);
        init();
    }

    public TodoNoDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TodoNoDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TodoNoDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so the child views exist whether the view is built in code or
     * inflated from XML; attachToRoot true adds them straight to this frame.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_todo_no_data, this, true);
    }

    /**
     * Looks up the text view on each call; the inflated layout must contain tv_text.
     */
    public void setText(String text) {
        TextView tv = findViewById(R.id.tv_text);
        tv.setText(text);
    }
}
