package com.telvetro.agency.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.EditInfoActivity;
import com.telvetro.agency.activity.MineAgentInfoActivity;
import com.telvetro.agency.activity.MineCertifyActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** I1 profile summary, I2 profile edits and shop preview, I3 real-name certification. */
public class ProfileTest extends MineTestBase {

    @Test
    public void mineTabShowsTheProfileSummary() {
        MainActivity main = openMine("13800001401");
        List<String> shown = texts(main.findViewById(R.id.fragment_content));
        assertTrue(shown.toString(), shown.contains("138****1401"));
        assertEquals("100", text(main, R.id.id_integral));
        assertEquals("普通会员", text(main, R.id.tv_user_type));
        assertEquals("赚积分 升级会员", text(main, R.id.tv_expiredTime));
        assertEquals("请认证", text(main, R.id.tv_business_card_status));
        assertEquals("请认证", text(main, R.id.tv_bind_company_state));
        assertTrue(main.findViewById(R.id.ll_integral).isEnabled());
    }

    @Test
    public void editsAvatarWechatQrAndNameThenPreviewsTheShop() throws Exception {
        MainActivity main = openMine("13800001402");
        main.findViewById(R.id.user_avatar).performClick();
        MineAgentInfoActivity info = next(main, MineAgentInfoActivity.class);

        File avatar = image(0x3998FF);
        info.findViewById(R.id.user_avatar).performClick();
        pick(info, avatar);
        waitUntil("the avatar saved", () -> server.agentInfo(userId()).get("avatarImagePath").getAsString().contains("/files/avatar/"));
        assertArrayEquals(bytes(avatar), fetch(server.agentInfo(userId()).get("avatarImagePath").getAsString()));

        File qr = image(0x00C800);
        info.findViewById(R.id.tv_upload_qrcode).performClick();
        pick(info, qr);
        waitUntil("the WeChat QR saved", () -> server.agentInfo(userId()).get("wechatBarcodeImagePath").getAsString().contains("/files/qrcode/"));
        assertArrayEquals(bytes(qr), fetch(server.agentInfo(userId()).get("wechatBarcodeImagePath").getAsString()));
        assertEquals("修改成功！", lastToast());

        info.findViewById(R.id.tv_name).performClick();
        EditInfoActivity edit = next(info, EditInfoActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("张伟");
        edit.findViewById(R.id.btn_right_2).performClick();
        waitUntil("the name saved", edit::isFinishing);
        assertEquals("张伟", server.agentInfo(userId()).get("agentName").getAsString());

        info.findViewById(R.id.btn_right_2).performClick();
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) WXAPIFactory.sentRequests().get(0);
        assertEquals("pages/index/index?agentId=" + userId(), req.path);

        resume(main);
        waitUntil("the Mine tab reloaded", () -> text(main, R.id.user_name).equals("张伟"));
    }

    @Test
    public void certifiesTheRealNameThroughTheAlipayStandIn() throws Exception {
        MainActivity main = openMine("13800001403");
        certify(main);
        assertTrue(server.agentInfo(userId()).get("certification").getAsBoolean());
        assertEquals("王芳", text(main, R.id.user_name));
        ImageView badge = main.findViewById(R.id.iv_certification);
        assertEquals(R.mipmap.icon_realname, Shadows.shadowOf(badge.getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.ll_verified).performClick();
        assertEquals("1****************X", text(next(main, MineCertifyActivity.class), R.id.tv_id));
    }

    @Test
    public void theNameIsLockedOnceCertified() throws Exception {
        MainActivity main = openMine("13800001404");
        certify(main);
        main.findViewById(R.id.user_avatar).performClick();
        MineAgentInfoActivity info = next(main, MineAgentInfoActivity.class);
        assertEquals("已认证", text(info, R.id.tv_certification));
        info.findViewById(R.id.tv_name).performClick();
        assertNull(peekNext(info));
    }

    @Test
    public void aWrongIdNumberIsRefused() {
        MainActivity main = openMine("13800001405");
        main.findViewById(R.id.ll_verified).performClick();
        MineCertifyActivity screen = next(main, MineCertifyActivity.class);
        ((EditText) screen.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) screen.findViewById(R.id.et_no)).setText("1101051949");
        screen.findViewById(R.id.btn_certify).performClick();
        assertEquals("请输入正确的身份证号...", lastToast());
        // 格式对但校验位错：替身拒绝，界面不去认证
        ((EditText) screen.findViewById(R.id.et_no)).setText("110105194912310021");
        screen.findViewById(R.id.btn_certify).performClick();
        waitUntil("the refusal", () -> "服务器开小差啦...".equals(lastToast()));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.certifyPage(userId()));
    }

    /** Mine → 实名认证, Alipay is absent: the download offer; "Alipay" (the stand-in's page) passes and returns by the deep link; back on Mine. */
    private void certify(MainActivity main) throws Exception {
        main.findViewById(R.id.ll_verified).performClick();
        MineCertifyActivity screen = next(main, MineCertifyActivity.class);
        ((EditText) screen.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) screen.findViewById(R.id.et_no)).setText("11010519491231002X");
        screen.findViewById(R.id.btn_certify).performClick();
        waitUntil("the Alipay offer", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the Alipay download page", () -> peekNext(screen) != null);
        assertEquals("https://m.alipay.com", Shadows.shadowOf(screen).getNextStartedActivity().getDataString());

        String page = new String(fetch(server.certifyPage(userId())), StandardCharsets.UTF_8);
        Matcher pass = Pattern.compile("id=\"pass\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(pass.find());
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(pass.group(1).replace("&amp;", "&")));
        ResolveInfo target = main.getPackageManager().resolveActivity(back, 0);
        assertEquals(MineCertifyActivity.class.getName(), target.activityInfo.name);
        MineCertifyActivity result = Robolectric.buildActivity(MineCertifyActivity.class, back).setup().get();
        waitUntil("the certification result", result::isFinishing);
        assertEquals("认证成功", lastToast());
        resume(main);
        waitUntil("the Mine tab reloaded", () -> text(main, R.id.id_integral).equals("150"));
    }
}
