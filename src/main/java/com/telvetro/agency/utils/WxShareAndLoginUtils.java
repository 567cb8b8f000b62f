/*
 * Wraps the WeChat open SDK for login, launching mini programs, opening the WeChat app, and
 * sharing text, images, links and mini-program cards. Every public entry point except the
 * six-argument bitmap link share first passes through judgeCanGo. judgeCanGo lazily creates the
 * shared IWXAPI via getWXAPI and stops with a toast when WeChat is not installed, and the send
 * methods then call iwxapi directly, so they depend on that order. Share methods that take an
 * image URL download it through the app's API and fall back to a bundled icon if the download
 * fails. The dialog overloads let the user pick friend or moment and then delegate to the overload
 * that takes a scene. Bitmaps handed to the image and link shares are recycled while their
 * thumbnails are built, so callers must not reuse them.
 */
package com.telvetro.agency.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.utils.callback.BitmapDialogCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.ClipboardUtils;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import java.io.ByteArrayOutputStream;

import okhttp3.Call;
import okhttp3.Response;

public class WxShareAndLoginUtils {
    /**
     * These ints are assigned straight to req.scene, so they must match the SDK's scene values: 1
     * for the moments timeline and 0 for a chat session.
     */
    public static int WECHAT_MOMENT = 1;//分享到朋友圈
    public static int WECHAT_FRIEND = 0;//分享到微信好友

    /**
     * The shared SDK handle, set once by getWXAPI; it stays null until some entry point has run
     * judgeCanGo or getWXAPI.
     */
    private static IWXAPI iwxapi;

    /**
     * 获取IWXAPI实例
     *
     * @param context
     * @return
     */
    public static IWXAPI getWXAPI(Context context) {
        // Only the first context passed in is used to build the handle; later calls return the
        // same instance whatever context they pass. registerApp runs once, right after creation.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
            iwxapi.registerApp("YOUR_WX_APP_ID");
        }
        return iwxapi;
    }

    /**
     * 复制微信好 打开微信主页
     *
     * @param context
     * @param text
     */
    public static void openWeChat(final Context context, String text) {
        if (!judgeCanGo(context)) return;
        // The text is copied and the toast shown only for non-empty text; WeChat is opened either
        // way.
        if (!StringUtils.isEmpty(text)) {
            ClipboardUtils.copyText(text);
            ToastUtil.showTextToast("微信号复制成功，正在打开微信...");
        }
        // The launch runs 3000 ms after the copy. new Handler() binds to the calling thread's
        // Looper, so this method must be called from a thread that has one, such as the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // An explicit component for WeChat's launcher activity. FLAG_ACTIVITY_NEW_TASK
                // lets a context that is not an Activity start it.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            }
        }, 3000);
    }

    /**
     * 跳转微信登录
     *
     * @param context
     */
    public static void WxLogin(Context context) {
        if (!judgeCanGo(context)) return;
        // judgeCanGo has just ensured iwxapi exists. The request asks for the userinfo scope and
        // carries the state "wx_login", which WeChat returns with the auth response.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        iwxapi.sendReq(req);
    }

    /**
     * 跳转到小程序
     */
    public static void ToMiNiProgram(Context context) {
        ToMiNiProgram(context, null);
    }

    /**
     * Builds a separate IWXAPI for this request instead of using the shared one, and sets a path
     * only when a non-empty one is given.
     */
    public static void ToMiNiProgram(Context context, String path) {
        if (!judgeCanGo(context)) return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        if (!StringUtils.isEmpty(path)) {
            req.path = path;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
            TLog.d(path);
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 报备到店跳转
     *
     * @param context
     */
    public static void ToReportVisitMiNiProgram(Context context, String path) {
        // Same flow as ToMiNiProgram, but the request targets a different mini program id.
        if (!judgeCanGo(context)) return;

        TLog.d(path);
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_REPORT_MINI_PROGRAM_ID"; // 填小程序原始id
        if (!StringUtils.isEmpty(path)) {
            req.path = path;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
            TLog.d(path);
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 微信小程序分享
     *
     * @param context
     * @param title
     * @param url  图片url
     * @param path
     */
    public static void WxMiNiProgramShare(final Context context, final String title, final String url, final String path) {
        // The context is cast to Activity for the download callback, so passing a non-Activity
        // context together with a URL fails with ClassCastException.
        if (!judgeCanGo(context)) return;
        if (StringUtils.isEmpty(url)) {
            WxMiNiProgramShare(context, title, (Bitmap) null, path);
        } else {
            //下载图片
            AppContext.getApi().downloadImage(url, new BitmapDialogCallback((Activity) context) {

                @Override
                public void onSuccess(Bitmap bitmap, Call call, Response response) {
                    // The downloaded bitmap becomes the card image.
                    WxMiNiProgramShare(context, title, bitmap, path);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // A failed download still shares the card, using the default icon that the
                    // Bitmap overload picks for null.
                    WxMiNiProgramShare(context, title, (Bitmap) null, path);
                }
            });
        }
    }

    /**
     *  微信小程序分享
     * @param context
     * @param title
     * @param bmp
     * @param path
     */
    public static void WxMiNiProgramShare(Context context, String title, Bitmap bmp, String path) {
        // Builds the card for a chat session only; a null bitmap falls back to the bundled shop
        // icon.
        if (!judgeCanGo(context)) return;
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id

        if (!StringUtils.isEmpty(path)) {
            miniProgramObj.path = path;
            TLog.d(path);
        }

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title

        msg.description = "";               // 小程序消息desc
        if (bmp == null) {
            // Default icon path: decode the icon, scale it to 200×200, recycle the decoded
            // original, then encode as PNG through bmpToByteArray, which also recycles the scaled
            // copy.
            Bitmap wexin = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_micro_shop);
            Bitmap thumb = Bitmap.createScaledBitmap(wexin, 200, 200, true);
            wexin.recycle();
            msg.thumbData = bmpToByteArray(thumb, true);// 设置缩略图
        } else {

            // The drawn bitmap is asked for a width of height*5/4 and the same height. For
            // example, a 400-px-tall image gives 500×400, the same 5:4 shape as the 500×400 scale
            // on the next line.
            Bitmap thumb = BitmapUtil.drawWXMiniBitmap(bmp, bmp.getHeight() * 5 / 4, bmp.getHeight());
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 500, 400, true);
            thumb.recycle();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The image is encoded as JPEG at quality 50, and the scaled copy is recycled once its
            // bytes are written.
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            thumbBmp.recycle();
            msg.thumbData = baos.toByteArray();// 设置缩略图
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, as in every send method
        // here.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        iwxapi.sendReq(req);
    }

    /**
     * 文字分享
     * @param context
     * @param url
     * @param scene
     */
    public static void WxTextShare(Context context, String url, int scene) {
        if (!judgeCanGo(context)) return;
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        // The same string is sent as both the text body and the description.
        textObj.text = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = url;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    public static void WxBitmapShare(final Context context, final Bitmap bitmap) {
        if (!judgeCanGo(context)) return;
        // A bottom sheet with friend, moment and cancel buttons. Each button dismisses the sheet
        // before acting, and taps outside it do not close it.
        CommonDialog dialog = new CommonDialog(context, R.layout.dialog_wx_share) {
            @Override
            public void convert(final DialogViewHolder holder) {
                holder.setOnClick(R.id.ll_friend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        WxBitmapShare(context, bitmap, WECHAT_FRIEND);
                    }
                }).setOnClick(R.id.ll_moment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        WxBitmapShare(context, bitmap, WECHAT_MOMENT);
                    }
                }).setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        dialog.setCanceledOnTouchOutside(false).fullWidth().fromBottom().showDialog();
    }

    /**
     * 图片分享
     * @param context
     * @param bitmap
     * @param scene
     */
    public static void WxBitmapShare(Context context, Bitmap bitmap, int scene) {
        if (!judgeCanGo(context)) return;
        // 初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject(bitmap);

        // 初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // 将图片转化为二进制数组
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
        bitmap.recycle();
        msg.thumbData = bitmapBytes(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    /**
     * 链接分享   选择是朋友还是朋友圈
     * @param context
     * @param webpageUrl
     * @param title
     * @param description
     * @param imgUrl
     */
    public static void WxUrlShare(final Context context, final String webpageUrl, final String title, final String description, final String imgUrl) {
        if (!judgeCanGo(context)) return;
        // Same bottom-sheet chooser as WxBitmapShare. The chosen scene is forwarded together with
        // the image URL, so the download starts only after the user picks.
        CommonDialog dialog = new CommonDialog(context, R.layout.dialog_wx_share) {
            @Override
            public void convert(final DialogViewHolder holder) {
                holder.setOnClick(R.id.ll_friend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        WxUrlShare(context, webpageUrl, title, description, imgUrl, WECHAT_FRIEND);
                    }
                }).setOnClick(R.id.ll_moment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        WxUrlShare(context, webpageUrl, title, description, imgUrl, WECHAT_MOMENT);
                    }
                }).setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        dialog.setCanceledOnTouchOutside(false).fullWidth().fromBottom().showDialog();
    }

    /**
     * 链接分享   选择是朋友还是朋友圈
     * @param context
     * @param webpageUrl
     * @param title
     * @param description
     * @param bmp
     */
    public static void WxUrlShare(final Context context, final String webpageUrl, final String title, final String description, final Bitmap bmp) {
        if (!judgeCanGo(context)) return;
        // The bitmap variant of the chooser: whichever share button is tapped, the same bitmap
        // goes to the six-argument overload, which recycles it.
        CommonDialog dialog = new CommonDialog(context, R.layout.dialog_wx_share) {
            @Override
            public void convert(final DialogViewHolder holder) {
                holder.setOnClick(R.id.ll_friend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        WxUrlShare(context, webpageUrl, title, description, bmp, WECHAT_FRIEND);
                    }
                }).setOnClick(R.id.ll_moment, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        WxUrlShare(context, webpageUrl, title, description, bmp, WECHAT_MOMENT);
                    }
                }).setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        dialog.setCanceledOnTouchOutside(false).fullWidth().fromBottom().showDialog();
    }

    /**
     *  微信链接分享
     * @param context
     * @param webpageUrl
     * @param title
     * @param description
     * @param imgUrl
     * @param scene  朋友  朋友圈
     */
    public static void WxUrlShare(final Context context, final String webpageUrl, final String title,
                                  final String description, final String imgUrl, final int scene) {
        if (!judgeCanGo(context)) return;
        // An empty URL skips the download and shares with the launcher icon. Otherwise the context
        // must be an Activity for the callback cast, and a failed download still shares, again
        // with the icon.
        if (StringUtils.isEmpty(imgUrl)) {
            WxUrlShare(context, webpageUrl, title, description, (Bitmap) null, scene);
        } else {
            //下载图片
            AppContext.getApi().downloadImage(imgUrl, new BitmapDialogCallback((Activity) context) {

                @Override
                public void onSuccess(Bitmap bitmap, Call call, Response response) {
                    WxUrlShare(context, webpageUrl, title, description, bitmap, scene);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    WxUrlShare(context, webpageUrl, title, description, (Bitmap) null, scene);
                }
            });
        }
    }

    /**
     *  微信链接分享
     * @param context
     * @param webpageUrl
     * @param title
     * @param description
     * @param bmp
     * @param scene
     */
    public static void WxUrlShare(final Context context, final String webpageUrl, final String title,
                                  final String description, Bitmap bmp, int scene) {
        // This overload does not call judgeCanGo, so it relies on its callers having created
        // iwxapi already. A null bitmap is replaced by the launcher icon.
        if (bmp == null) bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        msg.description = description;
        // The thumbnail is 50×50, and the source bitmap, whether the caller's or the decoded icon,
        // is recycled right after scaling.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, 50, 50, true);
        bmp.recycle();
        msg.thumbData = bitmapBytes(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        iwxapi.sendReq(req);
    }

    /**
     * Besides checking for the WeChat app, this makes sure the shared handle exists before any
     * caller touches iwxapi.
     */
    private static boolean judgeCanGo(Context context) {
        getWXAPI(context);//方法内部已经做了null判断，所以这儿不需要再次判断
        //判断手机是否安装了微信
        if (!iwxapi.isWXAppInstalled()) {
            //若该用户没有安装微信，那就不要调用IWXAPI接口
            ToastUtil.showTextToast("请先安装微信应用");
            return false;
        }
        return true;
    }

    /**
     * Bitmap 转 PNG 字节数组
     *
     * @param needRecycle 是否回收传入的Bitmap
     */
    private static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output. The bitmap
        // is recycled after compress when needRecycle is true.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 裁剪左上角的正方形区域，压缩为JPEG字节数组
     *
     * @param saveState 是否回收传入的Bitmap
     */
    public static byte[] bitmapBytes(Bitmap mBitmap, boolean saveState) {
// 新生成的图片
        int w;
        int h;
        // The crop side is the shorter dimension: a 300×200 bitmap gives w = h = 200.
        if (mBitmap.getHeight() > mBitmap.getWidth()) {
            w = mBitmap.getWidth();
            h = mBitmap.getWidth();
        } else {
            w = mBitmap.getHeight();
            h = mBitmap.getHeight();
        }
        // RGB_565 has no alpha channel, so the square copy carries no transparency into the JPEG.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas cvs = new Canvas(bitmap);// 画布
        int left = 0;
        int top = 0;
        // Using the same rect for source and destination copies the top-left w×h pixels without
        // scaling. In the 300×200 example, columns 200 to 299 are cut off.
        Rect rect22 = new Rect(left, top, w, h);
        cvs.drawBitmap(mBitmap, rect22, rect22, null);

        if (saveState) {
            mBitmap.recycle();// 自由选择是否回收
        }
        // 压缩为字节数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encoded as JPEG at quality 50. The crop is recycled once encoded, and the input is
        // recycled too when saveState is true.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            h = mBitmap.getHeight();
            w = mBitmap.getHeight();
        }
        return bytes;
    }
}
