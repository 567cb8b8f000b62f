/*
 * Lets an agent submit a business card image with company and store names for verification, and
 * shows the current review state. On start it fetches the saved card info, and fillDataToView sets
 * the title and right button from the status. A card under review, verified or rejected locks the
 * form. The right button unlocks a locked form, then on a later press validates and submits. A
 * newly picked image is uploaded first and its returned URL is saved with the text fields;
 * otherwise the stored image URL is reused. A successful save refetches, which redraws and relocks
 * the form.
 */
package com.telvetro.agency.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.AgentInfoBean;
import com.telvetro.agency.entitys.AgentInfoResponse;
import com.telvetro.agency.entitys.UploadFileResponse;
import com.telvetro.agency.utils.UserCacheUtil;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述： 个人名片认证
 */
public class MineCardAttestActivity extends BaseBackMVCActivity {

	private ImageView mIvCard;
	private EditText mEtCompany;
	private EditText mEtStore;

	/**
	 * Local path of the picked image: the compressed file if compression ran, else the cropped
	 * one. It stays null until a pick succeeds, and a non-empty value makes submit upload it
	 * first.
	 */
	private String mFileName;

	/**
	 * Card info from the last successful fetch; while null, submitting needs a newly picked image.
	 */
	private AgentInfoBean mAgentInfoBean;

	/**
	 * False while the form is locked; the right button reads it to choose between unlocking and
	 * submitting.
	 */
	private boolean isEnable = true;

	@Override
	protected int getLayoutID() {
		return R.layout.activity_mine_card_attest;
	}

	@Override
	protected void initDate() {

	}

	@Override
	protected void initView() {
		mIvCard = (ImageView) findViewById(R.id.iv_image);
		mIvCard.setOnClickListener(this);
		mEtCompany = (EditText) findViewById(R.id.et_company);
		mEtStore = (EditText) findViewById(R.id.et_store);

		// A company binding status of "1" keeps the company field disabled with a lock icon for
		// the whole screen; setEnableState skips that field so unlocking never reopens it.
		if(UserCacheUtil.getUserInfo().getCompanyBindStatus().equals("1")) {
			Drawable nav_up = getResources().getDrawable(R.mipmap.icon_lock);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			mEtCompany.setCompoundDrawables(null, null, nav_up, null);
			mEtCompany.setEnabled(false);
		}

		getBaseTitleBar().setLeftBackButton("", this);
		getBaseTitleBar().setCenterTitle("名片认证");
		getBussinessCarInfo();
	}

	private void getBussinessCarInfo() {
		AppContext.getApi().getBussinessCarInfo(new JsonCallback<AgentInfoResponse>(AgentInfoResponse.class) {
			@Override
			public void onSuccess(AgentInfoResponse agentInfoResponse, Call call, Response response) {
				// With no data the form stays editable and only a Submit button is added, so the
				// first press submits directly.
				if(agentInfoResponse != null && agentInfoResponse.getData() != null) {
					mAgentInfoBean = agentInfoResponse.getData();
					fillDataToView();
				} else {
					getBaseTitleBar().setRight2Button("提交", MineCardAttestActivity.this);
				}
			}
		});
	}

	private void fillDataToView() {
		// "0" counts as under review only when an image exists; without one the card was never
		// sent and the form stays open. "1" (verified) and "2" (rejected) both lock the form
		// behind a re-verify button. Any other value shows a plain title and Submit.
		switch (mAgentInfoBean.getBusinessCardStatus()) {
			case "0" :
				if(!StringUtils.isEmpty(mAgentInfoBean.getBusinessCardImage())) {
					getBaseTitleBar().title.setText(Html.fromHtml("个人名片（<font color='#FFB24D'>审核中</font>）"));
					getBaseTitleBar().setRight2Button("编辑", this);
					setEnableState(false);
				} else {
					getBaseTitleBar().setRight2Button("提交", this);
				}
			break;
			case "1" :
				getBaseTitleBar().title.setText(Html.fromHtml("名片认证（<font color='#3998FF'>已认证</font>）"));
				getBaseTitleBar().setRight2Button("重新认证", this);
				setEnableState(false);
			break;
			case "2" :
				getBaseTitleBar().title.setText(Html.fromHtml("名片认证（<font color='#FF4141'>认证失败</font>）"));
				getBaseTitleBar().setRight2Button("重新认证", this);
				setEnableState(false);
			break;
			default:
				getBaseTitleBar().setCenterTitle("名片认证");
				getBaseTitleBar().setRight2Button("提交", this);
			break;
		}

		ImageLoader.getInstance().displayImage(mContext, mAgentInfoBean.getBusinessCardImage(), mIvCard, R.mipmap.upload_image_bg);
		// Text fields are overwritten only when the server has a value, so typed text survives a
		// refetch that returns empty names.
		if(!StringUtils.isEmpty(mAgentInfoBean.companyName)) {
			mEtCompany.setText(mAgentInfoBean.companyName);
		}
		if(!StringUtils.isEmpty(mAgentInfoBean.storeName)) {
			mEtStore.setText(mAgentInfoBean.storeName);
		}
	}

	/**
	 * Stores the flag for onClick; the company field follows it only when the company is not
	 * bound.
	 */
	private void setEnableState(boolean isEnable) {
		this.isEnable = isEnable;
		mIvCard.setEnabled(isEnable);
		mEtStore.setEnabled(isEnable);
		if(!UserCacheUtil.getUserInfo().getCompanyBindStatus().equals("1")) {
			mEtCompany.setEnabled(isEnable);
		}
	}

	@Override
	protected void initViewDate() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_image :
				// Single-image pick with square crop and compression; request code 188 must match
				// the case in onActivityResult.
				PictureSelector.create(MineCardAttestActivity.this)
						.openGallery(PictureMimeType.ofImage())
						.maxSelectNum(1)
						.enableCrop(true)
						.compress(true)
						.withAspectRatio(1, 1)
						.showCropFrame(false)
						.showCropGrid(false)
						.scaleEnabled(true)
						.minimumCompressSize(100)
						.forResult(188);
			break;
			// Any other view, including the title bar back button, closes the screen.
			default :
				finishAnimationActivity();
			break;
			case R.id.btn_right_2 :
				// On a locked form the first press only unlocks it and relabels the button Submit;
				// nothing is sent until the next press.
				if(mAgentInfoBean != null && mAgentInfoBean.getBusinessCardStatus() != null && !isEnable) {
					setEnableState(true);
					getBaseTitleBar().setCenterTitle("名片认证");
					getBaseTitleBar().setRight2Button("提交", this);
					return;
				}
				// Checks run company, store, then image, stopping at the first failure; fields are
				// trimmed, so blanks count as empty.
				if(StringUtils.isEmpty(getCompany())) {
					ToastUtil.showTextToast("请输入公司名称...");
					return;
				}
				if(StringUtils.isEmpty(getStore())) {
					ToastUtil.showTextToast("请输入门店信息...");
					return;
				}

				// For example, a rejected card with a stored image URL can be resubmitted with new
				// names and no new pick.
				if(StringUtils.isEmpty(mFileName) && (mAgentInfoBean == null || StringUtils.isEmpty(mAgentInfoBean.getBusinessCardImage()))) {
					ToastUtil.showTextToast("请选择个人名片...");
					return;
				}
				// 图片不为空则需要先上传图片
				if(!StringUtils.isEmpty(mFileName)) {
					uploadImage(new File(mFileName), "idcard");
				} else {
					// 否则直接提交保存修改
					editBussinessCarInfo(mAgentInfoBean.getBusinessCardImage());
				}

			break;
		}
	}

	private String getCompany() {
		return mEtCompany.getText().toString().trim();
	}

	private String getStore() {
		return mEtStore.getText().toString().trim();
	}


	private void uploadImage(File file, String type) {
		// Success needs code 0 and a non-empty file list, and only the first file's URL goes to
		// the save call.
		AppContext.getApi().uploadFile(type, file, new DialogCallback<UploadFileResponse>(this, UploadFileResponse.class) {
			@Override
			public void onSuccess(UploadFileResponse responseEntity, Call call, Response response) {
				// 上传成功
				if(responseEntity != null && responseEntity.getCode() == 0 && responseEntity.getData() != null && responseEntity.getData().size() > 0){
					editBussinessCarInfo(responseEntity.getData().get(0).getFileUrl());
				} else {
					ToastUtil.showTextToast("上传图像失败...");
				}
			}
		});
	}

	private void editBussinessCarInfo(String fileUrl) {
		// Company and store are read when the save is sent, after any upload has finished.
		AppContext.getApi().editBussinessCarInfo(fileUrl, getCompany(), getStore(), new JsonCallback<BaseEntity>(BaseEntity.class) {
			@Override
			public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
				if(baseEntity != null && baseEntity.getCode() == 0) {
					ToastUtil.showTextToast("提交成功!");
					// 发送刷新通知缓存
					BaseEvent event = new BaseEvent(500);
					EventBus.getDefault().post(event);
					// The refetch reruns fillDataToView, which relocks the form under the new
					// status.
					getBussinessCarInfo();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// 结果回调
				case 188:
					List<LocalMedia> selectMedia = PictureSelector.obtainMultipleResult(data);
					if(selectMedia != null && selectMedia.size() > 0) {
						LocalMedia media = selectMedia.get(0);
						mFileName = media.getPath();
						mFileName = media.isCompressed() ? media.getCompressPath() : media.getCutPath();

						// The preview shows the local file at once; nothing is uploaded until
						// submit.
						mIvCard.setImageURI(Uri.parse(mFileName));
						TLog.d(mFileName);
					}
				break;
			}
		}
	}
}
