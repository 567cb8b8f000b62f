/*
 * Binds customers who have a viewing coming up to fixed-size cards showing avatar, name and visit
 * time. A phone icon on each card opens the dialer with the customer's number. Each card is a
 * third of the screen wide and 1.1 times that tall, with 16dp margins on every side except the
 * right, which only the last card gets.
 */
package com.telvetro.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.RegexUtils;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.CustomerBean;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.TDevice;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 *代理首页看房提醒Adpter
 */
public class HomeVisitAdpter extends BaseQuickAdapter<CustomerBean, BaseViewHolder> {
    private Context context;

    public HomeVisitAdpter(Context context, List<CustomerBean> data) {
        super(R.layout.item_home_visit, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CustomerBean item) {
        // The context must be an Activity for this cast; for example, a 1080px screen gives cards
        // 360px wide by 396px tall.
        int wid = DensityUtil.getScreenWidth((Activity) context) / 3;
        int heigth = (int) (wid * 1.1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wid, heigth);
        if (helper.getLayoutPosition() == mData.size() - 1) {
            layoutParams.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context,16),DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context,16));
        } else {
            layoutParams.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context,16), 0, DensityUtil.dip2px(context,16));
        }
        // The "" prefix makes a null name or time show as the text null rather than passing null
        // to setText. The phone icon's visibility follows whether the number passes a simple
        // mobile-number pattern check.
        helper.setLayoutParams(R.id.view_content, layoutParams)
                .setUrlCircleImageView(context,R.id.user_avatar,item.getAvatarPath(),R.mipmap.icon_defaultavatar)
                .setText(R.id.tv_title,""+item.getCustomerName())
                .setText(R.id.tv_desc,""+item.getVisitTime())
                .setGone(R.id.iv_phone,RegexUtils.isMobileSimple(item.getCustomerPhone()));

        helper.getView(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TDevice.openDial(context,item.getCustomerPhone());
            }
        });
    }
}
