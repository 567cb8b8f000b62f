package com.dorvenor.sheep.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 只用来承载头部/尾部视图的适配器：数据项不显示内容，
 * BaseListFragment也不会给它设置空视图
 */
public class EmptyAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public EmptyAdapter(Context context, List<Object> data) {
        super(data);
        mContext = context;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(new View(parent.getContext()));
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
    }
}
