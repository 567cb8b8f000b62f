/*
 * Binds each house-type entry to a row with a checkbox and, when the entry has any pictures, a
 * horizontal strip of thumbnails. The strip holds the entry's house-type images followed by its
 * model-room images. Tapping a thumbnail collects every picture in that strip and records where
 * each visible thumbnail sits on screen. It then opens a full-screen preview at the tapped
 * picture. The checkbox is registered as a child click, so the hosting screen handles selection
 * while the row only reflects isCheck. The context passed in must be an Activity, because both the
 * constructor and the preview cast it.
 */
package com.telvetro.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvetro.agency.R;
import com.telvetro.agency.entitys.EstateHoustTypeBean;
import com.telvetro.agency.entitys.ImagePreviewBean;
import com.previewlibrary.GPreviewBuilder;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EstateSelectHouseTypeAdapter extends BaseQuickAdapter<EstateHoustTypeBean,BaseViewHolder> {

    private Context context;
    /**
     * Screen width is read once here and reused for every thumbnail size; a context that is not an
     * Activity throws ClassCastException at this cast.
     */
    public EstateSelectHouseTypeAdapter(Context context, List<EstateHoustTypeBean> data) {
        super(R.layout.item_estate_select_house_type, data);
        this.context = context;
        width = DensityUtil.getScreenWidth((Activity) this.context);
    }

    private int width;
    private final int IMAGE_MARGIN = 16;
    /**
     * Shared by all rows and cleared on each tap, so it only ever holds the strip that was last
     * opened in preview.
     */
    private ArrayList<ImagePreviewBean> mThumbViewInfoList = new ArrayList<>();
    @Override
    protected void convert(BaseViewHolder helper, EstateHoustTypeBean item) {
        CheckBox checkBox = helper.getView(R.id.checkBox);
        checkBox.setText(item.getHouseType());
        helper.setChecked(R.id.checkBox,item.isCheck())
                .addOnClickListener(R.id.checkBox);
        // House-type paths come first, so a tap position indexes this combined order; for example,
        // two house-type and three model-room images give positions 0–1 and 2–4.
        List<String> mFiles = new ArrayList<>();
        mFiles.addAll(item.getHouseTypeImagePaths());
        mFiles.addAll(item.getModelRoomImagePaths());
        if(mFiles.size()>0) {
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // A fresh horizontal layout manager is set on every bind. Vertical scrolling and
            // nested scrolling are turned off so the strip does not compete with the outer list
            // for vertical gestures.
            recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false){
                @Override
                public boolean canScrollVertically(){
                    return false;
                }
            });
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(recyclerView, mFiles, R.layout.item_image) {
                @Override
                public void convert(final RecyclerHolder holder, final String s, int position) {
                    ImageView imageView = holder.getView(R.id.iv_image);
                    // Each thumbnail is a third of (screen width minus 32dp) wide and a quarter of
                    // it tall; for example, a 1080px screen at density 3 gives 984px, so
                    // 328×246px.
                    int wid = width - DensityUtil.dip2px(context,32);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wid/3, wid/4);
                    layoutParams.setMargins(0,0,DensityUtil.dip2px(context,IMAGE_MARGIN),DensityUtil.dip2px(context,IMAGE_MARGIN));
                    holder.setLayoutParams(R.id.iv_image,layoutParams).setUrlRoundImageView(context,R.id.iv_image,s, R.mipmap.bg_pic_default1);
                }
            };
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                @Override
                public void onItemClick(View view, String s, int position) {

                    toImagePreview(recyclerView,mFiles,position);
                }
            });
        } else {
            // Clearing the adapter stops a recycled row from still showing the previous entry's
            // pictures.
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            recyclerView.setAdapter(null);
        }
    }

    private void toImagePreview(RecyclerView mRecyclerView,List<String> mFiles, int clickPosition) {
        mThumbViewInfoList.clear();
        for (int i = 0; i < mFiles.size(); i++) {
            ImagePreviewBean  mThumbViewInfo=  new ImagePreviewBean(mFiles.get(i));
            mThumbViewInfoList.add(mThumbViewInfo);
        }
        // Only positions from the first visible item onward are measured here. A position whose
        // view is not currently laid out gets an empty Rect, so the preview has no on-screen start
        // rectangle for it.
        int firsetPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        for (int i = firsetPosition; i < mThumbViewInfoList.size(); i++) {
            View view = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findViewByPosition(i);
            Rect bounds = new Rect();
            if (view != null) {
                ImageView thumbView = view.findViewById(R.id.iv_image);
                thumbView.getGlobalVisibleRect(bounds); // 获取图片在屏幕上的位置
            }
            mThumbViewInfoList.get(i).setBounds(bounds);
        }
        // The preview starts at clickPosition within the combined list and uses dot indicators.
        GPreviewBuilder.from((Activity) mContext)
                .setData(mThumbViewInfoList)
                .setCurrentIndex(clickPosition)
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Dot)//指示器类型
                .start();//启动
    }
}
