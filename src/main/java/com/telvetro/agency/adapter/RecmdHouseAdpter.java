/*
 * Binds recommended listings to rows with a rounded photo, title, community, house type, price in
 * 万 and a delete button registered as a clickable child.
 */
package com.telvetro.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.HouseBean;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * @描述 推荐房源
 */
public class RecmdHouseAdpter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    private Context context;


    public RecmdHouseAdpter(Context context, List<HouseBean> datas) {
        super(R.layout.item_recmd_house, datas);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, HouseBean item) {
        // Photo height is the screen width times 230/345, so a 1080 px screen gives 720 px; the
        // context must be an Activity.
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.getScreenWidth((Activity) mContext)*230/345);
        // The photo keeps a 16 dp margin on all four sides, including the bottom.
        imageLayoutParams.setMargins(DensityUtil.dip2px(mContext, 16), DensityUtil.dip2px(mContext, 16), DensityUtil.dip2px(mContext, 16), DensityUtil.dip2px(mContext, 16));

        // String concatenation shows a null title, community or house type as the text null
        // instead of passing null to setText.
        helper.setUrlRoundImageView(context, R.id.iv_image, item.getImagePath(), R.mipmap.bg_pic_default1)
                .setLayoutParams(R.id.iv_image, imageLayoutParams)
                .setText(R.id.tv_title, "" + item.getTitle())
                .setText(R.id.tv_community, "" + item.getCommunityName())
                .setText(R.id.tv_house_type, "" + item.getHouseTypeStr())
                .setText(R.id.tv_price, item.getPrice() + "万")
                .addOnClickListener(R.id.tv_delete);
    }
}
