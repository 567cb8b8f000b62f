package com.telvetro.agency.adapter;

import android.content.Context;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.AgentCompanyResponse;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 加入公司：公司下的部门（分组），点“申请加入”回调 onItemChildClick
 */
public class AgentCompanyDepartmentAdpter extends BaseQuickAdapter<AgentCompanyResponse.DataBean.DepartmentsBean, BaseViewHolder> {

    public AgentCompanyDepartmentAdpter(Context context, List<AgentCompanyResponse.DataBean.DepartmentsBean> data) {
        super(R.layout.item_agent_company_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentCompanyResponse.DataBean.DepartmentsBean item) {
        helper.setText(R.id.tv_department_name, "" + item.getName())
                .addOnClickListener(R.id.tv_apply);
    }
}
