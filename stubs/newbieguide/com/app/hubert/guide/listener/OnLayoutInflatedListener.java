// Stand-in for NewbieGuide (com.app.hubert.guide.listener.OnLayoutInflatedListener): gets a guide
// page's layout once inflated, with the controller that can remove it.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
