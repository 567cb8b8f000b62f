/*
 * Lets the user apply to join a broker company handed in by the caller. initDate reads the company
 * from the "company" extra, fills the name and code labels, and lists the company's departments. A
 * child click on a department row opens a confirmation dialog, and confirming sends the join
 * request with the company id and that department's id. A successful reply closes this screen and
 * MineBindCompanyActivity and posts an event on the default EventBus.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.adapter.AgentCompanyDepartmentAdpter;
import com.telvetro.agency.entitys.AgentCompanyResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MineJoinCompanyActivity extends BaseBackMVCActivity {

    /**
     * Set once in initDate from the intent extra. The department click handler reads companyId and
     * departments from it, so it must be filled before any row can be clicked.
     */
    private AgentCompanyResponse.DataBean mCompanyData;
    private RecyclerView mRecyclerView;
    private AgentCompanyDepartmentAdpter mCompanyDepartmentAdpter;

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("申请加入经纪公司");
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    protected void initViewDate() {
    }

    @Override
    protected void initDate() {
        // The caller must put a serializable AgentCompanyResponse.DataBean under "company". The
        // lines that follow dereference it straight away.
        mCompanyData = (AgentCompanyResponse.DataBean) getIntent().getSerializableExtra("company");

        ((TextView)findViewById(R.id.tv_name)).setText(mCompanyData.getCompanyName());
        ((TextView)findViewById(R.id.tv_company_code)).setText("编号：" + mCompanyData.getCompanyCode());

        // The adapter gets the same departments list that the click handler indexes later, which
        // keeps row positions and department ids aligned.
        mCompanyDepartmentAdpter = new AgentCompanyDepartmentAdpter(mContext, mCompanyData.getDepartments());
        mRecyclerView.setAdapter(mCompanyDepartmentAdpter);
        mCompanyDepartmentAdpter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the departments list given to the adapter, so row N yields the
                // id of department N.
                showApplyDialog(mCompanyData.getCompanyId(), mCompanyData.getDepartments().get(position).getDepartmentId());
            }
        });
    }

    /**
     * 显示申请加入弹窗
     */
    private void showApplyDialog(final int companyId, final int departmentId) {
        // Reuses the dialog_delete layout and fills its title, HTML content and two buttons. The
        // width is 70% of the screen width in integer pixels, multiplied before it is divided: a
        // 1080 px screen gives 1080 * 7 / 10 = 756. The height wraps its content, and a tap
        // outside the dialog dismisses it.
        new CommonDialog(mContext, R.layout.dialog_delete) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder .setText(R.id.tv_title, "申请加入")
                        .setText(R.id.tv_content, Html.fromHtml("是否确认加入该公司？<br/>加入公司后，可享受公司合作项目分销报备、查看项目动态等权限,同时公司可查看其报备数据情况."))
                        .setOnClick(R.id.tv_sure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request is sent before dismiss. The dialog closes at once,
                                // whatever the server later replies.
                                agentUserApplyJoinCompany(companyId,departmentId);
                                dismiss();
                            }
                        })
                        .setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
            }
        }.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 7 / 10,
                ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true)
                .fromTopToMiddleBottomOut()
                .showDialog();
    }

    private void agentUserApplyJoinCompany(int companyId, int departmentId) {
        AppContext.getApi().agentUserApplyJoinCompany(companyId, departmentId,
                new JsonCallback<BaseEntity>(BaseEntity.class) {
                    @Override
                    public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                        // Code 0 means success. Any other code or a null body does nothing, so the
                        // user stays on this screen with no message.
                        if (baseEntity != null && baseEntity.getCode() == 0){
                            ToastUtil.showTextToast("申请成功，我们将尽快处理！");
                            finishAnimationActivity();
                            // Also closes the MineBindCompanyActivity that led here, so back
                            // navigation does not return to it.
                            AppContext.getActivityManager().finishClass(MineBindCompanyActivity.class);
                            // Broadcasts a BaseEvent carrying 500 so subscribers elsewhere learn
                            // that the join request was accepted. This class does not subscribe to
                            // it itself.
                            EventBus.getDefault().post(new BaseEvent(500));
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The switch is empty. The back button is the only view this class wires to this listener,
        // and every click finishes the screen.
        switch (view.getId()) {
        }
        finishAnimationActivity();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mine_join_company;
    }
}
