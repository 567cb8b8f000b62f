/*
 * Binds recommended customers to rows with avatar, name, requirement and latest visit text. It
 * then shows or hides each tag view from the customer's fields.
 */
package com.telvetro.agency.adapter;

import android.content.Context;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.CustomerBean;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * @描述 推荐客户适配器
 */
public class RecmdCustomerAdpter extends BaseQuickAdapter<CustomerBean, BaseViewHolder> {

    private Context context;


    public RecmdCustomerAdpter(Context context, List<CustomerBean> datas) {
        super(R.layout.item_recmd_customer, datas);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, CustomerBean item) {
        // The avatar loads as a plain, unclipped image with the default avatar as placeholder.
        helper.setUrlImageView(context, R.id.user_avatar, item.getAvatarPath(), R.mipmap.icon_defaultavatar)
                .setText(R.id.tv_name, item.getCustomerName())
                .setText(R.id.tv_requirement, item.getRequirement())
                .setText(R.id.tv_dynamic, item.getVisitInfo());

        //客户级别 没评定等级不显示
        if (StringUtils.isEmpty(item.getCustomerLevel())){
            // Passing false hides the level tag when no level is set; true shows it with the level
            // text.
            helper.setGone(R.id.tv_customer_level,false);
        }else {
            helper.setGone(R.id.tv_customer_level,true);
            helper.setText(R.id.tv_customer_level,"" + item.getCustomerLevel());
        }
        //潜在
        if (item.isIsPotential()){
            helper.setGone(R.id.tv_potential,true);
        }else {
            helper.setGone(R.id.tv_potential,false);
        }
        //星标
        if (item.isIsStar()){
            helper.setGone(R.id.tv_star,true);
        }else {
            helper.setGone(R.id.tv_star,false);
        }

        // Each flag sets its tag both ways, so a recycled row never keeps a tag from a previous
        // customer; pushable customers show the push tag.
        if (item.isPushable()){
            helper.setGone(R.id.tv_push,true);
        }else {
            helper.setGone(R.id.tv_push,false);
        }
    }
}
