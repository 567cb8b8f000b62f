package com.telvetro.agency.recommend;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvetro.agency.MainActivity;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.PosterMakeRecmdElectActivity;
import com.telvetro.agency.utils.UserCacheUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H5: a recommendation's statistics and viewers; sharing it; deleting it. */
public class RecommendDetailTest extends RecmdTestBase {

    private int mId;

    /** Saves one, lets a customer view it, and opens it from its card on the expand tab. */
    private ListActivity openFromTheExpandTab(String phone, int visits) {
        MainActivity main = loginByPhone(phone);
        String uid = UserCacheUtil.getUserId();
        mId = saveRecommend("学区房推荐");
        for (int i = 0; i < visits; i++) {
            server.recordVisit(uid, server.customerIds(uid).get(0), "朋友圈", 0, 0, mId);
        }
        openExpandTab(main);
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.iv_image) != null) {
                page.performClick();
            }
        }
        ListActivity detail = next(main, ListActivity.class);
        await("the statistics", () -> shown(detail).contains("学区房推荐"));
        return detail;
    }

    /** Picks an item of the "操作" menu. */
    private static void operate(ListActivity detail, int item) {
        detail.findViewById(R.id.content_frame).findViewById(R.id.btn_right_2).performClick();
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
    }

    @Test
    public void showsStatisticsAndViewersAndSharesIt() {
        ListActivity detail = openFromTheExpandTab("13800001303", 2);
        await("the viewers", () -> shown(detail).contains("张伟"));
        assertTrue(shown(detail).contains("浏览用户（1）"));
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_view_count)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_people)).getText().toString());
        View footer = detail.findViewById(R.id.fl_bottom_view);

        footer.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
        await("the mini-program card", () -> WXAPIFactory.sentRequests().size() == 1);
        SendMessageToWX.Req card = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(0);
        assertTrue(((WXMiniProgramObject) card.message.mediaObject).path.endsWith("recommendId=" + mId));

        operate(detail, R.id.tv_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_pic).performClick();
        PosterMakeRecmdElectActivity poster = next(detail, PosterMakeRecmdElectActivity.class);
        assertTrue(shown(poster).contains("学区房推荐"));
        poster.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_friend).performClick();
        await("the picture share", () -> WXAPIFactory.sentRequests().size() == 2);
        SendMessageToWX.Req picture = (SendMessageToWX.Req) WXAPIFactory.sentRequests().get(1);
        assertTrue(picture.message.mediaObject instanceof WXImageObject);
    }

    @Test
    public void deletesIt() {
        ListActivity detail = openFromTheExpandTab("13800001304", 0);
        operate(detail, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        await("the deletion", detail::isFinishing);
        assertEquals("删除成功!", lastToast());
        assertTrue(server.recommends(UserCacheUtil.getUserId()).isEmpty());
    }
}
