package com.telvetro.agency.adapter;

import android.content.Context;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.EstateBean;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 房源管理-新房：可分销的楼盘列表，标出独家/全民独家
 */
public class EstateHouseListAdpter extends BaseQuickAdapter<EstateBean, BaseViewHolder> {

    private Context context;

    public EstateHouseListAdpter(Context context, List<EstateBean> data) {
        super(R.layout.item_estate_house, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EstateBean item) {
        helper.setUrlImageView(context, R.id.iv_estate_logo,
                StringUtils.isEmpty(item.getEstateLogo()) ? item.getImagePath() : item.getEstateLogo(),
                R.drawable.sample_placeholder_small)
                .setText(R.id.tv_estate_name, item.getEstateName())
                .setText(R.id.tv_address, item.getAddress())
                .setText(R.id.tv_price, StringUtils.isEmpty(item.getAveragePrice()) ? "暂无报价" : item.getAveragePrice() + "元/㎡")
                .setGone(R.id.tv_agent_major, item.isAgentMajor())
                .setGone(R.id.tv_company_major, item.isCompanyMajor());
    }
}
