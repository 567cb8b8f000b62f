package com.telvetro.agency.adapter;

import android.content.Context;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.HouseBean;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 已选房源（横向缩略图），右上角角标点击取消选择（onItemChildClick）
 */
public class BadgeImageAdpter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    private Context context;

    public BadgeImageAdpter(Context context, List<HouseBean> data) {
        super(R.layout.item_badge_house, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseBean item) {
        helper.setUrlRoundImageView(context, R.id.iv_image, item.getImagePath(), R.mipmap.bg_pic_default1)
                .addOnClickListener(R.id.iv_badge);
    }
}
