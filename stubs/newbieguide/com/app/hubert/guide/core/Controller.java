// Stand-in for NewbieGuide (com.app.hubert.guide.core.Controller): shows the guide's pages one
// after the other over the activity's content (from any thread: it posts to the main thread) and
// removes them; a labelled guide is shown only once, remembered in shared preferences.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private final Builder builder;
    private final SharedPreferences prefs;
    private GuideLayout current;
    private int index = -1;

    Controller(Builder builder) {
        this.builder = builder;
        prefs = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.label != null && prefs.getBoolean(builder.label, false)) return;
            if (builder.activity.isFinishing() || builder.pages.isEmpty()) return;
            if (builder.label != null) prefs.edit().putBoolean(builder.label, true).apply();
            index = -1;
            showNext();
        });
    }

    private void showNext() {
        index++;
        if (index >= builder.pages.size()) return;
        GuidePage page = builder.pages.get(index);
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        current = new GuideLayout(builder.activity, page);
        content.addView(current, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View view = null;
        if (page.getLayoutRes() != 0) {
            view = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), current, false);
            current.addView(view);
            for (int id : page.getClickToDismissIds()) {
                View dismiss = view.findViewById(id);
                if (dismiss != null) dismiss.setOnClickListener(v -> remove());
            }
        }
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        }
    }

    /** Takes the page shown off the screen and shows the next one, if any. */
    public void remove() {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
        showNext();
    }
}
