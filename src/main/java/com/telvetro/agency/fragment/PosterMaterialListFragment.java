/*
 * Lists poster templates, picture sets or videos in a three-column staggered grid, chosen by a
 * type number fixed when the fragment is created. doRequest fetches page mPage of that type and
 * appends it to mDatas. For posters, an extra first item of type -1 lets the user make their own
 * poster. onItemClick checks the item's membership level first, then routes by type: posters open
 * the theme editor, picture sets open the house poster editor or a house picker depending on the
 * host PosterMaterialActivity, and videos only show a toast.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.PosterMakeHouseActivity;
import com.telvetro.agency.activity.PosterMakeThemeActivity;
import com.telvetro.agency.activity.PosterMaterialActivity;
import com.telvetro.agency.adapter.PosterAdpter;
import com.telvetro.agency.entitys.PosterBean;
import com.telvetro.agency.entitys.PosterPageResponse;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.utils.dialog.PlusDialogFactory;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Response;

public class PosterMaterialListFragment extends BaseListFragment<PosterAdpter, PosterBean> {

    //0:海报  1-图集 2-视频
    private int mPosterType = 0;

    public static PosterMaterialListFragment getInstance(int type) {
        PosterMaterialListFragment vf = new PosterMaterialListFragment();
        vf.mPosterType = type;
        Bundle args = new Bundle();
        // The field set above is lost when the system recreates the fragment, so the arguments
        // carry the type as well.
        args.putInt("poster_type", type);
        vf.setArguments(args);
        return vf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the type is in place before the base class's own creation
        // steps run.
        if (getArguments() != null) {
            mPosterType = getArguments().getInt("poster_type", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        // Replaces the base class's layout manager with a three-column vertical staggered grid.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected PosterAdpter getAdapter() {
        // The adapter also gets the type, and it shares mDatas with this fragment.
        return new PosterAdpter(getActivity(), mDatas, mPosterType);
    }

    @Override
    protected void doRequest() {
        //海报
        AppContext.getApi()
                .posterPage(0,
                        mPosterType,
                        mPage,
                        new JsonCallback<PosterPageResponse>(PosterPageResponse.class) {
                            @Override
                            public void onSuccess(PosterPageResponse posterPageResponse, Call call, Response response) {
                                if (posterPageResponse == null || posterPageResponse.getData() == null || posterPageResponse.getData().getList() == null || posterPageResponse.getData().getList().size() <= 0) {
                                    checkAdapterLoadMoreStatus(0);
                                } else {
                                    // The load-more state uses the server's page size, which does
                                    // not count the item inserted below.
                                    checkAdapterLoadMoreStatus(mPage + 1, posterPageResponse.getData().getList().size());
                                    mDatas.addAll(posterPageResponse.getData().getList());

                                    //如果是海报则添加一个自制海报的item
                                    if (mDatas.size() > 0) {
                                        // Inserted only when index 0 does not already hold a type
                                        // -1 item, so later pages do not add it again; e.g. a
                                        // first page of 10 posters becomes 11 items with the
                                        // own-poster item at 0, and page 2 appends without a new
                                        // one.
                                        if (mDatas.get(0).getType() != -1 && mPosterType == 0) {
                                            PosterBean posterBean = new PosterBean();
                                            posterBean.setName("自制海报");
                                            posterBean.setDesc("分享你的创作");
                                            posterBean.setType(-1);
                                            mDatas.add(0, posterBean);
                                        }
                                    }
                                }

                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onAfter(@Nullable PosterPageResponse posterPageResponse, @Nullable Exception e) {
                                super.onAfter(posterPageResponse, e);
                                closeRefreshing();
                            }
                        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //验证权限
        if (mDatas.get(position).getMembershipType() == 1 && !UserCacheUtil.isPlus()) {
            // Items with membership type 1 need a Plus account; without one the Plus dialog shows
            // and nothing opens.
            PlusDialogFactory dialogFactory = new PlusDialogFactory();
            dialogFactory.createDialog().showDialog(getActivity(), null);
        }else {
            // Routes by the fragment's type, not the item's; a type outside 0 to 2 matches no case
            // and the click does nothing.
            switch (mPosterType) {
                case 0://海报列表中点击了某一个条目
                    // Position 0 is the inserted own-poster item, and only it is marked not to use
                    // a template; other items leave that extra unset.
                    Intent intent = new Intent(getActivity(), PosterMakeThemeActivity.class);
                    //点击第一个默认条目
                    if (position == 0) {
                        intent.putExtra("isUseTemplet", false);
                    }
                    intent.putExtra("theme_url", mDatas.get(position).getThumbnailPath());
                    intent.putExtra("poster_id", mDatas.get(position).getPosterId());
                    startAnimationActivity(intent);
                    break;
                case 1://图集列表中点击了某一个条目
                    Intent imgIntent;

                    // This branch needs the host to be a PosterMaterialActivity, whose
                    // isLockHouseType decides whether the houses are already fixed.
                    PosterMaterialActivity activity = (PosterMaterialActivity) getBaseActivity();
                    if(((PosterMaterialActivity) getBaseActivity()).isLockHouseType){
                        // With the houses fixed, it goes straight to the house poster editor with
                        // the host's house ids.
                        imgIntent = new Intent(getContext(), PosterMakeHouseActivity.class);
                        imgIntent.putExtra("house_ids", (Serializable) activity.mHouseIds);
                        imgIntent.putExtra("PosterBean", mDatas.get(position));
                    }else {//到选择房源列表
                        // Otherwise it opens the list screen in house-picking mode for one house
                        // and carries the chosen picture set along.
                        imgIntent = new Intent(getActivity(), ListActivity.class);
                        imgIntent.putExtra("action", "poster_choice_house");
                        imgIntent.putExtra("select_house_number", 1);
                        imgIntent.putExtra("PosterBean", mDatas.get(position));
                    }
                    startAnimationActivity(imgIntent);
                    break;
                case 2://视频列表中点击了某一个条目
                    ToastUtil.showTextToast("视频");
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
