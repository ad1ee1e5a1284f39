/*
 * Shows a message screen: a MessageTypeView at the top loads its data when the activity is
 * created, and a ConversationFragment is placed in fl_container below it.
 */
package com.prinozo.mmcassistant.ui.home.messege;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.activity.LayoutActivity;

public class MessegeTypeActivity extends LayoutActivity {

    private MessageTypeView topMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messege_type);
        ButterKnife.bind(this);
        topMsg = findViewById(R.id.msg_top_list);
        topMsg.initData();
        // After recreation the fragment manager restores the earlier fragment, so the fragment is
        // added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            ConversationFragment mMessageFragment = new ConversationFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mMessageFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
