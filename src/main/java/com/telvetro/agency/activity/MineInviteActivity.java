/*
 * Shows the invite-friends screen with the user's avatar, a title-bar button to the joined list,
 * and three ways to invite: a WeChat link, a QR code screen and a phone book list. initDate sends
 * the invite-link request and stores its data in mInviteUrlData. The WeChat handler reads that
 * field, so sharing only works once the request has succeeded. The back button is routed to
 * onClick, which closes the screen.
 */
package com.telvetro.agency.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.InviteUrlResponse;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import okhttp3.Call;
import okhttp3.Response;

public class MineInviteActivity extends BaseBackMVCActivity {
    /**
     * Stays null until agentInviteLink returns a response with non-null data. A failed or empty
     * reply leaves it null, so the WeChat button keeps showing the preparing toast.
     */
    private InviteUrlResponse.DataBean mInviteUrlData;

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("邀请好友");
        getBaseTitleBar().setRight2Button("已加入列表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ListActivity.class);
                // The "action" extra selects what ListActivity lists. This screen passes
                // "agent_invite_list" here and "phone_book" for the contacts button.
                intent.putExtra("action", "agent_invite_list");
                startAnimationActivity(intent);
            }
        });

        ImageLoader.getInstance().displayCircleImage(mContext,
                UserCacheUtil.getUserInfo().getAvatarImagePath(),
                (ImageView)findViewById(R.id.user_avatar), R.mipmap.upload_image_bg);

        findViewById(R.id.tv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a tap that comes before the asynchronous invite-link request has filled
                // mInviteUrlData.
                if (mInviteUrlData == null){
                    ToastUtil.showTextToast("正在准备数据...");
                    return;
                }
                WxShareAndLoginUtils.WxUrlShare(mContext,
                        mInviteUrlData.getLinkUrl(),
                        mInviteUrlData.getLinkTitle(),
                        mInviteUrlData.getLinkContent(),
                        mInviteUrlData.getLinkImage(),
                        WxShareAndLoginUtils.WECHAT_FRIEND);
            }
        });
        findViewById(R.id.tv_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses this activity's own Intent instead of a new one. Any extras that opened
                // this screen are therefore carried on to MineShopQRActivity, together with
                // isInvite=true, which makes that screen load the invite QR code rather than the
                // shop one.
                Intent intent = getIntent();
                intent.setClass(mContext, MineShopQRActivity.class);
                intent.putExtra("isInvite", true);
                startAnimationActivity(intent);
            }
        });
        findViewById(R.id.tv_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ListActivity.class);
                intent.putExtra("action", "phone_book");
                startAnimationActivity(intent);
            }
        });
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initDate() {
        AppContext.getApi().agentInviteLink(new JsonCallback<InviteUrlResponse>(InviteUrlResponse.class) {
            @Override
            public void onSuccess(InviteUrlResponse inviteUrlResponse, Call call, Response response) {
                // Only a reply with data replaces the field. On failure nothing is shown, and the
                // WeChat button simply stays in its waiting state.
                if (inviteUrlResponse != null && inviteUrlResponse.getData() != null){
                    mInviteUrlData = inviteUrlResponse.getData();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // No ids are matched. Every click routed here, which is only the title bar back button
        // registered with this, finishes the screen.
        switch (view.getId()) {
        }
        finishAnimationActivity();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mine_invite;
    }

}
