/*
 * Loads one report-and-visit record by the id passed in the launching Intent and renders it into
 * the views held by the delegate. bindEventListener sets up the title bar and starts the request.
 * Its success callback hands the response data to fillDataToViews, which fills the fixed customer,
 * timeline and audit fields, then appends one inflated card per visit record plus one for the deal
 * record. Both card builders lay out label/value pairs in a two-column grid and pass any image
 * list to initImages, whose item clicks go to imageBrower. Any click routed to the activity
 * finishes it.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.delegate.ReportVisitDetailDelegate;
import com.telvetro.agency.entitys.ReportVisitRecordBean;
import com.telvetro.agency.entitys.ReportVisitRecordResponse;
import com.telvetro.agency.entitys.TextLableBean;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 报备带看详情页
 */
public class ReportVisitDetailActivity extends BaseBackActivity<ReportVisitDetailDelegate> {

    /**
     * Id sent with the detail request; it stays 0 when the launching Intent has no "ReportId"
     * extra.
     */
    private int mReportId;

    @Override
    protected boolean isShowTitleBar() {
        return super.isShowTitleBar();
    }

    @Override
    protected Class<ReportVisitDetailDelegate> getDelegateClass() {
        return ReportVisitDetailDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        // Passing this as the listener routes the back button to onClick, which finishes the
        // activity.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("报备详情");

        // Must be read before the request below, which sends it.
        mReportId = getIntent().getIntExtra("ReportId", 0);
        AppContext.getApi().getEstateVisitDetail(mReportId, new JsonCallback<ReportVisitRecordResponse>(ReportVisitRecordResponse.class) {
            @Override
            public void onSuccess(ReportVisitRecordResponse reportVisitRecordResponse, Call call, Response response) {
                // Views are only filled when both the response and its data are present; otherwise
                // they keep whatever the layout defines.
                if (reportVisitRecordResponse != null && reportVisitRecordResponse.getData() != null) {
                    // fillDataToViews appends record cards to ll_record rather than replacing
                    // them, so it runs once per screen here; a second call would add a second set
                    // of cards.
                    fillDataToViews(reportVisitRecordResponse.getData());
                }
            }
        });
    }

    /**
     * 填充数据
     */
    private void fillDataToViews(ReportVisitRecordResponse.DataBean data) {
        ((TextView) mViewDelegate.get(R.id.tv_name)).setText("" + data.getCustomerName());
        ((TextView) mViewDelegate.get(R.id.tv_phone)).setText("" + data.getCustomerPhone());

        // Comparing from the constant side makes a null gender safe: "0" hides the icon, "2"
        // switches it to the girl image, and any other value, null included, leaves the layout's
        // image as it is.
        if ("0".equals(data.getCustomerGender())) {
            ((ImageView) mViewDelegate.get(R.id.iv_gender)).setVisibility(View.GONE);
        } else if ("2".equals(data.getCustomerGender())) {
            ((ImageView) mViewDelegate.get(R.id.iv_gender)).setImageResource(R.mipmap.icon_girl);
        }

        // The three steps are bound by fixed index to three fixed view groups, so the list must
        // hold exactly three entries; any other size, or null, leaves the whole timeline as the
        // layout defines it.
        if (data.getProcessList() != null && data.getProcessList().size() == 3) {
            ReportVisitRecordResponse.DataBean.ProcessListBean progressBean1 = data.getProcessList().get(0);
            ((TextView) mViewDelegate.get(R.id.tv_state1)).setText("" + progressBean1.getStatusName());
            // An empty date leaves the layout's date text in place instead of clearing it.
            if (!StringUtils.isEmpty(progressBean1.getDate())) {
                ((TextView) mViewDelegate.get(R.id.tv_date1)).setText(progressBean1.getDate());
            }
            // Status 1 tints the first step's circle, label and date with one colour and status 2
            // with another; other values keep the layout colours. No line view is tinted for this
            // step.
            if (progressBean1.getStatus() == 1) {
                ((TextView) mViewDelegate.get(R.id.tv_circle1)).setTextColor(Color.parseColor("#3998FF"));
                ((TextView) mViewDelegate.get(R.id.tv_state1)).setTextColor(Color.parseColor("#3998FF"));
                ((TextView) mViewDelegate.get(R.id.tv_date1)).setTextColor(Color.parseColor("#3998FF"));
            } else if (progressBean1.getStatus() == 2) {
                ((TextView) mViewDelegate.get(R.id.tv_circle1)).setTextColor(Color.parseColor("#FF2121"));
                ((TextView) mViewDelegate.get(R.id.tv_state1)).setTextColor(Color.parseColor("#FF2121"));
                ((TextView) mViewDelegate.get(R.id.tv_date1)).setTextColor(Color.parseColor("#FF2121"));
            }

            // For the second step only status 1 is styled, and it also tints view_line2; every
            // other status keeps the layout colours.
            ReportVisitRecordResponse.DataBean.ProcessListBean progressBean2 = data.getProcessList().get(1);
            ((TextView) mViewDelegate.get(R.id.tv_state2)).setText("" + progressBean2.getStatusName());
            if (!StringUtils.isEmpty(progressBean2.getDate())) {
                ((TextView) mViewDelegate.get(R.id.tv_date2)).setText(progressBean2.getDate());
            }
            if (progressBean2.getStatus() == 1) {
                ((TextView) mViewDelegate.get(R.id.tv_circle2)).setTextColor(Color.parseColor("#3998FF"));
                mViewDelegate.get(R.id.view_line2).setBackgroundColor(Color.parseColor("#3998FF"));
                ((TextView) mViewDelegate.get(R.id.tv_state2)).setTextColor(Color.parseColor("#3998FF"));
                ((TextView) mViewDelegate.get(R.id.tv_date2)).setTextColor(Color.parseColor("#3998FF"));
            }

            // The third step handles both status 1 and 2, tinting view_line3 together with its
            // texts in either colour.
            ReportVisitRecordResponse.DataBean.ProcessListBean progressBean3 = data.getProcessList().get(2);
            ((TextView) mViewDelegate.get(R.id.tv_state3)).setText("" + progressBean3.getStatusName());
            if (!StringUtils.isEmpty(progressBean3.getDate())) {
                ((TextView) mViewDelegate.get(R.id.tv_date3)).setText(progressBean3.getDate());
            }
            if (progressBean3.getStatus() == 1) {
                ((TextView) mViewDelegate.get(R.id.tv_circle3)).setTextColor(Color.parseColor("#3998FF"));
                mViewDelegate.get(R.id.view_line3).setBackgroundColor(Color.parseColor("#3998FF"));
                ((TextView) mViewDelegate.get(R.id.tv_state3)).setTextColor(Color.parseColor("#3998FF"));
                ((TextView) mViewDelegate.get(R.id.tv_date3)).setTextColor(Color.parseColor("#3998FF"));
            } else if (progressBean3.getStatus() == 2) {
                ((TextView) mViewDelegate.get(R.id.tv_circle3)).setTextColor(Color.parseColor("#FF2121"));
                mViewDelegate.get(R.id.view_line3).setBackgroundColor(Color.parseColor("#FF2121"));
                ((TextView) mViewDelegate.get(R.id.tv_state3)).setTextColor(Color.parseColor("#FF2121"));
                ((TextView) mViewDelegate.get(R.id.tv_date3)).setTextColor(Color.parseColor("#FF2121"));
            }
        }

        ((TextView) mViewDelegate.get(R.id.tv_project_name)).setText("" + data.getEstateName());
        ((TextView) mViewDelegate.get(R.id.tv_report_company)).setText("" + data.getChannelName());
        ((TextView) mViewDelegate.get(R.id.tv_visit_time)).setText("" + data.getVisitDate());
        ((TextView) mViewDelegate.get(R.id.tv_report_time)).setText("" + data.getInDate());

        ((TextView) mViewDelegate.get(R.id.tv_report_result)).setText("" + data.getAuditStatusText());
        // Audit status 2 shows the failure panel with the audit memo and leaves the result text in
        // its layout colour; status 1 uses the highlight colour, and every other value uses the
        // third colour.
        if (data.getAuditStatus() == 2) {
            mViewDelegate.get(R.id.ll_report_fail).setVisibility(View.VISIBLE);
            ((TextView) mViewDelegate.get(R.id.tv_report_fail)).setText("" + data.getAuditMemo());
        } else if (data.getAuditStatus() == 1) {
            ((TextView) mViewDelegate.get(R.id.tv_report_result)).setTextColor(Color.parseColor("#3998FF"));
        } else {
            ((TextView) mViewDelegate.get(R.id.tv_report_result)).setTextColor(Color.parseColor("#333333"));
        }

        ((TextView) mViewDelegate.get(R.id.tv_report_record_name)).setText("" + data.getAuditName());
        ((TextView) mViewDelegate.get(R.id.tv_report_record_time)).setText("" + data.getAuditDate());

        // Each visit record becomes its own card, appended to ll_record in list order ahead of the
        // deal card added below.
        if (data.getVisitList() != null && data.getVisitList().size() > 0) {
            for (int i = 0; i < data.getVisitList().size(); i++) {
                ReportVisitRecordBean visitRecordBean = data.getVisitList().get(i);
                initVisitDataViews((LinearLayout) mViewDelegate.get(R.id.ll_record), visitRecordBean);
            }
        }

        // The deal card is appended last, so it sits after every visit card.
        if (data.getDealInfo() != null) {
            initDealDataViews((LinearLayout) mViewDelegate.get(R.id.ll_record), data.getDealInfo());
        }

    }


    /**
     * 初始化带看记录视图
     */
    private void initVisitDataViews(LinearLayout layout, ReportVisitRecordBean bean) {

        // Inflating with a null root drops the card root's XML layout parameters, so addView gives
        // it the LinearLayout's default ones.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_report_visit_record, null);
        layout.addView(inflate);

        ((TextView) inflate.findViewById(R.id.tv_type)).setText("带看确认记录");
        ((TextView) inflate.findViewById(R.id.tv_record_name)).setText("带看记录人");
        ((TextView) inflate.findViewById(R.id.tv_name)).setText(StringUtils.isEmpty(bean.getInUser()) ? "未知" : bean.getInUser());
        ((TextView) inflate.findViewById(R.id.tv_record_date)).setText("带看记录时间");
        ((TextView) inflate.findViewById(R.id.tv_time)).setText(StringUtils.isEmpty(bean.getInDate()) ? "未知" : bean.getInDate());

        // The card's grid shows the visit fields as label/value cells, two per row.
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.clinch_recyclerview);
        // With vertical scrolling turned off here and nested scrolling disabled below, the grid
        // does not scroll on its own inside the page.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // Cells fill left to right, so list order decides which column each pair lands in.
        List<TextLableBean> textLableBeanList = new ArrayList<>();
        if (!StringUtils.isEmpty(bean.getVisitDateStr())) {
            textLableBeanList.add(new TextLableBean("带看时间", bean.getVisitDateStr()));
        }
        // This blank cell is always added. With a visit time the order is date, blank, judgement,
        // so the judgement opens row two on the left. Without one it is blank, judgement, so the
        // judgement sits on the right of row one.
        textLableBeanList.add(new TextLableBean("", ""));
        textLableBeanList.add(new TextLableBean("客户判定", bean.isIsValid() ? "有效客户" : "无效客户"));
        if (!StringUtils.isEmpty(bean.getConsultantName())) {
            textLableBeanList.add(new TextLableBean("置业顾问", bean.getConsultantName()));
        }
        // 补齐一个空格，使客户信息从新的一行开始
        if (textLableBeanList.size() % 2 != 0) {
            // Example: visit time, blank, judgement and consultant make 4 cells, so nothing is
            // added. Without the visit time there are 3 (blank, judgement, consultant), and this
            // pad makes 4, so the customer name still lands in the left column.
            textLableBeanList.add(new TextLableBean("", ""));
        }
        if (!StringUtils.isEmpty(bean.getCustomerName())) {
            textLableBeanList.add(new TextLableBean("客户姓名", bean.getCustomerName()));
        }
        if (!StringUtils.isEmpty(bean.getCustomerPhone())) {
            textLableBeanList.add(new TextLableBean("客户电话", bean.getCustomerPhone()));
        }
        // Each related person adds a name cell, with the relation in parentheses, followed by a
        // phone cell.
        if (bean.getTogethers() != null && bean.getTogethers().size() > 0) {
            for (int j = 0; j < bean.getTogethers().size(); j++) {
                ReportVisitRecordBean.TogethersBean togethersBean = bean.getTogethers().get(j);
                textLableBeanList.add(new TextLableBean("关联人姓名", togethersBean.getTogetherName() + "(" + togethersBean.getRelation() + ")"));
                textLableBeanList.add(new TextLableBean("关联人电话", togethersBean.getTogetherPhone()));
            }
        }
        // Binds each pair into the item layout's key and value texts; the blank padding cells show
        // as empty text.
        BaseRecyclerAdapter<TextLableBean> lableAdapter = new BaseRecyclerAdapter<TextLableBean>(recyclerView, textLableBeanList, R.layout.item_report_lable_text) {
            @Override
            public void convert(final RecyclerHolder holder, final TextLableBean item, final int position) {

                // Concatenating with "" turns a null key or value into the text "null" instead of
                // throwing.
                holder.setText(R.id.tv_key, "" + item.getKey());
                holder.setText(R.id.tv_value, "" + item.getValue());

            }
        };
        recyclerView.setAdapter(lableAdapter);

        // pic
        if (bean.getImages() != null && bean.getImages().size() > 0) {
            // The image section is only made visible when there is at least one image; otherwise
            // it stays as the layout defines it.
            inflate.findViewById(R.id.ll_image).setVisibility(View.VISIBLE);
            initImages((RecyclerView) inflate.findViewById(R.id.image_recyclerView), bean.getImages());
        }

    }


    /**
     * 初始化成交记录视图
     */
    private void initDealDataViews(LinearLayout layout, ReportVisitRecordBean bean) {

        // Uses the same card layout as the visit records with deal labels; the deal time is read
        // from getVisitDateStr.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_report_visit_record, null);
        layout.addView(inflate);
        ((TextView) inflate.findViewById(R.id.tv_type)).setText("成交记录");
        ((TextView) inflate.findViewById(R.id.tv_record_name)).setText("成交记录人");
        ((TextView) inflate.findViewById(R.id.tv_name)).setText(StringUtils.isEmpty(bean.getInUser()) ? "未知" : bean.getInUser());
        ((TextView) inflate.findViewById(R.id.tv_record_date)).setText("成交记录时间");
        ((TextView) inflate.findViewById(R.id.tv_time)).setText(StringUtils.isEmpty(bean.getInDate()) ? "未知" : bean.getInDate());

        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.clinch_recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        List<TextLableBean> textLableBeanList = new ArrayList<>();

        // Every deal field is optional. Absent ones are skipped, so later pairs shift left and the
        // padding below recomputes the parity.
        if (!StringUtils.isEmpty(bean.getVisitDateStr())) {
            textLableBeanList.add(new TextLableBean("成交时间", bean.getVisitDateStr()));
        }
        if (!StringUtils.isEmpty(bean.getConsultantName())) {
            textLableBeanList.add(new TextLableBean("置业顾问", bean.getConsultantName()));
        }
        if (!StringUtils.isEmpty(bean.getDealAmount())) {
            textLableBeanList.add(new TextLableBean("成交金额", bean.getDealAmount()));
        }
        if (!StringUtils.isEmpty(bean.getCommissionAmount())) {
            textLableBeanList.add(new TextLableBean("佣金", bean.getCommissionAmount()));
        }
        if (!StringUtils.isEmpty(bean.getContractNo())) {
            textLableBeanList.add(new TextLableBean("合同编号", bean.getContractNo()));
        }
        if (!StringUtils.isEmpty(bean.getHouseNo())) {
            textLableBeanList.add(new TextLableBean("房源编码", bean.getHouseNo()));
        }
        // 补齐一个空格，使客户信息从新的一行开始
        if (textLableBeanList.size() % 2 != 0) {
            // Example: deal time, consultant and amount give 3 cells, so one blank is added and
            // the customer name opens row three in the left column.
            textLableBeanList.add(new TextLableBean("", ""));
        }
        if (!StringUtils.isEmpty(bean.getCustomerName())) {
            textLableBeanList.add(new TextLableBean("客户姓名", bean.getCustomerName()));
        }
        if (!StringUtils.isEmpty(bean.getCustomerPhone())) {
            textLableBeanList.add(new TextLableBean("客户电话", bean.getCustomerPhone()));
        }
        if (bean.getTogethers() != null && bean.getTogethers().size() > 0) {
            for (int j = 0; j < bean.getTogethers().size(); j++) {
                ReportVisitRecordBean.TogethersBean togethersBean = bean.getTogethers().get(j);
                textLableBeanList.add(new TextLableBean("关联人姓名", togethersBean.getTogetherName() + "(" + togethersBean.getRelation() + ")"));
                textLableBeanList.add(new TextLableBean("关联人电话", togethersBean.getTogetherPhone()));
            }
        }
        BaseRecyclerAdapter<TextLableBean> lableAdapter = new BaseRecyclerAdapter<TextLableBean>(recyclerView, textLableBeanList, R.layout.item_report_lable_text) {
            @Override
            public void convert(final RecyclerHolder holder, final TextLableBean item, final int position) {

                holder.setText(R.id.tv_key, "" + item.getKey());
                holder.setText(R.id.tv_value, "" + item.getValue());

            }
        };
        recyclerView.setAdapter(lableAdapter);

        // pic
        if (bean.getImages() != null && bean.getImages().size() > 0) {
            inflate.findViewById(R.id.ll_image).setVisibility(View.VISIBLE);
            initImages((RecyclerView) inflate.findViewById(R.id.image_recyclerView), bean.getImages());
        }

    }

    /**
     * 初始化图片
     */
    private void initImages(RecyclerView imgRecyclerView, final List<ReportVisitRecordBean.ImagesBean> imgList) {
        // Usable width is the screen width minus 32dp. The cast requires mContext to be an
        // Activity, or it throws ClassCastException.
        final int width = DensityUtil.getScreenWidth((Activity) mContext) - DensityUtil.dip2px(mContext, 32);

        // Images run in a single horizontal row; vertical scrolling is turned off so only sideways
        // movement scrolls it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        imgRecyclerView.setLayoutManager(layoutManager);
        imgRecyclerView.setNestedScrollingEnabled(false);
        imgRecyclerView.setHasFixedSize(true);
        imgRecyclerView.setFocusable(false);
        final BaseRecyclerAdapter<ReportVisitRecordBean.ImagesBean> imgAdapter = new BaseRecyclerAdapter<ReportVisitRecordBean.ImagesBean>(imgRecyclerView, imgList, R.layout.item_image) {
            @Override
            public void convert(final RecyclerHolder holder, final ReportVisitRecordBean.ImagesBean item, final int position) {

                // Each thumbnail is one fifth of the width left after another 24dp. Example: on a
                // 1080px screen where dip2px gives 96 for 32dp and 72 for 24dp, width is 984,
                // imgWidth is 912 and each square item is 182px, followed by a 12dp right margin.
                int imgWidth = width - DensityUtil.dip2px(ReportVisitDetailActivity.this.mContext, 24);
                int itemWidth = imgWidth / 5;

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                layoutParams.setMargins(0, 0, DensityUtil.dip2px(ReportVisitDetailActivity.this.mContext, 12), 0);

                // Loads the item path into iv_image, passing the default picture resource, then
                // fixes its size to the computed square.
                holder.setUrlImageView(ReportVisitDetailActivity.this.mContext, R.id.iv_image, item.getPath(), R.mipmap.bg_pic_default1)
                        .setLayoutParams(R.id.iv_image, layoutParams);

            }
        };
        imgRecyclerView.setAdapter(imgAdapter);
        // Clicking any thumbnail passes the whole list and the clicked position to imageBrower.
        imgAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                imageBrower(imgList, position);
            }
        });
    }

    /**
     * 查看大图
     */
    private void imageBrower(List<ReportVisitRecordBean.ImagesBean> list, int position) {
        // Paths are copied in list order, so the clicked position indexes the same image in the
        // new list.
        final List<String> imgList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            imgList.add(list.get(i).getPath());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
        // Every click that reaches this listener finishes the screen, whatever its view id; the
        // title bar's back button is the one registered in bindEventListener.
        finishAnimationActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
