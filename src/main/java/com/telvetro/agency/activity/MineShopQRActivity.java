/*
 * Shows a QR code card with the user's cached avatar, name and company, in one of two modes chosen
 * by the boolean "isInvite" extra. initView reads the flag and sets the title. initDate fills the
 * card from UserCacheUtil and then fetches either the invite QR code with its description, or the
 * shop QR code image URL. The save button renders the card view to a bitmap, writes it as a JPEG
 * and closes the screen.
 */
package com.telvetro.agency.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.AgentInfoBean;
import com.telvetro.agency.entitys.InviteQRcodeResponse;
import com.telvetro.agency.entitys.StringResponse;
import com.telvetro.agency.utils.DateTimeUtil;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class MineShopQRActivity extends BaseBackMVCActivity {
    private AgentInfoBean mAgentInfoBean;
    /**
     * Read from the intent in initView and checked again in initDate, so it decides both the title
     * and which request is made. It defaults to false, which selects the shop code.
     */
    private boolean isInvite;

    @Override
    protected void initView() {
        isInvite = getIntent().getBooleanExtra("isInvite",false);
        getBaseTitleBar().setLeftBackButton("", this);

        if (isInvite){
            getBaseTitleBar().setCenterTitle("邀请二维码");
        }else{
            getBaseTitleBar().setCenterTitle("我的微店二维码");
        }

        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initDate() {
        // The cached user info is dereferenced directly, so it must be present. Its avatar, name
        // and company fill the card in both modes.
        mAgentInfoBean = UserCacheUtil.getUserInfo();
        ImageLoader.getInstance().displayCircleImage(mContext,
                mAgentInfoBean.getAvatarImagePath(),
                (ImageView)findViewById(R.id.user_avatar), R.mipmap.icon_defaultavatar);
        ((TextView)findViewById(R.id.tv_agent_name)).setText(""+ mAgentInfoBean.getAgentName());

        ((TextView)findViewById(R.id.tv_source)).setText(mAgentInfoBean.getCompanyName());

        // Exactly one of the two requests is sent, based on the flag read in initView.
        if (isInvite){
            //邀请二维码
            agentInviteQRcode();
        }else {
            //获取微店二维码
            agentQrcode();
        }
    }

    /**
     *  邀请二维码
     */
    private void agentInviteQRcode() {
        AppContext.getApi().agentInviteQRcode(new JsonCallback<InviteQRcodeResponse>(InviteQRcodeResponse.class) {
            @Override
            public void onSuccess(InviteQRcodeResponse inviteQRcodeResponse, Call call, Response response) {
                if(inviteQRcodeResponse != null && inviteQRcodeResponse.getData() != null){
                    // The invite reply supplies both an image address and a description text. The
                    // shop reply supplies only an image, so tv_desc is left untouched in that
                    // mode.
                    ImageLoader.getInstance().displayImage(mContext, inviteQRcodeResponse.getData().getCodeAddr(),
                            (ImageView)findViewById(R.id.iv_qr), R.mipmap.bg_pic_default1);
                    ((TextView)findViewById(R.id.tv_desc)).setText(inviteQRcodeResponse.getData().getCodeDescription());
                }else {
                    // A null reply or null data produces this toast, and the QR image keeps
                    // whatever it showed before.
                    ToastUtil.showTextToast("生成二维码失败");
                }
            }
        });
    }

    /**
     *   获取微店二维码
     */
    private void agentQrcode() {
        // The arguments are passed through as given. The reply's data string is used directly as
        // the image URL.
        AppContext.getApi().agentQrcode(null, 1000, 0,
                new JsonCallback<StringResponse>(StringResponse.class) {
                    @Override
                    public void onSuccess(StringResponse stringResponse, Call call, Response response) {
                        if(stringResponse != null && stringResponse.getData() != null){
                            ImageLoader.getInstance().displayImage(mContext, stringResponse.getData(),
                                    (ImageView)findViewById(R.id.iv_qr), R.mipmap.bg_pic_default1);
                        }else {
                            ToastUtil.showTextToast("生成二维码失败");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                // Captures the cv_qr view exactly as it is drawn at the moment of the tap.
                Bitmap bitmap = BitmapUtil.convertViewToBitmap(findViewById(R.id.cv_qr));
                try {
                    // The file name is DateTimeUtil's current-time string plus ".jpg". The string
                    // BitmapUtil returns is shown as the toast text.
                    String s = BitmapUtil.saveToLocal(mContext, bitmap, AppConfig.SAVE_IMAGE_PATH,
                            DateTimeUtil.getNowTime() + ".jpg");
                    ToastUtil.showTextToast(s);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showTextToast("保存失败");
                }
                // The screen closes after a save attempt, whether the save succeeded or threw.
                finishAnimationActivity();
                break;
            // Any other click, which here is only the back button, closes the screen.
            default:
                finishAnimationActivity();
                break;
        }

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mine_shop_qr;
    }

}
