package com.prinozo.mmcassistant.activity.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.ServerUrl;
import com.prinozo.mmcassistant.view.BaseDialog;
import com.prinozo.mmcassistant.webview.DsWebView;
import com.prinozo.mmcassistant.webview.js.DSWebviewJs;

/**
 * The to-do calendar: the H5 calendar page of the department's tasks, opened on the shown date.
 * The page picks a day through the bridge call chooseDate, which posts TodoTaskChangeDateEvent;
 * the list then loads that day and closes this dialog.
 */
public class ChooseTodoDateDialog extends BaseDialog {

    public interface Callback {
        void onDismiss();
    }

    private final String mDate;
    private final int mDeptId;
    private final Callback mCallback;

    public ChooseTodoDateDialog() {
        this(null, 0, null);
    }

    public ChooseTodoDateDialog(String date, int deptId, Callback callback) {
        mDate = date;
        mDeptId = deptId;
        mCallback = callback;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && mCallback == null) {
            // Recreated by the system without its date, department and callback; close instead of
            // opening the calendar on no date.
            dismiss();
            return;
        }
        setCancelable(true);
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        DsWebView webView = view.findViewById(R.id.webView);
        webView.addJavascriptObject(new DSWebviewJs(getActivity(), webView), "zzapp");
        webView.loadUrl(ServerUrl.getH5Url("/todo/calendar?date=" + mDate + "&deptId=" + mDeptId));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mCallback != null) {
            mCallback.onDismiss();
        }
    }

    @Override
    protected int dialogLayout() {
        return R.layout.dialog_choose_todo_date;
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }
}
