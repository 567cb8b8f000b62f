/*
 * Shows a home tab of recommendation stats, templates and posters, built entirely from one
 * recommendHome API response. getAllPosterData requests the data, and on success initBanner fills
 * a paged banner while four section builders each fill a titled list or hide their section when
 * their list is null or empty. The first load starts in bindEventListener. A main-thread EventBus
 * event of type 203 sets the inherited isReLoadData flag, and the next onResume consumes it to
 * request again. Item taps check membership before opening the matching activity.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.PosterMakeThemeActivity;
import com.telvetro.agency.activity.PosterMaterialActivity;
import com.telvetro.agency.activity.RecmdMakeActivity;
import com.telvetro.agency.delegate.TabExpandFragmentDelegate;
import com.telvetro.agency.entitys.PosterBean;
import com.telvetro.agency.entitys.RecmdHomeResponse;
import com.telvetro.agency.entitys.RecmdTempletBean;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.utils.dialog.PlusDialogFactory;
import com.telvetro.agency.widget.ScaleInTransformer;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.BaseFragment;
import com.dorvenor.sheep.okgo.request.BaseRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rebuilds its whole UI from each successful response, so a reload replaces banner pages and list
 * adapters rather than patching them.
 */
public class TabExpandFragment extends BaseFragment<TabExpandFragmentDelegate> implements View.OnClickListener {

    /**
     * Banner pages in display order: the stats page first, then one page per entry in
     * myRecommends, then the create page last. The adapter in initBanner reads this list directly.
     */
    private List<View> mBannerViews = new ArrayList<>();
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private Intent mIntent;

    /**
     * Tells BaseFragment which delegate class to create; mViewDelegate is used here for all view
     * lookups and click binding.
     */
    @Override
    protected Class<TabExpandFragmentDelegate> getDelegateClass() {
        return TabExpandFragmentDelegate.class;
    }

    /**
     * The reload check runs 300 ms after resume on the inherited mUiHandler, not at once. The flag
     * is cleared before the request starts, so repeated resumes fire only one reload per event.
     */
    @Override
    public void onResume() {
        super.onResume();
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isReLoadData) {
                    isReLoadData = false;
                    getAllPosterData();
                }
            }
        }, 300);
    }

    /**
     * Runs the first data load here, so data arrives only after the delegate's views exist and the
     * click listener is bound.
     */
    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        mIntent = getActivity().getIntent();
        mViewDelegate.setOnClickListener(this, R.id.tv_mine_recmd_elect);
        getAllPosterData();
    }


    /**
     * Builds a new adapter over a freshly filled page list each time, and is only called from
     * onSuccess once getActivity() is known to be non-null.
     */
    private void initBanner(RecmdHomeResponse response) {
        // The 10 dp page margin is converted to pixels because ViewPager.setPageMargin takes
        // pixels.
        mViewPager = mViewDelegate.get(R.id.id_viewpager);
        mViewPager.setPageMargin(DensityUtil.dip2px(getActivity(), 10));
        // Clearing first keeps pages from an earlier response out of the new adapter.
        mBannerViews.clear();

        // Pages are inflated with the pager as parent but not attached (false), so layout params
        // resolve correctly while instantiateItem attaches them itself.
        View expandBanner1 = getActivity().getLayoutInflater().inflate(R.layout.view_expand_banner1, mViewPager,
                false);
        TextView tvTotalCount = expandBanner1.findViewById(R.id.tv_total_count);
        tvTotalCount.setText(response.getData().getPlatformTotalCount() + "");
        TextView tvPlatformCount = expandBanner1.findViewById(R.id.tv_platform_count);
        tvPlatformCount.setText(response.getData().getTotalCount() + "");
        TextView tvSourceRecmdCount = expandBanner1.findViewById(R.id.tv_source_recmd_count);
        tvSourceRecmdCount.setText(response.getData().getSourceRecommendCount() + "");
        TextView tvRecommendCount = expandBanner1.findViewById(R.id.tv_recommend_count);
        tvRecommendCount.setText(response.getData().getRecommendCount() + "");
        mBannerViews.add(expandBanner1);

        // Each recommendation becomes one page between the stats page and the create page, so two
        // entries give four pages, at indices 0 to 3.
        List<RecmdTempletBean> myRecommends = response.getData().getMyRecommends();
        if (myRecommends != null && myRecommends.size() > 0) {
            for (int i = 0; i < myRecommends.size(); i++) {
                // Final copy captured by the click listener so each page opens the detail list for
                // its own recommendId.
                final RecmdTempletBean bean = myRecommends.get(i);
                View expandBanner3 = getActivity().getLayoutInflater().inflate(R.layout.view_expand_banner3, mViewPager,
                        false);
                ImageLoader.getInstance().displayRoundImage(getContext(), bean.getThumbnailPath(),
                        (ImageView) expandBanner3.findViewById(R.id.iv_image), R.mipmap.bg_pic_default1);

                expandBanner3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ListActivity.class);
                        intent.putExtra("action", "mine_recmd_detail");
                        intent.putExtra("EXTRA_NAME_RECOMMEND_ID", bean.getRecommendId());
                        startAnimationActivity(intent);
                    }
                });

                mBannerViews.add(expandBanner3);
            }
        }

        View expandBanner2 = getActivity().getLayoutInflater().inflate(R.layout.view_expand_banner2, mViewPager,
                false);
        expandBanner2.findViewById(R.id.tv_create_elect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创作精选
                Intent intent = new Intent(getContext(), ListActivity.class);
                intent.putExtra("action", "recommend_elect_templet");
                startAnimationActivity(intent);
            }
        });
        mBannerViews.add(expandBanner2);

        // The adapter is kept in mAdapter and is rebuilt with each response rather than notified
        // of changes.
        mViewPager.setAdapter(mAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mBannerViews.get(position));
                return mBannerViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return mBannerViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        // Passing true makes ViewPager draw pages in reverse order while ScaleInTransformer
        // adjusts each page as it scrolls.
        mViewPager.setPageTransformer(true, new ScaleInTransformer());
    }

    /**
     * Sends one request for all sections; reload and the delayed onResume check call this same
     * method.
     */
    private void getAllPosterData() {
        AppContext.getApi().recommendHome(new JsonCallback<RecmdHomeResponse>(RecmdHomeResponse.class) {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(RecmdHomeResponse response, Call call, okhttp3.Response response2) {
                // Drops the response if the fragment has no activity, since initBanner and the
                // list builders inflate and measure views through getActivity().
                if (response != null && response.getData() != null && getActivity() != null) {
                    initBanner(response);

                    // Each of the four sections below is handled alone: a non-empty list fills its
                    // section, while a null or empty one sets that section to GONE.
                    if (response.getData().getRecommendTemps() != null
                            && response.getData().getRecommendTemps().size() > 0) {
                        initRecommendTemps(response.getData().getRecommendTemps());
                    } else {
                        mViewDelegate.get(R.id.vg_recmd).setVisibility(View.GONE);
                    }

                    if (response.getData().getHousePoster() != null && response.getData().getHousePoster().size() > 0) {
                        initHousePoster(response.getData().getHousePoster());
                    } else {
                        mViewDelegate.get(R.id.vg_house).setVisibility(View.GONE);
                    }

                    if (response.getData().getThemePoster() != null && response.getData().getThemePoster().size() > 0) {
                        initThemePoster(response.getData().getThemePoster());
                    } else {
                        mViewDelegate.get(R.id.vg_theme).setVisibility(View.GONE);
                    }

                    if (response.getData().getVideoPoster() != null && response.getData().getVideoPoster().size() > 0) {
                        initVideoPoster(response.getData().getVideoPoster());
                    } else {
                        mViewDelegate.get(R.id.vg_video).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAfter(RecmdHomeResponse response, Exception e) {
                super.onAfter(response, e);
            }
        });
    }

    /**
     * Fills the recommended-template section as a two-column grid. Taps on members-only items are
     * sent to the Plus dialog, and other taps open RecmdMakeActivity with the template id.
     */
    private void initRecommendTemps(final List<RecmdTempletBean> recommendTemps) {
        View vgRecmd = mViewDelegate.get(R.id.vg_recmd);

        TextView tvTheme = vgRecmd.findViewById(R.id.tv_theme);
        tvTheme.setText("帮选模版");
        TextView tvDesc = vgRecmd.findViewById(R.id.tv_desc);
        tvDesc.setText("用更专业地态度，向你的客户推荐房源");

        // This section hides tv_more and uses tv_more2 instead, which opens the same
        // elect-template list as the banner's create page.
        vgRecmd.findViewById(R.id.tv_more).setVisibility(View.GONE);
        vgRecmd.findViewById(R.id.tv_more2).setVisibility(View.VISIBLE);
        vgRecmd.findViewById(R.id.tv_more2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创作精选
                Intent intent = new Intent(getContext(), ListActivity.class);
                intent.putExtra("action", "recommend_elect_templet");
                startAnimationActivity(intent);
            }
        });
        RecyclerView recyclerView = vgRecmd.findViewById(R.id.recyclerView);
        // Vertical scrolling is turned off and nested scrolling disabled so the grid lays out all
        // rows inside the outer scroll view and leaves scrolling to it.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // Keeps the grid from taking focus when it is laid out.
        recyclerView.setFocusable(false);

        BaseRecyclerAdapter recyclerAdapter = new BaseRecyclerAdapter<RecmdTempletBean>(recyclerView, recommendTemps,
                R.layout.item_recmd_elect) {
            @Override
            public void convert(RecyclerHolder holder, RecmdTempletBean bean, int position) {
                holder.setText(R.id.tv_title, bean.getTitle() + "");
                holder.setText(R.id.tv_desc, bean.getUsedCount() + "次创作");
                if (bean.getMembershipType() == 1) {
                    holder.getView(R.id.tv_plus).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_plus).setVisibility(View.GONE);
                }

                // Each cell is half of the screen width minus 16 dp: on a 1080 px screen where
                // dip2px gives 48 px, that is 1032 / 2 = 516 px.
                int itemWidth = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(
                        getActivity(), 16);
                holder.setUrlRoundImageView(getContext(), R.id.iv_image, bean.getThumbnailPath(),
                        R.drawable.sample_placeholder_small);
                holder.setLayoutParams(R.id.rl_item,
                        new RelativeLayout.LayoutParams(itemWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // Members-only items (membershipType 1) show the Plus dialog and stop when the
                // cached user is not Plus; every other case goes on to open the template.
                if (recommendTemps.get(position).getMembershipType() == 1
                        && !UserCacheUtil.isPlus()) {
                    PlusDialogFactory factory = new PlusDialogFactory();
                    factory.createDialog().showDialog(getActivity(), null);
                    return;
                }
                Intent intent = new Intent(getActivity(), RecmdMakeActivity.class);
                intent.putExtra("recommend_templet_id",
                        recommendTemps.get(position).getRecommendTemplateId());
                startActivity(intent);
            }
        });

    }

    /**
     * Fills the house-poster section as a horizontal list. Its more link opens the material screen
     * with type 1, and item taps open the house-choice list carrying the chosen PosterBean.
     */
    private void initHousePoster(final List<PosterBean> housePoster) {
        View vgRecmd = mViewDelegate.get(R.id.vg_house);

        TextView tvTheme = vgRecmd.findViewById(R.id.tv_theme);
        tvTheme.setText("房源海报");
        TextView tvDesc = vgRecmd.findViewById(R.id.tv_desc);
        tvDesc.setText("1秒钟生成房源海报");

        vgRecmd.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即制作
                startPosterMaterial(1);
            }
        });

        RecyclerView recyclerView = vgRecmd.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        BaseRecyclerAdapter recyclerAdapter = new BaseRecyclerAdapter<PosterBean>(recyclerView, housePoster,
                R.layout.item_expand_poster) {
            @Override
            public void convert(RecyclerHolder holder, PosterBean bean, int position) {
                holder.setText(R.id.tv_title, bean.getName() + "");
                holder.setText(R.id.tv_desc, bean.getUsedCount() + "次分享");
                if (bean.getMembershipType() == 1) {
                    holder.getView(R.id.tv_plus).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_plus).setVisibility(View.GONE);
                }

                // Cells are a third of the screen width minus 16 dp, so a 1032 px span gives 344
                // px, and about three cells show at once.
                int itemWidth = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(
                        getActivity(), 16);
                holder.setUrlRoundImageView(getContext(), R.id.iv_image, bean.getThumbnailPath(),
                        R.drawable.sample_placeholder_small);
                holder.setLayoutParams(R.id.rl_item,
                        new RelativeLayout.LayoutParams(itemWidth / 3, RelativeLayout.LayoutParams.WRAP_CONTENT));

            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // Uses the same membership check as the other sections before any navigation.
                if (housePoster.get(position).getMembershipType() == 1
                        && !UserCacheUtil.isPlus()) {
                    PlusDialogFactory factory = new PlusDialogFactory();
                    factory.createDialog().showDialog(getActivity(), null);
                    return;
                }
                //制作海报
                Intent intent = new Intent(getActivity(), ListActivity.class);
                intent.putExtra("action", "poster_choice_house");
                // The bean is sent through the Serializable extra path, so PosterBean must stay
                // serializable for this cast to work; one house is selected by default.
                intent.putExtra("PosterBean", (Serializable) housePoster.get(position));
                intent.putExtra("select_house_number", 1);
                startAnimationActivity(intent);
            }
        });

    }

    /**
     * Fills the theme-poster section, with a built-in self-made entry inserted at index 0 of the
     * given list, which shifts every server item one place to the right.
     */
    private void initThemePoster(final List<PosterBean> themePoster) {
        // 首项为自制海报入口
        PosterBean bean = new PosterBean();
        bean.setName("自制海报");
        bean.setDesc("分享你的创作");
        themePoster.add(0, bean);

        View vgRecmd = mViewDelegate.get(R.id.vg_theme);

        TextView tvTheme = vgRecmd.findViewById(R.id.tv_theme);
        tvTheme.setText("主题海报");
        TextView tvDesc = vgRecmd.findViewById(R.id.tv_desc);
        tvDesc.setText("热点关注，一图胜千言");

        vgRecmd.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即制作
                startPosterMaterial(0);
            }
        });

        RecyclerView recyclerView = vgRecmd.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        BaseRecyclerAdapter recyclerAdapter = new BaseRecyclerAdapter<PosterBean>(recyclerView, themePoster,
                R.layout.item_expand_poster) {
            @Override
            public void convert(RecyclerHolder holder, PosterBean bean, int position) {
                // Position 0 is always the synthetic entry: it shows its own desc and a local
                // image, while real items show a share count and load a thumbnail from their URL.
                if (position == 0) {
                    holder.setText(R.id.tv_desc, bean.getDesc());
                    holder.setImageResource(R.id.iv_image, R.mipmap.bg_poster);
                } else {
                    holder.setText(R.id.tv_desc, bean.getUsedCount() + "次分享");
                    holder.setUrlRoundImageView(getContext(), R.id.iv_image, bean.getThumbnailPath(),
                            R.drawable.sample_placeholder_small);
                }

                holder.setText(R.id.tv_title, bean.getName() + "");
                if (bean.getMembershipType() == 1) {
                    holder.getView(R.id.tv_plus).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_plus).setVisibility(View.GONE);
                }

                int itemWidth = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(
                        getActivity(), 16);
                holder.setLayoutParams(R.id.rl_item,
                        new RelativeLayout.LayoutParams(itemWidth / 3, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // The membership check also runs for position 0, using the synthetic bean's
                // default membershipType.
                if (themePoster.get(position).getMembershipType() == 1
                        && !UserCacheUtil.isPlus()) {
                    PlusDialogFactory factory = new PlusDialogFactory();
                    factory.createDialog().showDialog(getActivity(), null);
                    return;
                }
                Intent intent = new Intent(getActivity(), PosterMakeThemeActivity.class);
                // Only the self-made entry sets isUseTemplet to false. The theme_url and poster_id
                // extras are still read from the synthetic bean at position 0.
                if (position == 0) {
                    intent.putExtra("isUseTemplet", false);
                }
                intent.putExtra("theme_url", themePoster.get(position).getThumbnailPath());
                intent.putExtra("poster_id", themePoster.get(position).getPosterId());
                startAnimationActivity(intent);
            }
        });

    }

    /**
     * Fills the video-poster section like the house section. Its more link opens the material
     * screen with type 2, and item taps that pass the membership check only show a toast.
     */
    private void initVideoPoster(final List<PosterBean> videoPoster) {
        View vgRecmd = mViewDelegate.get(R.id.vg_video);

        TextView tvTheme = vgRecmd.findViewById(R.id.tv_theme);
        tvTheme.setText("视频海报");
        TextView tvDesc = vgRecmd.findViewById(R.id.tv_desc);
        tvDesc.setText("解锁海报新玩法，凸显独特个人IP");

        vgRecmd.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即制作
                startPosterMaterial(2);
            }
        });

        RecyclerView recyclerView = vgRecmd.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        BaseRecyclerAdapter recyclerAdapter = new BaseRecyclerAdapter<PosterBean>(recyclerView, videoPoster,
                R.layout.item_expand_poster) {
            @Override
            public void convert(RecyclerHolder holder, PosterBean bean, int position) {
                holder.setText(R.id.tv_title, bean.getName() + "");
                holder.setText(R.id.tv_desc, bean.getUsedCount() + "次分享");
                if (bean.getMembershipType() == 1) {
                    holder.getView(R.id.tv_plus).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_plus).setVisibility(View.GONE);
                }

                int itemWidth = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(
                        getActivity(), 16);
                holder.setUrlRoundImageView(getContext(), R.id.iv_image, bean.getThumbnailPath(),
                        R.drawable.sample_placeholder_small);
                holder.setLayoutParams(R.id.rl_item,
                        new RelativeLayout.LayoutParams(itemWidth / 3, RelativeLayout.LayoutParams.WRAP_CONTENT));

            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                if (videoPoster.get(position).getMembershipType() == 1
                        && !UserCacheUtil.isPlus()) {
                    PlusDialogFactory factory = new PlusDialogFactory();
                    factory.createDialog().showDialog(getActivity(), null);
                    return;
                }
                // Non-gated taps open no screen here; they only show this toast.
                ToastUtil.showTextToast("视频海报");
            }
        });

    }

    /**
     * Opens the material picker for one poster kind, as called here: 0 for theme, 1 for house and
     * 2 for video.
     */
    private void startPosterMaterial(int type) {
        Intent intent = new Intent(getContext(), PosterMaterialActivity.class);
        intent.putExtra("EXTRA_POSTER_TYPE", type);
        startAnimationActivity(intent);
    }

    /**
     * Only the tv_mine_recmd_elect click is bound to this listener in bindEventListener, so this
     * switch has a single case and ignores other ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mine_recmd_elect:
                //我的推荐
                Intent intent = new Intent(getContext(), ListActivity.class);
                intent.putExtra("action", "mine_recommend_elect");
                startAnimationActivity(intent);
                break;
        }
    }

    public void reLoad() {
    }

    /**
     * The isRegistered check is needed because onStart runs each time the fragment becomes visible
     * again, and EventBus does not allow registering the same subscriber twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregistering only in onDestroy keeps the subscriber live while the fragment is stopped, so
     * an event sent while another screen is on top still sets the reload flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread and only sets the flag; the request itself waits for the next
     * onResume. Null events and other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event == null) {
            return;
        }
        if (203 == event.getEventType()) {
            isReLoadData = true;
        }
    }

    /**
     * Requests all data at once, unlike the event path, which waits for onResume.
     */
    public void reload() {
        getAllPosterData();
    }
}
