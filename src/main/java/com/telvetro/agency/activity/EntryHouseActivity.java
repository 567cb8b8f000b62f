/*
 * Runs the screen for creating or editing one house listing, held as a single HouseInfoBean that
 * every step reads and changes. initDate either fetches an existing listing by id or builds a new
 * draft from defaults and intent extras, and each change is written back with
 * UserCacheUtil.setEntryHouseInfo. Section rows open sub-screens under request codes 100–104, and
 * onActivityResult merges their results into the bean and refreshes that section's status.
 * Publishing first uploads every local image, counts the successes through UI messages, and sends
 * the whole listing only once all uploads have finished. Index 0 of the image list is always a
 * placeholder with id -1 that draws the add-picture tile, and it is stripped before previewing,
 * uploading and publishing.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.HouseImageBean;
import com.telvetro.agency.entitys.HouseInfoBean;
import com.telvetro.agency.entitys.HouseInfoResponse;
import com.telvetro.agency.entitys.HouseOwnerBean;
import com.telvetro.agency.entitys.HouseProperty;
import com.telvetro.agency.entitys.UploadFileResponse;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.DialogCallback;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.imageloder.tranform.GlideRoundTransformCenterCrop;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.FileUtil;
import com.dorvenor.sheep.common.utils.GsonTool;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen state lives in mHouseInfoBean, and the status text of each section is worked out
 * again from that bean after every edit.
 */
public class EntryHouseActivity extends BaseBackMVCActivity {

    private RecyclerView mRecyclerView;
    private TextView mTvBaseInfo;
    private TextView mTvBaseInfoSummary;
    private TextView mTvDesc;
    private TextView mTvDescSummary;
    private TextView mTvPhone;
    private TextView mTvPhoneSummary;
    private TextView mTvSupplement;
    private TextView mTvSupplementSummary;
    private TextView mTvPublish;
    private Switch mSwitch;

    /**
     * Parsed once from the house_property.json asset in initDate, and used by setSupplementState
     * to turn the stored type codes into display names.
     */
    private HouseProperty mHouseProperty;//房源属性静态数据

    //接收参数的常量
    public static final String EXTRA_COMMUNITY_ID = "EXTRA_COMMUNITY_ID";
    public static final String EXTRA_COMPANY_CODE = "EXTRA_COMPANY_CODE";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_ADDRESS = "EXTRA_ADDRESS";
    public static final String EXTRA_HOUSE_ID = "EXTRA_HOUSE_ID";

    /**
     * Zero means a new draft and any positive value means an existing listing. This value decides
     * whether to load from the server, which success message publishHouse shows, and whether
     * delete calls the server or only clears the cache.
     */
    private int mHouseId;
    private HouseInfoBean mHouseInfoBean;

    /**
     * Holds the picker's last selection. It is passed back to the picker to preselect those items,
     * and it is pruned when a local image is removed from the strip.
     */
    private List<LocalMedia> mLocalSelectList = new ArrayList<>();

    /**
     * Created on first use and reused after that, so its content text is fixed by whatever
     * mHouseId was when the dialog was built.
     */
    private CommonDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the status bar cannot switch to its dark theme, it falls back to a translucent black
        // fill (alpha 0x55) so light status icons stay readable.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        if (!StatusBarUtil.setStatusBarDarkTheme((Activity) mContext, false)) {
            StatusBarUtil.setStatusBarColor((Activity) mContext, 0x55000000);
        }
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_entry_house;
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initView() {
        mRecyclerView = get(R.id.recyclerView);
        mTvBaseInfo = get(R.id.tv_base_info);
        mTvBaseInfoSummary = get(R.id.tv_base_info_summary);
        mTvDesc = get(R.id.tv_desc);
        mTvDescSummary = get(R.id.tv_desc_summary);
        mTvPhone = get(R.id.tv_phone);
        mTvPhoneSummary = get(R.id.tv_phone_summary);
        mTvSupplement = get(R.id.tv_supplement);
        mTvSupplementSummary = get(R.id.tv_supplement_summary);
        mTvPublish = get(R.id.tv_publish);
        mSwitch = get(R.id.switch_state);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch maps to status 1 when on and 2 when off, matching how fillDataToView
                // sets the checked state. This listener does nothing until mHouseInfoBean is set.
                if (mHouseInfoBean == null) {
                    return;
                }
                mHouseInfoBean.setStatus(isChecked ? 1 : 2);
                UserCacheUtil.setEntryHouseInfo(mHouseInfoBean);
            }
        });

        // btn_left_back has no case of its own in onClick, so it reaches the default branch there
        // and closes the screen.
        setOnClickListener(this,
                R.id.btn_left_back,
                R.id.tv_base_info,
                R.id.tv_desc,
                R.id.tv_supplement,
                R.id.tv_phone,
                R.id.tv_delete,
                R.id.tv_publish);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Each finished upload adds one. Once the count reaches the number of uploads started by
        // pushHouseImage, the listing is published. For example, three local images give
        // UPLOAD_IMG_SIZE 3, and publishHouse runs on the third success.
        if (msg.what == UPLOAD_IMG_SUCCESS) {
            UPLOAD_IMG_SUCCESS_COUNT++;
            if (UPLOAD_IMG_SUCCESS_COUNT == UPLOAD_IMG_SIZE) {
                publishHouse();
            }
        } else if (msg.what == UPLOAD_IMG_FAIL) {
            // A failure only resets the counter. Uploads still in flight keep running, and
            // publishing has to be started again from the publish button.
            UPLOAD_IMG_SUCCESS_COUNT = 0;
            ToastUtil.showTextToast("上传图片失败，请稍后再试！");
        }
    }

    @Override
    protected void initDate() {
        // The default of 0 makes a missing extra open the screen as a new draft.
        mHouseId = getIntent().getIntExtra(EXTRA_HOUSE_ID, 0);
        //加载本地参数
        mHouseProperty = GsonTool.parseOneFromJson(FileUtil.getAssetsFile(mContext, "house_property.json"), HouseProperty.class);
        // For an existing listing the views stay unfilled until getHouseInfo returns. The draft
        // path fills them right away.
        if (mHouseId > 0) {
            getHouseInfo();
        } else {
            String houseTitle = getIntent().getStringExtra(EXTRA_TITLE);
            String houseAddress = getIntent().getStringExtra(EXTRA_ADDRESS);

            // Defaults apply only to a freshly built bean. The community fields below are then
            // always overwritten from the intent extras.
            if (mHouseInfoBean == null) {
                mHouseInfoBean = new HouseInfoBean();
                //给默认值
                mHouseInfoBean.setStatus(1);
                mHouseInfoBean.setRoomType("平层");
                mHouseInfoBean.setAgeLimit(2);
                mHouseInfoBean.setHasOnly(true);
                mHouseInfoBean.setDecoration(3);
                mHouseInfoBean.setVisitHouseInfo(2);
            }

            mHouseInfoBean.setCommunityName(houseTitle);
            mHouseInfoBean.setCommunityAddress(houseAddress);
            // A missing company code or community id extra becomes 0.
            mHouseInfoBean.setCompanyCode(getIntent().getIntExtra(EXTRA_COMPANY_CODE, 0));
            mHouseInfoBean.setCommunityId(getIntent().getIntExtra(EXTRA_COMMUNITY_ID, 0));

            // The draft is cached before the views are filled, so the cached copy matches the bean
            // from the start.
            UserCacheUtil.setEntryHouseInfo(mHouseInfoBean);
            //填充界面数据
            fillDataToView();
        }
    }

    /**
     * 获取房屋信息
     */
    private void getHouseInfo() {
        // An empty or null response leaves mHouseInfoBean unset and the views unfilled. Nothing is
        // retried here.
        AppContext.getApi().getHouseInfo(mHouseId, new JsonCallback<HouseInfoResponse>(HouseInfoResponse.class) {
            @Override
            public void onSuccess(HouseInfoResponse houseInfoResponse, Call call, Response response) {
                if (houseInfoResponse != null && houseInfoResponse.getData() != null) {
                    mHouseInfoBean = houseInfoResponse.getData();
                    UserCacheUtil.setEntryHouseInfo(mHouseInfoBean);
                    //填充界面数据
                    fillDataToView();
                }
            }
        });
    }

    /**
     * Built by initHouseImages. onActivityResult assumes it exists when it refreshes the grid
     * after picking images.
     */
    private BaseRecyclerAdapter mAdapter;

    /**
     * UPLOAD_IMG_SIZE is the number of local images whose upload pushHouseImage started.
     * UPLOAD_IMG_SUCCESS_COUNT is how many have succeeded so far. Both are reset at the start of
     * each publish attempt.
     */
    private int UPLOAD_IMG_SIZE = 0;
    private int UPLOAD_IMG_SUCCESS_COUNT = 0;
    /**
     * Message codes that uploadImage sends and handleUiMessage checks.
     */
    private final int UPLOAD_IMG_SUCCESS = 16;
    private final int UPLOAD_IMG_FAIL = 17;

    private void initHouseImages(final List<HouseImageBean> images) {
        //处理数据
        if (images.size() > 0 && images.get(0).getId() == -1) {
            images.remove(0);
        }
        // The id -1 bean at index 0 is the add-picture tile. Other methods find it by checking for
        // id -1 at index 0.
        HouseImageBean imageBean = new HouseImageBean();
        imageBean.setId(-1);
        images.add(0, imageBean);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The adapter wraps the same list object as mHouseInfoBean.getImages(), so removing an
        // item here edits the bean directly.
        mAdapter = new BaseRecyclerAdapter<HouseImageBean>(mRecyclerView, images, R.layout.item_badge_image) {
            @Override
            public void convert(RecyclerHolder holder, final HouseImageBean item, final int position) {
                // Row 0 is always the add tile, which shows the add-picture drawable and no delete
                // badge.
                if (position == 0) {
                    ImageView ivImage = holder.getView(R.id.iv_image);
                    ImageLoader.getInstance().displayImageInResource(mContext, R.mipmap.bg_addpic, ivImage, new GlideRoundTransformCenterCrop(0));
                    holder.setVisible(R.id.iv_badge, false);
                } else {
                    // Images not yet uploaded show from their local path, and uploaded ones from
                    // their server path. The major label appears only on images marked as major.
                    holder
                            .setUrlImageView(mContext, R.id.iv_image, item.isLocalImage() ? item.getLocalPath() : item.getImagePath(), R.mipmap.bg_pic_default1)
                            .setVisible(R.id.tv_major, item.isIsMajor())
                            .setVisible(R.id.iv_badge, true);
                    holder.getView(R.id.iv_badge).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {

                            // The item is removed from the shared list itself, so the bean loses
                            // the image right away and isEnablePublish below sees the new count.
                            images.remove(images.get(position));

                            // A removed local image is also dropped from the picker selection by
                            // matching paths, so the next time the picker opens it does not
                            // preselect that image again.
                            if (item.isLocalImage()) {
                                for (int i = 0; i < mLocalSelectList.size(); i++) {
                                    if (item.getLocalPath().equals(mLocalSelectList.get(i).isCompressed() ? mLocalSelectList.get(i).getCompressPath() : mLocalSelectList.get(i).getPath())) {
                                        mLocalSelectList.remove(i);
                                    }
                                }
                            }

                            notifyDataSetChanged();
                            isEnablePublish();
                        }
                    });
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Tapping the add tile opens the picker with the earlier selection preselected.
                // The result comes back under request code 188.
                if (position == 0) {
                    PictureSelector.create(EntryHouseActivity.this)
                            .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .selectionMedia(mLocalSelectList)
                            .maxSelectNum(8)
                            .compress(true)
                            .minimumCompressSize(4096)
                            .forResult(188);
                } else {
                    // The preview gets a copy without the placeholder, so the tapped adapter
                    // position is shifted down by one. For example, tapping position 3 previews
                    // index 2.
                    List<HouseImageBean> list = new ArrayList<>();
                    list.addAll(images);
                    list.remove(0);

                    Intent intent = new Intent(mContext, PreviewImageEntryActivity.class);
                    intent.putExtra("EXTRA_IMAGE_BEANS", (Serializable) list);
                    intent.putExtra("EXTRA_IMAGE_INDEX", position - 1);
                    startAnimationActivityForResult(intent, 104);
                }
            }
        });
    }

    /**
     * 设置基本信息界面显示状态
     */
    private void setBaseInfoState() {
        //判断户型
        if (!("开间".equals(mHouseInfoBean.getRoomType())) && mHouseInfoBean.getBedRoomQuantity() <= 0 && mHouseInfoBean.getLivingRoomQuantity() <= 0 && mHouseInfoBean.getRestRoomQuantity() <= 0 ||
                //判断楼层
                mHouseInfoBean.getFloorNumber() <= 0 || mHouseInfoBean.getTotalFloorNumber() <= 0 ||
                //判断面积
                !(mHouseInfoBean.getBuildingArea() > 0) ||
                //判断总价
                !(mHouseInfoBean.getTotalPrice() > 0)) {

            // The section is incomplete when any of these holds: not 开间 with every room count at
            // zero or below (&& binds tighter than ||), a floor or total floor value at zero or
            // below, or an area or price that is not positive.
            mTvBaseInfo.setText("待完善");
            mTvBaseInfo.setTextColor(Color.parseColor("#FFB24D"));
        } else {
            mTvBaseInfo.setText("已完成");
            mTvBaseInfo.setTextColor(Color.parseColor("#3998FF"));
        }

        //填充数据
        StringBuilder stringBuilder = new StringBuilder();
        // The room type is placed first. For 开间 the summary stops at the room type alone, so room
        // counts, area and price are never shown for it.
        if (!StringUtils.isEmpty(mHouseInfoBean.getRoomType())) {
            stringBuilder = stringBuilder.append(mHouseInfoBean.getRoomType()).append(" ");
            if (mHouseInfoBean.getRoomType().equals("开间")) {
                mTvBaseInfoSummary.setText(stringBuilder.toString());
                return;
            }
        }
        // Counts of zero are still printed, so bedroom 3, living room 2 and restroom 1 gives
        // "3室2厅1卫", while 0, 0, 0 gives "0室0厅0卫". Only negative counts are left out.
        if (mHouseInfoBean.getBedRoomQuantity() >= 0) {
            stringBuilder.append(mHouseInfoBean.getBedRoomQuantity()).append("室");
        }
        if (mHouseInfoBean.getLivingRoomQuantity() >= 0) {
            stringBuilder.append(mHouseInfoBean.getLivingRoomQuantity()).append("厅");
        }
        if (mHouseInfoBean.getRestRoomQuantity() >= 0) {
            stringBuilder.append(mHouseInfoBean.getRestRoomQuantity()).append("卫");
        }
        // Area and price are added only when they are positive, each set off from the text before
        // it by a space.
        if (mHouseInfoBean.getBuildingArea() > 0) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(mHouseInfoBean.getBuildingArea()).append("㎡");
        }
        if (mHouseInfoBean.getTotalPrice() > 0) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(mHouseInfoBean.getTotalPrice()).append("万");
        }

        mTvBaseInfoSummary.setText(stringBuilder.toString());
    }

    /**
     * 设置房源描述界面显示状态
     */
    private void setDescState() {
        // The section counts as complete as soon as a title exists. The description returned with
        // it plays no part in this check.
        if (!StringUtils.isEmpty(mHouseInfoBean.getTitle())) {
            mTvDesc.setText("已完成");
            mTvDesc.setTextColor(Color.parseColor("#3998FF"));
            //填充数据
            mTvDescSummary.setText(mHouseInfoBean.getTitle());
        } else {
            mTvDesc.setText("待完善");
            mTvDesc.setTextColor(Color.parseColor("#FFB24D"));
        }
    }

    /**
     * 设置房源电话界面显示状态
     */
    private void setPhoneState() {
        List<HouseOwnerBean> owners = mHouseInfoBean.getOwners();
        // Only the first owner's phone and name appear in the summary, however many owners are
        // stored.
        if (owners != null && owners.size() > 0) {
            mTvPhone.setText("已完成");
            mTvPhone.setTextColor(Color.parseColor("#3998FF"));
            //填充数据
            mTvPhoneSummary.setText(owners.get(0).getOwnerPhone() + " " + owners.get(0).getOwnerName());
        } else {
            mTvPhone.setText("待完善");
            mTvPhone.setTextColor(Color.parseColor("#FFB24D"));
        }
    }

    /**
     * 设置房源其他信息界面显示状态
     */
    private void setSupplementState() {
        //填充数据
        StringBuilder stringBuilder = new StringBuilder();

        // The summary starts with the property type name, and an empty name already marks the
        // section incomplete.
        String terraceType = mHouseProperty.getSelectHouseTypeName(mHouseInfoBean.getPropertyType());
        stringBuilder.append(terraceType);

        //判断必填项
        boolean isFinish = stringBuilder.length() > 0;

        //朝向
        if (!StringUtils.isEmpty(mHouseInfoBean.getOrientation())) {
            // Parts are joined with the full-width space U+3000. Any missing orientation, right
            // type or right term clears isFinish but does not stop the remaining parts from being
            // added.
            stringBuilder.append("\u3000");
            stringBuilder.append(mHouseInfoBean.getOrientation());
        } else {
            isFinish = false;
        }

        //产权性质
        String nature = mHouseProperty.getSelectHouseNature(mHouseInfoBean.getPropertyRightType());
        if (!StringUtils.isEmpty(nature)) {
            stringBuilder.append("\u3000");
            stringBuilder.append(nature);
        } else {
            isFinish = false;
        }

        //产权年限
        if (mHouseInfoBean.getPropertyRightLimit() > 0) {
            // The right term appears only when positive, followed by 年. For example, 70 gives
            // "70年".
            stringBuilder.append("\u3000");
            stringBuilder.append(mHouseInfoBean.getPropertyRightLimit());
            stringBuilder.append("年");
        } else {
            isFinish = false;
        }

        // The summary is written only when every part is present. When the section is incomplete,
        // the summary keeps its earlier text.
        if (isFinish) {
            mTvSupplement.setText("已完成");
            mTvSupplement.setTextColor(Color.parseColor("#3998FF"));
            //填充数据
            mTvSupplementSummary.setText(stringBuilder.toString());
        } else {
            mTvSupplement.setText("待完善");
            mTvSupplement.setTextColor(Color.parseColor("#FFB24D"));
        }
    }

    /**
     * 是否允许发布
     */
    private boolean isEnablePublish() {
        //判断图片数量（含添加图片的占位项）
        if (mHouseInfoBean.getImages().size() < 2) {
            // The count includes the placeholder, so fewer than 2 entries means no real image yet.
            mTvPublish.setEnabled(false);
            mTvPublish.setBackgroundColor(Color.parseColor("#C7C8CC"));
            return false;
        }

        //判断标题
        if (StringUtils.isEmpty(mHouseInfoBean.getTitle())) {
            mTvPublish.setEnabled(false);
            mTvPublish.setBackgroundColor(Color.parseColor("#C7C8CC"));
            return false;
        }

        //判断户型
        if (!("开间".equals(mHouseInfoBean.getRoomType())) && mHouseInfoBean.getBedRoomQuantity() <= 0 && mHouseInfoBean.getLivingRoomQuantity() <= 0 && mHouseInfoBean.getRestRoomQuantity() <= 0 ||
                //判断面积
                !(mHouseInfoBean.getBuildingArea() > 0) ||
                //判断总价
                !(mHouseInfoBean.getTotalPrice() > 0)) {

            // Publishing needs a title, a room layout (either 开间 or at least one positive room
            // count), a positive area and a positive price. Floors and the supplement and phone
            // sections are not required here. The button turns disabled and grey or enabled and
            // orange to match the returned result.
            mTvPublish.setEnabled(false);
            mTvPublish.setBackgroundColor(Color.parseColor("#C7C8CC"));
            return false;
        } else {
            mTvPublish.setEnabled(true);
            mTvPublish.setBackgroundColor(Color.parseColor("#FFB24D"));
            return true;
        }
    }

    /**
     * 填充数据
     */
    private void fillDataToView() {
        ((TextView) get(R.id.tv_title)).setText(mHouseInfoBean.getCommunityName() + "");
        ((TextView) get(R.id.tv_address)).setText(mHouseInfoBean.getCommunityAddress() + "");

        //房源状态
        mSwitch.setChecked(mHouseInfoBean.getStatus() == 1);

        //房源图片
        initHouseImages(mHouseInfoBean.getImages());

        //基本信息
        setBaseInfoState();

        //房源描述
        setDescState();

        //手机号码
        setPhoneState();

        //房源其他
        setSupplementState();

        // Runs last, after the image list has been set up with its placeholder, because its
        // image-count rule counts that placeholder.
        isEnablePublish();

    }

    @Override
    public void onClick(View v) {

        // Java matches the listed cases before default whatever their order, so default only
        // handles ids without a case, here the back button.
        switch (v.getId()) {
            default:
                finishAnimationActivity();
                break;
            //基础信息
            case R.id.tv_base_info:
                // The request codes 100–103 sent here are the ones onActivityResult uses to decide
                // how to merge each result.
                EntryHouseBaseInfoActivity.startAction(this, mHouseInfoBean, 100);
                break;
            //房源描述
            case R.id.tv_desc:
                EntryHouseDescActivity.startAction(this, mHouseInfoBean.getTitle(), mHouseInfoBean.getDescription(), 101);
                break;
            //房源其他
            case R.id.tv_supplement:
                EntryHouseSupplementActivity.startAction(this, mHouseInfoBean, 102);
                break;
            //房源电话
            case R.id.tv_phone:
                EntryHouseOwnerActivity.startAction(this, mHouseInfoBean.getOwners(), 103);
                break;
            //房源删除
            case R.id.tv_delete:
                showIsDeleteDialog();
                break;
            //房源发布
            case R.id.tv_publish:
                // Publishing always goes through the image upload step. pushHouseImage calls
                // publishHouse directly when nothing needs uploading.
                pushHouseImage();
                break;
        }

    }

    /**
     * 上传图片
     */
    private void uploadImage(final HouseImageBean imageBean, final String type) {
        // The response counts as success only with code 0 and at least one returned file. Anything
        // else sends the fail message.
        DialogCallback<UploadFileResponse> callback = new DialogCallback<UploadFileResponse>(this, UploadFileResponse.class) {
            @Override
            public void onSuccess(UploadFileResponse response, Call call, Response res) {
                //上传成功
                if (response != null && response.getCode() == 0 && response.getData() != null && response.getData().size() > 0) {
                    // The bean is changed in place. It is the same object held in mHouseInfoBean's
                    // image list, so publishHouse later sends the server path and the bean is no
                    // longer treated as local.
                    imageBean.setLocalImage(false);
                    imageBean.setImagePath(response.getData().get(0).getFileUrl());

                    sendEmptyUiMessage(UPLOAD_IMG_SUCCESS);
                } else {
                    sendEmptyUiMessage(UPLOAD_IMG_FAIL);
                }
            }
        };
        callback.setDialogContent("正在上传本地图片，请稍等...");
        // Each image gets its own request, and they are all started without waiting for one
        // another, so success callbacks can arrive in any order.
        AppContext.getApi().uploadFile(type, new File(imageBean.getLocalPath()), callback);
    }

    /**
     * 上传图片
     */
    private void pushHouseImage() {
        //组建上传图片实体Bean
        List<HouseImageBean> list = new ArrayList<>();
        // The copy holds the same bean references as the bean's image list, so the upload
        // callbacks update the beans that publishHouse will send.
        list.addAll(mHouseInfoBean.getImages());
        // The placeholder is dropped so it is never treated as an image to upload.
        if (list.size() > 0 && list.get(0).getId() == -1) {
            list.remove(0);
        }

        //判断本地图片是否需要上传
        UPLOAD_IMG_SIZE = 0;
        // Both counters are reset before any upload starts, so counts left over from an earlier
        // failed attempt cannot trigger publishing too early.
        UPLOAD_IMG_SUCCESS_COUNT = 0;
        // Only images still marked local are uploaded. Images already on the server keep their
        // path and are not sent again.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isLocalImage()) {
                UPLOAD_IMG_SIZE += 1;
                uploadImage(list.get(i), "image");
            }
        }

        //如果没有需要上传的本地图片，则直接上传房源信息
        if (UPLOAD_IMG_SIZE == 0) {
            // When there are no local images, no success message will ever arrive, so publishing
            // has to be started here.
            publishHouse();
        }

    }

    /**
     * 上传房源信息
     */
    private void publishHouse() {
        //组建上传图片实体Bean
        List<HouseImageBean> list = new ArrayList<>();
        // The placeholder is removed from a copy so that only real images are sent, while the
        // displayed list keeps its add tile.
        list.addAll(mHouseInfoBean.getImages());
        if (list.size() > 0 && list.get(0).getId() == -1) {
            list.remove(0);
        }

        // mHouseId is sent as-is, so 0 goes up for a new draft and the stored id for an edit.
        AppContext.getApi().houseAddOrEdit(
                mHouseId,
                mHouseInfoBean.getCompanyCode(),
                mHouseInfoBean.getCommunityId(),
                mHouseInfoBean.getAgeLimit(),
                mHouseInfoBean.getBedRoomQuantity(),
                mHouseInfoBean.getBuildingArea(),
                mHouseInfoBean.getBuildingNumber(),
                mHouseInfoBean.getCookRoomQuantity(),
                mHouseInfoBean.getDecoration(),
                mHouseInfoBean.getDegreeInfo(),
                mHouseInfoBean.getDescription(),
                mHouseInfoBean.getElevatorInfo(),
                mHouseInfoBean.getFloorNumber(),
                mHouseInfoBean.isHasOnly(),
                mHouseInfoBean.getHouseNumber(),
                list,
                mHouseInfoBean.getLivingRoomQuantity(),
                mHouseInfoBean.getOrientation(),
                mHouseInfoBean.getOwners(),
                mHouseInfoBean.getPropertyRightLimit(),
                mHouseInfoBean.getPropertyRightType(),
                mHouseInfoBean.getPropertyType(),
                mHouseInfoBean.getRestRoomQuantity(),
                mHouseInfoBean.getRoomType(),
                mHouseInfoBean.getStatus(),
                mHouseInfoBean.getTags(),
                mHouseInfoBean.getTitle(),
                mHouseInfoBean.getTotalFloorNumber(),
                mHouseInfoBean.getTotalPrice(),
                mHouseInfoBean.getUnitNumber(),
                mHouseInfoBean.getVisitHouseInfo(),
                new JsonCallback<BaseEntity>(BaseEntity.class) {
                    @Override
                    public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                        if (baseEntity != null && baseEntity.getCode() == 0) {

                            // After an edit, events 100 and 101 are posted on the default
                            // EventBus. A new listing opens HouseManageActivity instead. In both
                            // cases this screen then closes, and nothing happens on a failed
                            // response.
                            if (mHouseId > 0) {
                                ToastUtil.showTextToast("修改成功");
                                EventBus.getDefault().post(new BaseEvent(100));
                                EventBus.getDefault().post(new BaseEvent(101));
                            } else {
                                ToastUtil.showTextToast("发布成功");
                                startAnimationActivity(new Intent(mContext, HouseManageActivity.class));
                            }

                            finishAnimationActivity();
                        }
                    }
                }
        );
    }


    /**
     * 是否确定删除房源
     */
    private void showIsDeleteDialog() {
        // The dialog text is chosen when the dialog is first built, using mHouseId at that moment.
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog(mContext, R.layout.dialog_delete) {
                @Override
                public void convert(DialogViewHolder holder) {
                    // Confirming dismisses the dialog before deleting. Cancelling only dismisses
                    // it.
                    holder
                            .setText(R.id.tv_content, mHouseId > 0 ? "是否删除该房源？" : "是否删除该房源信息？")
                            .setOnClick(R.id.tv_sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteDialog.dismiss();
                                    houseManageDel();
                                }
                            })
                            .setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteDialog.dismiss();
                                }
                            });
                }
            };
        }
        // The width is seven tenths of the screen width, using integer division. For example, a
        // 1080-pixel-wide screen gives 756.
        deleteDialog.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 7 / 10, LinearLayout.LayoutParams.WRAP_CONTENT).setCanceledOnTouchOutside(true).fromTopToMiddleBottomOut().showDialog();
    }

    /**
     * 删除房源
     */
    private void houseManageDel() {
        // Only a listing that already exists on the server is deleted there. On success event 100
        // is posted and the screen closes.
        if(mHouseId > 0){
            AppContext.getApi().houseManageDel(mHouseId, new JsonCallback<BaseEntity>(BaseEntity.class) {
                @Override
                public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                    if (baseEntity != null && baseEntity.getCode() == 0) {
                        ToastUtil.showTextToast("删除成功");
                        EventBus.getDefault().post(new BaseEvent(100));
                        finishAnimationActivity();
                    }
                }
            });
        }else{
            // A draft that was never published is discarded by clearing its cached copy before
            // closing.
            UserCacheUtil.removeEntryHouseInfo();
            finishAnimationActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are merged only on RESULT_OK. The publish button state is still checked again
        // below for every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //基础信息
                case 100:
                    // The base info screen returns a whole HouseInfoBean, which replaces the
                    // current bean outright, so every field comes from the returned copy.
                    mHouseInfoBean = (HouseInfoBean) data.getSerializableExtra("EXTRA_HOUSE_INFO_BEAN");
                    initHouseImages(mHouseInfoBean.getImages());
                    setBaseInfoState();
                    UserCacheUtil.setEntryHouseInfo(mHouseInfoBean);
                    break;
                //房源描述
                case 101:
                    String title = data.getStringExtra("EXTRA_HOUSE_TITLE");
                    String desc = data.getStringExtra("EXTRA_HOUSE_DESC");
                    // The description screen returns only the title and description, which are
                    // patched onto the current bean.
                    mHouseInfoBean.setTitle(title);
                    mHouseInfoBean.setDescription(desc);
                    setDescState();
                    UserCacheUtil.setEntryHouseInfo(mHouseInfoBean);
                    break;
                //房源其他
                case 102:
                    mHouseInfoBean = (HouseInfoBean) data.getSerializableExtra("EXTRA_HOUSE_INFO_BEAN");
                    initHouseImages(mHouseInfoBean.getImages());
                    setSupplementState();
                    UserCacheUtil.setEntryHouseInfo(mHouseInfoBean);
                    break;
                //房源电话
                case 103:
                    // The owner list replaces the stored owners as a whole.
                    List<HouseOwnerBean> owners = (List<HouseOwnerBean>) data.getSerializableExtra("EXTRA_HOUSE_OWNERS");
                    mHouseInfoBean.setOwners(owners);
                    setPhoneState();
                    UserCacheUtil.setEntryHouseInfo(mHouseInfoBean);
                    break;
                //房源照片
                case 104:
                    // The preview screen returns the images without the placeholder. The contents
                    // of the existing list are swapped in place, so the list object the bean holds
                    // is kept, and initHouseImages adds the add tile back.
                    List<HouseImageBean> images = (List<HouseImageBean>) data.getSerializableExtra("EXTRA_IMAGE_BEANS");
                    mHouseInfoBean.getImages().clear();
                    mHouseInfoBean.getImages().addAll(images);
                    initHouseImages(mHouseInfoBean.getImages());
                    UserCacheUtil.setEntryHouseInfo(mHouseInfoBean);
                    break;
                case 188://图片选择后结果回调
                    // The picker's result replaces the stored selection, so it also preselects
                    // these items the next time the picker opens.
                    mLocalSelectList = PictureSelector.obtainMultipleResult(data);


                    if (mLocalSelectList.size() > 0) {
                        List<HouseImageBean> listImg = new ArrayList<>();
                        for (int i = 0; i < mLocalSelectList.size(); i++) {
                            HouseImageBean imageBean = new HouseImageBean();
                            imageBean.setLocalImage(true);
                            //优先使用压缩后的路径
                            String path = mLocalSelectList.get(i).isCompressed() ? mLocalSelectList.get(i).getCompressPath() : mLocalSelectList.get(i).getPath();
                            // The compressed file path is used when one exists, and each picked
                            // file becomes a new local bean that is uploaded at publish time.
                            imageBean.setLocalPath(path);
                            listImg.add(imageBean);
                        }

                        // Old and new images are merged through a LinkedHashSet, so entries are
                        // dropped only as far as HouseImageBean equality treats them as the same,
                        // and the old images come first, then the new ones in the order picked.
                        Set<HouseImageBean> setImg = new LinkedHashSet<>();
                        // The placeholder is removed before merging so it does not end up mixed
                        // into the set. It is added back at index 0 below.
                        if (mHouseInfoBean.getImages().size() > 0 && mHouseInfoBean.getImages().get(0).getId() == -1) {
                            mHouseInfoBean.getImages().remove(0);
                        }
                        setImg.addAll(mHouseInfoBean.getImages());
                        setImg.addAll(listImg);

                        mHouseInfoBean.getImages().clear();
                        mHouseInfoBean.getImages().addAll(setImg);
                        //加上添加图片的占位项
                        HouseImageBean imageBean = new HouseImageBean();
                        imageBean.setId(-1);
                        // The placeholder goes back in front, so the adapter, which shares this
                        // list, keeps its add tile at position 0.
                        mHouseInfoBean.getImages().add(0, imageBean);
                    }

                    // The existing adapter is refreshed rather than rebuilt, because it already
                    // wraps this same list object.
                    mAdapter.notifyDataSetChanged();

                    UserCacheUtil.setEntryHouseInfo(mHouseInfoBean);

                    break;
            }
        }

        // Runs after every result, including cancelled ones, so the publish button matches the
        // bean's current state.
        isEnablePublish();
    }

}
