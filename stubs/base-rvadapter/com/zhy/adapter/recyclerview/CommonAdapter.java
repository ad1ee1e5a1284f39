// Stand-in for hongyang base-rvadapter (com.zhy.adapter.recyclerview.CommonAdapter): the
// one-layout RecyclerView adapter; the subclass binds each row in convert().
package com.zhy.adapter.recyclerview;

import android.content.Context;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return mLayoutId;
    }
}
