/*
 * Searches for houses to import when the screen opens and shows one of three results. If agents
 * were found, it lists them; otherwise, if houses were found, it lists them with checkboxes;
 * otherwise it shows an empty state. In house mode, the row checkboxes and a select-all box set
 * check flags on the adapter's HouseBean list, and updateCheckNum counts them. The import button
 * sends the ids of checked houses and, on success, shows a full-screen dialog over a blurred
 * snapshot of the screen. The house adapter exists only in house mode, so the select-all and
 * import paths depend on initNearHouseView having run.
 */
package com.telvetro.agency.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.adapter.AgentAdpter;
import com.telvetro.agency.adapter.SelectHouseAdpter;
import com.telvetro.agency.delegate.ImportHouseDelegate;
import com.telvetro.agency.entitys.AgentBean;
import com.telvetro.agency.entitys.HouseBean;
import com.telvetro.agency.entitys.ImportHouseSearchResponse;
import com.telvetro.agency.utils.BlurTransformation;
import com.telvetro.agency.utils.callback.DialogCallback;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;
import com.dorvenor.sheep.okgo.request.BaseRequest;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HouseImportActivity extends BaseBackActivity<ImportHouseDelegate> {

    private TextView mTvMultiAgent;
    private RecyclerView mRecyclerView;
    private AgentAdpter mAgentAdpter;
    private SelectHouseAdpter mSelectHouseAdpter;
    private CheckBox mCheckBox;
    private TextView mTvCheckNum;
    private View mQRView;

    /**
     * Last search response, assigned in onSuccess.
     */
    private ImportHouseSearchResponse mHouseSearchResponse;

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setLeft1Button("一键导入网络房源", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The close icon uses this activity as its listener, so its click reaches the default
        // branch of onClick.
        getBaseTitleBar().setRightIcon2Button(R.mipmap.icon_close, this);

        mTvMultiAgent = mViewDelegate.get(R.id.tv_multi_agent);
        mRecyclerView = mViewDelegate.get(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mQRView = mViewDelegate.get(R.id.rl_qr);

        mCheckBox = mViewDelegate.get(R.id.cb_all_check);
        // Select-all is driven by the checkbox's state change, so changing it in code also runs
        // allCheckHouse.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allCheckHouse(isChecked);
            }
        });

        mTvCheckNum = mViewDelegate.get(R.id.tv_select_num);

        // Import and "find more" are routed to onClick by view id.
        mViewDelegate.setOnClickListener(this, R.id.btn_import, R.id.tv_find_more);

    }

    @Override
    protected Class<ImportHouseDelegate> getDelegateClass() {
        return ImportHouseDelegate.class;
    }

    @Override
    protected void initData() {

        AppContext.getApi().importHouseSearch(new JsonCallback<ImportHouseSearchResponse>(ImportHouseSearchResponse.class) {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                mQRView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ImportHouseSearchResponse importHouseSearchResponse, Call call, Response response) {
                mHouseSearchResponse = importHouseSearchResponse;

                if (mHouseSearchResponse != null && mHouseSearchResponse.getData() != null) {

                    // The agent list takes precedence. The house list is used only when there are
                    // no agents, and the empty state only when both lists are missing or empty.
                    if (mHouseSearchResponse.getData().getAgentList() != null && mHouseSearchResponse.getData().getAgentList().size() > 0) {
                        initMultiAgentView(mHouseSearchResponse.getData().getAgentList());
                    } else if (mHouseSearchResponse.getData().getHouseList() != null && mHouseSearchResponse.getData().getHouseList().size() > 0) {
                        initNearHouseView(mHouseSearchResponse.getData().getHouseList());
                    } else {
                        mTvMultiAgent.setVisibility(View.GONE);
                        mViewDelegate.get(R.id.view_no_search_data).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAfter(@Nullable ImportHouseSearchResponse importHouseSearchResponse, @Nullable Exception e) {
                super.onAfter(importHouseSearchResponse, e);
                getUiHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mQRView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });

    }


    private void initNearHouseView(List<HouseBean> houseList) {
        mTvMultiAgent.setVisibility(View.GONE);
        mViewDelegate.get(R.id.view_no_search_data).setVisibility(View.VISIBLE);
        TextView mTvFindHouseNum = mViewDelegate.get(R.id.tv_find_house_num);
        // For example, 4 houses gives "发现4套附近房源".
        mTvFindHouseNum.setText("发现" + houseList.size() + "套附近房源");
        // The footer holds the select-all box, the selected counter and the import button, and it
        // appears only in this mode.
        mViewDelegate.get(R.id.ll_footer_bar).setVisibility(View.VISIBLE);

        mSelectHouseAdpter = new SelectHouseAdpter(mContext, houseList);
        mRecyclerView.setAdapter(mSelectHouseAdpter);

        // Assumes the clicked child view is the row's CheckBox. Its new state is copied into the
        // HouseBean, so the flags stay the single source for counting and importing.
        mSelectHouseAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CheckBox checkBox = (CheckBox) view;
                mSelectHouseAdpter.getData().get(position).setCheck(checkBox.isChecked());
                updateCheckNum();
            }
        });
    }

    private void initMultiAgentView(final List<AgentBean> agentList) {
        String multi = getResources().getString(R.string.multi_agent);
        mTvMultiAgent.setVisibility(View.VISIBLE);
        // The multi_agent string is formatted with the agent count as its argument.
        mTvMultiAgent.setText(String.format(multi, agentList.size()));

        mAgentAdpter = new AgentAdpter(mContext, agentList);
        mRecyclerView.setAdapter(mAgentAdpter);

        mAgentAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens AgentHouseListActivity with the clicked AgentBean passed under "agent".
                // The cast requires AgentBean to be Serializable at runtime.
                Intent agent = new Intent(new Intent(mContext, AgentHouseListActivity.class));
                agent.putExtra("agent", (Serializable) agentList.get(position));
                startAnimationActivity(agent);
            }
        });
    }

    /**
     * 更新选中数量
     */
    private int updateCheckNum() {
        // Counts the checked houses, updates the label and returns the count. For example, 3
        // checked of 5 gives "已选择3套网络房源" and returns 3, which onClick uses to gate the import.
        List<HouseBean> data = mSelectHouseAdpter.getData();
        int num = 0;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isCheck()) {
                    num++;
                }
            }
        }

        mTvCheckNum.setText("已选择" + num + "套网络房源");
        return num;
    }

    /**
     * 全选
     */
    private void allCheckHouse(boolean isCheck) {
        // Acts only in house mode with at least one house. Otherwise it shows a toast and unchecks
        // the box, so select-all cannot stay on with nothing to select.
        if (mSelectHouseAdpter != null && mSelectHouseAdpter.getData() != null && mSelectHouseAdpter.getData().size() > 0) {
            List<HouseBean> data = mSelectHouseAdpter.getData();
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setCheck(isCheck);
                }
            }
            // Redraws the rows so their checkboxes reflect the flags just set.
            mSelectHouseAdpter.notifyDataSetChanged();
            updateCheckNum();
        } else {
            ToastUtil.showTextToast("暂无可导入的房源...");
            mCheckBox.setChecked(false);
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.btn_import:
                // Recounts at click time, so the import is gated on the current flags rather than
                // on the label text.
                int i = updateCheckNum();
                if (i <= 0) {
                    ToastUtil.showTextToast("请选择要导入的房源");
                } else {
                    importHouseAdd();
                }

                break;
            case R.id.tv_find_more:
                startAnimationActivity(new Intent(mContext, WebHouseActivity.class));
                break;
            // Anything not matched above, in practice the title-bar close icon, finishes the
            // screen.
            default:
                finishAnimationActivity();
                break;
        }
    }


    private void importHouseAdd() {

        // Disabled until the request's onAfter re-enables it, so repeated taps cannot send
        // duplicate imports.
        mViewDelegate.get(R.id.btn_import).setClickable(false);

        // Final because the callback later uses its size as the count shown in the dialog.
        final List<Integer> ids = new ArrayList<>();
        List<HouseBean> data = mSelectHouseAdpter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck()) {
                ids.add(data.get(i).getId());
            }
        }

        AppContext.getApi().importHouseAdd(ids, new DialogCallback<BaseEntity>(this, BaseEntity.class) {
            @Override
            public void onSuccess(BaseEntity bean, Call call, Response response) {
                // Only code 0 counts as success. The dialog then reports the number of ids sent,
                // and BaseEvent(100) is posted to EventBus subscribers.
                if (bean != null && bean.getCode() == 0) {
                    showImportDialog(ids.size());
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

    private void showImportDialog(final int count) {
        // A full-screen dialog that an outside touch cannot cancel. Its button dismisses it and
        // then finishes this activity 200 ms later.
        new CommonDialog(mContext, R.layout.dialog_import_house_sucess) {
            @Override
            public void convert(DialogViewHolder holder) {

                holder.setText(R.id.tv_count, "成功导入" + count + "套房源")
                        .setOnClick(R.id.btn_shop, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();

                                getUiHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 200);
                            }
                        });

                ImageView mImageView = holder.getView(R.id.view_mask);

                // Builds the blurred backdrop. The activity's content root is drawn to a bitmap,
                // scaled by 0.1, and compressed to JPEG at quality 10. Glide then decodes those
                // bytes, blurs them with BlurTransformation at 300, and shows the result in
                // view_mask.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bitmap = BitmapUtil.convertViewToBitmap(((ViewGroup) HouseImportActivity.this.findViewById(android.R.id.content)).getChildAt(0));
                Bitmap scaleImage = BitmapUtil.scaleImage(bitmap, 0.1f);
                scaleImage.compress(Bitmap.CompressFormat.JPEG, 10, baos);

                RequestBuilder<Drawable> builder = Glide.with(HouseImportActivity.this.mContext)
                        .load(baos.toByteArray());
                builder.apply(RequestOptions.bitmapTransform(new BlurTransformation(HouseImportActivity.this.mContext, 300)))
                        .into(mImageView);

            }
        }.fullScreen()
                .setCanceledOnTouchOutside(false)
                .fromFadeInFadeOut()
                .showDialog();
    }
}
