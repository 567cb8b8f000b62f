/*
 * Drives a paged, pull-to-refresh list inside a fragment. fetchData finds the views from
 * PullListDelegate, applies the title-bar setting, builds the empty view and adapter, and then
 * starts the first load through onRefresh. Refresh and load-more both post doRequest after
 * delayMillis, and refresh first resets the adapter to mDatas, turns load-more off and sets mPage
 * to 1. Subclasses report results through checkAdapterLoadMoreStatus, while closeRefreshing stops
 * the spinner and reveals the empty view when nothing arrived.
 */
package com.dorvenor.sheep.mvp.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvenor.sheep.R;
import com.dorvenor.sheep.adapter.EmptyAdapter;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.widget.BaseTitleBar;
import com.dorvenor.sheep.widget.refreshlayout.PullRefreshLayout;

import java.util.ArrayList;

@SuppressWarnings("all")
public abstract class BaseListFragment<T extends BaseQuickAdapter, K> extends BaseFragment<PullListDelegate>
        implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, PullRefreshLayout.OnRefreshListener {

    protected RecyclerView mRecyclerView;
    protected T mAdapter;
    protected PullRefreshLayout mRecyclerRefreshLayout;
    private View mGradient;
    protected BaseTitleBar mTitleBar;
    protected FrameLayout mBottomLayout;
    /**
     * Delay in milliseconds before refresh and load-more call doRequest.
     */
    protected int delayMillis = 200;
    protected View notDataView;
    /**
     * Starts at 1 and is reset to 1 on every refresh. Only checkAdapterLoadMoreStatus moves it
     * forward.
     */
    public int mPage = 1;
    /**
     * Handed to the adapter in onRefresh and cleared by checkDataStatus while on the first page.
     */
    protected ArrayList<K> mDatas = new ArrayList<>();

    // 空视图
    private TextView tvError;
    private ImageView ivError;

    protected ViewStub mLoadingViewStub;
    protected View mLoadingView;
    @Override
    protected Class<PullListDelegate> getDelegateClass() {
        return PullListDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
    }

    @Override
    public void fetchData() {
        mRecyclerView = mViewDelegate.get(R.id.recyclerView);
        mRecyclerRefreshLayout = mViewDelegate.get(R.id.refreshlayout);
        mGradient = mViewDelegate.get(R.id.view_gradient);
        mTitleBar = mViewDelegate.get(R.id.include_action_bar);
        mBottomLayout = mViewDelegate.get(R.id.fl_bottom_view);
        mLoadingViewStub = mViewDelegate.get(R.id.loading_viewstub);
        setShowTitleBar();
        initNoDataViewState();
        initAdapter();
        mRecyclerRefreshLayout.setOnRefreshListener(this);
        mRecyclerRefreshLayout.setRefreshStyle(0);
        addHeadView();
        mPage = 1;
        onRefresh(); // 刷新
        initViewData();
    }

    protected void initViewData() {

    }

    protected void initNoDataViewState() {
        // Inflated against the list's parent only to get matching layout params and not attached
        // here. onRefresh gives it to the adapter as the empty view, and tapping it refreshes
        // again.
        notDataView = getActivity().getLayoutInflater().inflate(R.layout.view_empty_layout, (ViewGroup) mRecyclerView.getParent(), false);
        tvError = (TextView) notDataView.findViewById(R.id.tv_error_layout);
        ivError = (ImageView) notDataView.findViewById(R.id.img_error_layout);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        notDataView.setVisibility(View.GONE);
    }

    protected abstract void doRequest();

    protected abstract T getAdapter();

    protected void initAdapter() {
        mAdapter = getAdapter();
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Both setters ignore calls made before fetchData has built the empty view.
     */
    public void setEmptyResource(int imageResource) {
        if (ivError != null) {
            ivError.setVisibility(View.VISIBLE);
            ivError.setImageResource(imageResource);
        }
    }

    public void setEmptyMsg(String msg) {
        if (tvError != null) {
            tvError.setText(msg);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * 返回titlebar 对象
     *
     * @return
     */
    public BaseTitleBar getBaseTitleBar() {
        if (null == mTitleBar) {
            mTitleBar = mViewDelegate.get(R.id.include_action_bar);
        }
        return mTitleBar;
    }

    /**
     * 显示加载进度
     */
    public void showLoadingView() {
        // Unlike the activity's loading view, no touch listener is set, so touches still reach the
        // list.
        mLoadingViewStub.setVisibility(View.VISIBLE);
        mLoadingView = mViewDelegate.get(R.id.loading_view);
    }

    /**
     * 隐藏加载进度
     */
    public void hideLoadingView() {
        if (null != mLoadingView) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Posted through mUiHandler, so onDestroy removes it if the fragment goes away during the
        // delay.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mRecyclerView) {
                    mRecyclerView.scrollToPosition(0);
                }
                if (null != mAdapter) {
                    // The adapter is reset with load-more switched off before requesting, so
                    // paging cannot start while the first page loads.
                    mAdapter.setNewData(mDatas);
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                }
                if (!(mAdapter instanceof EmptyAdapter) && mAdapter.getHeaderLayoutCount() <= 0 && mAdapter.getFooterLayoutCount() <= 0 && notDataView != null) {
                    mAdapter.setEmptyView(notDataView);
                }
                mPage = 1;
                showRefreshing();
                doRequest();
            }
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more leaves mPage unchanged. It only advances when checkAdapterLoadMoreStatus
        // receives a larger page.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doRequest();
            }
        }, delayMillis);
    }

    /**
     * 检查页面数据状态（手动处理）
     *
     * @param page
     */
    protected void checkAdapterLoadMoreStatus(int page) {
        // Call this before adding the new items, because on page 1 it clears mDatas first. With
        // mPage 1, page 2 moves mPage to 2 and keeps load-more on, while page 0 turns load-more
        // off. Any page not above mPage, such as 2 again when mPage is 2, calls loadMoreEnd.
        checkDataStatus();
        if (page > mPage) {
            mPage = page;
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreComplete();
        } else if (mPage == 1 && page < mPage) {
            mAdapter.setEnableLoadMore(false);
        } else {
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * 检查页面数据状态 （根据返回数据的count来判断是否显示没有更多数据）
     *
     * @param page
     */
    protected void checkAdapterLoadMoreStatus(int page, int size) {
        // Fewer than 12 items is passed on as page 0. With mPage 1 that disables load-more, and
        // otherwise it ends it.
        if (size < 12) {
            checkAdapterLoadMoreStatus(0);
        } else {
            checkAdapterLoadMoreStatus(page);
        }
    }

    /**
     * 检查页面数据状态
     *
     * @param page
     * @param size
     * @param count
     */
    protected void checkAdapterLoadMoreStatus(int page, int size, int count) {
        // A count of zero or less falls back to the size check. Otherwise size below count is
        // treated as page 0: for example, size 5 with count 10 gives page 0.
        if (count <= 0) {
            checkAdapterLoadMoreStatus(page, size);
        } else if (size < count) {
            checkAdapterLoadMoreStatus(0);
        } else {
            checkAdapterLoadMoreStatus(page);
        }
    }

    private void checkDataStatus() {
        if (mPage == 1) {
            if (mDatas != null && mDatas.size() > 0) {
                mDatas.clear();
            }
        }
    }

    private void setShowTitleBar() {
        if (isShowTitleBar()) {
            mTitleBar.setVisibility(View.VISIBLE);
            mGradient.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
            mGradient.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerRefreshLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mRecyclerRefreshLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Set Bottom View
     *
     * @param view
     */
    protected void setShowBottomLayout(View view) {
        // A null view is ignored. The bottom margin uses the height from the view's layout params
        // after addView, and the top margin leaves room for the title bar when it is shown. Each
        // call adds another child.
        if (null != view) {
            mBottomLayout.setVisibility(View.VISIBLE);
            mBottomLayout.addView(view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerRefreshLayout.getLayoutParams();
            if (isShowTitleBar()) {
                layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.base_titlebar_height), 0, view.getLayoutParams().height);
            } else {
                layoutParams.setMargins(0, 0, 0, view.getLayoutParams().height);
            }
            mRecyclerRefreshLayout.setLayoutParams(layoutParams);
        }
    }

    protected void addHeadView() {

    }

    protected abstract boolean isShowTitleBar();

    public void showRefreshing() {
        if (null == mRecyclerRefreshLayout) return;
        mRecyclerRefreshLayout.setRefreshing(true);
    }

    public void closeRefreshing() {
        if (null == mRecyclerRefreshLayout) return;
        // The spinner stops one second later through mUiHandler. The empty view shows at once when
        // page 1 has no data.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerRefreshLayout.setRefreshing(false);
            }
        }, 1000);
        if (mPage == 1 && mDatas.size() == 0) {
            notDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignored until fetchData has found the refresh layout.
     */
    public void isCanRefresh(boolean isCan) {
        if (null == mRecyclerRefreshLayout) return;
        mRecyclerRefreshLayout.setCanRefresh(isCan);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
