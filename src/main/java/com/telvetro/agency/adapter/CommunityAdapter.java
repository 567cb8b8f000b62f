package com.telvetro.agency.adapter;

import android.content.Context;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.CommunityBean;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 小区列表（地图选小区、搜索小区），选中的小区右侧打勾
 */
public class CommunityAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {

    public CommunityAdapter(Context context, List<CommunityBean> data) {
        super(R.layout.item_community_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean item) {
        helper.setText(R.id.tv_community_name, "" + item.getCommunityName())
                .setText(R.id.tv_address, "" + item.getAddress())
                .setGone(R.id.iv_check, item.isCheck());
    }
}
