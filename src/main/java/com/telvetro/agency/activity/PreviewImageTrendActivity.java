/*
 * Shows a full-screen image preview on top of GPreviewActivity and adds a download button plus an
 * optional link panel beneath the image. The download button fetches the image currently shown,
 * saves it locally and reports the saved path in a toast. The link panel is filled from a
 * TrendsBean passed in the intent. Its link type chooses the icon, the texts and the screen a tap
 * opens. Every launch goes through startAnimationActivity, which refuses to start anything while
 * the device reports no network.
 */
package com.telvetro.agency.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.agency.AppConfig;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.PosterBean;
import com.telvetro.agency.entitys.TrendsBean;
import com.telvetro.agency.utils.callback.BitmapDialogCallback;
import com.previewlibrary.GPreviewActivity;
import com.dorvenor.sheep.common.application.AbsAppContext;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.common.utils.TDevice;
import com.dorvenor.sheep.common.utils.TextUtil;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class PreviewImageTrendActivity extends GPreviewActivity {

    /**
     * Intent extra key for the TrendsBean; when it is missing, initTrend returns before it touches
     * the link panel.
     */
    public static final String EXTRA_TREND = "EXTRA_TREND";

    /**
     * Set once in initTrend and read later by the link panel click listeners to build their
     * intents.
     */
    private TrendsBean mTrendsBean;

    @Override
    public int setContentLayout() {
        return R.layout.activity_preview_image_trend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        //设置状态栏透明
        if (!StatusBarUtil.setStatusBarDarkTheme(this, false)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        findViewById(R.id.iv_download).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The URL comes from the parent preview class for the page being shown; an empty
                // URL makes the tap do nothing.
                String currentImgUrl = getCurrentImgUrl();
                if (!TextUtil.isEmpty(currentImgUrl)) {
                    // The file name is the last "/" segment of the URL, e.g. ".../img/a/pic.jpg"
                    // gives "pic.jpg"; String.split drops trailing empty strings, so ".../a/b/"
                    // gives "b".
                    final String name = currentImgUrl.split("/")[currentImgUrl.split("/").length - 1];
                    // The callback is bound to this activity and delivers the downloaded image
                    // already decoded as a Bitmap.
                    AppContext.getApi().downloadImage(currentImgUrl, new BitmapDialogCallback(PreviewImageTrendActivity.this) {
                        @Override
                        public void onSuccess(Bitmap bitmap, Call call, okhttp3.Response response) {
                            String savePath;
                            try {
                                // On success the returned local path is shown as the toast; an
                                // IOException shows the failure toast instead.
                                savePath = BitmapUtil.saveToLocal(PreviewImageTrendActivity.this, bitmap, AppConfig.SAVE_IMAGE_PATH, name);
                                ToastUtil.showTextToast(savePath);
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.showTextToast("保存失败");
                            }
                        }
                    });
                }
            }
        });
        initTrend();
    }

    private void initTrend() {
        mTrendsBean = (TrendsBean) getIntent().getSerializableExtra(EXTRA_TREND);
        if (mTrendsBean == null) {
            return;
        }
        View linkLayout = (View) findViewById(R.id.rl_link);
        // The panel is shown before the switch, and the default case hides it again, so any link
        // type other than 10 to 14 leaves no panel.
        linkLayout.setVisibility(View.VISIBLE);
        ImageView avatar = (ImageView) findViewById(R.id.user_avatar);
        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView desc = (TextView) findViewById(R.id.tv_desc);
        TextView link = (TextView) findViewById(R.id.tv_link);
        // 10:邀请函  11:制作帮选 12:主题海报 13:房源海报 14:视频海报
        switch (mTrendsBean.getLinkType()) {
            case 10:
                avatar.setImageResource(R.mipmap.icon_invite);
                title.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);
                link.setVisibility(View.VISIBLE);
                // Concatenating with "" turns the value into a String, so a null title would
                // display as the text "null".
                link.setText("" + mTrendsBean.getLinkTitle());
                linkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开 邀请函
                        Intent intent = new Intent(PreviewImageTrendActivity.this, WebViewActivity.class);
                        // The "action" value and the extra key are the same string, so the whole
                        // bean travels under the key that the action names.
                        intent.putExtra("action", "EXTRA_FEED_TRANDE");
                        intent.putExtra("EXTRA_FEED_TRANDE", mTrendsBean);
                        // Goes through startAnimationActivity, so with no network a toast is shown
                        // and the web page is not opened.
                        startAnimationActivity(intent);
                    }
                });
                break;
            case 11:
                avatar.setImageResource(R.mipmap.icon_makehelppos);
                title.setText("制作帮选");
                desc.setText(mTrendsBean.getLinkTitle());
                linkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PreviewImageTrendActivity.this,RecmdMakeActivity.class);
                        // For type 11, only the link's business id is passed on, as the
                        // recommended template id.
                        intent.putExtra("recommend_templet_id", mTrendsBean.getLinkBizId());
                        startAnimationActivity(intent);
                    }
                });
                break;
            case 12:
                avatar.setImageResource(R.mipmap.icon_make_themepos);
                title.setText("制作主题海报");
                desc.setText(mTrendsBean.getLinkTitle());
                linkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PreviewImageTrendActivity.this, PosterMakeThemeActivity.class);
                        // For type 12, both the link URL and the business id are handed to the
                        // theme poster screen.
                        intent.putExtra("theme_url", mTrendsBean.getLinkUrl()); // 海报背景图pic_url
                        intent.putExtra("poster_id", mTrendsBean.getLinkBizId());
                        startAnimationActivity(intent);
                    }
                });
                break;
            case 13:
                avatar.setImageResource(R.mipmap.icon_makehousingposters);
                title.setText("制作房源海报");
                desc.setText(mTrendsBean.getLinkTitle());
                linkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For type 13, a PosterBean is built from the link URL and business id,
                        // and the list screen is opened in house-choice mode with a selection
                        // count of 1.
                        PosterBean posterBean = new PosterBean();
                        posterBean.setFilePath(mTrendsBean.getLinkUrl());
                        posterBean.setPosterId(mTrendsBean.getLinkBizId());
                        Intent intent = new Intent(PreviewImageTrendActivity.this, ListActivity.class);
                        intent.putExtra("action", "poster_choice_house");
                        intent.putExtra("PosterBean", posterBean);
                        intent.putExtra("select_house_number", 1);
                        startAnimationActivity(intent);
                    }
                });
                break;
            case 14:
                avatar.setImageResource(R.mipmap.icon_makevideopos);
                title.setText("制作视频海报");
                desc.setText(mTrendsBean.getLinkTitle());
                linkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 14 shows the panel, but tapping it only shows a toast.
                        ToastUtil.showTextToast("即将上线，敬请期待...");
                    }
                });
                break;
            default:
                linkLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void startAnimationActivity(Intent intent) {
        // Checks connectivity before launching; the check result is the only thing that can stop
        // the launch.
        if (TDevice.getNetworkType() == TDevice.NETTYPE_NONE) {
            ToastUtil.showTextToast(AbsAppContext.resources().getString(R.string.common_check_network));
            return;
        }
        startActivity(intent);
        // The transition is set right after startActivity so the new screen slides in from the
        // right.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
    }

    public void finishAnimationActivity() {
        finish();
        // Uses the reverse slide of startAnimationActivity when this screen closes.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_of_right);
    }
}
