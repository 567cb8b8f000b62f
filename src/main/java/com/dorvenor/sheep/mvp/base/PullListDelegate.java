package com.dorvenor.sheep.mvp.base;

import com.dorvenor.sheep.R;

/**
 * BaseListFragment的视图：标题栏、渐变条、包着RecyclerView的PullRefreshLayout、
 * 底部容器fl_bottom_view和加载中的ViewStub；列表部分与BaseListDelegate相同
 */
public class PullListDelegate extends BaseListDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.base_pull_list_delegate;
    }
}
