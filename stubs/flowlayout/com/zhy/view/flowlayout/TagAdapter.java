// Stand-in for hongyang FlowLayout (com.zhy.view.flowlayout.TagAdapter): makes the view of each
// tag of a TagFlowLayout and holds which tags start selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike the library's adapter, this one has no onSelected or unSelected hooks for restyling a tag
 * when it is tapped.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private final Set<Integer> mSelected = new HashSet<>();
    private Runnable mOnChanged;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void setSelectedList(int... positions) {
        Set<Integer> set = new HashSet<>();
        for (int p : positions) set.add(p);
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> set) {
        mSelected.clear();
        if (set != null) mSelected.addAll(set);
        if (mOnChanged != null) mOnChanged.run();
    }

    Set<Integer> getPreCheckedList() {
        return mSelected;
    }

    void setOnDataChanged(Runnable onChanged) {
        mOnChanged = onChanged;
    }
}
