/*
 * Keeps up to five hint views in an array indexed by the VIEW_* constants. Each add method looks
 * up its view under the given root by a fixed id and returns this for chaining. showView makes one
 * registered slot visible and hides the rest, and handleNetworkRequestError picks which slot to
 * show from an ApiException.
 */
package com.prinozo.mmcassistant.view;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prinozo.mmcassistant.R;
import com.prinozo.mmcassistant.network.ApiException;
import com.prinozo.mmcassistant.util.ToastUtil;

/*
 用于帮助维护没有网络、数据为空、等待中等页面的显示、切换、隐藏

 使用样例：
 1. 创建就显示等待页面：
    mHintViewsHelper = new HintViewsHelper().addNoNetworkView(mRoot).addNoData(mRoot).addLoading(mRoot);
    mHintViewsHelper.showView(HintViewsHelper.VIEW_LOADING);

 2. 网络完成时如果返回数据为空
    mHintViewsHelper.showView(HintViewsHelper.VIEW_NO_DATA);

 3. 网络完成时出错
    mHintViewsHelper.handleNetworkRequestError(e);
 */

public class HintViewsHelper {

    public static final int VIEW_NO_NETWORK = 0;
    public static final int VIEW_NO_DATA = 1;
    public static final int VIEW_LOADING = 2;
    public static final int VIEW_NO_HOSP_YUYUE = 3;
    public static final int VIEW_NO_TODO_KESHI = 4; // 没有待处理预约

    /**
     * This is both the array length and the loop bound in showView, so a new hint type needs its
     * constant below this value and this value raised.
     */
    public static final int VIEW_COUNT = 5;

    private View[] mViewArray;

    public HintViewsHelper() {

        mViewArray = new View[VIEW_COUNT];
    }

    public HintViewsHelper addLoading(View root) {

        mViewArray[VIEW_LOADING] = root.findViewById(R.id.view_loading);
        return this;
    }

    public HintViewsHelper addNoNetworkView(View root) {

        mViewArray[VIEW_NO_NETWORK] = root.findViewById(R.id.view_no_network);
        return this;
    }

    public HintViewsHelper addNoData(View root) {

        mViewArray[VIEW_NO_DATA] = root.findViewById(R.id.view_no_data);
        return this;
    }

    public HintViewsHelper addNoData(View root, String text) {

        // The found view must exist and be a HintNoDataView, since setText is called on it
        // directly.
        HintNoDataView noDataView = root.findViewById(R.id.view_no_data);
        noDataView.setText(text);
        mViewArray[VIEW_NO_DATA] = noDataView;
        return this;
    }

    public HintViewsHelper addNoHospYuyue(View root) {

        mViewArray[VIEW_NO_HOSP_YUYUE] = root.findViewById(R.id.view_no_hosp_yuyue);
        return this;
    }

    public HintViewsHelper addNoTodoKeshi(View root) {

        mViewArray[VIEW_NO_TODO_KESHI] = root.findViewById(R.id.view_no_keshi);
        return this;
    }

    public void handleNetworkRequestError(ApiException e) {

        // 1002 表示没有网络
        if (e.code == 1002) {
            showView(VIEW_NO_NETWORK);
        } else {
            // When no no-data view was registered, showView returns false, and the no-network view
            // stands in along with a toast carrying the error.
            if (!showView(VIEW_NO_DATA)) {
                showView(VIEW_NO_NETWORK);
                ToastUtil.apiException(e);
            }
        }
    }

    // 只显示这一个页面，并隐藏其他
    public boolean showView(int viewIndex) {

        // Returns true only when viewIndex names a registered slot. An out-of-range or
        // unregistered index hides every registered view and returns false.
        boolean success = false;
        for (int i = 0; i < VIEW_COUNT; i++) {
            if (mViewArray[i] != null) {
                if (i == viewIndex) {
                    mViewArray[i].setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(mViewArray[i], View.VISIBLE);
                    success = true;
                } else {
                    mViewArray[i].setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(mViewArray[i], View.GONE);
                }
            }
        }
        return success;
    }

    public void hideView(int viewIndex) {

        // Unlike showView, the index is used directly, so a value outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        if (mViewArray[viewIndex] != null) {
            mViewArray[viewIndex].setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mViewArray[viewIndex], View.GONE);
        }
    }

    // 隐藏所有页面
    public void hideAll() {

        for (View v : mViewArray) {
            if (v != null) {
                v.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(v, View.GONE);
            }
        }
    }

}
