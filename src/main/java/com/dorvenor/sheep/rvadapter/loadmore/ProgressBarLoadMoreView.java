package com.dorvenor.sheep.rvadapter.loadmore;

import com.dorvenor.sheep.R;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

/**
 * 列表底部的加载更多视图：加载中显示进度条，没有更多数据时显示提示
 */
public class ProgressBarLoadMoreView {

    /**
     * 等待滑到底部触发加载
     */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    /**
     * 没有更多数据
     */
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        mLoadMoreStatus = loadMoreStatus;
    }

    public int getLayoutId() {
        return R.layout.base_load_more_view;
    }

    public void convert(BaseViewHolder holder) {
        holder.setGone(R.id.load_more_loading_view, mLoadMoreStatus == STATUS_LOADING);
        holder.setGone(R.id.load_more_load_end_view, mLoadMoreStatus == STATUS_END);
    }
}
