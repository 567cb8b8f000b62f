package com.telvetro.agency.adapter;

import android.content.Context;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.EstateHoustTypeBean;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.List;

/**
 * 帮选中推荐楼盘的主推户型：户型图、户型（面积/室厅卫/朝向）、说明
 */
public class EstateHouseTypeAdapter extends BaseQuickAdapter<EstateHoustTypeBean, BaseViewHolder> {

    private Context context;

    public EstateHouseTypeAdapter(Context context, List<EstateHoustTypeBean> data) {
        super(R.layout.item_estate_house_type, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EstateHoustTypeBean item) {
        helper.setUrlRoundImageView(context, R.id.iv_house_type, firstImage(item), R.mipmap.bg_pic_default1)
                .setText(R.id.tv_house_type, item.getHouseType())
                .setText(R.id.tv_description, item.getDescription() == null ? "" : item.getDescription());
    }

    /**
     * 第一张户型图，没有则取第一张样板间图
     */
    private String firstImage(EstateHoustTypeBean item) {
        if (item.getHouseTypeImagePaths() != null && item.getHouseTypeImagePaths().size() > 0) {
            return item.getHouseTypeImagePaths().get(0);
        }
        if (item.getModelRoomImagePaths() != null && item.getModelRoomImagePaths().size() > 0) {
            return item.getModelRoomImagePaths().get(0);
        }
        return "";
    }
}
