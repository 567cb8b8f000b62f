package com.telvetro.agency.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.telvetro.agency.AppTestBase;
import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.adapter.HomeFeedAdpter;
import com.telvetro.agency.entitys.FeedBean;
import com.telvetro.agency.entitys.TrendsBean;
import com.telvetro.agency.service.PropertiesService;
import com.telvetro.agency.utils.UserCacheUtil;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import static org.junit.Assert.fail;

/** 首页各项工作的共同步骤：登录后停在首页、找信息流里的卡片、弹窗和对话框 */
abstract class HomeTestBase extends AppTestBase {

    protected MainActivity mMain;
    protected RecyclerView mFeed;

    /** 手机号登录，等首页信息流第一页到来 */
    protected void openHome() {
        mMain = loginByPhone("13800000001");
        mFeed = mMain.findViewById(R.id.recyclerView);
        waitUntil("the home feed", () -> feed().getData().size() > 3);
    }

    protected HomeFeedAdpter feed() {
        return (HomeFeedAdpter) mFeed.getAdapter();
    }

    /** 信息流里第一张符合条件的卡片，先滚到它那里 */
    protected View row(Predicate<FeedBean> which) {
        List<FeedBean> data = feed().getData();
        for (int i = 0; i < data.size(); i++) {
            if (which.test(data.get(i))) {
                return rowAt(i + feed().getHeaderLayoutCount());
            }
        }
        fail("no such feed row");
        return null;
    }

    protected View rowAt(int position) {
        mFeed.scrollToPosition(position);
        relayout(mFeed);
        return mFeed.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 滚到底，触发加载更多，等这一页回来（页面里的 1 秒延迟一并走完） */
    protected void loadMore() {
        int before = feed().getData().size();
        rowAt(feed().getItemCount() - 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil("the next feed page", () -> feed().getData().size() > before || loadMoreEnded());
        relayout(mFeed);
    }

    protected boolean loadMoreEnded() {
        View end = mFeed.findViewById(R.id.load_more_load_end_view);
        return end != null && end.getVisibility() == View.VISIBLE;
    }

    /** 在信息流上往下拉再松手 */
    protected void pullToRefresh() {
        rowAt(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View layout = mMain.findViewById(R.id.refreshlayout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    protected static void relayout(View v) {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    protected static Predicate<FeedBean> trend(int id) {
        return f -> f.getItemContent() instanceof TrendsBean && ((TrendsBean) f.getItemContent()).getTrendsId() == id;
    }

    protected static Predicate<FeedBean> type(int type) {
        return f -> f.getItemType() == type;
    }

    /** 最后弹出的窗口（PopupWindow 等）的根视图 */
    protected static View topWindow() {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        String[] names = g.getViewRootNames();
        return g.getRootView(names[names.length - 1]);
    }

    /** 最近显示的对话框的内容 */
    protected static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    /** 系统照 MainActivity 的请求运行 PropertiesService，等它缓存好资料和微店二维码 */
    protected void runPropertiesService() {
        Intent intent = Shadows.shadowOf(mMain).getNextStartedService();
        Robolectric.buildService(PropertiesService.class, intent).create().startCommand(0, 1);
        waitUntil("the shop QR code cached", () -> UserCacheUtil.getUserShopQrCode() != null
                && UserCacheUtil.getUserShopBG() != null);
    }

    /** 重新从启动页进入（已登录直接到主页），等首页信息流 */
    protected void reopenHome() {
        mMain = next(launch(), MainActivity.class);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        mFeed = mMain.findViewById(R.id.recyclerView);
        waitUntil("the home feed", () -> feed().getData().size() > 3);
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** 发给“微信”的最后一个请求 */
    protected static BaseReq lastWxRequest() {
        List<BaseReq> l = WXAPIFactory.sentRequests();
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** 最后一个请求是分享且内容是这一类时返回它 */
    protected static <T> T lastShared(Class<T> cls) {
        BaseReq r = lastWxRequest();
        if (r instanceof SendMessageToWX.Req && cls.isInstance(((SendMessageToWX.Req) r).message.mediaObject)) {
            return cls.cast(((SendMessageToWX.Req) r).message.mediaObject);
        }
        return null;
    }
}
