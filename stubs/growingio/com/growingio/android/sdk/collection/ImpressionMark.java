package com.growingio.android.sdk.collection;

import android.view.View;

import org.json.JSONObject;

/** Stand-in for GrowingIO 2.x's view impression mark (not served by any registry): keeps what is marked. */
public class ImpressionMark {

    final View view;
    final String eventId;
    String globalId;
    JSONObject variable;

    public ImpressionMark(View view, String eventId) {
        this.view = view;
        this.eventId = eventId;
    }

    public ImpressionMark setGlobalId(String globalId) {
        this.globalId = globalId;
        return this;
    }

    public ImpressionMark setVariable(JSONObject variable) {
        this.variable = variable;
        return this;
    }
}
