/*
 * Shows the agent's profile screen. On setup it binds header views and click targets, fetches
 * agent details from the API, caches them, and fills the views from the returned bean. The bean
 * held in mAgentInfoBean is shared by the render step, the click handler and the upgrade dialog.
 * Data is fetched again through reload(), or when an event of type 500 sets a flag that the next
 * onResume reads after a 300 ms delay. EventBus registration lasts from onStart to onDestroy, so
 * events that arrive while the fragment is stopped still set the flag.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.FeedBackActivity;
import com.telvetro.agency.activity.MineAgentInfoActivity;
import com.telvetro.agency.activity.MineBindCompanyActivity;
import com.telvetro.agency.activity.MineCardAttestActivity;
import com.telvetro.agency.activity.MineCertifyActivity;
import com.telvetro.agency.activity.MineIntegralActivity;
import com.telvetro.agency.activity.MineInviteActivity;
import com.telvetro.agency.activity.MineShopQRActivity;
import com.telvetro.agency.delegate.TabMineFragmentDelegate;
import com.telvetro.agency.entitys.AgentInfoBean;
import com.telvetro.agency.entitys.AgentInfoResponse;
import com.telvetro.agency.utils.BlurTransformation;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.mvp.base.BaseFragment;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import java.io.ByteArrayOutputStream;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment whose layout is held by TabMineFragmentDelegate; it handles clicks for the nine view
 * ids wired in bindEventListener.
 */
public class TabMineFragment extends BaseFragment<TabMineFragmentDelegate> implements View.OnClickListener {

    private Intent mIntent;
    private ImageView mIvHeadBG;// 头像背景
    private ImageView mIvUserAvatar;// 头像
    private TextView mTvAgentName;// 代理商名称
    private TextView mTvAgentShop;// 代理商归属公司分店
    private TextView mTvIntegral;// 代理商积分
    private TextView mTvBusinessCardState;// 名片状态
    private TextView mTvBindCompanyState;// 绑定公司状态
    /**
     * Last agent details returned by the API; null until the first successful fetch, and kept
     * unchanged when a later response has no data.
     */
    private AgentInfoBean mAgentInfoBean;

    @Override
    protected Class<TabMineFragmentDelegate> getDelegateClass() {
        return TabMineFragmentDelegate.class;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        mIntent = getActivity().getIntent();

        mIvHeadBG = mViewDelegate.get(R.id.iv_head_bg);
        mIvUserAvatar = mViewDelegate.get(R.id.user_avatar);
        mTvAgentName = mViewDelegate.get(R.id.user_name);
        mTvAgentShop = mViewDelegate.get(R.id.tv_agent_shop);
        mTvIntegral = mViewDelegate.get(R.id.id_integral);
        mTvBusinessCardState = mViewDelegate.get(R.id.tv_business_card_status);
        mTvBindCompanyState = mViewDelegate.get(R.id.tv_bind_company_state);

        // A single listener serves every id here; onClick dispatches on the view id, so an id
        // added here also needs a case there.
        mViewDelegate.setOnClickListener(this,
                R.id.user_avatar,
                R.id.user_name,
                R.id.ll_integral,
                R.id.ll_verified,
                R.id.ll_exchange_plus,
                R.id.rl_invite,
                R.id.rl_certification,
                R.id.rl_company,
                R.id.ll_feedback);
        // The first fetch starts as soon as the views are bound; rendering waits for the
        // asynchronous callback.
        getAgentInfo();
    }

    /**
     * 将代理商详情数据填充到视图
     */
    private void fillDatatiViews() {
        // The dialog opens on every render in which the returned month count is positive,
        // including renders caused by reload() or the event-driven refresh.
        if (mAgentInfoBean.getIncreaseMonth() > 0) {// 积分兑换成功
            upgradePlusDialog(mAgentInfoBean.getIncreaseMonth(),mAgentInfoBean.getConsumePoint());
        }
        ImageLoader.getInstance().displayCircleImage(getContext(), mAgentInfoBean.getAvatarImagePath(), mIvUserAvatar, R.mipmap.icon_defaultavatar);
        mTvAgentName.setText("" + mAgentInfoBean.getAgentName());
        // The company/store line is written only when both parts are non-empty; otherwise the view
        // keeps whatever text it already had.
        if (!StringUtils.isEmpty(mAgentInfoBean.getCompanyName()) && !StringUtils.isEmpty(mAgentInfoBean.getStoreName())) {
            mTvAgentShop.setText(mAgentInfoBean.getCompanyName() + "/" + mAgentInfoBean.getStoreName());
        }
        mTvIntegral.setText("" + mAgentInfoBean.getIntegral());
        if (mAgentInfoBean.isPlus()) {// plus会员
            // For PLUS members the integral row is disabled, so its click never reaches onClick;
            // the else branch enables it again, so a later non-PLUS render makes it tappable.
            mIvHeadBG.setImageResource(R.mipmap.icon_head1);
            ((ImageView) mViewDelegate.get(R.id.iv_plus)).setImageResource(R.mipmap.icon_plus);
            ((TextView) mViewDelegate.get(R.id.tv_user_type)).setText("PLUS\u4f1a\u5458");
            ((TextView) mViewDelegate.get(R.id.tv_expiredTime)).setText("" + mAgentInfoBean.getExpiredTime());
            ((TabMineFragmentDelegate) mViewDelegate).get(R.id.ll_integral).setEnabled(false);
        }else{// 普通会员
            mIvHeadBG.setImageResource(R.mipmap.bg_head);
            ((ImageView) mViewDelegate.get(R.id.iv_plus)).setImageResource(R.mipmap.icon_regularmembers);
            ((TextView) mViewDelegate.get(R.id.tv_user_type)).setText("\u666e\u901a\u4f1a\u5458");
            ((TextView) mViewDelegate.get(R.id.tv_expiredTime)).setText("\u8d5a\u79ef\u5206 \u5347\u7ea7\u4f1a\u5458");
            ((TabMineFragmentDelegate) mViewDelegate).get(R.id.ll_integral).setEnabled(true);
        }
        // Only the icon changes with certification; no click handling depends on this flag.
        if (mAgentInfoBean.isCertification()) {// 是否实名认证签约
            ((ImageView) mViewDelegate.get(R.id.iv_certification)).setImageResource(R.mipmap.icon_realname);
        } else {
            ((ImageView) mViewDelegate.get(R.id.iv_certification)).setImageResource(R.mipmap.icon_notverifyrealname);
        }
        /*名片状态：0，审核中；1，已认证；2，认证失败；其他，请认证*/
        String businessCardStatus = mAgentInfoBean.getBusinessCardStatus();
        // Switching on a String compares by content, so the status must be non-null. Values other
        // than "0", "1" or "2" fall to default; for example "3" takes the grey default style.
        switch (businessCardStatus) {
            case "0":
                mTvBusinessCardState.setText("\u5ba1\u6838\u4e2d");
                mTvBusinessCardState.setTextColor(Color.parseColor("#FFB24D"));
                mTvBusinessCardState.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case "1":
                mTvBusinessCardState.setText("\u5df2\u8ba4\u8bc1");
                mTvBusinessCardState.setTextColor(Color.parseColor("#3998FF"));
                mTvBusinessCardState.setBackgroundResource(R.drawable.shape_blue_stroke_button);
                break;
            case "2":
                mTvBusinessCardState.setText("\u8ba4\u8bc1\u5931\u8d25");
                mTvBusinessCardState.setTextColor(Color.parseColor("#FF4141"));
                mTvBusinessCardState.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            // Unlike the other cases, this branch sets only text and colour and leaves the
            // background as it was.
            default:
                mTvBusinessCardState.setText("\u8bf7\u8ba4\u8bc1");
                mTvBusinessCardState.setTextColor(Color.parseColor("#999999"));
                break;
        }
        /*绑定公司：0，审核中；1，已绑定；2，拒绝加入；其他，请认证*/
        String companyBindStatus = mAgentInfoBean.getCompanyBindStatus();
        // Uses the same status codes and colours as the business card switch above, but is read
        // from the company binding field and needs the same non-null precondition.
        switch (companyBindStatus) {
            case "0":
                mTvBindCompanyState.setText("\u5ba1\u6838\u4e2d");
                mTvBindCompanyState.setTextColor(Color.parseColor("#FFB24D"));
                mTvBindCompanyState.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case "1":
                mTvBindCompanyState.setText("\u5df2\u7ed1\u5b9a");
                mTvBindCompanyState.setTextColor(Color.parseColor("#3998FF"));
                mTvBindCompanyState.setBackgroundResource(R.drawable.shape_blue_stroke_button);
                break;
            case "2":
                mTvBindCompanyState.setText("\u62d2\u7edd\u52a0\u5165");
                mTvBindCompanyState.setTextColor(Color.parseColor("#FF4141"));
                mTvBindCompanyState.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            default:
                mTvBindCompanyState.setText("\u8bf7\u8ba4\u8bc1");
                mTvBindCompanyState.setTextColor(Color.parseColor("#999999"));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 300 ms post runs on the handler, so the flag is checked after resume has finished;
        // the flag is cleared before fetching, so only one reload runs per raised flag.
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isReLoadData) {
                    isReLoadData = false;
                    getAgentInfo();
                }
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_avatar:// 查看代理商资料
                // The profile, QR and certify screens open only after a fetch has filled the bean;
                // before that, taps on these items do nothing.
                if(mAgentInfoBean == null) return;
                startAnimationActivity(new Intent(getActivity(), MineAgentInfoActivity.class));
                break;
            case R.id.user_name:// 查看代理商店铺二维码
                if(mAgentInfoBean == null) return;
                startAnimationActivity(new Intent(getActivity(), MineShopQRActivity.class));
                break;
            // This case and the PLUS exchange case below open the same integral activity.
            case R.id.ll_integral:// 积分
                startAnimationActivity(new Intent(getActivity(), MineIntegralActivity.class));
                break;
            case R.id.ll_verified:// 认证
                if(mAgentInfoBean == null) return;
                startAnimationActivity(new Intent(getActivity(), MineCertifyActivity.class));
                break;
            case R.id.ll_exchange_plus:// 兑换PLUS
                startAnimationActivity(new Intent(getActivity(), MineIntegralActivity.class));
                break;
            case R.id.rl_invite:// 邀请用户
                startAnimationActivity(new Intent(getActivity(), MineInviteActivity.class));
                break;
            case R.id.rl_certification:// 名片认证
                startAnimationActivity(new Intent(getActivity(),MineCardAttestActivity.class));
                break;
            case R.id.rl_company:// 绑定公司
                startAnimationActivity(new Intent(getActivity(), MineBindCompanyActivity.class));
                break;
            case R.id.ll_feedback:// 意见反馈
                startAnimationActivity(new Intent(getActivity(),FeedBackActivity.class));
                break;
        }
    }

    /**
     * 获取代理商个人详情
     */
    private void getAgentInfo() {
        // The callback parses the body into AgentInfoResponse and hands it over as an Object, so
        // onSuccess casts it back.
        AppContext.getApi().agentDetailInfo(new JsonCallback(AgentInfoResponse.class) {
            @Override
            public void onSuccess(Object response, Call call, okhttp3.Response response2) {
                AgentInfoResponse baseResponse = (AgentInfoResponse) response;
                // A null response or null data ends the callback silently, so the previous bean,
                // cache and views stay as they were.
                if (baseResponse == null || baseResponse.getData() == null) return;
                mAgentInfoBean = baseResponse.getData();
                // The cache is written before the activity check, so it is updated even when the
                // views are not.
                UserCacheUtil.setUserInfo(mAgentInfoBean);
                // Rendering is skipped when the fragment is no longer attached, because
                // fillDatatiViews needs a context and the delegate's views.
                if (getActivity() != null) {
                    fillDatatiViews();
                }
            }
        });
    }

    /**
     * 升级plus会员对话框
     * @param increaseMonth
     * @param consumePoint
     */
    private void upgradePlusDialog(final int increaseMonth, final int consumePoint){
        // The anonymous dialog fills its layout in convert, and the chained calls after the class
        // body configure it as full screen, cancelable by an outside touch, with a fade animation,
        // before showing it.
        new CommonDialog(getContext(), R.layout.dialog_agent_convert_plus) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.cancle_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }).setText(R.id.tv_title,String.format(TabMineFragment.this.getResources().getString(R.string.agent_upgrade_plus), increaseMonth))
                .setText(R.id.tv_consume_point,String.format(TabMineFragment.this.getResources().getString(R.string.agent_consume_point_upgrade_plus), consumePoint));

                // The mask image receives a blurred snapshot of the screen behind the dialog.
                ImageView imageView = (ImageView) holder.getView(R.id.view_mask);

                ViewGroup rootView = (ViewGroup) TabMineFragment.this.getActivity()
                        .findViewById(android.R.id.content);;

                // The first child of the activity's content frame is the root of the inflated
                // activity layout, which is the view that gets snapshotted.
                View view = rootView.getChildAt(0);
                //高斯模糊
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The view is drawn into a bitmap here, so the snapshot reflects the screen at the
                // moment the dialog content is built.
                Bitmap darkBitmap = BitmapUtil.convertViewToBitmap(view);
                // Shrinking by 0.1 before blurring reduces the pixels to process; for example, a
                // 1080-pixel-wide view becomes about 108 pixels wide.
                Bitmap scaleBitmap = BitmapUtil.scaleImage(darkBitmap, 0.1f);//进行图片的缩放
                // JPEG quality 10 keeps the byte array small; the detail this loses is hidden by
                // the blur applied afterwards.
                scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 10, bos);
                // Glide decodes the byte array, applies BlurTransformation with a radius argument
                // of 300f, and loads the result into the mask asynchronously.
                Glide.with(TabMineFragment.this.getContext())
                        .load(bos.toByteArray())
                        .apply(new RequestOptions().transform(new BlurTransformation(TabMineFragment.this.getContext(), 300f)))// 300f代表模糊范围
                        .into(imageView);

            }
        }.fullScreen()
                .setCanceledOnTouchOutside(true)
                .fromFadeInFadeOut()
                .showDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps repeated onStart calls from registering twice, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only on destroy keeps the subscriber active while the fragment is stopped,
        // so a type 500 event sent then still sets the flag.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * MAIN thread mode delivers the event on the UI thread, so the flag is written on the same
     * thread that onResume's runnable reads it from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
        if (baseEvent != null) {
            switch (baseEvent.getEventType()) {
                // Event type 500 only marks the data as stale; the actual fetch waits for the next
                // onResume. Other event types are ignored.
                case 500:// 下次显示时重新加载数据
                    isReLoadData=true;
                    break;
            }
        }
    }

    /**
     * Public entry that fetches immediately, bypassing the reload flag and the resume delay.
     */
    public void reload() {
        getAgentInfo();
    }
}
