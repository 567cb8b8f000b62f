/*
 * Lists recommendation templates page by page and opens the editor for the chosen one. The host
 * intent may carry a CustomerBean extra. When that bean has a positive agent customer id, it is
 * passed on to the editor so the recommendation is made for that customer. For users who are not
 * plus, a template with membership type 1 opens a plus-membership dialog instead of the editor.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.activity.RecmdMakeActivity;
import com.telvetro.agency.adapter.RecmdElectTempAdpter;
import com.telvetro.agency.entitys.CustomerBean;
import com.telvetro.agency.entitys.RecmdElectTempletListResponse;
import com.telvetro.agency.entitys.RecmdTempletBean;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.utils.dialog.PlusDialogFactory;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 帮选模板列表fragment
 */
public class RecmdElectTemplateListFragment extends BaseListFragment<RecmdElectTempAdpter, RecmdTempletBean> {
    //私客跳过来创建时传此参数
    private CustomerBean mCustomerBean;

    public static RecmdElectTemplateListFragment getInstance() {
        RecmdElectTemplateListFragment fragment = new RecmdElectTemplateListFragment();
        return fragment;
    }


    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected RecmdElectTempAdpter getAdapter() {
        return new RecmdElectTempAdpter(getActivity(), mDatas);
    }


    @Override
    protected void initViewData() {
        super.initViewData();

        //如果接收到私客
        mCustomerBean = (CustomerBean) getActivity().getIntent().getSerializableExtra("CustomerBean");
        // The bean is only logged here; onItemClick uses it again with the same positive-id check.
        if (null != mCustomerBean && mCustomerBean.getAgentCustomerId() > 0) {
            TLog.d("创建专属帮选:" + mCustomerBean);

        }
    }

    private JsonCallback mJsonCallback;

    @Override
    protected void doRequest() {
        // The callback is built once and reused across pages, and it reads mPage when each
        // response arrives.
        if (null == mJsonCallback) {
            mJsonCallback = new JsonCallback<RecmdElectTempletListResponse>(RecmdElectTempletListResponse.class) {
                @Override
                public void onSuccess(RecmdElectTempletListResponse response, Call call, Response response2) {
                    if (null != response && null != response.getData() && null != response.getData().getList()
                            && response.getData().getList().size() > 0) {
                        // With mPage 1 and 10 templates received, the base class gets 2 and 10
                        // before the items are appended to mDatas.
                        checkAdapterLoadMoreStatus(mPage + 1, response.getData().getList().size());
                        mDatas.addAll(response.getData().getList());
                    } else {
                        // A null or empty response passes 0, whether it is the first page or a
                        // later one.
                        checkAdapterLoadMoreStatus(0);
                    }
                    ((RecmdElectTempAdpter) mAdapter).notifyDataSetChanged();
                }

                @Override
                public void onAfter(@Nullable RecmdElectTempletListResponse response, @Nullable Exception e) {
                    super.onAfter(response, e);
                    // Runs after both success and failure, so refreshing always stops.
                    closeRefreshing();
                }
            };

        }
        AppContext.getApi().getRecmdElectList(0, mPage, mJsonCallback);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //plus用户可上锁模板
        if (mDatas.get(position).getMembershipType() == 1 && !UserCacheUtil.isPlus()) {
            //弹框
            new PlusDialogFactory().createDialog().showDialog(getActivity(), null);

        } else {

            //进入编辑生成帮选文章页面
            Intent intent = getActivity().getIntent();
            // Reuses the host activity's intent, so its existing extras go to the editor as well;
            // unlike the detail screen's edit action, this screen is not finished.
            intent.setClass(getActivity(), RecmdMakeActivity.class);

            //私客
            if (null != mCustomerBean && mCustomerBean.getAgentCustomerId() > 0) {
                intent.putExtra("CustomerBean", mCustomerBean);
            }
            intent.putExtra("recommend_templet_id", mDatas.get(position).getRecommendTemplateId()); //生成帮选文章时传入
            startAnimationActivity(intent);
        }

    }

    @Override
    public void onClick(View v) {
        // Any click finishes the activity, because the switch has only a default branch.
        switch (v.getId()) {
            default:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
