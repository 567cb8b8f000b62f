/*
 * Lists the agent's own shop listings and drives each listing's management actions from its row.
 * Each row offers a mini-program preview, a bottom share sheet (poster or WeChat mini-program
 * card) and a bottom "more" sheet. The "more" sheet toggles focus, toggles listed status, opens
 * editing, loads the community for editing, or asks to delete. The toggles and delete call the API
 * and act only when the response code is 0. Focus updates the bean and redraws the list; publish
 * updates only the bean; delete hands control to the OnRefreshListener so the owner reloads data.
 */
package com.telvetro.agency.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.EntryCommunityBaseInfoActivity;
import com.telvetro.agency.activity.EntryHouseActivity;
import com.telvetro.agency.activity.PosterNativeMakeHouseActivity;
import com.telvetro.agency.entitys.CommunityDetailResponse;
import com.telvetro.agency.entitys.HouseBean;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.BaseViewHolder;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微店管理
 */
public class MicroShopAdpter extends BaseQuickAdapter<HouseBean, BaseViewHolder> {

    private Context context;
    /**
     * Each dialog field is replaced every time its sheet opens, and the click handlers dismiss
     * through the field, so they act on the most recently shown instance.
     */
    private CommonDialog moreDialog;
    private CommonDialog shareDialog;
    private CommonDialog deleteDialog;
    /**
     * Optional; when it is unset, a successful delete shows its toast but nothing reloads the
     * list.
     */
    private OnRefreshListener mOnRefreshListener;

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public MicroShopAdpter(Context context,List<HouseBean> data) {
        super(R.layout.item_micro_shop, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HouseBean item) {
        // The major badge's visibility follows isMajor, so the row reflects a focus change once
        // notifyDataSetChanged rebinds it.
        helper.setUrlImageView(context,R.id.iv_shop_img,item.getImagePath(),R.drawable.sample_placeholder_small)
                .setGone(R.id.tv_major,item.isMajor())
                .setText(R.id.tv_desc,item.getHouseTypeStr()+" | " +item.getArea()+"㎡ | "+item.getCommunityName())
                .setText(R.id.tv_title,""+item.getTitle())
                .setText(R.id.tv_price,item.getPrice()+"万")
                .setText(R.id.tv_avg_cost,item.getAveragePrice()+"元/㎡")
                .setOnClickListener(R.id.tv_preview, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Wrapped in a NoDoubleClickListener so that rapid repeated taps open the
                        // mini-program page only once; share and more use plain listeners.
                        WxShareAndLoginUtils.ToMiNiProgram(mContext, AppConfig.getShopMiniprogramHousePage(item.getId()));
                    }
                }).setOnClickListener(R.id.tv_share, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showShareDialog(item);
                                    }
                                }).setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        showMoreDialog(item);
                                                    }
                                                });
        final TagFlowLayout flowLayout = helper.getView(R.id.id_flowlayout);
        // A new TagAdapter on every bind keeps the chips in step with this item's tags when the
        // row is recycled.
        flowLayout.setAdapter(new TagAdapter<String>(item.getTagList()) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(
                        R.layout.flow_text, flowLayout, false);
                tv.setText(o);
                return tv;
            }
        });
    }
    private void showShareDialog(final HouseBean houseBean){
        shareDialog=new CommonDialog(mContext, R.layout.dialog_house_share) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.ll_poster, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share sheet closes before the poster screen starts with the house id
                        // under EXTRA_HOUSE_ID; the transition cast requires the context to be an
                        // Activity.
                        shareDialog.dismiss();
                        Intent intent = new Intent(context,PosterNativeMakeHouseActivity.class);
                        intent.putExtra("EXTRA_HOUSE_ID",houseBean.getId());
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.in_from_right,R.anim.out_of_left);
                    }
                })
                        .setOnClick(R.id.ll_wx, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The card carries the listing's title and cover image plus the
                                // same mini-program page the row's preview opens.
                                WxShareAndLoginUtils.WxMiNiProgramShare(context,
                                        houseBean.getTitle(),houseBean.getImagePath(),
                                        AppConfig.getShopMiniprogramHousePage(houseBean.getId()));
                                shareDialog.dismiss();
                            }
                        })
                        .setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.dismiss();
                            }
                        });
            }
        };
        shareDialog.setCanceledOnTouchOutside(true)
                .fullWidth().fromBottom().showDialog();
    }

    private void showMoreDialog(final HouseBean bean){
        moreDialog=new CommonDialog(mContext, R.layout.dialog_house_more) {
            @Override
            public void convert(DialogViewHolder holder) {
                // Labels follow the state at the moment the sheet opens. A focused listing offers
                // to unfocus, a listing with status 1 offers to take it down, and any other status
                // offers to list it.
                if(bean.isMajor()){
                    holder.setText(R.id.tv_major,"取消聚焦")
                            .setImageResource(R.id.iv_major,R.mipmap.icon_cancel_focus);
                }else {
                    holder.setText(R.id.tv_major,"聚焦房源")
                            .setImageResource(R.id.iv_major,R.mipmap.icon_focus);
                }

                if(bean.getStatus()==1){
                    holder.setText(R.id.tv_publish,"下架房源")
                            .setImageResource(R.id.iv_publish,R.mipmap.icon_soldout);
                }else {
                    holder.setText(R.id.tv_publish,"上架房源")
                            .setImageResource(R.id.iv_publish,R.mipmap.icon_putaway);
                }

                holder.setOnClick(R.id.ll_focus_house, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the opposite of the current focus; the bean itself changes only
                        // after the server confirms.
                        houseManageFocus(bean,!bean.isMajor());
                        moreDialog.dismiss();
                    }
                }).setOnClick(R.id.ll_lower_house, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status 1 sends false (take down) and any other status sends true (list);
                        // for example, status 2 asks to list again.
                        houseManagePublish(bean,bean.getStatus()!=1);
                        moreDialog.dismiss();

                    }
                }).setOnClick(R.id.ll_edit_house, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        Intent intent = new Intent(mContext, EntryHouseActivity.class);
                        intent.putExtra("EXTRA_HOUSE_ID",bean.getId());
                        mContext.startActivity(intent);
                        ((Activity)mContext).overridePendingTransition(R.anim.in_from_right,R.anim.out_of_left);
                        moreDialog.dismiss();
                    }
                }).setOnClick(R.id.ll_update_community, new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // The sheet closes at once while the community lookup runs, so any failure
                        // appears only as a toast.
                        getCommunityInfo(bean.getCommunityId());
                        moreDialog.dismiss();
                    }
                }).setOnClick(R.id.ll_del_house, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The more sheet stays open beneath the confirmation; both confirmation
                        // buttons close it along with the confirmation.
                        showDeleteDialog(bean.getId());//删除的时候传 个 Id
                    }
                }).setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreDialog.dismiss();
                    }
                });
            }
        };
        moreDialog.setCanceledOnTouchOutside(true)
                .fullWidth().fromBottom().showDialog();
    }

    private void showDeleteDialog(final int id){
        deleteDialog = new CommonDialog(mContext, R.layout.dialog_delete) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.tv_sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(moreDialog!=null) {
                                    moreDialog.dismiss();
                                }
                                // Both dialogs are gone before the request is sent, so the outcome
                                // is shown only through the toast and the refresh callback.
                                deleteDialog.dismiss();
                                houseManageDel(id);
                            }
                        })
                        .setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(moreDialog!=null) {
                                    moreDialog.dismiss();
                                }
                                deleteDialog.dismiss();
                            }
                        });
            }
        };
        // The confirmation is nine tenths of the screen width, for example 972px on a 1080px
        // screen, with its height wrapped to content.
        deleteDialog.setWidthAndHeight(DensityUtil.getScreenWidth((Activity)mContext)*9/10,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside (true).fromTopToMiddleBottomOut().showDialog();
    }

 private  void houseManageDel(int houseId){
        AppContext.getApi().houseManageDel(houseId, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                // A null entity or a non-zero code is dropped here without any message.
                if(baseEntity!=null&&baseEntity.getCode()==0){
                    ToastUtil.showTextToast("删除成功");
                    if(mOnRefreshListener!=null){
                        mOnRefreshListener.refresh();
                    }
                }
            }
        });
    }

    private void houseManageFocus(final HouseBean bean,final boolean  isMajor){
        AppContext.getApi().houseManageFocus(bean.getId(), isMajor, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                if(baseEntity!=null&&baseEntity.getCode()==0){
                    // After a confirmed change the bean is updated and the whole list is rebound,
                    // which shows or hides the row's major badge.
                    if(isMajor){
                        ToastUtil.showTextToast("聚焦成功");
                        bean.setMajor(true);
                    }else {
                        ToastUtil.showTextToast("取消聚焦成功");
                        bean.setMajor(false);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void houseManagePublish(final HouseBean bean,final boolean  isPublish){
        AppContext.getApi().houseManagePublish(bean.getId(), isPublish, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                if(baseEntity!=null&&baseEntity.getCode()==0){
                    // On success the status becomes 1 for listed and 2 for taken down. The row is
                    // not rebound here, so the new state appears when the row next binds or when
                    // the more sheet reads it.
                    if(isPublish){
                        ToastUtil.showTextToast("上架成功");
                        bean.setStatus(1);
                    }else {
                        ToastUtil.showTextToast("下架成功");
                        bean.setStatus(2);
                    }
                }
            }
        });
    }

    private void getCommunityInfo(int communityId) {
        // Zero or negative ids stop here with the failure toast, and no request is made.
        if(communityId<=0){
            ToastUtil.showTextToast("获取小区详情失败...");
            return;
        }
        AppContext.getApi().houseCommunityDetail(communityId, new JsonCallback<CommunityDetailResponse>(CommunityDetailResponse.class) {
            @Override
            public void onSuccess(CommunityDetailResponse r, Call call, Response response) {
                // Any non-null response opens the community editor, with its data passed under the
                // CommunityBean extra.
                if (r != null) {
                    Intent intent = new Intent(mContext, EntryCommunityBaseInfoActivity.class);
                    intent.putExtra("CommunityBean",r.getData());
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.in_from_right,R.anim.out_of_left);
                } else {
                    ToastUtil.showTextToast("获取小区详情失败...");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network or parse failures keep the base callback's handling and also show the
                // same failure toast.
                super.onError(call, response, e);
                ToastUtil.showTextToast("获取小区详情失败...");
            }

            @Override
            public void onAfter(CommunityDetailResponse communityListBeanData, Exception e) {
                super.onAfter(communityListBeanData, e);
            }
        });
    }

    /**
     * Implemented by the owner to reload the listings after a delete succeeds.
     */
    public interface OnRefreshListener{
        void refresh();
    }
}
