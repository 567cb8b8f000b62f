/*
 * Binds poster items into a three-column grid: a sized image, title, a share-count or description
 * line and a membership badge. The poster type and the placeholder flag together decide whether
 * the first row is a fixed theme-entry tile. That tile is drawn from a local resource instead of a
 * loaded thumbnail.
 */
package com.telvetro.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.PosterBean;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.imageloder.tranform.GlideRoundTransformCenterCrop;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * @描述 海报/精品海报适配器
 */
public class PosterAdpter extends BaseQuickAdapter<PosterBean, BaseViewHolder> {

    private Context context;
    /**
     * Type 0 enables the theme-entry tile at position 0; setType only stores the value, so rows
     * already bound keep their look until rebound.
     */
    private int mPosterType;
    /**
     * Stays true when the three-argument constructor is used.
     */
    private boolean isShowThemePlaceHolder = true;

    /**
     * @param datas
     * @param posterType 海报类型
     */
    public PosterAdpter(final Context context, List<PosterBean> datas, int posterType) {
        super(R.layout.item_poster, datas);
        this.context = context;
        this.mPosterType = posterType;
    }

    /**
     * @param datas
     * @param posterType             海报类型
     * @param isShowThemePlaceHolder 是否展示主题入口
     */
    public PosterAdpter(final Context context, List<PosterBean> datas, int posterType, boolean isShowThemePlaceHolder) {
        super(R.layout.item_poster, datas);
        this.context = context;
        this.mPosterType = posterType;
        this.isShowThemePlaceHolder = isShowThemePlaceHolder;
    }

    public void setType(int posterType) {
        this.mPosterType = posterType;
    }

    @Override
    protected void convert(BaseViewHolder helper, PosterBean item) {
        // Column width is the screen width minus 16 dp, split in three; on a 1080 px screen at
        // density 3 that is (1080-48)/3 = 344 px, and the image gets 344*15/10 = 516 px height.
        // The context must be an Activity.
        int width = (DensityUtil.getScreenWidth((Activity) mContext) - DensityUtil.dip2px(mContext, 16)) / 3;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 10));

        helper.setText(R.id.tv_title, "" + item.getName())
                .setLayoutParams(R.id.rl_item, layoutParams)
                .setLayoutParams(R.id.iv_image, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width * 15 / 10));

        // Only position 0 of a type-0 list with the flag set shows the item's own description and
        // the local rounded background; any other row shows the share count and the loaded
        // thumbnail.
        if (mPosterType == 0 && helper.getLayoutPosition() == 0 && isShowThemePlaceHolder) {
            helper.setText(R.id.tv_desc, item.getDesc());
            ImageView iv_image = helper.getView(R.id.iv_image);
            ImageLoader.getInstance().displayImageInResource(mContext, R.mipmap.bg_poster, iv_image, new GlideRoundTransformCenterCrop(20));
        } else {
            helper.getView(R.id.tv_desc).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_desc, item.getUsedCount() + "次分享");
            helper.setUrlRoundImageView(context, R.id.iv_image, item.getThumbnailPath(), R.drawable.sample_placeholder_small);
        }

        // Membership type 1 shows the plus badge, and any other value hides it, which also clears
        // a badge left on a recycled row.
        if (item.getMembershipType() == 1) {
            helper.getView(R.id.tv_plus).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_plus).setVisibility(View.GONE);
        }

    }
}
