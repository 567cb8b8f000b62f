/*
 * Lists the houses and estates a customer has viewed, built entirely from the
 * CustomerDetailResponse.DataBean handed to getInstance, with no network request. Viewed houses
 * fill the main list through mDatas. Viewed estates, when present, get their own vertical
 * RecyclerView, which is inflated and added as a header above that list. Refresh is disabled, and
 * doRequest only stops the spinner and load-more. A tap on an inactive house or estate shows a
 * toast and goes no further; otherwise a house opens HouseShopDetailActivity by id, and an estate
 * opens ListActivity in estate_project_detail mode.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseShopDetailActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.adapter.CustomerViewHouseAdpter;
import com.telvetro.agency.entitys.CustomerDetailResponse;
import com.telvetro.agency.entitys.EstateBean;
import com.telvetro.agency.entitys.HouseBean;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomerViewHouseFragment extends BaseListFragment<CustomerViewHouseAdpter, HouseBean> {
    private CustomerDetailResponse.DataBean mDataBean;

    public static CustomerViewHouseFragment getInstance(CustomerDetailResponse.DataBean dataBean) {
        CustomerViewHouseFragment fragment = new CustomerViewHouseFragment();
        // The bean is set on the field for immediate use and is also saved in the arguments, so
        // onCreate can restore it if the system recreates the fragment and the field is lost.
        fragment.mDataBean = dataBean;
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps whatever getInstance assigned.
        if (getArguments() != null) {
            mDataBean = (CustomerDetailResponse.DataBean) getArguments().getSerializable("dataBean");
        }
    }

    @Override
    protected CustomerViewHouseAdpter getAdapter() {
        CustomerViewHouseAdpter adapter = new CustomerViewHouseAdpter(getActivity(), mDatas);
        return adapter;
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        isCanRefresh(false);
        setEmptyResource(R.mipmap.bg_housing_none);
        setEmptyMsg("暂未浏览房源");
        // mDataBean must be non-null by this point, set either by getInstance or by onCreate.
        List<HouseBean> list_shop = mDataBean.getViewHouses();
        if (list_shop != null && list_shop.size() > 0) {
            mDatas.addAll(list_shop);
            mAdapter.notifyDataSetChanged();
        }
        final List<EstateBean> list_estate = mDataBean.getViewEstates();

        if (list_estate != null && list_estate.size() > 0) {
            // The parent is passed only to supply layout parameters; attachToRoot is false because
            // addHeaderView attaches the view later.
            View headerView = getActivity().getLayoutInflater().inflate(R.layout.base_list_delegate, (ViewGroup) mRecyclerView.getParent(), false);
            RecyclerView recyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // Estates reuse the item_house row layout and fill it from EstateBean fields.
            BaseRecyclerAdapter<EstateBean> adapter = new BaseRecyclerAdapter<EstateBean>(recyclerView, list_estate, R.layout.item_house) {
                @Override
                public void convert(RecyclerHolder holder, EstateBean item, int position) {
                    holder.
                            setUrlImageView(CustomerViewHouseFragment.this.getContext(), R.id.iv_shop_img, item.getEstateLogo(), R.drawable.sample_placeholder_small)
                            .setText(R.id.tv_title, item.getEstateName() + "")
                            .setText(R.id.tv_desc, item.getAddress() + "")
                            .setText(R.id.tv_price, StringUtils.isEmpty(item.getAveragePrice()) ? "暂无报价" : item.getAveragePrice() + "元/平")
                            .setVisible(R.id.iv_active, !item.isActive())
                            .setVisible(R.id.tv_view_count, true)
                            .setText(R.id.tv_view_count, "累计浏览" + item.getViewCount() + "次，最新访问" + item.getLastVisitDate());
                }
            };
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object item, int position) {
                    // list_estate is final so this listener can index it with the tapped row's
                    // position.
                    if (!list_estate.get(position).isActive()) {
                        ToastUtil.showTextToast("该房源已删除...");
                        return;
                    }
                    Intent intent = new Intent(CustomerViewHouseFragment.this.getActivity(), ListActivity.class);
                    intent.putExtra("action", "estate_project_detail");
                    intent.putExtra("EXTRA_ESTATE_ID", list_estate.get(position).getEstateId());
                    intent.putExtra("EXTRA_ESTATE_NAME", list_estate.get(position).getEstateName());
                    CustomerViewHouseFragment.this.startAnimationActivity(intent);
                }
            });
            // The header is added only when there is at least one estate, so an empty estate list
            // leaves just the house list.
            mAdapter.addHeaderView(headerView);
        }

    }

    @Override
    protected void doRequest() {
        // All data is already local, so there is nothing to fetch; this only ends any refresh and
        // turns off load-more.
        closeRefreshing();
        mAdapter.setEnableLoadMore(false);
    }

    /**
     * 跳转到房源详情
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!mDatas.get(position).isActive()) {
            ToastUtil.showTextToast("该房源已删除...");
            return;
        }
        startAction(mDatas.get(position).getId());
    }


    /**
     * Passes the house id to HouseShopDetailActivity under the "id" extra.
     */
    private void startAction(int code) {
        Intent intent = new Intent(getActivity(), HouseShopDetailActivity.class);
        intent.putExtra("id", code);
        startAnimationActivity(intent);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Any click routed to this listener closes the host activity.
        finishAnimationActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
