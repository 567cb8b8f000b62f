package com.telvetro.agency.adapter;

import android.content.Context;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.EstateBean;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 帮选：选择要推荐的新房楼盘
 */
public class EstateHouseSelectAdapter extends BaseQuickAdapter<EstateBean, BaseViewHolder> {

    private Context context;

    public EstateHouseSelectAdapter(Context context, List<EstateBean> data) {
        super(R.layout.item_estate_select, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EstateBean item) {
        helper.setUrlImageView(context, R.id.iv_estate_logo,
                StringUtils.isEmpty(item.getEstateLogo()) ? item.getImagePath() : item.getEstateLogo(),
                R.drawable.sample_placeholder_small)
                .setText(R.id.tv_estate_name, item.getEstateName())
                .setText(R.id.tv_address, item.getAddress())
                .setText(R.id.tv_price, StringUtils.isEmpty(item.getAveragePrice()) ? "暂无报价" : item.getAveragePrice() + "元/㎡");
    }
}
