/*
 * Loads a recommendation template detail from the API and shows its title, theme, tag chips, a
 * pager of estates with their house types, a house list and a horizontal article strip, then lets
 * the user edit these before saving. initView reads the ids from the launching intent and wires
 * the views, initDate fetches the detail into mDetialBean, and fillDataToViews renders each
 * section from that bean. Edits made on other screens come back through onActivityResult (title
 * and description) or through EventBus events handled on the main thread. Each of these changes
 * mDetialBean in place, sets isChangeRecmd and redraws the affected section. Saving sends the
 * bean's current contents through makeOREditRecmdElect and, on success, opens the detail screen;
 * leaving after changes asks for confirmation first.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.adapter.EstateHouseTypeAdapter;
import com.telvetro.agency.adapter.RecmdHouseAdpter;
import com.telvetro.agency.entitys.EstateBean;
import com.telvetro.agency.entitys.EstateHoustTypeBean;
import com.telvetro.agency.entitys.EstateSelectBean;
import com.telvetro.agency.entitys.HouseBean;
import com.telvetro.agency.entitys.RecmdTempletDetialResponse;
import com.telvetro.agency.utils.BlurTransformation;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.widget.AlignedImageView;
import com.telvetro.agency.widget.ScaleInTransformer;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.GlideApp;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecmdMakeActivity extends BaseBackMVCActivity {

    /**
     * Intent extra keys used toward the editing screens; the budget, house type, tag and
     * house-type-id keys are also the map keys read from event 202 data in onMessageEvent.
     */
    public static final String EXTRA_RECOMMEND_ID = "EXTRA_NAME_RECOMMEND_ID";
    public static final String EXTRA_RECOMMEND_TEMPLET_ID = "EXTRA_NAME_RECOMMEND_TEMPLET_ID";
    public static final String EXTRA_BUDGET_MIN = "EXTRA_NAME_BUDGET_MIN";
    public static final String EXTRA_BUDGET_MAX = "EXTRA_NAME_BUDGET_MAX";
    public static final String EXTRA_HOUSE_TYPE = "EXTRA_NAME_HOUSET_TYPE";
    public static final String EXTRA_HOUSE_TAGS = "EXTRA_NAME_HOUSET_TAGS";
    public static final String EXTRA_HOUSE_TYPE_IDS = "EXTRA_HOUSE_TYPE_IDS";
    public static final String EXTRA_HOUSE_IDS = "EXTRA_NAME_HOUSE_IDS";

    /**
     * Ids read from the launching intent in initView; they go to the detail request and are
     * written onto mDetialBean just before saving, with 0 when the extra was absent.
     */
    private int mRecommendId;
    private int mRecommendTempletId;

    private TagFlowLayout mFlowLayout;

    private RecyclerView mRvHouse;

    private RecyclerView mRvArticle;

    private CommonDialog mSelectDialog;

    private RecyclerView mRvEstate;
    private ViewPager mViewPager;
    private PagerAdapter mViewPagerAdapter;
    /**
     * One inflated banner per estate, rebuilt by initEstate; the pager adapter serves these same
     * view objects, so positions here line up with mDetialBean.getEstateList() for onPageSelected.
     */
    private List<View> mEstateViews = new ArrayList<>();
    /**
     * Ids of the houses currently shown; recomputed after loading and after each row removal,
     * replaced by event 201, and passed on to the tag editor.
     */
    private List<Integer> mHouseIds;
    private List<Integer> mSelectHouseTypeIds;

    private CommonDialog mDeleteDialog;

    private RecmdHouseAdpter mRecmdHouseAdpter;
    private EstateHouseTypeAdapter mEstateHouseTypeAdapter;
    /**
     * Loaded template detail, null until the first request succeeds, which is why click handlers
     * check it and show a toast instead. Edits change this bean in place and saving sends its
     * fields.
     */
    private RecmdTempletDetialResponse.DataBean mDetialBean;

    /**
     * Set by the edit paths (row and estate removals, the returned title and description, and
     * events 201, 202 and 205) and read by showIsFinishDialog to decide whether leaving needs
     * confirmation.
     */
    private boolean isChangeRecmd;

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_recmd_make;
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initView() {
        // Absent ints default to 0 and an absent house_ids gives null; both are forwarded as they
        // are to the detail request in initDate.
        mRecommendId = getIntent().getIntExtra("recommend_id", 0);
        mRecommendTempletId = getIntent().getIntExtra("recommend_templet_id", 0);
        mHouseIds = (List<Integer>) getIntent().getSerializableExtra("house_ids");
        mFlowLayout = (TagFlowLayout) get(R.id.fl_flow);
        mRvHouse = (RecyclerView) get(R.id.rv_house);
        mRvArticle = (RecyclerView) get(R.id.rv_article);
        // Vertical list whose layout manager refuses to scroll, and nested scrolling is switched
        // off, so the list does not scroll by itself.
        mRvHouse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvHouse.setNestedScrollingEnabled(false);
        mRvHouse.setHasFixedSize(true);
        mRvHouse.setFocusable(false);
        mRvEstate = (RecyclerView) get(R.id.rv_estate_house_type);
        mRvEstate.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvEstate.setNestedScrollingEnabled(false);
        mRvEstate.setHasFixedSize(true);
        mRvEstate.setFocusable(false);
        // Articles scroll sideways; card widths are set per item in initArticleAdapter.
        mRvArticle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mViewPager = (ViewPager) get(R.id.id_viewpager);
        // 10dp gap between estate pages, converted to pixels for the device density.
        mViewPager.setPageMargin(DensityUtil.dip2px(this, 10));
        // One handler for all of these ids; onClick dispatches on the id, and iv_back falls
        // through to the default case.
        setOnClickListener(this,
                R.id.view_modify_title,
                R.id.view_modify_tag,
                R.id.view_modify_des,
                R.id.view_estate_house_type,
                R.id.tv_select_house,
                R.id.tv_delete_estate,
                R.id.iv_back,
                R.id.tv_save);
    }

    @Override
    protected void initDate() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        // Dark status bar icons unsupported: use a translucent dark status bar instead
        if(!StatusBarUtil.setStatusBarDarkTheme(this,false)){
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }
        // The loading view shown here is hidden in the callback's onAfter.
        showLoadingView();
        AppContext.getApi().getRecmdTempletDetail(mRecommendId, mHouseIds, mRecommendTempletId, new JsonCallback<RecmdTempletDetialResponse>(RecmdTempletDetialResponse.class) {
            @Override
            public void onSuccess(RecmdTempletDetialResponse recmdTempletDetialResponse, Call call, Response response) {
                // A null body or null data leaves mDetialBean unset, so nothing is rendered and
                // the click handlers keep showing the preparing toast.
                if (recmdTempletDetialResponse != null && recmdTempletDetialResponse.getData() != null) {
                    mDetialBean = recmdTempletDetialResponse.getData();
                    fillDataToViews();
                }
            }

            @Override
            public void onAfter(RecmdTempletDetialResponse recmdTempletDetialResponse, Exception e) {
                super.onAfter(recmdTempletDetialResponse, e);
                hideLoadingView();
            }
        });
    }

    /**
     * Runs after a successful load; every step reads mDetialBean, so it must be set before this
     * call.
     */
    private void fillDataToViews() {
        // Replaces the ids from the intent with those of the returned house list; a null list
        // makes mHouseIds null.
        mHouseIds = getSelectHouseIds(mDetialBean.getHouseList());
        initTheme();
        initTagsView();
        initEstate();
        initHouseAdapter();
        // The article strip only gets an adapter when there is at least one article.
        if (mDetialBean.getArticleList() != null && mDetialBean.getArticleList().size() > 0)
            initArticleAdapter(mDetialBean.getArticleList());
        final AlignedImageView alignedImageView = (AlignedImageView) get(R.id.iv_aligned_image);
        final ImageView imageView = (ImageView) get(R.id.iv_mask);
        // Decodes the background once as a bitmap: it is shown unchanged in the aligned image view
        // and blurred through BlurTransformation into the mask view.
        GlideApp.with(this).asBitmap().load(mDetialBean.getBackgroundImagePath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        alignedImageView.setImageBitmap(resource);

                        // Loads the already decoded bitmap rather than fetching the URL a second
                        // time.
                        Glide.with((Context) mContext).load(resource)
                                .apply(new RequestOptions()
                                        .transform(new BlurTransformation(mContext,30)))
                                .into(imageView);
                    }
                });
    }

    /**
     * Concatenating with an empty string turns a null title or description into the text null
     * instead of throwing; the theme is wrapped in # marks.
     */
    private void initTheme() {
        ((TextView) get(R.id.tv_title)).setText("" + mDetialBean.getTitle());
        ((TextView) get(R.id.tv_theme)).setText("#" + mDetialBean.getTheme() + "#");
        ((TextView) get(R.id.tv_desc)).setText("" + mDetialBean.getRecommendDescription());
    }

    /**
     * Builds the chips in order: the budget range first, then the house types, then the tags. For
     * example, budget 100 to 200, types [A] and tags [B] give three chips: one beginning "100 -
     * 200", then A, then B. Called again after event 202.
     */
    public void initTagsView() {
        List<String> tags = new ArrayList<>();
        tags.add(mDetialBean.getBudgetMin() + " - " + mDetialBean.getBudgetMax() + "万");
        if(mDetialBean.getHouseType()!=null&&mDetialBean.getHouseType().size()>0){
            tags.addAll(mDetialBean.getHouseType());
        }
        if(mDetialBean.getTags()!=null&&mDetialBean.getTags().size()>0){
            tags.addAll(mDetialBean.getTags());
        }
        // A new TagAdapter on each call replaces all chips; each chip is inflated from flow_text
        // without being attached, and the flow layout adds it.
        mFlowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flow_text,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    /**
     * Estate currently shown in the pager; it feeds the image, reason and house-type area, the
     * reason editor and the delete button, and it is the estate that event 205 replaces and
     * tv_delete_estate removes.
     */
    private EstateBean mCrrrentEstateRecmdBean;

    /**
     * Rebuilds the whole estate section from the estate list; it is called on load and after each
     * change to that list. The counter resets to 1 and the pager gets a fresh adapter, so the
     * first estate becomes current again; with no estates, all four estate areas are hidden.
     */
    private void initEstate() {
        if (mDetialBean.getEstateList() != null && mDetialBean.getEstateList().size() > 0) {
            get(R.id.rl_new_estate_recmd).setVisibility(View.VISIBLE);
            get(R.id.fl_estate_house_type).setVisibility(View.VISIBLE);
            get(R.id.rl_estate_image).setVisibility(View.VISIBLE);
            get(R.id.fl_viewpager).setVisibility(View.VISIBLE);
            ((TextView) get(R.id.tv_new_estate_num)).setText("1");
            ((TextView) get(R.id.tv_new_estate_count)).setText(" /" + mDetialBean.getEstateList().size());
            // The first estate becomes current, matching the counter text set above.
            mCrrrentEstateRecmdBean = mDetialBean.getEstateList().get(0);
            // Old banners are dropped so this list matches the estate list index for index.
            mEstateViews.clear();
            for (int i = 0; i < mDetialBean.getEstateList().size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.view_recmd_estate_banner, mViewPager, false);
                ((TextView) view.findViewById(R.id.tv_title)).setText(mDetialBean.getEstateList().get(i).getEstateName());
                ((TextView) view.findViewById(R.id.tv_average_price)).setText(mDetialBean.getEstateList().get(i).getAveragePrice());
                ((TextView) view.findViewById(R.id.tv_address)).setText(mDetialBean.getEstateList().get(i).getAddress());
                mEstateViews.add(view);
            }
            // The adapter serves the prebuilt banners; the identity check in isViewFromObject
            // holds because instantiateItem returns the same view it added to the container.
            mViewPager.setAdapter(mViewPagerAdapter = new PagerAdapter() {
                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                    return view == o;
                }

                @Override
                public int getCount() {
                    return mEstateViews.size();
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    container.addView(mEstateViews.get(position));
                    return mEstateViews.get(position);
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }
            });
            // The true argument requests reverse child drawing order while ScaleInTransformer
            // animates the pages.
            mViewPager.setPageTransformer(true, new ScaleInTransformer());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The counter is 1-based, so page 0 shows 1; the position indexes the live
                    // estate list that the banners were built from.
                    mCrrrentEstateRecmdBean = mDetialBean.getEstateList().get(position);
                    ((TextView) get(R.id.tv_new_estate_num)).setText("" + (position + 1));
                    updateEstate();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Renders the first estate's details directly, since onPageSelected runs only when the
            // selected page changes.
            updateEstate();
        } else {
            get(R.id.rl_new_estate_recmd).setVisibility(View.GONE);
            get(R.id.fl_estate_house_type).setVisibility(View.GONE);
            get(R.id.rl_estate_image).setVisibility(View.GONE);
            get(R.id.fl_viewpager).setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the detail area under the pager from the current estate, passing bg_pic_default1
     * as the fallback image.
     */
    private void updateEstate() {
        ImageLoader.getInstance().displayImage(this, mCrrrentEstateRecmdBean.getImagePath(), ((ImageView) get(R.id.iv_estate_image)), R.mipmap.bg_pic_default1);
        ((TextView) get(R.id.tv_reason)).setText(mCrrrentEstateRecmdBean.getReason());
        updateEstateHouseType(mCrrrentEstateRecmdBean);
    }

    /**
     * updateEstate passes mCrrrentEstateRecmdBean, so the emptiness check and the adapter read the
     * same estate.
     */
    private void updateEstateHouseType(EstateBean estateBean) {
        // With no house types, the heading and list rows are hidden.
        if (mCrrrentEstateRecmdBean.getHouseTypes() != null && mCrrrentEstateRecmdBean.getHouseTypes().size() > 0) {
            get(R.id._tv_recmd_estate).setVisibility(View.VISIBLE);
            get(R.id._rl_recmd_estate).setVisibility(View.VISIBLE);
            // A new adapter is created on each estate switch.
            mEstateHouseTypeAdapter = new EstateHouseTypeAdapter(this, estateBean.getHouseTypes());
            mRvEstate.setAdapter(mEstateHouseTypeAdapter);
        } else {
            get(R.id._tv_recmd_estate).setVisibility(View.GONE);
            get(R.id._rl_recmd_estate).setVisibility(View.GONE);
        }
    }

    /**
     * Also re-run after event 201 swaps in a new house list, creating a fresh adapter each time;
     * an empty list hides the house section.
     */
    private void initHouseAdapter() {
        if (mDetialBean.getHouseList() != null && mDetialBean.getHouseList().size() > 0) {
            get(R.id.rl_house).setVisibility(View.VISIBLE);
            mRvHouse.setVisibility(View.VISIBLE);
            mRecmdHouseAdpter = new RecmdHouseAdpter(mContext, mDetialBean.getHouseList());
            // A child click in a row removes the house at that position from the bean's own list,
            // so the removal also changes what saving sends and what the house picker receives.
            mRecmdHouseAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    isChangeRecmd = true;
                    mDetialBean.getHouseList().remove(position);
                    // Ids are re-derived so the tag editor gets the reduced set; for example, ids
                    // [5, 8, 9] with position 1 removed give [5, 9].
                    mHouseIds = getSelectHouseIds(mDetialBean.getHouseList());
                    mRecmdHouseAdpter.notifyDataSetChanged();
                }
            });
            mRvHouse.setAdapter(mRecmdHouseAdpter);
        } else {
            get(R.id.rl_house).setVisibility(View.GONE);
            mRvHouse.setVisibility(View.GONE);
        }
    }

    /**
     * With more than one article, each card is 80% of the screen width and 120dp tall, with 22dp
     * above and 40dp below; on a 1080px screen, for example, cards are 864px wide. A single
     * article keeps the item layout's own size.
     */
    private void initArticleAdapter(final List<RecmdTempletDetialResponse.DataBean.ArticleListBean> articleList) {
        BaseRecyclerAdapter articleAdapter = new BaseRecyclerAdapter<RecmdTempletDetialResponse.DataBean.ArticleListBean>(mRvArticle, articleList, R.layout.base_item_article) {
            @Override
            public void convert(RecyclerHolder holder, RecmdTempletDetialResponse.DataBean.ArticleListBean articleListBean, int position) {
                if (articleList.size() > 1) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.getScreenWidth(RecmdMakeActivity.this) * 8 / 10,
                            DensityUtil.dip2px(mContext, 120));
                    // The first card gets 16dp on its left and the last card 16dp on its right;
                    // neighbours each add 8dp, giving 16dp between cards.
                    if (position == 0) {
                        layoutParams.setMargins(DensityUtil.dip2px(mContext, 16), DensityUtil.dip2px(mContext, 22), DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 40));
                    } else if (position == articleList.size() - 1) {
                        layoutParams.setMargins(DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 22), DensityUtil.dip2px(mContext, 16), DensityUtil.dip2px(mContext, 40));
                    } else {
                        layoutParams.setMargins(DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 22), DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 40));
                    }
                    holder.setLayoutParams(R.id.cv_item, layoutParams);
                }
                holder.setText(R.id.tv_article_title, "" + articleListBean.getTitle());
                // The source label puts a fixed prefix before the source name.
                holder.setText(R.id.tv_article_source, "来自 阅读·" + articleListBean.getSource());
                // Uses only the first image, or an empty path when the article has none, with
                // sample_placeholder_small passed as the placeholder.
                holder.setUrlImageView(mContext, R.id.iv_article, articleListBean.getImages() != null && articleListBean.getImages().size() > 0 ? articleListBean.getImages().get(0) : "", R.drawable.sample_placeholder_small);
            }
        };
        mRvArticle.setAdapter(articleAdapter);
    }

    /**
     * Maps houses to their ids in list order; a null list returns null and an empty list returns
     * an empty list.
     */
    private List<Integer> getSelectHouseIds(List<HouseBean> houseList) {
        if (houseList == null) {
            return null;
        }
        List<Integer> houseIds = new ArrayList<>();
        for (int i = 0; i < houseList.size(); i++) {
            houseIds.add(houseList.get(i).getId());
        }
        return houseIds;
    }

    /**
     * Builds the estate part of the save request, with each estate's id, reason and house type
     * ids; a null or empty list returns null, and an estate whose house types are null gets no ids
     * set.
     */
    private List<EstateSelectBean> getSelectEstate(List<EstateBean> estateListBeans) {
        if (estateListBeans == null || estateListBeans.size() <= 0) {
            return null;
        } else {
            List<EstateSelectBean> selectBeans = new ArrayList<>();
            for (int i = 0; i < estateListBeans.size(); i++) {
                EstateSelectBean estateSelectBean = new EstateSelectBean();
                estateSelectBean.setEstateId(estateListBeans.get(i).getEstateId());
                estateSelectBean.setReason(estateListBeans.get(i).getReason());
                List<EstateHoustTypeBean> houseTypes = estateListBeans.get(i).getHouseTypes();
                if (houseTypes != null) {
                    List<Integer> ids = new ArrayList<>();
                    for (int j = 0; j < houseTypes.size(); j++) {
                        ids.add(houseTypes.get(j).getId());
                        estateSelectBean.setHouseTypeIds(ids);
                    }
                }
                selectBeans.add(estateSelectBean);
            }
            return selectBeans;
        }
    }

    /**
     * Sends the bean's current state: template and recommendation ids, the estate payload, house
     * ids rebuilt from the house list, house types, tags, theme, title, description and the budget
     * range.
     */
    private void makeOREditRecmdElect() {
        AppContext.getApi().makeOREditRecmdElect(mDetialBean.getRecommendTemplateId(),
                mDetialBean.getRecommendId(),
                getSelectEstate(mDetialBean.getEstateList()),
                getSelectHouseIds(mDetialBean.getHouseList()),
                mDetialBean.getHouseType(),
                mDetialBean.getTags(),
                mDetialBean.getTheme(),
                mDetialBean.getTitle(),
                mDetialBean.getRecommendDescription(),
                mDetialBean.getBudgetMin(),
                mDetialBean.getBudgetMax(),
                new JsonCallback<RecmdTempletDetialResponse>(RecmdTempletDetialResponse.class) {
                    @Override
                    public void onSuccess(RecmdTempletDetialResponse recmdTempletDetialResponse, Call call, Response response) {
                        // Only code 0 is handled; the returned recommendation id is stored so
                        // toRecmdDetail opens the saved record.
                        if (recmdTempletDetialResponse.getCode() == 0) {
                            if (recmdTempletDetialResponse != null && recmdTempletDetialResponse.getData() != null) {
                                mDetialBean.setRecommendId(recmdTempletDetialResponse.getData().getRecommendId());
                                // Event 203 is posted and any open ListActivity is closed before a
                                // new one is opened in detail mode.
                                EventBus.getDefault().post(new BaseEvent(203));
                                AppContext.getActivityManager().finishClass(ListActivity.class);
                                toRecmdDetail();
                            }
                        }
                    }
                });
    }

    /**
     * Opens the list screen in detail mode for the bean's recommendation id and closes this
     * screen; after a save, that id comes from the server response.
     */
    private void toRecmdDetail() {
        Intent intent = new Intent(mContext, ListActivity.class);
        intent.putExtra("action", "mine_recmd_detail");
        intent.putExtra(EXTRA_RECOMMEND_ID, mDetialBean.getRecommendId());
        startAnimationActivity(intent);
        finish();
    }

    /**
     * Clicks that act on content need mDetialBean; until it has loaded they show the preparing
     * toast instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Title and description share one editor, whose result returns through
            // onActivityResult with request code 100.
            case R.id.view_modify_title:
            case R.id.view_modify_des:
                if (mDetialBean != null) {
                    Intent intent = new Intent(mContext, RecmdModifyThemeActivity.class);
                    intent.putExtra("recmd_title", mDetialBean.getTitle());
                    intent.putExtra("recmd_desc", mDetialBean.getRecommendDescription());
                    startAnimationActivityForResult(intent, 100);
                } else {
                    ToastUtil.showTextToast("正在准备数据...");
                }
                break;
            // The budget, house type and tag extras use the same keys that onMessageEvent reads
            // from event 202 data.
            case R.id.view_modify_tag:
                if (mDetialBean != null) {
                    Intent intent = new Intent(mContext, RecmdModifyTagActivity.class);
                    intent.putExtra(EXTRA_RECOMMEND_ID, mRecommendId);
                    intent.putExtra(EXTRA_RECOMMEND_TEMPLET_ID, mRecommendTempletId);
                    intent.putExtra(EXTRA_HOUSE_IDS, (Serializable) mHouseIds);
                    intent.putExtra(EXTRA_BUDGET_MIN, mDetialBean.getBudgetMin());
                    intent.putExtra(EXTRA_BUDGET_MAX, mDetialBean.getBudgetMax());
                    intent.putExtra(EXTRA_HOUSE_TYPE, (Serializable) mDetialBean.getHouseType());
                    intent.putExtra(EXTRA_HOUSE_TAGS, (Serializable) mDetialBean.getTags());
                    startAnimationActivity(intent);
                } else {
                    ToastUtil.showTextToast("正在准备数据...");
                }
                break;
            case R.id.view_estate_house_type:
                if (mDetialBean != null && mCrrrentEstateRecmdBean != null) {
                    Intent intent = new Intent(mContext, RecmdEstateReasonActivity.class);
                    // An empty description is filled from the reason before the bean is passed on;
                    // this changes the current estate in place.
                    if(StringUtils.isEmpty(mCrrrentEstateRecmdBean.getDes())){
                        mCrrrentEstateRecmdBean.setDes(mCrrrentEstateRecmdBean.getReason());
                    }
                    intent.putExtra("EXTRA_ESTATE_BEAN", mCrrrentEstateRecmdBean);
                    startAnimationActivity(intent);
                } else {
                    ToastUtil.showTextToast("正在准备数据...");
                }
                break;
            case R.id.tv_select_house:
                if (mDetialBean != null) {
                    showSelectHouseDialog();
                } else {
                    ToastUtil.showTextToast("正在准备数据...");
                }
                break;
            // Removes the shown estate and rebuilds the section, which returns to the first
            // estate, or hides the section when none are left; before loading, no estate is
            // current and the click does nothing.
            case R.id.tv_delete_estate:
                if (mCrrrentEstateRecmdBean != null) {
                    isChangeRecmd = true;
                    mDetialBean.getEstateList().remove(mCrrrentEstateRecmdBean);
                    initEstate();
                }
                break;
            // Refuses to save when there are neither estates nor houses; otherwise it writes the
            // intent's ids onto the bean, replacing those from the response, and sends it.
            case R.id.tv_save:
                if (mDetialBean != null) {
                    if ((mDetialBean.getEstateList() == null || mDetialBean.getEstateList().size() <= 0)
                            && (mDetialBean.getHouseList() == null || mDetialBean.getHouseList().size() <= 0)) {
                        ToastUtil.showTextToast("您还没有添加房源数据...");
                        return;
                    }
                    mDetialBean.setRecommendTemplateId(mRecommendTempletId);
                    mDetialBean.setRecommendId(mRecommendId);
                    makeOREditRecmdElect();
                } else {
                    ToastUtil.showTextToast("正在准备数据...");
                }
                break;
            // iv_back is the only registered id that reaches this case; it closes the screen
            // without the unsaved-changes check that the back key applies.
            default:
                finishAnimationActivity();
                break;
        }
    }

    /**
     * The back key is routed through showIsFinishDialog; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        showIsFinishDialog();
        return false;
    }

    /**
     * The dialog is built once and reused; its choices open the list screen in estate or house
     * picking mode, passing the current estate or house list as a serializable extra.
     */
    private void showSelectHouseDialog() {
        if (mSelectDialog == null) {
            mSelectDialog = new CommonDialog(mContext, R.layout.dialog_select_recmd_house) {
                @Override
                public void convert(DialogViewHolder holder) {
                    holder.setOnClick(R.id.tv_new_estate, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            mSelectDialog.dismiss();
                            Intent intent = new Intent(mContext, ListActivity.class);
                            intent.putExtra("action", "recmd_choice_estate");
                            intent.putExtra("select_estate", (Serializable) mDetialBean.getEstateList());
                            startAnimationActivity(intent);
                        }
                    }).setOnClick(R.id.tv_house, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            mSelectDialog.dismiss();
                            Intent intent = new Intent(mContext, ListActivity.class);
                            intent.putExtra("action", "recmd_choice_house");
                            intent.putExtra("from_make_recmd_elect", true);
                            intent.putExtra("select_house", (Serializable) mDetialBean.getHouseList());
                            startAnimationActivity(intent);
                        }
                    }).setOnClick(R.id.tv_cancel, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            mSelectDialog.dismiss();
                        }
                    });
                }
            };
        }
        // Shown full width from the bottom; tapping outside the dialog dismisses it.
        mSelectDialog.setCanceledOnTouchOutside(true)
                .fullWidth()
                .fromBottom()
                .showDialog();
    }

    /**
     * With no changes the screen closes at once; otherwise a confirmation dialog, built once and
     * reused, asks before closing.
     */
    private void showIsFinishDialog() {
        if (!isChangeRecmd) {
            finishAnimationActivity();
            return;
        }
        if (mDeleteDialog == null) {
            mDeleteDialog = new CommonDialog(mContext, R.layout.dialog_delete) {
                @Override
                public void convert(DialogViewHolder holder) {
                    holder.setText(R.id.tv_content, "是否退出帮选制作？")
                            .setOnClick(R.id.tv_sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDeleteDialog.dismiss();
                                    finishAnimationActivity();
                                }
                            }).setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDeleteDialog.dismiss();
                        }
                    });
                }
            };
        }
        // The dialog is 70% of the screen width, for example 756px on a 1080px screen, with its
        // height wrapping the content.
        mDeleteDialog.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 7 / 10, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true)
                .fromTopToMiddleBottomOut()
                .showDialog();
    }

    /**
     * Request 100 is the title and description editor: its extras overwrite the bean and the
     * header is redrawn. Any result for request 101 opens the detail screen, whatever the result
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            isChangeRecmd = true;
            mDetialBean.setTitle(data.getStringExtra("recmd_title"));
            mDetialBean.setRecommendDescription(data.getStringExtra("recmd_desc"));
            initTheme();
        } else if (requestCode == 101) {
            toRecmdDetail();
        }
    }

    /**
     * The isRegistered check prevents a second registration, which EventBus rejects with an
     * exception, when onStart runs again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Unregisters only on destroy, so from onStart until this point events are delivered even
     * while the screen is in the background.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Applies edits made on other screens; MAIN delivery lets each branch touch views directly.
     * Each branch marks the recommendation as changed before updating mDetialBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Event 201 carries a new house selection; an empty or missing house list leaves the shown
        // houses unchanged, though mHouseIds is still replaced.
        if (event != null && 201 == event.getEventType()) {
            isChangeRecmd = true;
            Map<String, List> maps = new HashMap<>();
            // The map created above is replaced by the event data, which must be a HashMap with
            // the house_beans and house_ids keys.
            maps = (HashMap<String, List>) event.getData();
            List<HouseBean> houseBeans = (List<HouseBean>) maps.get("house_beans");
            mHouseIds = (List<Integer>) maps.get("house_ids");
            if (houseBeans != null && houseBeans.size() > 0) {
                mDetialBean.setHouseList(houseBeans);
                mDetialBean.setHouseIds(mHouseIds);
                initHouseAdapter();
            }
        } else if (event != null && event.getEventType() == 205) {
            // Event 205 carries one estate: isNewSelect true appends it, while false removes the
            // current estate and puts the new one first. In both cases initEstate rebuilds the
            // section and shows the first estate.
            isChangeRecmd = true;
            Map<String, Object> maps = new HashMap<>();
            maps = (HashMap<String, Object>) event.getData();
            boolean isNewSelect = (Boolean) maps.get("isNewSelect");
            EstateBean bean = (EstateBean) maps.get("EstateBean");
            if (isNewSelect) {
                mDetialBean.getEstateList().add(bean);
            } else {
                mDetialBean.getEstateList().remove(mCrrrentEstateRecmdBean);
                mDetialBean.getEstateList().add(0, bean);
            }
            initEstate();
        } else if (event != null && 202 == event.getEventType()) {
            // Event 202 carries the tag edits: budget values are unboxed from Integer, house types
            // and tags replace the bean's lists, and only the chips are redrawn.
            isChangeRecmd = true;
            Map<String, Object> maps = (HashMap<String, Object>) event.getData();
            mDetialBean.setBudgetMin((Integer) maps.get(EXTRA_BUDGET_MIN));
            mDetialBean.setBudgetMax((Integer) maps.get(EXTRA_BUDGET_MAX));
            mDetialBean.setHouseType((List<String>) maps.get(EXTRA_HOUSE_TYPE));
            mDetialBean.setTags((List<String>) maps.get(EXTRA_HOUSE_TAGS));
            mSelectHouseTypeIds = (List<Integer>) maps.get(EXTRA_HOUSE_TYPE_IDS);
            initTagsView();
        }
    }
}
