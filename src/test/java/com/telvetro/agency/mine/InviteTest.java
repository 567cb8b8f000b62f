package com.telvetro.agency.mine;

import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.MineInviteActivity;
import com.telvetro.agency.activity.MineShopQRActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** I6 the shop QR code, I7 inviting agents (WeChat link, invite QR, joined list, contacts by SMS). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest extends MineTestBase {

    @Test
    public void showsAndSavesTheShopQrCode() throws Exception {
        MainActivity main = openMine("13800001420");
        main.findViewById(R.id.user_name).performClick();
        MineShopQRActivity qr = next(main, MineShopQRActivity.class);
        assertEquals("我的微店二维码", text(qr, R.id.txt_title));
        settle();
        ImageView image = qr.findViewById(R.id.iv_qr);
        waitUntil("the QR image", () -> image.getDrawable().getIntrinsicWidth() > 300);
        qr.findViewById(R.id.btn_save).performClick();
        File saved = new File(lastToast());
        assertTrue(saved.isFile());
        assertEquals(server.baseUrl() + "/h5/shop?agentId=" + userId(), decodeQr(saved));
    }

    @Test
    public void sharesTheInviteLinkShowsTheInviteQrAndWhoJoined() throws Exception {
        MainActivity main = openMine("13800001421");
        main.findViewById(R.id.rl_invite).performClick();
        MineInviteActivity invite = next(main, MineInviteActivity.class);
        settle();
        invite.findViewById(R.id.tv_wechat).performClick();
        settle();
        SendMessageToWX.Req share = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
        String link = ((WXWebpageObject) share.message.mediaObject).webpageUrl;
        assertEquals(server.baseUrl() + "/h5/invite?inviter=" + userId(), link);
        assertEquals("138****1421邀请您加入经纪助手", share.message.title);

        invite.findViewById(R.id.tv_qrcode).performClick();
        MineShopQRActivity qr = next(invite, MineShopQRActivity.class);
        assertEquals("邀请二维码", text(qr, R.id.txt_title));
        waitUntil("the invite QR", () -> text(qr, R.id.tv_desc).equals("扫码注册经纪助手，双方各得100积分"));

        // 朋友打开分享的链接，留下手机号，再用这个手机号注册
        fetch(link + "&cellphone=13900001421");
        register("13900001421");
        invite.findViewById(R.id.btn_right_2).performClick();
        ListActivity joined = next(invite, ListActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list loads after a short delay
        waitUntil("who joined", () -> texts(joined.findViewById(R.id.recyclerView)).contains("139****1421"));
        assertTrue(texts(joined.findViewById(R.id.recyclerView)).contains("+100"));
    }

    @Test
    public void invitesContactsBySms() throws Exception {
        register("13900001422");
        provider(ContactsContract.AUTHORITY, Arrays.asList(new Object[]{"张三", "139 0000 1423"},
                new Object[]{"Zoe", "0571-8888-6666"}, new Object[]{"李四", "139-0000-1422"}));
        MainActivity main = openMine("13800001422");
        main.findViewById(R.id.rl_invite).performClick();
        MineInviteActivity invite = next(main, MineInviteActivity.class);
        invite.findViewById(R.id.tv_contacts).performClick();
        ListActivity book = next(invite, ListActivity.class);
        RecyclerView list = book.findViewById(R.id.recyclerView);
        waitUntil("the contacts", () -> list.getChildCount() == 3);
        assertEquals("[L, 李四, 13900001422, 已开通]", texts(list.getChildAt(0)).toString());
        assertEquals("[Z, 张三, 13900001423, 邀请]", texts(list.getChildAt(1)).toString());
        assertEquals("[Zoe, 057188886666, 邀请]", texts(list.getChildAt(2)).toString());

        list.getChildAt(1).findViewById(R.id.tv_invite).performClick();
        waitUntil("the SMS sent", () -> "邀请短信已发送".equals(lastToast()));
        ShadowLooper.idleMainLooper();
        assertEquals("[Z, 张三, 13900001423, 已邀请]", texts(list.getChildAt(1)).toString());
        // 座机号不能收短信：替身拒绝，界面给出它的提示
        list.getChildAt(2).findViewById(R.id.tv_invite).performClick();
        waitUntil("the refusal", () -> "手机号码格式不正确".equals(lastToast()));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.tv_invite).getVisibility());
    }

    /** Another agent's phone registers through the login API with the code the stand-in sent. */
    private void register(String phone) throws Exception {
        post("/agent/login/getVerifyCode", "{\"cellphone\":\"" + phone + "\",\"type\":7}");
        post("/agent/login/login", "{\"cellphone\":\"" + phone + "\",\"verifyCode\":\"" + server.lastSmsCode(phone) + "\"}");
    }

    private void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/client/api/v1" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
    }

    private static String decodeQr(File f) throws Exception {
        BufferedImage img = ImageIO.read(f);
        int w = img.getWidth(), h = img.getHeight();
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, img.getRGB(0, 0, w, h, null, 0, w));
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
