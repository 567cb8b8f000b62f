/*
 * Shows one recommendation's details: a header with its image, title, description, theme and
 * counts, then a paged list of visiting customers, then a footer with preview and share actions.
 * The recommendation id comes from the host activity's intent and is used by every request. Each
 * doRequest call does two things. It fetches the statistics, which fill the header and must be
 * present before sharing or the operations popup can work. It also fetches one page of visitors
 * and appends them to the shared mDatas list. The title bar's right button opens a popup to edit,
 * preview, share or delete, and a successful delete posts an EventBus event and closes the screen.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.CustomerDetailActivity;
import com.telvetro.agency.activity.PosterMakeRecmdElectActivity;
import com.telvetro.agency.activity.RecmdMakeActivity;
import com.telvetro.agency.adapter.RecmdElectVisitorAdpter;
import com.telvetro.agency.entitys.CustomerBean;
import com.telvetro.agency.entitys.RecmdStatisticsResponse;
import com.telvetro.agency.entitys.RecmdViewCustomerResponse;
import com.telvetro.agency.utils.BlurTransformation;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.widget.TriangleDrawable;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.TDevice;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;
import com.zyyoona7.popup.EasyPopup;

import java.io.ByteArrayOutputStream;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RecmdElectDetailFragment extends BaseListFragment<RecmdElectVisitorAdpter, CustomerBean> {
    /**
     * Header label for the visitor total; it is set when a visitor page reports a positive total
     * and cleared when no visitors have been loaded at all.
     */
    private TextView mTvVisitCount; //浏览用户

    /**
     * Takes no arguments; the recommendation id is read later from the host activity's intent, not
     * from fragment arguments.
     */
    public static RecmdElectDetailFragment getInstance() {
        RecmdElectDetailFragment fragment = new RecmdElectDetailFragment();
        return fragment;
    }


    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected RecmdElectVisitorAdpter getAdapter() {
        return new RecmdElectVisitorAdpter(getActivity(), mDatas);
    }

    /**
     * Id of the shown recommendation; it is 0 when the intent has no EXTRA_NAME_RECOMMEND_ID
     * extra, and it is sent unchanged to every request, to the mini program page link and to the
     * edit screen.
     */
    private int mRecommendId;
    @Override
    protected void bindEventListener() {
        super.bindEventListener();

        getBaseTitleBar().setCenterTitle("帮选详情");
        getBaseTitleBar().setLeftBackButton("" ,this);
        getBaseTitleBar().setRight2Button("操作", this);
        ((TextView) getBaseTitleBar().findViewById(R.id.btn_right_2)).setTextColor(Color.parseColor("#3998FF"));

        mRecommendId = getActivity().getIntent().getIntExtra("EXTRA_NAME_RECOMMEND_ID", 0);
    }

    //头视图
    private View mHeaderView;

    @Override
    protected void addHeadView() {
        super.addHeadView();
        // Inflated against the list's parent so layout params can be generated, but not attached
        // there; the adapter holds it as a header.
        mHeaderView = getActivity().getLayoutInflater().inflate(R.layout.layout_recmd_detail_header, (ViewGroup) mRecyclerView.getParent(), false);
        mTvVisitCount = mHeaderView.findViewById(R.id.tv_visit_count);
        mAdapter.addHeaderView(mHeaderView);
    }

    private JsonCallback mJsonCallback;

    /**
     * Both requests run on every call, so a refresh or a load-more also refetches the statistics
     * and redraws the header. The visitor callback is created once and reused, and it reads mPage
     * when each response arrives.
     */
    @Override
    protected void doRequest() {
        getRecmdStatistics();

        if (null == mJsonCallback) {
            mJsonCallback = new JsonCallback<RecmdViewCustomerResponse>(RecmdViewCustomerResponse.class) {
                @Override
                public void onSuccess(RecmdViewCustomerResponse response, Call call, Response response2) {
                    // A page counts as data only when the response, its data and a non-empty list
                    // are all present; anything else takes the else branch.
                    if (null != response && null != response.getData() && null != response.getData().getList()
                            && response.getData().getList().size() > 0) {
                        //设置浏览总数
                        if (response.getData().getTotal() > 0) {
                            // Only a positive total overwrites the label, so a later page
                            // reporting 0 keeps the count already shown.
                            mTvVisitCount.setText("浏览用户（" + response.getData().getTotal() + "）");
                        }

                        // Receives the next page number and this page's size before the items are
                        // appended; with mPage 1 and 20 visitors it gets 2 and 20.
                        checkAdapterLoadMoreStatus(mPage + 1, response.getData().getList().size());
                        mDatas.addAll(response.getData().getList());
                    } else {
                        // An empty page that follows earlier pages leaves the label as it is; the
                        // label is cleared only when the list holds nothing.
                        if (mDatas.isEmpty()) {
                            mTvVisitCount.setText("");
                        }
                        checkAdapterLoadMoreStatus(0);
                    }
                    ((RecmdElectVisitorAdpter)mAdapter).notifyDataSetChanged();
                }

                @Override
                public void onAfter(@Nullable RecmdViewCustomerResponse response, @Nullable Exception e) {
                    super.onAfter(response, e);
                    // Runs after both success and failure, so the refresh indicator stops even
                    // when the request fails.
                    closeRefreshing();
                }
            };
        }
        //网络数据请求
        AppContext.getApi().getRecmdViewCustomerPage(0, mRecommendId, mPage, mJsonCallback);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes mDatas directly, and the detail screen opens with that visitor's agent
        // customer id.
        CustomerDetailActivity.startAction(getBaseActivity(), mDatas.get(position).getAgentCustomerId());
    }

    @Override
    protected void initViewData() {
        super.initViewData();

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child click anywhere in a row dials that customer's phone number.
                TDevice.openDial(getContext(), mDatas.get(position).getCustomerPhone());
            }
        });


        //初始化底部视图
        View footView = getActivity().getLayoutInflater().inflate(R.layout.view_recmd_detail_footer, (ViewGroup) mRecyclerView.getParent(), false);
        // Footer preview opens the recommendation's mini program page, the same target as the
        // popup's preview action.
        footView.findViewById(R.id.tv_preview).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                //跳转小程序
                WxShareAndLoginUtils.ToMiNiProgram(getContext(), AppConfig.getShopMiniprogramRecommendPage(mRecommendId));
            }
        });

        // Sharing needs the statistics for the title and images, so until getRecmdStatistics has
        // succeeded this only shows a wait toast.
        footView.findViewById(R.id.tv_share).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //分享
                if (null != mStatisticsBean) {
                    showShareDialog(mStatisticsBean);
                } else {
                    ToastUtil.showTextToast("正在准备数据...");
                }
            }
        });

        // The footer goes to the base class's bottom layout and is not added to the adapter.
        setShowBottomLayout(footView);
    }

    /**
     * Latest statistics for this recommendation; null until the first successful response, and
     * replaced on each refresh.
     */
    private RecmdStatisticsResponse.DataBean mStatisticsBean;

    /**
     * A response without data leaves the previous mStatisticsBean and the header untouched.
     */
    private void getRecmdStatistics() {
        AppContext.getApi().getRecmdStatistics(mRecommendId, new JsonCallback<RecmdStatisticsResponse>(RecmdStatisticsResponse.class) {
            @Override
            public void onSuccess(RecmdStatisticsResponse response, Call call, Response response2) {
                if (null != response && null != response.getData()) {
                    mStatisticsBean = response.getData();
                    fillDataToViews();
                }
            }
        });
    }

    /**
     * Looks up header views inside mHeaderView, so addHeadView must have run before the statistics
     * response arrives.
     */
    private void fillDataToViews() {
        ImageView ivImage  = mHeaderView.findViewById(R.id.iv_image);
        TextView tvTitle   = mHeaderView.findViewById(R.id.tv_title);
        TextView tvDesc    = mHeaderView.findViewById(R.id.tv_desc);
        TextView tvCreateTime = mHeaderView.findViewById(R.id.tv_create_time);
        TextView tvTheme    = mHeaderView.findViewById(R.id.tv_theme);

        if (null != mStatisticsBean) {
            //设置宽高
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, DensityUtil.getScreenWidth(getActivity()) * 200 / 345);
            int margin = DensityUtil.dip2px(getActivity(), 16);
            layoutParams.setMargins(margin, margin, margin, margin);
            ivImage.setLayoutParams(layoutParams);

            ImageLoader.getInstance().displayRoundImage(getContext(), mStatisticsBean.getBackgroundThumbnailPath(), ivImage, R.mipmap.bg_pic_default1);
            // Concatenation turns each value into text, so the numeric counts below need no
            // separate formatting.
            tvTitle.setText(""+mStatisticsBean.getTitle());
            tvDesc.setText(""+mStatisticsBean.getRecommendDescription());
            tvCreateTime.setText("创作于 "+mStatisticsBean.getCreateTime());
            tvTheme.setText("#"+mStatisticsBean.getTheme()+"#");


            ((TextView) mHeaderView.findViewById(R.id.tv_view_count)).setText(""+mStatisticsBean.getViewCount());
            ((TextView) mHeaderView.findViewById(R.id.tv_people)).setText(""+mStatisticsBean.getCustomerCount());
            ((TextView) mHeaderView.findViewById(R.id.tv_share)).setText(""+mStatisticsBean.getInteractionCount());

        }


    }

    private EasyPopup mOperatePop;

    /**
     * The right title button opens the operations popup; every other click, including the back
     * button, finishes the activity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right_2) {

            //弹出操作框框
            showPopWindow(v);

        } else {
            finishAnimationActivity();
        }
    }

    /**
     * The popup's actions need the statistics, so it refuses to open and shows a toast until they
     * load. It is built once and kept in mOperatePop, and later calls only show it again.
     */
    private void showPopWindow(View anchor) {
        if (null == mStatisticsBean) {
            ToastUtil.showTextToast("加载数据失败...");
            return;
        }

        if (null == mOperatePop) {
            mOperatePop = EasyPopup.create()
                    .setContentView(getContext(), R.layout.pop_recmd_operate, -2, -2)
                    .setFocusAndOutsideEnable(true)
                    .setOnViewListener(new EasyPopup.OnViewListener() {
                        @Override
                        public void initViews(View view, EasyPopup basePopup) {
                            // Draws the popup's pointer with a TriangleDrawable, passing 12 and
                            // white.
                            view.findViewById(R.id.v_arrow)
                                    .setBackground(new TriangleDrawable(12, Color.parseColor("#FFFFFF")));
                        }
                    })
                    .setBackgroundDimEnable(true)
                    .setDimView(mViewDelegate.get(R.id.content_frame))
                    .setDimValue(0.4f)
                    .apply();

            mOperatePop.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperatePop.dismiss();

                    // Reuses the host activity's own intent, so its extras, including
                    // EXTRA_NAME_RECOMMEND_ID, go to the editor along with recommend_id.
                    Intent intent = getActivity().getIntent();
                    intent.setClass(getActivity(), RecmdMakeActivity.class);
                    intent.putExtra("recommend_id", mRecommendId);
                    startAnimationActivity(intent);
                    // The host activity closes after the editor starts, so leaving the editor does
                    // not return to this screen.
                    getActivity().finish();
                }
            });

            mOperatePop.findViewById(R.id.tv_preview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperatePop.dismiss();
                    //跳转小程序
                    WxShareAndLoginUtils.ToMiNiProgram(getContext(), AppConfig.getShopMiniprogramRecommendPage(mRecommendId));
                }
            });

            // Reads mStatisticsBean at click time; the null check in showPopWindow ensured it was
            // set before the popup could open.
            mOperatePop.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperatePop.dismiss();
                    //分享
                    showShareDialog(mStatisticsBean);
                }
            });

            mOperatePop.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOperatePop.dismiss();
                    //删除
                    showDeleteDialog();
                }
            });
        }
        // Shown against the title button with a y offset of minus 10dp converted to pixels; the
        // other values are passed to EasyPopup as they are.
        mOperatePop.showAtAnchorView(anchor, 2, 4, 0, -DensityUtil.dip2px(getContext(), 10));
    }

    /**
     * 分享对话框
     */
    private void showShareDialog(RecmdStatisticsResponse.DataBean bean) {

        // Full-screen dialog that reuses the open layout with its open button hidden. The bean is
        // captured when the dialog is built, so a later statistics refresh does not change what it
        // shares.
        CommonDialog commonDialog = new CommonDialog(getContext(), R.layout.dialog_recmd_elect_open) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.getView(R.id.tv_open).setVisibility(View.GONE);
                holder.setOnClick(R.id.tv_close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        })
                        .setOnClick(R.id.ll_pic, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The poster maker receives the full background image, the title
                                // and the theme as extras, and the dialog closes after the
                                // activity starts.
                                Intent intent = new Intent(RecmdElectDetailFragment.this.getContext(), PosterMakeRecmdElectActivity.class);
                                intent.putExtra("EXTRA_RECMD_BG", bean.getBackgroundImagePath());
                                intent.putExtra("EXTRA_RECMD_TITLE", bean.getTitle());
                                intent.putExtra("EXTRA_RECMD_THEME", bean.getTheme());
                                startAnimationActivity(intent);

                                dismiss();
                            }
                        })
                        .setOnClick(R.id.ll_wx, new View.OnClickListener() {
                            // The WeChat share sends the thumbnail rather than the full
                            // background, and links to the same mini program page as preview.
                            @Override
                            public void onClick(View v) {
                                //跳转对应的小程序页面
                                WxShareAndLoginUtils.WxMiNiProgramShare(RecmdElectDetailFragment.this.getContext(), bean.getTitle(), bean.getBackgroundThumbnailPath(),
                                        AppConfig.getShopMiniprogramRecommendPage(mRecommendId));
                                dismiss();
                            }
                        });

                //设置背景图片 毛玻璃效果
                ImageView ivMask = (ImageView) holder.getView(R.id.view_mask);
                // The dialog background is a snapshot of the activity's content view. It is scaled
                // to a tenth (1080x1920 becomes about 108x192), compressed in memory to JPEG at
                // quality 10, then loaded by Glide with a BlurTransformation of 300. Shrinking
                // first keeps the bytes small before the blur.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bitmap = BitmapUtil.scaleImage(BitmapUtil.convertViewToBitmap(((ViewGroup)getActivity().findViewById(android.R.id.content)).getChildAt(0)), 0.1f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
                Glide.with(RecmdElectDetailFragment.this.getContext())
                        .load(baos.toByteArray())
                        .apply(new RequestOptions().transforms(new BlurTransformation(RecmdElectDetailFragment.this.getContext(), 300)))
                        .into(ivMask);
            }
        };

        // Taps outside are ignored, so only the close button or one of the two actions dismisses
        // it.
        commonDialog.fullScreen()
                .setCanceledOnTouchOutside(false)
                .fromFadeInFadeOut()
                .showDialog();
    }

    /**
     * 展示删除
     */
    private void showDeleteDialog() {
        //删除对话框
        CommonDialog commonDialog = new CommonDialog(getContext(), R.layout.dialog_delete) {
            @Override
            public void convert(DialogViewHolder holder) {
                // Confirming closes the dialog and shows a toast before the delete request is
                // sent.
                holder.setText(R.id.tv_content, "删除后无法恢复，您确定要删除？")
                        .setOnClick(R.id.tv_sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                ToastUtil.showTextToast("删除");

                                //调用删除接口
                                recmdDelete();
                            }
                        })
                        .setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
            }
        };
        // Width is 7/10 of the screen width, for example 756px on a 1080px screen, and tapping
        // outside cancels the dialog.
        commonDialog
                .setWidthAndHeight(DensityUtil.getScreenWidth(getActivity()) * 7 / 10, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true)
                .fromTopToMiddleBottomOut()
                .showDialog();
    }

    private void recmdDelete() {
        AppContext.getApi().recmdDelete(mRecommendId, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity response, Call call, Response response2) {
                // Only code 0 counts as success; any other code or a null body leaves the screen
                // open, and this callback does nothing further.
                if (null != response && response.getCode() == 0) {
                    ToastUtil.showTextToast("删除成功!");
                    //发送事件 --> 刷新帮选列表
                    BaseEvent baseEvent = new BaseEvent();
                    // Posts a BaseEvent of type 203 on the default EventBus before finishing, so
                    // listeners receive it while this screen closes.
                    baseEvent.setEventType(203);
                    EventBus.getDefault().post(baseEvent);
                    finishAnimationActivity();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
