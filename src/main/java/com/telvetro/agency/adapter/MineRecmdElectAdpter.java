/*
 * Binds each card item to one row of a vertical card list: a rounded cover image sized from the
 * screen width, title, description, total visitor count and theme tag, plus edit, preview and
 * share buttons. Each bind first hides both avatar views and the new-visit badge. When the item
 * reports new visits, it then reveals one or two visitor avatars, or a numeric badge for three or
 * more.
 */
package com.telvetro.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.MineRecmdElectBean;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * @描述 精品电子名片适配器
 */
public class MineRecmdElectAdpter extends BaseQuickAdapter<MineRecmdElectBean, BaseViewHolder> {

    /**
     * Used for image loading, dp conversion and the screen-width lookup; convert casts it to
     * Activity, so it must be an Activity.
     */
    private Context context;


    public MineRecmdElectAdpter(Context context, List<MineRecmdElectBean> datas) {
        super(R.layout.item_mine_recmd_elect, datas);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, MineRecmdElectBean item) {
        //按图片原始比例设置图片
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.getScreenWidth((Activity) context) * 200 / 345);
        // The image height is the screen width scaled by 200/345, so a 1080 px wide screen gives
        // 1080*200/345 = 626 px; left, top and right margins are 16 dp and the bottom is zero.
        imageLayoutParams.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), 0);


        // Hiding the avatars and badge at the end of this chain resets views that a recycled
        // holder may still show from an earlier item.
        helper.setUrlRoundImageView(context, R.id.iv_image, item.getBackgroundThumbnailPath(), R.mipmap.bg_pic_default1)
                .setLayoutParams(R.id.iv_image, imageLayoutParams)
                .setText(R.id.tv_title, "" + item.getTitle())
                .setText(R.id.tv_desc, "" + item.getRecommendDescription())
                .setText(R.id.tv_used_count, item.getCustomerVisitCount() + " 访客")
                .setText(R.id.tv_theme, "#" + item.getTheme() + "#")
                .addOnClickListener(R.id.tv_edit)
                .addOnClickListener(R.id.tv_preview)
                .addOnClickListener(R.id.tv_share)
        .setGone(R.id.iv_avatar1,false).setGone(R.id.iv_avatar2,false)
        .setGone(R.id.tv_visit_count,false);

        if (item.getNewVisitCount()>0){
            if (item.getAvatarPath()!=null&&item.getAvatarPath().size()>0){
                if (item.getAvatarPath().size()==1){
                    helper.setUrlCircleImageView(context, R.id.iv_avatar1, item.getAvatarPath().get(0), R.mipmap.icon_defaultavatar)
                            .setGone(R.id.iv_avatar1,true);
                }else if (item.getAvatarPath().size()==2){
                    helper.setUrlCircleImageView(context, R.id.iv_avatar1, item.getAvatarPath().get(0), R.mipmap.icon_defaultavatar)
                            .setGone(R.id.iv_avatar1,true)
                            .setUrlCircleImageView(context, R.id.iv_avatar2, item.getAvatarPath().get(1), R.mipmap.icon_defaultavatar)
                            .setGone(R.id.iv_avatar2,true);
                }else {
                    // Three or more avatars show no pictures; the badge shows the new-visit count
                    // instead, capped at the text 99, so 150 shows 99 and 42 shows 42.
                    helper.setGone(R.id.tv_visit_count,true);
                    if (item.getNewVisitCount()>99){
                        helper.setText(R.id.tv_visit_count,"99");
                    }else {
                        helper.setText(R.id.tv_visit_count,""+item.getNewVisitCount());
                    }

                }
            }
        }
    }
}
