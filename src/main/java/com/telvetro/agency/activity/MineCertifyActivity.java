package com.telvetro.agency.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.CertifyBean;
import com.telvetro.agency.entitys.StringResponse;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MineCertifyActivity extends BaseBackMVCActivity {

	private EditText mName;
	private EditText mNo;

	@Override
	protected int getLayoutID() {
		return R.layout.activity_mine_certify;
	}

	@Override
	protected void initDate() {

	}

	@Override
	protected void initView() {
		getBaseTitleBar().setLeftBackButton("", this);
		getBaseTitleBar().setCenterTitle("实名认证");

		if(UserCacheUtil.getUserInfo().isCertification()) {
			findViewById(R.id.ll_no_certify).setVisibility(View.GONE);
			findViewById(R.id.rl_certify).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayCircleImage(mContext, UserCacheUtil.getUserInfo().getAvatarImagePath(),
					(ImageView) findViewById(R.id.user_avatar), R.mipmap.icon_defaultavatar);
			((TextView) findViewById(R.id.tv_name)).setText(UserCacheUtil.getUserInfo().getAgentName());
			((TextView) findViewById(R.id.tv_id)).setText(UserCacheUtil.getUserInfo().getIdcardNum()
					.replaceAll("(?<=\\w)\\w(?=\\w)", "*"));
		} else {
			findViewById(R.id.ll_no_certify).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_certify).setVisibility(View.GONE);
		}

		mName = (EditText) findViewById(R.id.et_name);
		mNo = (EditText) findViewById(R.id.et_no);
		findViewById(R.id.btn_certify).setOnClickListener(this);

		// When opened through a URI with a non-empty callback parameter, every "biz_content=" is
		// removed and the rest is parsed as JSON into a CertifyBean and reported.
		Uri data = getIntent().getData();
		if (data != null){
			String query = data.getQueryParameter("callback");
			if(!StringUtils.isEmpty(query)) {
				query = query.replaceAll("biz_content=", "");
				certifyCallback(new Gson().fromJson(query, new TypeToken<CertifyBean>() {}.getType()));
			}
			TLog.d(query);
		}
	}

	@Override
	protected void initViewDate() {

	}

	private String getName() {
		return mName.getText().toString().trim();
	}

	private String getNo() {
		return mNo.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default :
				finishAnimationActivity();
			break;
			case R.id.btn_certify :
				if(StringUtils.isEmpty(getName())) {
					ToastUtil.showTextToast("请输入真实姓名...");
					return;
				}
				// Accepts either the 15- or the 18-character ID format; the name is checked first,
				// so only one toast shows per press.
				if(!RegexUtils.isIDCard15(getNo()) && !RegexUtils.isIDCard18(getNo())) {
					ToastUtil.showTextToast("请输入正确的身份证号...");
					return;
				}
				agentCertify();
			break;
		}
	}

	private void agentCertify() {
		AppContext.getApi().agentCertify(getName(), getNo(), new JsonCallback<StringResponse>(StringResponse.class) {
			@Override
			public void onSuccess(StringResponse data, Call call, Response response) {

				// A missing or empty data string counts as a server failure, so doVerify only
				// receives a non-empty value.
				if(data != null && !StringUtils.isEmpty(data.getData())) {
					doVerify(data.getData());
				} else {
					ToastUtil.showTextToast("服务器开小差啦...");
				}
			}
		});
	}

	private boolean hasApplication() {
		PackageManager manager = getPackageManager();
		Intent action = new Intent(Intent.ACTION_VIEW);
		action.setData(Uri.parse("alipays://"));
		List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
		if(list != null && list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 调用支付宝认证接口
	 * @param orderString
	 */
	private void doVerify(final String orderString) {
		if(hasApplication()) {
			Intent action = new Intent(Intent.ACTION_VIEW);
			StringBuilder builder = new StringBuilder();
			builder.append("alipays://platformapi/startapp?");
			builder.append("appId=20000067&");
			// The server string is URL-encoded as the url parameter so its own query characters
			// survive inside the deep link.
			builder.append("url=" + URLEncoder.encode(orderString));
			action.setData(Uri.parse(builder.toString()));
			startActivity(action);
		} else {
			// With no handler installed, the user may open the download page in a browser;
			// declining only closes the dialog.
			new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?")
					.setPositiveButton("好的", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							Intent action = new Intent(Intent.ACTION_VIEW);
							action.setData(Uri.parse("https://m.alipay.com"));
							startActivity(action);
						}

					}).setNegativeButton("算了", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}


	private void certifyCallback(final CertifyBean bean) {
		// A null bean from parsing stops here without a server call.
		if(bean == null){
			return;
		}
		// Reports the verification number, failure reason and pass flag. On code 0 the toast
		// follows the pass flag, not the server reply, and the screen closes; other codes leave it
		// open with no message.
		AppContext.getApi().certifyCallback(bean.getBiz_no(), bean.getFailed_reason(), bean.isPassed(), new JsonCallback<BaseEntity>(BaseEntity.class) {
			@Override
			public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
				if(baseEntity != null && baseEntity.getCode() == 0) {
					BaseEvent event = new BaseEvent(500);
					EventBus.getDefault().post(event);
					ToastUtil.showTextToast(bean.isPassed() ? "认证成功" : "认证失败");
					finishAnimationActivity();
				}
			}
		});
	}


	private void isValid() {
		PackageManager manager = getPackageManager();
		Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse("fyb://certify:8888/result?callback="));
		List<ResolveInfo> list = manager.queryIntentActivities(action, 0);

		if (!list.isEmpty()){
			TLog.d("有效");
		}
	}
}
