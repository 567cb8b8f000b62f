/*
 * Binds house listings to rows showing cover image, title, a "type | area㎡ | community" line,
 * total price in units of ten thousand yuan, price per square metre, and a row of tag chips.
 */
package com.telvetro.agency.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.HouseBean;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 房源
 */
public class HouseAdpter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    private Context context;
    public HouseAdpter(Context context,List<HouseBean> data) {
        super(R.layout.item_house, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HouseBean item) {
        helper.setUrlImageView(context,R.id.iv_shop_img,item.getImagePath(),R.drawable.sample_placeholder_small)
                .setText(R.id.tv_desc,item.getHouseTypeStr()+" | " +item.getArea()+"㎡ | "+item.getCommunityName())
                .setText(R.id.tv_title,""+item.getTitle())
                .setText(R.id.tv_price,item.getPrice()+"万")
                .setText(R.id.tv_avg_cost,item.getAveragePrice()+"元/㎡");
        final TagFlowLayout flowLayout = helper.getView(R.id.id_flowlayout);
        // A new TagAdapter is set on every bind so the chips always match this item's tag list.
        // Each chip is inflated from flow_text with the flow layout as parent but not attached, so
        // the flow layout receives the view and places it itself.
        flowLayout.setAdapter(new TagAdapter<String>(item.getTagList()) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(
                        R.layout.flow_text, flowLayout, false);
                tv.setText(o);
                return tv;
            }
        });
    }
}
