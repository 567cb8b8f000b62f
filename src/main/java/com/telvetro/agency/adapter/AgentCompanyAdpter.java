package com.telvetro.agency.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.AgentCompanyResponse;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 绑定公司：按名称/编号搜索到的经纪公司，名称和编号中的搜索词高亮
 */
public class AgentCompanyAdpter extends BaseQuickAdapter<AgentCompanyResponse.DataBean, BaseViewHolder> {

    private static final int COLOR_KEYWORD = Color.parseColor("#3998FF");

    private String mKeyword;

    public AgentCompanyAdpter(Context context, List<AgentCompanyResponse.DataBean> data) {
        super(R.layout.item_agent_company_search, data);
    }

    /**
     * 设置要高亮的搜索词
     */
    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentCompanyResponse.DataBean item) {
        ((TextView) helper.getView(R.id.tv_company_name)).setText(highlight(item.getCompanyName()));
        ((TextView) helper.getView(R.id.tv_company_code)).setText(highlight("编号：" + item.getCompanyCode()));
    }

    /**
     * 把 text 中出现的搜索词标成高亮色
     */
    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (StringUtils.isEmpty(mKeyword)) {
            return span;
        }
        int start = text.indexOf(mKeyword);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(COLOR_KEYWORD), start, start + mKeyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(mKeyword, start + mKeyword.length());
        }
        return span;
    }
}
