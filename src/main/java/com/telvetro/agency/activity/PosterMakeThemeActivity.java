/*
 * Builds a shareable poster screen. The image comes either from a theme template whose URL arrives
 * in the launching intent, or from a gallery photo the user picks and edits. It sits beside the
 * cached agent's avatar, shop QR code, name, phone, company and store. Template pages are fetched
 * into mDatas and shown in a lazily built bottom dialog, and choosing one swaps the image and
 * reports its poster id. Preview and share both need isShowImg, and share renders the poster
 * layout to a bitmap, saves it, caches it in mConvertBitmap and offers WeChat sharing; each change
 * of image clears that cache.
 */
package com.telvetro.agency.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.adapter.PosterThemeTempletAdpter;
import com.telvetro.agency.entitys.PosterBean;
import com.telvetro.agency.entitys.PosterPageResponse;
import com.telvetro.agency.utils.DateTimeUtil;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.utils.dialog.PlusDialogFactory;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.imageloder.GlideApp;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.rvadapter.loadmore.ProgressBarLoadMoreView;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.kareluo.imaging.IMGEditActivity;
import me.kareluo.imaging.IMGGalleryActivity;
import me.kareluo.imaging.gallery.model.IMGChooseMode;
import me.kareluo.imaging.gallery.model.IMGImageInfo;

import okhttp3.Call;
import okhttp3.Response;

public class PosterMakeThemeActivity extends BaseBackMVCActivity {

    /**
     * Read from the intent, defaulting to true; when false the switch-template button is hidden
     * and tapping the image opens the gallery instead.
     */
    private boolean isUseTemplet;
    /**
     * Template image URL from the intent; null means there is no starting image, so the empty
     * placeholder is shown instead.
     */
    private String mThumbnailPath;
    private ImageView mIvSelect;
    /**
     * Cache-dir file the editor writes the edited photo to; set in onChooseImages and read back in
     * onImageEditDone.
     */
    private File mImageFile;
    /**
     * Rendered poster reused by share; null means the next share must render ll_group again and
     * save a new file.
     */
    private Bitmap mConvertBitmap;
    /**
     * Gate for preview and share, set true once a template or edited photo has been placed in the
     * image view.
     */
    private boolean isShowImg;

    /**
     * Built on first use and then kept, so the template list, adapter and paging state survive
     * between openings.
     */
    private CommonDialog mTempletDialog;
    private RecyclerView mRecyclerView;
    private PosterThemeTempletAdpter mAdapter;
    /**
     * Page for the next template request; starts at 1 and is pre-incremented on each load-more, so
     * the second request asks for page 2.
     */
    private int mPage = 1;
    /**
     * Backing list handed to the adapter; pages are appended in arrival order and never cleared.
     */
    private List<PosterBean> mDatas = new ArrayList<>();


    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_make_theme_poster;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // If a dark status bar cannot be set, fall back to a fixed status-bar colour instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false))
            StatusBarUtil.setStatusBarColor(this, 0x55000000);


        mThumbnailPath = getIntent().getStringExtra("theme_url");
        isUseTemplet = getIntent().getBooleanExtra("isUseTemplet", true);
        // Self-made mode has no templates to switch between, so the switch button is removed.
        if (!isUseTemplet) {
            get(R.id.tv_switch_tmplet).setVisibility(View.GONE);
            getBaseTitleBar().setCenterTitle("自制海报");
        } else {
            getBaseTitleBar().setCenterTitle("主题海报");
        }

        mIvSelect = (ImageView) get(R.id.iv_img);
        // Tapping the placeholder asks for storage permission, which leads to the gallery; the
        // cached poster is dropped so the next share re-renders with the new photo.
        setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                getPermissions();

                mConvertBitmap = null;
            }
        }, R.id.ll_empty);
        setOnClickListener(this,
                R.id.iv_img,
                R.id.tv_left_back,
                R.id.tv_preview,
                R.id.tv_share, R.id.tv_switch_tmplet);
        // With a template URL the image is loaded at once and its poster id reported, using 0 when
        // the intent has none; otherwise the placeholder stays and preview and share are refused.
        if (mThumbnailPath != null) {
            mIvSelect.setVisibility(View.VISIBLE);
            replaceTemplet(mThumbnailPath, getIntent().getIntExtra("poster_id", 0));
        } else {
            get(R.id.ll_empty).setVisibility(View.VISIBLE);
            mIvSelect.setVisibility(View.GONE);
            isShowImg = false;
        }
        // The avatar and QR code fall back to bundled images; the text fields are filled from the
        // same cached user info.
        ImageLoader.getInstance().displayCircleImage(mContext, UserCacheUtil.getUserInfo().getAvatarImagePath(), (ImageView) get(R.id.user_avatar), R.mipmap.icon_defaultavatar);
        ImageLoader.getInstance().displayImage(mContext, UserCacheUtil.getUserShopQrCode(), (ImageView) get(R.id.tv_total_house), R.mipmap.bg_erweima);
        ((TextView) get(R.id.tv_agent_name)).setText(UserCacheUtil.getUserInfo().getAgentName());
        ((TextView) get(R.id.tv_phone)).setText(UserCacheUtil.getUserInfo().getPhone());
        ((TextView) get(R.id.tv_source)).setText(UserCacheUtil.getUserInfo().getCompanyName());
        ((TextView) get(R.id.tv_source_store)).setText(UserCacheUtil.getUserInfo().getStoreName());
    }

    @Override
    protected void initViewSC() {
        super.initViewSC();
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initDate() {
        // Only page 1 is fetched here; later pages come from load-more inside the template dialog.
        getThemeTempletList(mPage);
    }

    /**
     * Shows a template image: clears the cached poster, reports the poster id, hides the
     * placeholder and loads the URL as a bitmap through Glide.
     */
    private void replaceTemplet(String thumbnailPath, int posterId) {
        mConvertBitmap = null;
        TLog.d("切换模板：" + thumbnailPath);
        posterFinish(posterId);

        get(R.id.ll_empty).setVisibility(View.GONE);
        GlideApp.with(this)
                //设置加载的类型
                .asBitmap()
                .load(thumbnailPath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        //图片宽度
                        int imageViewWidth = resource.getWidth();
                        // 原图高度
                        int imageViewHeight = resource.getHeight();
                        //换算比例
                        int proportion = DensityUtil.getScreenWidth(PosterMakeThemeActivity.this) - DensityUtil.dip2px(mContext, 100);
                        // Scales to a fixed width of screen width minus 100 dp, keeping aspect
                        // ratio; e.g. a 1080 px screen where 100 dp is 300 px gives 780, and a
                        // 1000×1500 image becomes 780×1170.
                        int height = imageViewHeight * proportion / imageViewWidth;
                        //动态设置宽高
                        LinearLayout.LayoutParams animParams = new LinearLayout.LayoutParams(proportion, height);
                        mIvSelect.setLayoutParams(animParams);
                        mIvSelect.setImageBitmap(resource);
                    }
                });
        // Set at once, before the asynchronous Glide load has delivered the bitmap.
        isShowImg = true;
    }

    private void getThemeTempletList(final int page) {
        // Results land in mDatas whether or not the dialog exists; mAdapter stays null until the
        // template dialog is first built, so every adapter call is guarded.
        AppContext.getApi().posterPage(0, 0, page, new JsonCallback<PosterPageResponse>(PosterPageResponse.class) {
            @Override
            public void onSuccess(PosterPageResponse posterPageResponse, Call call, Response response) {
                // A missing or empty list is treated as the last page, so the adapter stops asking
                // for more.
                if (posterPageResponse != null
                        && posterPageResponse.getData() != null
                        && posterPageResponse.getData().getList() != null
                        && posterPageResponse.getData().getList().size() > 0) {
                    mDatas.addAll(posterPageResponse.getData().getList());
                    if (mAdapter != null)
                        mAdapter.loadMoreComplete();
                } else {
                    if (mAdapter != null)
                        mAdapter.loadMoreEnd();
                }
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reports the chosen poster id to the server; the reply is only logged when its code is 0, and
     * nothing else depends on it.
     */
    private void posterFinish(int posterId) {
        AppContext.getApi().posterFinish(posterId, new JsonCallback<BaseEntity>(BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                if (baseEntity != null && baseEntity.getCode() == 0) {
                    TLog.i("posterFinish成功");
                }
            }
        });
    }

    private void getPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per requested name, so accept runs once for WRITE and
        // once for READ.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    // Subscriber field that is overwritten on each result, so the toast reflects
                    // only the permission just reported.
                    boolean isDeniy = false;

                    @Override
                    public void accept(Permission permission) throws Exception {
                        TLog.d("获取运行时权限 Permission result :" + permission);
                        if (permission.granted) {//已获取权限
                            isDeniy = false;
                            // 用户已经同意该权限
                            if (permission.name.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                Intent intent = IMGGalleryActivity.newIntent(
                                        mContext,
                                        new IMGChooseMode.Builder()
                                                .setSingleChoose(true)
                                                .build());
                                // Request code 100; the chosen images come back through
                                // onActivityResult.
                                startAnimationActivityForResult(intent, 100);
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』
                            isDeniy = true;
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            isDeniy = true;
                        }

                        // Both denial branches set the same flag, so any refused permission shows
                        // the toast.
                        if (isDeniy) {
                            ToastUtil.showTextToast(getResources().getString(R.string.no_permission_camera));
                        }
                    }
                });
    }

    private void showPosterDialog() {
        // Shows the cached poster with two WeChat targets; each shares the same mConvertBitmap, so
        // it must be set before this dialog opens.
        new CommonDialog(mContext, R.layout.dialog_poster_share) {
            @Override
            public void convert(final DialogViewHolder holder) {
                ((ImageView) holder.getView(R.id.iv_image)).setImageBitmap(mConvertBitmap);

                holder
                        .setOnClick(R.id.ll_wx, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WxShareAndLoginUtils.WxBitmapShare(mContext, mConvertBitmap, WxShareAndLoginUtils.WECHAT_FRIEND);
                                dismiss();
                            }
                        })
                        .setOnClick(R.id.ll_friend, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WxShareAndLoginUtils.WxBitmapShare(mContext, mConvertBitmap, WxShareAndLoginUtils.WECHAT_MOMENT);
                                dismiss();
                            }
                        });
            }
        }
                .setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 8 / 10, RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true)
                .fromTopToMiddleBottomOut()
                .showDialog();
    }

    /**
     * 获取获取资源
     *
     * @param imageInfos
     */
    private void onChooseImages(List<IMGImageInfo> imageInfos) {
        // Nothing was chosen, so the current image and state are left untouched.
        if (imageInfos == null || imageInfos.size() <= 0)
            return;

        // A random UUID name gives each edit its own file in the cache directory, so an earlier
        // edit is not overwritten.
        mImageFile = new File(getCacheDir(), UUID.randomUUID().toString() + ".jpg");
        Intent intent = new Intent(mContext, IMGEditActivity.class);
        intent.putExtra("IMAGE_URI", imageInfos.get(0).getUri());
        intent.putExtra("IMAGE_SAVE_PATH", mImageFile.getPath());
        // Request code 101; the result is read only when the editor returns RESULT_OK.
        startActivityForResult(intent, 101);

    }

    /**
     * 预览生成的海报图
     */
    private void showPreviewDialog() {
        // Renders ll_group afresh each time, so the preview matches the current layout and leaves
        // the share cache alone; tapping the image closes it.
        new CommonDialog(mContext, R.layout.dialog_image_preview) {
            @Override
            public void convert(DialogViewHolder holder) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_aligned_image);
                imageView.setImageBitmap(BitmapUtil.convertViewToBitmap(get(R.id.ll_group)));
                imageView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        dismiss();
                    }
                });
            }
        }
                .fullScreen()
                .setCanceledOnTouchOutside(true)
                .fromFadeInFadeOutSlow()
                .showDialog();

    }

    /**
     * 显示主题模板
     */
    private void showTempletDialog() {
        // Only the first call creates the dialog; later calls reuse it and just refresh the list.
        if (mTempletDialog == null) {
            mTempletDialog = new CommonDialog(mContext, R.layout.dialog_theme_poster_templet) {
                @Override
                public void convert(DialogViewHolder holder) {
                    holder.setOnClick(R.id.iv_close, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTempletDialog.dismiss();
                        }
                    });

                    mRecyclerView = (RecyclerView) holder.getView(R.id.recyclerView);

                    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    // mAdapter is first assigned here, which is what lets the list callbacks and
                    // load-more update the view.
                    mRecyclerView.setAdapter(mAdapter = new PosterThemeTempletAdpter(mContext, mDatas));
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Templates with membership type 1 are for Plus users only; others get
                            // the upgrade dialog instead of the template.
                            if (mDatas.get(position).getMembershipType() == 1 && !UserCacheUtil.isPlus()) {
                                new PlusDialogFactory().createDialog().showDialog(mContext,null);
                            } else {
                                replaceTemplet(mDatas.get(position).getFilePath(), mDatas.get(position).getPosterId());
                            }
                        }
                    });
                    mAdapter.setLoadMoreView(new ProgressBarLoadMoreView());
                    mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // Pre-increment so the page counter moves forward before the request,
                            // e.g. from 1 to 2 on the first load-more.
                            getThemeTempletList(++mPage);
                        }
                    }, mRecyclerView);

                    if (mDatas == null) {
                        getThemeTempletList(mPage);
                    } else {
                        // mDatas already holds the page fetched in initDate, so the adapter only
                        // needs to redraw.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };
        }
        // Redraws pages that arrived while the dialog was closed.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        mTempletDialog.fullWidth().setCanceledOnTouchOutside(true).backgroundLight(0f).fromBottom().showDialog();
    }

    /**
     * 编辑完图片回调
     */
    private void onImageEditDone() {
        //准备创建图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the width and height are read; no pixel memory is
        // allocated.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(mImageFile.getPath(), options);
            //图片宽度
            int imageViewWidth = options.outWidth;
            // 原图高度
            int imageViewHeight = options.outHeight;
            //换算比例
            int proportion = DensityUtil.getScreenWidth(this) - DensityUtil.dip2px(mContext, 100);
            // Same fit as for templates: a 3000×4000 photo on a 780 px target width gets a height
            // of 1040. A zero width would throw ArithmeticException, which the catch turns back
            // into the placeholder.
            int height = imageViewHeight * proportion / imageViewWidth;
            //动态设置宽高
            LinearLayout.LayoutParams animParams = new LinearLayout.LayoutParams(proportion, height);
            mIvSelect.setLayoutParams(animParams);
            // Loading by URI lets the view decode the edited file itself rather than the
            // bounds-only decode above.
            mIvSelect.setImageURI(Uri.fromFile(mImageFile));
            get(R.id.ll_empty).setVisibility(View.GONE);//隐藏占位元素
            mIvSelect.setVisibility(View.VISIBLE);//显示图片
            isShowImg = true;
        } catch (Exception e) {
            get(R.id.ll_empty).setVisibility(View.VISIBLE);
            // On any failure preview and share are blocked until a new image succeeds.
            isShowImg = false;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preview:
                // Preview and share both stop here when no image has been placed yet.
                if (!isShowImg) {
                    ToastUtil.showTextToast("你还没有添加图片哦...");
                    return;
                }
                showPreviewDialog();
                break;
            case R.id.tv_share:
                if (!isShowImg) {
                    ToastUtil.showTextToast("你还没有添加图片哦...");
                    return;
                }
                // A cached poster is reused, so repeated shares neither re-render nor save another
                // copy.
                if (mConvertBitmap != null) {
                    showPosterDialog();
                } else {
                    try {
                        mConvertBitmap = BitmapUtil.convertViewToBitmap(get(R.id.ll_group));
                        // The file name comes from the current time plus .jpg; any failure in
                        // rendering or saving skips the dialog and shows a toast.
                        BitmapUtil.saveToLocal(mContext, mConvertBitmap, AppConfig.SAVE_IMAGE_PATH, DateTimeUtil.getNowTime() + ".jpg");
                        showPosterDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showTextToast("保存失败");
                    }
                }
                break;

            case R.id.tv_left_back:
                finishAnimationActivity();
                break;

            case R.id.iv_img:
                // In template mode the image tap does nothing; only self-made posters can swap in
                // a gallery photo.
                if (!isUseTemplet) {
                    getPermissions();

                    mConvertBitmap = null;
                }
                break;

            case R.id.tv_switch_tmplet:
                showTempletDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // The gallery result is passed on whatever the result code; onChooseImages returns
                // early on a null or empty list.
                onChooseImages(IMGGalleryActivity.getImageInfos(data));
                break;

            case 101:
                // Only a successful edit is read back from mImageFile; a cancelled edit keeps the
                // previous image.
                if (resultCode == RESULT_OK) {
                    onImageEditDone();
                }
                break;
        }
    }


}
