/*
 * Shows one agent's houses as a paged, checkable list and imports the checked ones. doRequest
 * fetches each page for the stored agent id and appends it to mDatas. The adapter, the select-all
 * box and the per-row checkboxes all read and write each HouseBean's check flag in that list.
 * updateCheckNum recounts the flag after every change, and the import button sends a request only
 * when the count is above zero. A successful import posts an event with code 100 and shows a
 * full-screen dialog over a blurred snapshot of the screen, from which the user leaves both this
 * screen and HouseImportActivity.
 */
package com.telvetro.agency.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.activity.HouseImportActivity;
import com.telvetro.agency.activity.HouseRepoDetailActivity;
import com.telvetro.agency.adapter.SelectHouseAdpter;
import com.telvetro.agency.entitys.HouseBean;
import com.telvetro.agency.entitys.HouseShopListResponse;
import com.telvetro.agency.utils.BlurTransformation;
import com.telvetro.agency.utils.callback.DialogCallback;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.BaseListFragment;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AgentHouseListFragment extends BaseListFragment<SelectHouseAdpter, HouseBean> {
    private int agentId;
    private CheckBox mCheckBox;
    private TextView mTvCheckNum;

    /**
     * Stores the agent id in the field and also in the arguments bundle, so onCreate can restore
     * it when the fragment is recreated from its arguments and the int field starts at zero.
     */
    public static AgentHouseListFragment getInstance(int agentId) {
        AgentHouseListFragment instance = new AgentHouseListFragment();
        instance.agentId = agentId;
        Bundle args = new Bundle();
        args.putInt("agentId", agentId);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default, so a bundle without the key leaves the id
            // from getInstance unchanged.
            agentId = getArguments().getInt("agentId", agentId);
        }
    }

    @Override
    protected void initViewData() {
        super.initViewData();
        // The footer is inflated without attaching it to the list's parent and handed to
        // setShowBottomLayout before the select-all box, count label and import button are looked
        // up.
        setShowBottomLayout(getActivity().getLayoutInflater().inflate(R.layout.view_inport_footer, (ViewGroup) mRecyclerView.getParent(), false));
        mCheckBox = mViewDelegate.get(R.id.cb_all_check);
        // Checking or unchecking this box overwrites every row's flag, including rows the user had
        // set one by one.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allCheckHouse(isChecked);
            }
        });
        mTvCheckNum = mViewDelegate.get(R.id.tv_select_num);
        mViewDelegate.setOnClickListener(this, R.id.btn_import);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked child is cast to CheckBox, so the adapter's child-click views must
                // be the row checkboxes; the flag is copied from the box's new state rather than
                // toggled, which keeps model and view in step.
                mDatas.get(position).setCheck(((CheckBox)view).isChecked());
                updateCheckNum();
            }
        });
    }

    @Override
    protected SelectHouseAdpter getAdapter() {
        return new SelectHouseAdpter(getActivity(),mDatas);
    }

    @Override
    protected void doRequest() {
        // The keyword is sent empty, and the agent id and page number are sent as strings; each
        // page that arrives is appended after the earlier ones.
        AppContext.getApi().importHousePageSearch("", String.valueOf(agentId), String.valueOf(mPage),
                new JsonCallback<HouseShopListResponse>(HouseShopListResponse.class) {
                    @Override
                    public void onSuccess(HouseShopListResponse houseShopListResponse, Call call, Response response) {
                        if (houseShopListResponse != null && houseShopListResponse.getData() != null
                                && houseShopListResponse.getData().getList() != null && houseShopListResponse.getData().getList().size() > 0) {
                            // A non-empty page reports the next page number and the row count,
                            // e.g. page 2 with 10 rows passes 3 and 10; a null or empty list
                            // passes 0 instead.
                            checkAdapterLoadMoreStatus(mPage + 1, houseShopListResponse.getData().getList().size());
                            mDatas.addAll(houseShopListResponse.getData().getList());
                        } else {
                            checkAdapterLoadMoreStatus(0);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAfter(@Nullable HouseShopListResponse houseShopListResponse, @Nullable Exception e) {
                        super.onAfter(houseShopListResponse, e);
                        // Runs after both success and failure, so the refresh spinner stops either
                        // way.
                        mRecyclerRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //查看房源
        startAction(mDatas.get(position).getId());
    }

    /**
     * Opens the house detail screen with the house id under the extra key "id".
     */
    private void startAction(int houseId) {
        Intent intent = new Intent(getActivity(), HouseRepoDetailActivity.class);
        intent.putExtra("id", houseId);
        startAnimationActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The import button first recounts the checked rows, which also refreshes the label,
            // and shows a prompt toast instead of sending an empty request.
            case R.id.btn_import:
                //导入房源
                if (updateCheckNum() <= 0) {
                    ToastUtil.showTextToast("请选择要导入的房源");
                } else {
                    importHouseAdd();
                }
                break;
            // Any other click routed to this fragment closes the hosting screen.
            default:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 全选房源
     */
    private void allCheckHouse(boolean isCheck) {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).setCheck(isCheck);
        }
        // One full refresh redraws every checkbox, then the label is recounted.
        mAdapter.notifyDataSetChanged();
        updateCheckNum();
    }

    /**
     * Scans all of mDatas for checked rows, writes the total into the footer label and returns it;
     * with no rows loaded the result is 0.
     */
    private int updateCheckNum() {
        int count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isCheck()) count++;
        }
        mTvCheckNum.setText("已选择" + count + "套网络房源");
        return count;
    }


    /**
     * 导入勾选房源
     */
    private void importHouseAdd() {
        // The button is made unclickable before the request and clickable again in onAfter, so
        // further taps do not start another import while one is pending.
        mViewDelegate.get(R.id.btn_import).setClickable(false);
        // Collects the ids of every checked row in list order; the callback uses the size of this
        // list as the count shown in the dialog.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isCheck())
                ids.add(mDatas.get(i).getId());
        }
        AppContext.getApi().importHouseAdd(ids, new DialogCallback<BaseEntity>(getActivity(), BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                // Only a response code of 0 counts as success; other codes and a null body show
                // nothing, though onAfter still restores the button.
                if (baseEntity != null && baseEntity.getCode() == 0) {
                    showImportDialog(ids.size());
                    // 通知更新
                    EventBus.getDefault().post(new BaseEvent(100));
                }
            }

            @Override
            public void onAfter(@Nullable BaseEntity baseEntity, @Nullable Exception e) {
                super.onAfter(baseEntity, e);
                mViewDelegate.get(R.id.btn_import).setClickable(true);
            }
        });
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    /**
     * Builds a full-screen dialog that touching outside cannot cancel, showing the imported count
     * over a blurred copy of the screen behind it.
     */
    private void showImportDialog(final int count) {
        new CommonDialog(getContext(), R.layout.dialog_import_house_sucess) {

            @Override
            public void convert(DialogViewHolder holder) {
                holder.setText(R.id.tv_count, "成功导入" + count + "套房源")
                        .setOnClick(R.id.btn_shop, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                                // Dismisses first and waits 200 ms before finishing this activity
                                // and HouseImportActivity, so the dialog's dismissal runs before
                                // the screens are closed.
                                mUiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //跳到我的店铺;
                                        getBaseActivity().finishAnimationActivity();
                                        AppContext.getActivityManager().finishClass(HouseImportActivity.class);
                                    }
                                }, 200);
                            }
                        });
                ImageView imageView = (ImageView) holder.getView(R.id.view_mask);
                ByteArrayOutputStream bmOut = new ByteArrayOutputStream();
                // Snapshots the first child of the activity's content view, scales it by 0.1 and
                // compresses it as JPEG at quality 10; e.g. a 1080x1920 view becomes about 108x192
                // before blurring.
                BitmapUtil.scaleImage(BitmapUtil.convertViewToBitmap(((ViewGroup) AgentHouseListFragment.this.getActivity().findViewById(android.R.id.content)).getChildAt(0)), 0.1f)
                        .compress(Bitmap.CompressFormat.JPEG, 10, bmOut);
                // Glide decodes the compressed bytes and applies BlurTransformation with the value
                // 300f before placing the result in the mask view.
                Glide.with(AgentHouseListFragment.this.getContext())
                        .load(bmOut.toByteArray())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(AgentHouseListFragment.this.getContext(),300f)))
                        .into(imageView);
            }
        }    .fullScreen()
                .setCanceledOnTouchOutside(false)
                .fromFadeInFadeOut()//渐变创建
                .showDialog();
    }
}
