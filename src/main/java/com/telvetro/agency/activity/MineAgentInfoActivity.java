/*
 * Agent profile screen that shows the cached avatar, name, masked phone, certification state and
 * WeChat QR code from UserCacheUtil. From here the user can replace the avatar or QR image, edit
 * the name or phone, start certification, preview the mini program, or log out. To replace an
 * image, onClick sets isAvatar and opens the picker with a request code. onActivityResult then
 * previews the chosen file locally and uploads it. A successful upload passes the URL to
 * saveAgentInfo, which uses isAvatar to decide which field of the edit request receives it. Logout
 * calls the API, then clears local state and returns to LoginActivity.
 */
package com.telvetro.agency.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.AgentInfoBean;
import com.telvetro.agency.entitys.UploadFileResponse;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.DialogCallback;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MineAgentInfoActivity extends BaseBackMVCActivity {
    private ImageView mIvAvatar;
    private ImageView mIvWxQRCode;
    private TextView mTvName;
    private TextView mTvPhone;
    /**
     * Records which image the current pick and upload are for; set in onClick and read later, when
     * the save request is built after the upload reply.
     */
    private boolean isAvatar;

    /**
     * Final fields with constant initializers are constant variables, so they can serve as case
     * labels in onActivityResult.
     */
    private final int AVATAR_REQUEST_CUT = 0x65;
    private final int WX_QRCODE_REQUEST_CUT = 0x66;
    /**
     * Cached profile, reloaded in initDate and on every onResume.
     */
    private AgentInfoBean mAgentInfoBean;

    @Override
    protected void initView() {
        // Routes the back button to onClick, whose default branch finishes the screen.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("个人资料");

        getBaseTitleBar().setRight2Button("预览", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preview opens the shop mini program's home page through WeChat.
                WxShareAndLoginUtils.ToMiNiProgram(mContext, AppConfig.getShopMiniprogramHomePage());
            }
        });
        mIvAvatar = (ImageView) findViewById(R.id.user_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mIvWxQRCode = (ImageView) findViewById(R.id.iv_wx_qr);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);

        // All of these route to onClick; tv_name gets the same listener only when the agent is not
        // certified.
        mIvAvatar.setOnClickListener(this);
        findViewById(R.id.tv_upload_qrcode).setOnClickListener(this);
        findViewById(R.id.btn_loginout).setOnClickListener(this);
        mIvWxQRCode.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mine_agnet_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the cache so name and phone edits made in other screens show on return; the
        // avatar and QR image are not refreshed here.
        mAgentInfoBean = UserCacheUtil.getUserInfo();
        if (mTvName != null && !StringUtils.isEmpty(mAgentInfoBean.getAgentName())) {
            mTvName.setText(mAgentInfoBean.getAgentName());
        }

        if (StringUtils.isMobile(mAgentInfoBean.getPhone())) {
            if (mTvPhone != null) {
                // Keeps the first three and last four of the eleven digits, e.g. 12345678901
                // becomes 123****8901.
                mTvPhone.setText(mAgentInfoBean.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            }
        }
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initDate() {
        mAgentInfoBean = UserCacheUtil.getUserInfo();
        ImageLoader.getInstance().displayCircleImage(mContext, mAgentInfoBean.getAvatarImagePath(), mIvAvatar, R.mipmap.icon_defaultavatar);
        mTvName.setText(mAgentInfoBean.getAgentName() + "");
        // When certified, the name gets a lock icon and is not clickable, and the label shows
        // "已认证" with a badge. Otherwise the name and the label open editing and certification.
        if (mAgentInfoBean.isCertification()) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_lock);
            // setCompoundDrawables draws nothing unless bounds are set, so each drawable is given
            // its intrinsic size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvName.setCompoundDrawables(null, null, drawable, null);

            Drawable certifiedDrawable = getResources().getDrawable(R.mipmap.icon_haverealname);
            certifiedDrawable.setBounds(0, 0, certifiedDrawable.getMinimumWidth(), certifiedDrawable.getMinimumHeight());

            ((TextView) findViewById(R.id.tv_certification)).setText("已认证");
            ((TextView) findViewById(R.id.tv_certification)).setCompoundDrawables(certifiedDrawable, null, null, null);
        } else {
            mTvName.setOnClickListener(this);
            findViewById(R.id.tv_certification).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startAnimationActivity(new Intent(mContext, MineCertifyActivity.class));
                }
            });
        }
        // With no QR image, the image view is hidden while the upload label stays clickable; once
        // an image exists, the label's hint is cleared.
        if (StringUtils.isEmpty(mAgentInfoBean.getWechatBarcodeImagePath())) {
            mIvWxQRCode.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(mContext, mAgentInfoBean.getWechatBarcodeImagePath(), mIvWxQRCode, R.mipmap.bg_pic_default1);
            ((TextView) findViewById(R.id.tv_upload_qrcode)).setHint("");
        }
        if (StringUtils.isMobile(mAgentInfoBean.getPhone())) {
            mTvPhone.setText(mAgentInfoBean.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_avatar:
                // Set before the picker opens so the later save knows which field the uploaded URL
                // belongs to.
                isAvatar = true;
                // Single image, cropped to a square (1:1) and compressed; the request code tells
                // the two pick results apart.
                PictureSelector.create(MineAgentInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .enableCrop(true)
                        .compress(true)
                        .withAspectRatio(1, 1)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .scaleEnabled(true)
                        .minimumCompressSize(100)
                        .forResult(AVATAR_REQUEST_CUT);
                break;
            case R.id.iv_wx_qr:
            case R.id.tv_upload_qrcode:
                isAvatar = false;
                PictureSelector.create(MineAgentInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .enableCrop(true)
                        .compress(true)
                        .withAspectRatio(1, 1)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .scaleEnabled(true)
                        .minimumCompressSize(100)
                        .forResult(WX_QRCODE_REQUEST_CUT);
                break;
            case R.id.btn_loginout:
                // Only a reply with code 0 logs out: cache cleared, push account unbound, login
                // state set to "0", MainActivity finished, login screen opened. Any other reply
                // leaves the user signed in.
                AppContext.getApi().agentLogout(
                        new JsonCallback<BaseEntity>(BaseEntity.class) {
                            @Override
                            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                                if (baseEntity != null && baseEntity.getCode() == 0) {
                                    UserCacheUtil.clearCache();
                                    // Unbinding runs asynchronously and its result is only logged;
                                    // logout continues without waiting.
                                    PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                                        @Override
                                        public void onSuccess(String s) {
                                            TLog.d("unbind account success\n");
                                        }

                                        @Override
                                        public void onFailed(String s, String s1) {
                                            TLog.d("bind account failed." + "errorCode: " + s + ", errorMsg:" + s1 + "\n");
                                        }
                                    });
                                    UserCacheUtil.setLoginState("0");
                                    AppContext.getActivityManager().finishClass(MainActivity.class);
                                    startAnimationActivity(new Intent(mContext, LoginActivity.class));
                                    finish();
                                }
                            }
                        }
                );
                break;
            case R.id.tv_name:
                startAnimationActivity(new Intent(mContext, EditInfoActivity.class));
                break;
            case R.id.tv_phone:
                startAnimationActivity(new Intent(mContext, PhoneModifyActivity.class));
                break;
            default:
                // The default case covers the title-bar back button.
                finishAnimationActivity();
                break;
        }
    }

    /**
     * type is "avatar" or "qrcode". Success needs code 0 and a non-empty data list, and only the
     * first entry's URL is saved.
     */
    private void uploadImage(File file, String type) {
        AppContext.getApi().uploadFile(type, file, new DialogCallback<UploadFileResponse>(this, UploadFileResponse.class) {

            @Override
            public void onSuccess(UploadFileResponse fileResponse, okhttp3.Call call, Response response) {
                if (fileResponse != null && fileResponse.getCode() == 0 && fileResponse.getData() != null && fileResponse.getData().size() > 0) {
                    saveAgentInfo(fileResponse.getData().get(0).getFileUrl());
                } else {
                    ToastUtil.showTextToast("上传图像失败...");
                }
            }
        });
    }

    private void saveAgentInfo(String url) {
        // Exactly one URL slot is filled, chosen by isAvatar at the time the upload reply arrives;
        // the other arguments are passed as null.
        AppContext.getApi().agentEditInfo(null, null,
                isAvatar ? url : null, null, isAvatar ? null : url,
                new JsonCallback<BaseEntity>(BaseEntity.class) {

                    @Override
                    public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                        if (baseEntity != null && baseEntity.getCode() == 0) {
                            ToastUtil.showTextToast("修改成功！");
                            // After a successful save, event 500 is posted, as LoginActivity does
                            // after caching login data.
                            EventBus.getDefault().post(new BaseEvent(500));
                            // For the QR image, the upload label's hint is cleared now that an
                            // image exists.
                            if (!isAvatar) {
                                ((TextView) findViewById(R.id.tv_upload_qrcode)).setHint("");
                            }
                        }
                    }
                });
    }

    /**
     * Reads the file at path into a Bitmap; the stream is closed in finally and close errors are
     * ignored. An undecodable file yields null from BitmapFactory.
     */
    private static Bitmap decodeBitmap(String path) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current images and cache untouched.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList;
            LocalMedia media;
            switch (requestCode) {
                //拍照或者本地相册回调
                case AVATAR_REQUEST_CUT:
                    // maxSelectNum(1) was set, so only the first selected item is used.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        media = selectList.get(0);
                        try {
                            // The compressed path is used if compression ran, otherwise the crop
                            // path, and the same path feeds both preview and upload. The preview
                            // changes before the upload, so it shows even if the upload fails; a
                            // FileNotFoundException skips the preview but the upload is still
                            // attempted.
                            mIvAvatar.setImageBitmap(decodeBitmap(media.isCompressed() ? media.getCompressPath() : media.getCutPath()));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        uploadImage(new File(media.isCompressed() ? media.getCompressPath() : media.getCutPath()), "avatar");
                    }
                    break;
                //拍照或者本地相册回调
                case WX_QRCODE_REQUEST_CUT:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        media = selectList.get(0);
                        try {
                            mIvWxQRCode.setImageBitmap(decodeBitmap(media.isCompressed() ? media.getCompressPath() : media.getCutPath()));
                            // Made visible only after a successful decode, because initDate hides
                            // this view when no QR image exists.
                            mIvWxQRCode.setVisibility(View.VISIBLE);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        uploadImage(new File(media.isCompressed() ? media.getCompressPath() : media.getCutPath()), "qrcode");
                    }
                    break;
            }
        }
    }
}
