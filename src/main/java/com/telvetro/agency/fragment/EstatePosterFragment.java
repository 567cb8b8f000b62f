/*
 * Shows one estate's posters of a given type in a three-column staggered grid. Pages are loaded
 * through getEstatePosterPage and each page's posters are appended to the inherited list. The
 * first response that carries recommended posters also fills mRecommendPosterList and attaches a
 * footer. The footer holds a two-column grid of those recommendations and a link to the full
 * poster material screen. Taps on either grid pass the same membership check and then branch on
 * the poster type: type 0 opens the theme editor, type 1 opens house selection with the chosen
 * poster, and type 2 only shows a toast.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.PosterMakeThemeActivity;
import com.telvetro.agency.activity.PosterMaterialActivity;
import com.telvetro.agency.adapter.PosterAdpter;
import com.telvetro.agency.entitys.EstatePosteresponse;
import com.telvetro.agency.entitys.PosterBean;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.utils.dialog.PlusDialogFactory;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EstatePosterFragment extends BaseListFragment<PosterAdpter, PosterBean> {
    private View mFooterView;

    /**
     * Stores the ids both in fields, for a fragment used straight away, and in the arguments
     * bundle. Android keeps the arguments when it re-creates the fragment with its no-argument
     * constructor, and onCreate then reads them back.
     */
    public static EstatePosterFragment getInstance(int estateId, int posterType) {
        EstatePosterFragment fragment = new EstatePosterFragment();
        fragment.mPosterType = posterType;
        fragment.mEstateId = estateId;
        Bundle args = new Bundle();
        args.putInt("estate_id", estateId);
        args.putInt("poster_type", posterType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Falls back to the current field value when a key is missing, so an instance built
            // without getInstance keeps type 0 and estate 0.
            mEstateId = args.getInt("estate_id", mEstateId);
            mPosterType = args.getInt("poster_type", mPosterType);
        }
    }

    /**
     * Field initializers run during construction, before getInstance assigns these fields, so
     * these zeros never overwrite the factory's values.
     */
    private int mPosterType = 0, mEstateId = 0;
    /**
     * Also serves as a once-only flag: the footer is built only while this list is still empty.
     */
    private List<PosterBean> mRecommendPosterList = new ArrayList<>();

    @Override
    protected void addHeadView() {
        super.addHeadView();
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        // Replaces whatever layout manager the base class set, giving three columns whose cells
        // can differ in height.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    protected PosterAdpter getAdapter() {
        // mPosterType must already be set when the base class asks for the adapter; the false flag
        // is passed straight to PosterAdpter.
        return new PosterAdpter(getActivity(), mDatas, mPosterType, false);
    }

    @Override
    protected void doRequest() {
        // The first argument is fixed at 0, and mPage is the inherited page counter sent with each
        // request.
        AppContext.getApi().getEstatePosterPage(0, mEstateId, mPage, mPosterType,
                new JsonCallback<EstatePosteresponse>(EstatePosteresponse.class) {
                    @Override
                    public void onSuccess(EstatePosteresponse o, Call call, Response response) {
                        // Recommendations are taken only from the first response that has any. For
                        // example, if page 1 returns three and page 2 returns five, only the first
                        // three are shown and the footer is added once.
                        if (o != null && o.getData() != null && o.getData().getRecommendPosterList() != null &&
                                o.getData().getRecommendPosterList().size() > 0 &&
                                mRecommendPosterList.size() == 0) {
                            mRecommendPosterList.addAll(o.getData().getRecommendPosterList());
                            addFooterToView();
                        }
                        if (o != null && o.getData() != null && o.getData().getPosterPage() != null &&
                                o.getData().getPosterPage().getList() != null &&
                                o.getData().getPosterPage().getList().size() > 0) {
                            // A non-empty page passes the next page number and this page's item
                            // count to the base class; a null response, missing data or an empty
                            // page passes 0 instead.
                            checkAdapterLoadMoreStatus(mPage + 1, o.getData().getPosterPage().getList().size());
                            mDatas.addAll(o.getData().getPosterPage().getList());
                        } else {
                            checkAdapterLoadMoreStatus(0);
                        }
                        // Runs on every success, even when no items were added, so a footer
                        // attached above is also drawn.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAfter(@Nullable EstatePosteresponse o, @Nullable Exception e) {
                        super.onAfter(o, e);
                        // onAfter runs after success or failure, so the refresh indicator is
                        // closed either way.
                        closeRefreshing();
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // Posters with membership type 1 are reserved for plus users; any other user gets the plus
        // dialog and no navigation.
        if (mDatas.get(position).getMembershipType() == 1 && !UserCacheUtil.isPlus()) {
            new PlusDialogFactory().createDialog().showDialog(getActivity(), null);
            return;
        }
        // Poster types other than 0, 1 and 2 do nothing on tap.
        switch (mPosterType) {
            case 0:
                Intent intent = new Intent(getActivity(), PosterMakeThemeActivity.class);
                intent.putExtra("theme_url", mDatas.get(position).getThumbnailPath());
                intent.putExtra("poster_id", mDatas.get(position).getPosterId());
                startAnimationActivity(intent);
                break;
            case 1:
                Intent intent2 = new Intent(getActivity(), ListActivity.class);
                intent2.putExtra("action", "poster_choice_house");
                intent2.putExtra("select_house_number", 1);
                // The bean itself travels in the intent, so PosterBean must be one of the object
                // types putExtra accepts.
                intent2.putExtra("PosterBean", mDatas.get(position));
                startAnimationActivity(intent2);
                break;
            case 2:
                ToastUtil.showTextToast("视频");
                break;
        }
    }

    private void addFooterToView() {
        // The list's parent is passed only to supply layout params; attachToRoot false keeps the
        // view out of that parent so the adapter can hold it as a footer.
        mFooterView = getActivity().getLayoutInflater().inflate(R.layout.layout_estate_poster_footer, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.isUseEmpty(false);
        mAdapter.addFooterView(mFooterView);
        // Only types 0 and 2 get their own empty and heading texts; other types keep whatever the
        // layout defines.
        switch (mPosterType) {
            case 0:
                ((TextView) mFooterView.findViewById(R.id.tv_empty)).setText("该项目暂无主题海报");
                ((TextView) mFooterView.findViewById(R.id.tv_theme)).setText("推荐主题海报");
                break;
            case 2:
                ((TextView) mFooterView.findViewById(R.id.tv_empty)).setText("该项目暂无视频海报");
                ((TextView) mFooterView.findViewById(R.id.tv_theme)).setText("推荐视频海报");
                break;
        }
        mFooterView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PosterMaterialActivity.class);
                // The material screen opens on the same poster type as this fragment.
                intent.putExtra("EXTRA_POSTER_TYPE", mPosterType);
                startAnimationActivity(intent);
            }
        });

        RecyclerView recyclerView = (RecyclerView) mFooterView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The footer adapter is handed mRecommendPosterList itself, which already holds the
        // recommendations copied in before this call.
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<PosterBean>(recyclerView, mRecommendPosterList, R.layout.item_expand_poster) {
            @Override
            public void convert(RecyclerHolder holder, PosterBean item, int position) {
                PosterBean bean = item;
                // Concatenating with an empty string turns a null name into the text null rather
                // than failing.
                holder.setText(R.id.tv_title, "" + bean.getName());
                holder.setText(R.id.tv_desc, bean.getUsedCount() + "次分享");
                if (bean.getMembershipType() == 1){
                    holder.getView(R.id.tv_plus).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_plus).setVisibility(View.GONE);
                }

                // Each card is a third of the screen width minus dip2px(16). For example, with a
                // 1080-pixel screen and dip2px returning 48, itemWidth is 1032 and each card is
                // 344 wide, even though this grid has two columns.
                int itemWidth = DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 16);
                holder.setUrlImageView(getContext(), R.id.iv_image, bean.getThumbnailPath(), R.drawable.sample_placeholder_small);
                holder.setLayoutParams(R.id.rl_item, new RelativeLayout.LayoutParams(itemWidth/3, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View holder, Object itemData, int position) {
                // Mirrors the main grid's click handling, but indexes the recommendation list, and
                // for type 2 it shows a different toast.
                if (mRecommendPosterList.get(position).getMembershipType() == 1 && !UserCacheUtil.isPlus()) {
                    new PlusDialogFactory().createDialog().showDialog(getActivity(), null);
                    return;
                }
                switch (mPosterType) {
                    case 0:
                        Intent intent = new Intent(getActivity(), PosterMakeThemeActivity.class);
                        intent.putExtra("theme_url", mRecommendPosterList.get(position).getThumbnailPath());
                        intent.putExtra("poster_id", mRecommendPosterList.get(position).getPosterId());
                        startAnimationActivity(intent);
                        break;
                    case 1:
                        Intent intent2 = new Intent(getActivity(), ListActivity.class);
                        intent2.putExtra("action", "poster_choice_house");
                        intent2.putExtra("select_house_number", 1);
                        intent2.putExtra("PosterBean", mRecommendPosterList.get(position));
                        startAnimationActivity(intent2);
                        break;
                    case 2:
                        ToastUtil.showTextToast("即将上线，敬请期待...");
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
        finishAnimationActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

}
