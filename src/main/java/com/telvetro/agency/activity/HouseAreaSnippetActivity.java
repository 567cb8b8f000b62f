/*
 * Lets the user pick an area and then one of its sub-areas from two side-by-side lists, and
 * returns the choice to the calling screen. The area tree comes from the user cache, or from the
 * network for the current city when the cache is empty, in which case the result is cached as
 * JSON. queryPosition sets the check flags on the shared tree, from the incoming id or from the
 * stored positions. Both adapters then draw their highlight from those flags. Clicking an area
 * rebuilds the right list with its children, and clicking a child sets the result and closes the
 * screen.
 */
package com.telvetro.agency.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.AearTreeResponse;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.google.gson.Gson;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HouseAreaSnippetActivity extends BaseBackMVCActivity {

    /**
     * Used in both directions: read in initDate as the id of the child to preselect, and written
     * into the result as the id of the child the user picked.
     */
    public static final String EXTRA_AREA_ID = "EXTRA_AREA_ID";
    public static final String EXTRA_COMPANY_CODE = "EXTRA_COMPANY_CODE";

    /**
     * Result key holding the parent and child names joined by " - ".
     */
    public static final String EXTRA_AREA_NAME = "EXTRA_AREA_NAME";

    private RecyclerView mRecyclerViewA;
    private RecyclerView mRecyclerViewB;

    /**
     * Id of the child to preselect. It is 0 when the extra is absent, which sends queryPosition
     * down its fallback branch.
     */
    private int mId;
    private List<AearTreeResponse.DataBean> mAearTree;

    /**
     * Index of the selected area in mAearTree and of the selected child in that area's list. Both
     * start at 0 and are used to scroll the lists and to build the result name.
     */
    private int positionA;
    private int positionB;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_house_area_snippet;
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("区域板块");
        mRecyclerViewA = (RecyclerView) get(R.id.rv_a);
        mRecyclerViewB = (RecyclerView) get(R.id.rv_b);

        mRecyclerViewA.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerViewB.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }


    @Override
    protected void initDate() {
        mId = getIntent().getIntExtra(EXTRA_AREA_ID, 0);
    }

    @Override
    protected void initViewDate() {
        getAreaTree();
    }

    /**
     * 获得板块数据
     */
    private void getAreaTree() {
        // The cache wins whenever it returns non-null, so the request below runs only when nothing
        // has been cached yet.
        mAearTree = UserCacheUtil.getAreaSnippet();
        if (mAearTree != null) {
            queryPosition();
            return;
        }

        AppContext.getApi().getHouseAreaTree(UserCacheUtil.getCity(), new JsonCallback<AearTreeResponse>(AearTreeResponse.class) {
            @Override
            public void onSuccess(AearTreeResponse aearTreeResponse, Call call, Response response) {
                // A null or empty response does nothing, so the screen stays with two empty lists
                // and no error is shown.
                if (aearTreeResponse != null && aearTreeResponse.getData() != null && aearTreeResponse.getData().size() > 0) {
                    mAearTree = aearTreeResponse.getData();
                    String s = new Gson().toJson(mAearTree);
                    UserCacheUtil.setAreaSnippet(s);
                    queryPosition();
                }
            }
        });
    }


    private void queryPosition() {

        // Searches every area's children for mId. The labeled break stops at the first match, so
        // if the id appears under two areas, the earlier area wins. With no match, nothing is
        // checked and both positions stay 0.
        if (mId > 0) {
            outer:
            for (int i = 0; i < mAearTree.size(); i++) {
                List<AearTreeResponse.DataBean> child = mAearTree.get(i).getChild();
                if (child != null && child.size() > 0) {
                    for (int j = 0; j < child.size(); j++) {
                        if (child.get(j).getId() == mId) {
                            positionA = i;
                            mAearTree.get(i).setCheck(true);
                            positionB = j;
                            child.get(j).setCheck(true);
                            break outer;
                        }
                    }
                }
            }
        } else {
            // With no incoming id, this checks the entries at positionA/positionB, which are 0/0
            // on a fresh screen. The catch absorbs the IndexOutOfBoundsException that
            // get(positionB) throws when the chosen area has an empty child list; the area itself
            // stays checked.
            try {
                if (mAearTree != null && mAearTree.get(positionA) != null) {
                    mAearTree.get(positionA).setCheck(true);
                    if (mAearTree.get(positionA).getChild() != null && mAearTree.get(positionA).getChild().get(positionB) != null) {
                        mAearTree.get(positionA).getChild().get(positionB).setCheck(true);
                    }
                }
            } catch (Exception e) {
                TLog.d(e.toString());
            }
        }

        // Must run after the flags are set, because both adapters render only from isCheck.
        initAreaTree();
    }


    private void initAreaTree() {
        // Left list of areas. The blue colour and checked background mark the entry whose flag is
        // set.
        final BaseRecyclerAdapter<AearTreeResponse.DataBean> adapter = new BaseRecyclerAdapter<AearTreeResponse.DataBean>(mRecyclerViewA, mAearTree, R.layout.item_pop_text) {
            @Override
            public void convert(RecyclerHolder holder, AearTreeResponse.DataBean item, int position) {
                TextView mTvText = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getOriginalName() + "");

                if (item.isCheck()) {
                    mTvText.setTextColor(Color.parseColor("#3998FF"));
                    mTvText.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    mTvText.setTextColor(Color.parseColor("#333333"));
                    mTvText.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };

        mRecyclerViewA.setAdapter(adapter);
        mRecyclerViewA.smoothScrollToPosition(positionA);
        // Fills the right list at once with the preselected area's children, so the user sees them
        // without clicking.
        if (mAearTree.get(positionA) != null && mAearTree.get(positionA).getChild() != null) {
            showTradingView(mAearTree.get(positionA).getChild());
        }

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AearTreeResponse.DataBean>() {
            @Override
            public void onItemClick(View itemView, final AearTreeResponse.DataBean item, int position) {

                // Wipes every flag across the whole tree before marking the clicked area. This
                // leaves exactly one area checked, and in each child list only the entries whose
                // getName equals "不限".
                clearDataCheck(mAearTree);

                positionA = position;
                mAearTree.get(position).setCheck(true);
                adapter.notifyDataSetChanged();

                // positionB is not reset here, so the new right list scrolls to the previous child
                // index.
                showTradingView(mAearTree.get(position).getChild());

            }
        });
    }

    private void showTradingView(final List<AearTreeResponse.DataBean> beans) {
        // A new adapter is created on every area click rather than swapping data in the old one.
        final BaseRecyclerAdapter<AearTreeResponse.DataBean> adapter = new BaseRecyclerAdapter<AearTreeResponse.DataBean>(mRecyclerViewB, beans, R.layout.item_pop_select_text) {
            @Override
            public void convert(RecyclerHolder holder, AearTreeResponse.DataBean item, int position) {
                TextView mTvText = holder.getView(R.id.tv_text);
                CheckBox mCheckBox = holder.getView(R.id.cb_check);
                holder.setText(R.id.tv_text, item.getOriginalName() + "");

                if (item.isCheck()) {
                    mTvText.setTextColor(Color.parseColor("#3998FF"));
                    mTvText.setBackgroundResource(R.drawable.flow_checked_bg);
                    //设置默认选中
                    mCheckBox.setChecked(true);
                } else {
                    mTvText.setTextColor(Color.parseColor("#333333"));
                    mTvText.setBackgroundResource(R.drawable.flow_normal_bg);
                    //设置默认没选中
                    mCheckBox.setChecked(false);
                }
            }
        };

        mRecyclerViewB.setAdapter(adapter);
        mRecyclerViewB.smoothScrollToPosition(positionB);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AearTreeResponse.DataBean>() {
            @Override
            public void onItemClick(View itemView, final AearTreeResponse.DataBean item, int position) {

                // For area "A" and child "B", the name extra becomes "A - B". The area part comes
                // from positionA, which the left click handler keeps in step with the shown child
                // list.
                beans.get(position).setCheck(true);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_AREA_ID, beans.get(position).getId());
                intent.putExtra(EXTRA_COMPANY_CODE, beans.get(position).getCompanyCode());
                intent.putExtra(EXTRA_AREA_NAME, mAearTree.get(positionA).getOriginalName() + " - " + beans.get(position).getOriginalName());
                setResult(RESULT_OK, intent);

                finishAnimationActivity();
            }
        });

    }


    /**
     * Resets check flags on a two-level tree. Areas become unchecked, and each child becomes
     * checked only if its getName is "不限", which makes that entry the default highlight. A null or
     * empty list is skipped.
     */
    private void clearDataCheck(List<AearTreeResponse.DataBean> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setCheck(false);
                List<AearTreeResponse.DataBean> child = data.get(i).getChild();
                if (child != null && child.size() > 0) {
                    for (int j = 0; j < child.size(); j++) {
                        child.get(j).setCheck(child.get(j).getName().equals("不限"));
                    }
                }
            }
        }
    }


    /**
     * Only the title bar's back button is registered with this listener, so any click here closes
     * the screen.
     */
    @Override
    public void onClick(View view) {
        finishAnimationActivity();
    }

}
