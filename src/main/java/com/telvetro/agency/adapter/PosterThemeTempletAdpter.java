/*
 * Binds recommended poster templates into narrow tiles, each one sixth of the screen wide, with a
 * rounded thumbnail, a title and a plus badge for membership type 1.
 */
package com.telvetro.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.PosterBean;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * @描述 精品海报 主页推荐模板列表数据适配器
 */
public class PosterThemeTempletAdpter extends BaseQuickAdapter<PosterBean, BaseViewHolder> {

    private Context context;


    public PosterThemeTempletAdpter(final Context context, List<PosterBean> datas) {
        super(R.layout.item_poster_templet, datas);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, PosterBean item) {
        // On a 1080 px screen the tile is 180 px wide and the image 180*8/5 = 288 px tall; the
        // context must be an Activity.
        int width = DensityUtil.getScreenWidth((Activity) mContext) / 6;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Every tile has a 16 dp left and top margin, and only the last one also gets a 16 dp
        // right margin, so the final tile keeps space after it.
        if (helper.getLayoutPosition() == mData.size() - 1) {
            layoutParams.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), 0);
        } else {
            layoutParams.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), 0, 0);
        }

        helper.setText(R.id.tv_title, "" + item.getName())
                .setUrlRoundImageView(context, R.id.iv_image, item.getThumbnailPath(), R.drawable.sample_placeholder_small, 1)
                .setLayoutParams(R.id.rl_item, layoutParams)
                .setLayoutParams(R.id.iv_image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, width * 8 / 5));


        // Badge visibility is set both ways, so recycled tiles do not keep a stale badge.
        if (item.getMembershipType() == 1) {
            helper.getView(R.id.tv_plus).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_plus).setVisibility(View.GONE);
        }

    }
}
