/*
 * My recommendations ("我的帮选"): the agent's own recommendation articles, paged, each opening its
 * details, its editor or a mini-program share.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.RecmdMakeActivity;
import com.telvetro.agency.adapter.MineRecmdElectAdpter;
import com.telvetro.agency.entitys.MineRecmdElectBean;
import com.telvetro.agency.entitys.MineRecmdElectResponse;
import com.telvetro.agency.R;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;

import okhttp3.Call;
import okhttp3.Response;

public class MineRecmdElectFragment extends BaseListFragment<MineRecmdElectAdpter, MineRecmdElectBean>
        implements BaseQuickAdapter.OnItemChildClickListener {

    public static MineRecmdElectFragment getInstance() {
        return new MineRecmdElectFragment();
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected MineRecmdElectAdpter getAdapter() {
        MineRecmdElectAdpter adapter = new MineRecmdElectAdpter(getActivity(), mDatas);
        adapter.setOnItemChildClickListener(this);
        return adapter;
    }

    @Override
    protected void doRequest() {
        AppContext.getApi().getAgentRecommendPage(0, mPage,
                new JsonCallback<MineRecmdElectResponse>(MineRecmdElectResponse.class) {
                    @Override
                    public void onSuccess(MineRecmdElectResponse recmdResponse, Call call, Response response) {
                        if (mPage == 1) {
                            mDatas.clear();
                        }
                        if (recmdResponse == null || recmdResponse.getData() == null || recmdResponse.getData().getList() == null
                                || recmdResponse.getData().getList().size() <= 0) {
                            checkAdapterLoadMoreStatus(0);
                        } else {
                            checkAdapterLoadMoreStatus(mPage + 1, recmdResponse.getData().getList().size());
                            mDatas.addAll(recmdResponse.getData().getList());
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAfter(@Nullable MineRecmdElectResponse recmdResponse, @Nullable Exception e) {
                        super.onAfter(recmdResponse, e);
                        closeRefreshing();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        toDetail(mDatas.get(position));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MineRecmdElectBean bean = mDatas.get(position);
        switch (view.getId()) {
            case R.id.tv_edit:
                Intent intent = new Intent(getActivity(), RecmdMakeActivity.class);
                intent.putExtra("recommend_id", bean.getRecommendId());
                startAnimationActivity(intent);
                break;
            case R.id.tv_preview:
                toDetail(bean);
                break;
            case R.id.tv_share:
                WxShareAndLoginUtils.WxMiNiProgramShare(getContext(), bean.getTitle(), bean.getBackgroundThumbnailPath(),
                        AppConfig.getShopMiniprogramRecommendPage(bean.getRecommendId()));
                break;
        }
    }

    /**
     * 帮选详情
     */
    private void toDetail(MineRecmdElectBean bean) {
        Intent intent = new Intent(getActivity(), ListActivity.class);
        intent.putExtra("action", "mine_recmd_detail");
        intent.putExtra(RecmdMakeActivity.EXTRA_RECOMMEND_ID, bean.getRecommendId());
        startAnimationActivity(intent);
    }

    @Override
    public void onClick(View v) {
        finishAnimationActivity();
    }
}
