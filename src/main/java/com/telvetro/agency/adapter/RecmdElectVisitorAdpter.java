/*
 * Binds card visitors to rows with a circular avatar, name, visit time joined to visit info, and
 * tags and icons each shown or hidden from a flag on the customer. New visits get a light blue
 * background and others white. The dial button appears only for a non-empty phone number.
 */
package com.telvetro.agency.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.CustomerBean;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TDevice;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * @描述 电子名片访客列表适配器
 */
public class RecmdElectVisitorAdpter extends BaseQuickAdapter<CustomerBean, BaseViewHolder> {

    private Context context;


    public RecmdElectVisitorAdpter(Context context, List<CustomerBean> datas) {
        super(R.layout.item_recmd_visitor, datas);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, final CustomerBean item) {
        helper.setUrlCircleImageView(context, R.id.user_avatar, item.getAvatarPath(), R.mipmap.icon_defaultavatar)
                .setText(R.id.tv_name, item.getCustomerName())
                .setText(R.id.tv_visit_time, item.getVisitTime() + item.getVisitInfo())
                .setText(R.id.tv_customer_level, item.getCustomerLevel());
        // Both branches set a colour, so a recycled row does not keep the highlight of an earlier
        // new visit.
        if (item.isIsNewVisit()) {
            helper.setBackgroundColor(R.id.item_content, Color.parseColor("#F5FAFF"));

        } else {
            helper.setBackgroundColor(R.id.item_content, Color.parseColor("#ffffff"));

        }

        // The level tag is hidden when empty, and otherwise shown again with the level text set in
        // the chain above.
        if (StringUtils.isEmpty(item.getCustomerLevel())) {
            helper.setGone(R.id.tv_customer_level, false);
        } else {
            helper.setGone(R.id.tv_customer_level, true);
            helper.setText(R.id.tv_customer_level, item.getCustomerLevel());
        }

        if (item.isIsPotential()) {
            helper.setGone(R.id.tv_potential, true);
        } else {
            helper.setGone(R.id.tv_potential, false);
        }

        if (item.isIsStar()) {
            helper.setGone(R.id.iv_star, true);
        } else {
            helper.setGone(R.id.iv_star, false);
        }

        // Interaction shows the like icon; its absence hides it.
        if (item.isIsInteraction()) {
            helper.setGone(R.id.iv_like, true);
        } else {
            helper.setGone(R.id.iv_like, false);
        }

        //电话号码为空时不显示拨号按钮

        if (StringUtils.isEmpty(item.getCustomerPhone())){
            helper.setGone(R.id.iv_phone, false);
        }else {
            helper.setGone(R.id.iv_phone, true);
            // The listener captures this item, so a tap dials the number of the customer the row
            // was last bound to.
            helper.setOnClickListener(R.id.iv_phone, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TDevice.openDial(context,item.getCustomerPhone());
                }
            });
        }

        if (item.isIsAgent()) {
            helper.setGone(R.id.iv_isagent, true);
        } else {
            helper.setGone(R.id.iv_isagent, false);
        }
    }
}
