/*
 * Binds invited agents to rows showing avatar, name, registration time with a "joined" suffix, and
 * the points earned with a leading plus sign.
 */
package com.telvetro.agency.adapter;

import android.content.Context;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.InviteListResponse;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class InviteListAdpter  extends BaseQuickAdapter<InviteListResponse.DataBean.ListBean, BaseViewHolder> {

    private Context context;
    public InviteListAdpter(Context context,List<InviteListResponse.DataBean.ListBean> data) {
        super(R.layout.item_agent_invite, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InviteListResponse.DataBean.ListBean item) {
        // The leading "" makes a null name show as the text null; an integral of 5, for example,
        // shows as +5.
        helper.setUrlImageView(context,R.id.user_avatar,item.getAvatarImagePath(),R.mipmap.icon_defaultavatar)
                .setText(R.id.tv_name,""+item.getInviteName())
                .setText(R.id.tv_jion_time,item.getRegistTime()+"加入")
                .setText(R.id.tv_integral,"+"+item.getIntegral());
    }
}
