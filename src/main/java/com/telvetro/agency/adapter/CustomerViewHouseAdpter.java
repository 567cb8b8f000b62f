package com.telvetro.agency.adapter;

import android.content.Context;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.HouseBean;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 客户浏览过的房源，已删除的房源显示“已删除”
 */
public class CustomerViewHouseAdpter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    private Context context;

    public CustomerViewHouseAdpter(Context context, List<HouseBean> data) {
        super(R.layout.item_customer_view_house, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseBean item) {
        helper.setUrlImageView(context, R.id.iv_shop_img, item.getImagePath(), R.drawable.sample_placeholder_small)
                .setText(R.id.tv_title, "" + item.getTitle())
                .setText(R.id.tv_desc, item.getHouseTypeStr() + " | " + item.getArea() + "㎡ | " + item.getCommunityName())
                .setText(R.id.tv_price, item.getPrice() + "万")
                .setText(R.id.tv_avg_cost, item.getAveragePrice() + "元/㎡")
                .setGone(R.id.tv_inactive, !item.isActive());
    }
}
