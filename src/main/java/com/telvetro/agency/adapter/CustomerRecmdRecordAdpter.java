package com.telvetro.agency.adapter;

import android.content.Context;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.RecommendBean;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 客户专属帮选记录
 */
public class CustomerRecmdRecordAdpter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> {

    private Context context;

    public CustomerRecmdRecordAdpter(Context context, List<RecommendBean> data) {
        super(R.layout.item_customer_recmd_record, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean item) {
        helper.setUrlRoundImageView(context, R.id.iv_image, item.getBackgroundThumbnailPath(), R.mipmap.bg_pic_default1)
                .setText(R.id.tv_title, "" + item.getTitle())
                .setText(R.id.tv_theme, "#" + item.getTheme() + "#")
                .setGone(R.id.tv_inactive, !item.isActive());
    }
}
