// Stand-in for NewbieGuide (com.app.hubert.guide.core.Builder): the label and pages of a guide.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    final List<GuidePage> pages = new ArrayList<>();
    String label;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** The name under which the guide remembers it was shown; a labelled guide shows once. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /**
     * An unlabelled guide shows every time here; NewbieGuide throws instead.
     */
    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
