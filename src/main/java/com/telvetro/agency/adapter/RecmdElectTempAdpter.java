/*
 * Binds recommended card templates to full-width rows with a cover image, a membership badge,
 * title, description, creator count, theme tag and up to three creator avatars. Avatars fill the
 * three fixed slots in list order, and any beyond the third are ignored.
 */
package com.telvetro.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.RecmdTempletBean;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * @描述 精品电子名片 主页推荐模板 更多列表数据适配器
 */
public class RecmdElectTempAdpter extends BaseQuickAdapter<RecmdTempletBean, BaseViewHolder> {

    private Context context;

    public RecmdElectTempAdpter(Context context, List<RecmdTempletBean> datas) {
        super(R.layout.item_recmd_elect_templet, datas);
        this.context = context;
    }


    @Override
     protected void convert(BaseViewHolder helper, RecmdTempletBean item) {
        //按图片原始比例设置图片
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.getScreenWidth((Activity) context) * 200 / 345);
        // Image height is the screen width times 200/345, so 1080 px gives 626 px; margins are 16
        // dp except the bottom, and the context must be an Activity.
        imageLayoutParams.setMargins(DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 16), 0);


        // The plus badge is shown only for membership type 1 and hidden for every other value.
        helper.setUrlRoundImageView(context, R.id.iv_image, item.getThumbnailPath(), R.mipmap.bg_pic_default1)
                .setLayoutParams(R.id.iv_image, imageLayoutParams)
                .setGone(R.id.tv_plus,item.getMembershipType() == 1)
                .setText(R.id.tv_title, "" + item.getTitle())
                .setText(R.id.tv_desc, "" + item.getDes())
                .setText(R.id.tv_used_count, item.getUsedCount() + "人创作")
                .setText(R.id.tv_theme, "#" + item.getTheme() + "#");

        // All three avatar slots are hidden first, so a recycled row with fewer avatars shows no
        // old pictures; each slot is filled and shown as its index is reached.
        helper.setGone(R.id.iv_avatar1,false).setGone(R.id.iv_avatar2,false).setGone(R.id.iv_avatar3,false);
        if (item.getAvatarList() != null && item.getAvatarList().size() > 0) {
            for (int i = 0; i < item.getAvatarList().size(); i++) {
                if (i==0){
                    helper.setUrlImageView(context, R.id.iv_avatar1, item.getAvatarList().get(i), R.mipmap.icon_defaultavatar);
                    helper.setGone(R.id.iv_avatar1, true);
                }else if (i==1){
                    helper.setUrlImageView(context, R.id.iv_avatar2, item.getAvatarList().get(i), R.mipmap.icon_defaultavatar);
                    helper.setGone(R.id.iv_avatar2, true);
                }else if (i==2){
                    helper.setUrlImageView(context, R.id.iv_avatar3, item.getAvatarList().get(i), R.mipmap.icon_defaultavatar);
                    helper.setGone(R.id.iv_avatar3, true);
                    // Returning after the third slot ends the loop, so a list of five avatars
                    // still fills only three slots.
                    return;
                }
            }
        }


    }
}
