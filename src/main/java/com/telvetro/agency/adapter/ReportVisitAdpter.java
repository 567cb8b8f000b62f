/*
 * Fills each visit-report row from a ReportVisitBean. The type passed at construction decides
 * whether the status is appended to the date and estate line or shown in its own view. That view's
 * text color then follows the status.
 */
package com.telvetro.agency.adapter;

import android.content.Context;
import android.graphics.Color;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.ReportVisitBean;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

public class ReportVisitAdpter extends BaseQuickAdapter<ReportVisitBean, BaseViewHolder> {
    private Context context;
    private int mType;

    public ReportVisitAdpter(Context context, List<ReportVisitBean> data, int type) {
        super(R.layout.item_report_visit, data);
        this.context = context;
        this.mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportVisitBean item) {
        // Concatenating with an empty string turns a null surname into the text null. Name and
        // phone are joined by a full-width space.
        helper.setText(R.id.user_avatar, "" + item.getCustomerSurname())
                .setText(R.id.tv_agent_name, item.getCustomerName() + "　" + item.getCustomerCellphone());
        // With type 2, a record with status S reads date · estate · S, or just date · estate when
        // S is empty, and tv_total_house is cleared.
        if (mType == 2){
            helper.setText(R.id.tv_source, item.getDate() + " · " + item.getEstateName() + (StringUtils.isEmpty(item.getStatus()) ? "" : " · " + item.getStatus()))
                    .setText(R.id.tv_total_house,"");
        }else {
            helper.setText(R.id.tv_source, item.getDate() + " · " + item.getEstateName())
                    .setText(R.id.tv_total_house, "" + item.getStatus());
        }

        // Null becomes an empty string because switching on a null String throws
        // NullPointerException. A color is set on every bind, even when the text was cleared, so a
        // recycled row never keeps an earlier color.
        switch (item.getStatus() == null ? "" : item.getStatus()) {
            case "待审核":
                helper.setTextColor(R.id.tv_total_house, Color.parseColor("#FFB24D"));
                break;
            case "报备成功":
                helper.setTextColor(R.id.tv_total_house, Color.parseColor("#77E774"));
                break;
            default:
                helper.setTextColor(R.id.tv_total_house, Color.parseColor("#999999"));
                break;
        }
    }
}
