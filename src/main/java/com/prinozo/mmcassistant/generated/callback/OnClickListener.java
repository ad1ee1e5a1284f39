/*
 * Forwards each view click to one shared Listener along with the source id fixed at construction,
 * so one listener can serve many views; VdsAgent.onClick is told about the click first.
 */
package com.prinozo.mmcassistant.generated.callback;

import com.growingio.android.sdk.autoburry.VdsAgent;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View view) {
        VdsAgent.onClick(this, view);
        mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View view);
    }
}
