package com.telvetro.agency.adapter;

import android.content.Context;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.AgentBean;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 导入网络房源：附近发布房源的经纪人列表
 */
public class AgentAdpter extends BaseQuickAdapter<AgentBean, BaseViewHolder> {

    private Context context;

    public AgentAdpter(Context context, List<AgentBean> data) {
        super(R.layout.item_agent_source, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentBean item) {
        String source = StringUtils.isEmpty(item.getSourceName()) ? "" : item.getSourceName();
        if (!StringUtils.isEmpty(item.getCompanyName())) {
            source = StringUtils.isEmpty(source) ? item.getCompanyName() : source + " · " + item.getCompanyName();
        }
        helper.setUrlCircleImageView(context, R.id.user_avatar, item.getAvatarPath(), R.mipmap.icon_defaultavatar)
                .setText(R.id.tv_name, "" + item.getName())
                .setText(R.id.tv_source, source)
                .setText(R.id.tv_house_count, item.getHouseCount() + "套房源");
    }
}
