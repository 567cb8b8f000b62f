/*
 * Shows whether the agent is bound to a brokerage company and lets them unbind, search companies
 * by name or code, or apply for a new cooperation. On start, initDate asks the server for the
 * current binding, and fillDataToView shows one of two panels: the bound-company details or the
 * search-and-apply panel. Typing in the filter box sends a fuzzy search whose results fill a
 * lazily created adapter with an apply footer. Tapping a result opens the department screen.
 * Unbinding and applying post a BaseEvent(500) on EventBus; unbinding then reloads the binding
 * info.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.adapter.AgentCompanyAdpter;
import com.telvetro.agency.entitys.AgentCompanyResponse;
import com.telvetro.agency.entitys.AgentInfoBean;
import com.telvetro.agency.entitys.AgentInfoResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * TODO: 我的：绑定经纪公司
 *
 */
public class MineBindCompanyActivity extends BaseBackMVCActivity {

    /**
     * Panel holding the search box, result list and apply footer; it is shown when no company is
     * bound or after confirming re-bind.
     */
    private View mViewApply;
    /**
     * Panel with the bound company and store names; it is always toggled opposite to mViewApply.
     */
    private View mViewHaveApply;
    /**
     * Built once on first use and reused on every later tap of the footer link.
     */
    private CommonDialog mDialogApply;
    private TextView mTvCompany;
    private TextView mTvStore;
    private EditText mEtFilter;
    private RecyclerView mRecyclerView;
    /**
     * Stays null until the first search returns at least one company, so every use outside
     * initAdapter checks for null.
     */
    private AgentCompanyAdpter mCompanyAdpter;
    /**
     * Last search response that matched the current filter text; initAdapter and the item click
     * handler both read their list from it.
     */
    private AgentCompanyResponse mCompanyResponse;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_mine_bind_company;
    }

    @Override
    protected void initView() {
        mViewApply=findViewById(R.id.ll_apply);
        mViewHaveApply=findViewById(R.id.ll_have_apply);
        mTvCompany= (TextView) findViewById(R.id.tv_company);
        mTvStore= (TextView) findViewById(R.id.tv_store);
        mEtFilter= (EditText) findViewById(R.id.filter_edit);
        mEtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty text sends a new search on every edit; clearing the box empties the
                // list instead, but only if the adapter already exists.
                if(!StringUtils.isEmpty(s.toString())) {
                    agentCompanyByCodeAndName(s.toString());
                } else if(mCompanyAdpter!=null) {
                    mCompanyAdpter.setNewData(new ArrayList<AgentCompanyResponse.DataBean>());
                }
            }
        });

        mRecyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,false));

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.btn_unbind).setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        getAgentBindCompanyInfo();
    }

    @Override
    protected void initViewDate() {

    }

    /**
     *
     * TODO: 查看当前用户已绑定的经纪公司，还是申请绑定经纪公司
     *
     */
    private void getAgentBindCompanyInfo() {
        AppContext.getApi().getAgentBindCompanyInfo(new JsonCallback<AgentInfoResponse>(AgentInfoResponse.class) {

            @Override
            public void onSuccess(AgentInfoResponse agentInfoResponse, Call call, Response response) {
                // A null response or null data both lead to the unbound panel.
                if(agentInfoResponse!=null&&agentInfoResponse.getData()!=null) {
                    fillDataToView(agentInfoResponse.getData());
                }else {
                    fillDataToView(null);
                }
            }
        });
    }

    private void fillDataToView(AgentInfoBean data) {
        // A company name is required to count as bound; a bean with an empty name is handled like
        // no binding.
        if(data!=null&&!StringUtils.isEmpty(data.companyName)) {
            //已绑定
            mViewHaveApply.setVisibility(View.VISIBLE);
            mViewApply.setVisibility(View.GONE);
            mTvCompany.setText(data.getCompanyName());
            mTvStore.setText(data.getDepartmentName());
            getBaseTitleBar().setLeftBackButton("", this);
            // Status is matched as a string, and cases 0, 1 and 2 each put a differently coloured
            // label into the title. Only these three show the unbind button; any other value shows
            // the plain title.
            switch (data.getCompanyBindStatus()){
                case "0":
                    if(!StringUtils.isEmpty(data.companyName)) {
                        getBaseTitleBar().title.setText(Html.fromHtml("绑定经纪公司（<font color='#FFB24D'>审核中</font>）"));
                        findViewById(R.id.btn_unbind).setVisibility(View.VISIBLE);
                    }
                    break;
                case "1":
                    getBaseTitleBar().title.setText(Html.fromHtml("绑定经纪公司（<font color='#3998FF'>已认证</font>）"));
                    findViewById(R.id.btn_unbind).setVisibility(View.VISIBLE);
                    break;
                case "2":
                    getBaseTitleBar().title.setText(Html.fromHtml("绑定经纪公司（<font color='#FF4141'>拒绝加入</font>）"));
                    findViewById(R.id.btn_unbind).setVisibility(View.VISIBLE);
                    break;
                default:
                    getBaseTitleBar().setCenterTitle("绑定经纪公司");
                    break;
            }
            // The re-bind button is added only in the bound branch.
            getBaseTitleBar().setRight2Button("重新绑定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRenewDialog();
                }
            });
        }else {
            //未绑定
            mViewApply.setVisibility(View.VISIBLE);
            mViewHaveApply.setVisibility(View.GONE);

            getBaseTitleBar().setLeftBackButton("", this);
            getBaseTitleBar().setCenterTitle("绑定经纪公司");
        }
    }

    /**
     *
     * TODO: 经纪人-用户退出公司（删除公司绑定关系）
     *
     */
    private void agentUserExitCompany() {
        AppContext.getApi().agentUserExitCompany(new JsonCallback<BaseEntity>(BaseEntity.class) {

            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                // Only code 0 counts as success; other codes and a null entity are ignored
                // silently.
                if(baseEntity!=null&&baseEntity.getCode()==0) {
                    ToastUtil.showTextToast("删除绑定关系成功！");
                    EventBus.getDefault().post(new BaseEvent(500));
                    // Reloading the binding info makes fillDataToView switch the screen back to
                    // the apply panel once the server reports no company.
                    getAgentBindCompanyInfo();
                }
            }
        });
    }

    /**
     *
     * TODO: 重新绑定dialog
     *
     */
    private void showRenewDialog() {
        new CommonDialog(mContext,R.layout.dialog_delete) {
            @Override
            public void convert(final DialogViewHolder holder) {
                holder.setText(R.id.tv_title, "重新绑定").setText(R.id.tv_content, Html.fromHtml("选择重新绑定后<br/>当前<font color='#FF4141'>申请中或已关联的经纪公司数据将被删除</font>，你确定要重新绑定？")).setOnClick(R.id.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming only swaps the panels so the user can search again; the
                        // bound-company panel stays hidden until the binding info is loaded again.
                        mViewApply.setVisibility(View.VISIBLE);
                        mViewHaveApply.setVisibility(View.GONE);
                        dismiss();
                    }
                }).setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext)*7/10,-2).setCanceledOnTouchOutside(true).fromTopToMiddleBottomOut().showDialog();
    }

    /**
     *
     * TODO: 显示申请合作dialog
     *
     */
    private void showApplyCooperationDialog() {
        if(mDialogApply==null) {
            mDialogApply=new CommonDialog(mContext,R.layout.dialog_apply_cooperation) {
                @Override
                public void convert(final DialogViewHolder holder) {
                    holder.setOnClick(R.id.tv_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both fields are read when the button is pressed, so they carry
                            // whatever the user typed into this reused dialog.
                            EditText etCompany=holder.getView(R.id.et_company);
                            EditText etPhone=holder.getView(R.id.et_phone);
                            // Values are trimmed before validation, so input made only of spaces
                            // fails the empty-name check.
                            applyCompanyCooperation(etCompany.getText().toString().trim(),etPhone.getText().toString().trim());
                        }
                    }).setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
            };
        }
        mDialogApply.setWidthAndHeight(DensityUtil.getScreenWidth((Activity)mContext)*7/10,-2).setCanceledOnTouchOutside(true).fromTopToMiddleBottomOut().showDialog();
    }

    @Override
    public void onClick(View view) {
        // Only btn_unbind is handled by id. Every other view given this listener, such as
        // tv_cancel, finishes the activity.
        switch (view.getId()) {
            case R.id.btn_unbind:
                showDeleteBind();
                break;
            default:
                finishAnimationActivity();
                break;
        }
    }

    /**
     *
     * TODO: 显示删除绑定关系dialog
     *
     */
    private void showDeleteBind() {
        new CommonDialog(mContext,R.layout.dialog_delete) {
            @Override
            public void convert(final DialogViewHolder holder) {
                holder.setText(R.id.tv_title, "删除绑定").setText(R.id.tv_content, Html.fromHtml("选择删除绑定后<br/>当前<font color='#FF4141'>申请中或已关联的经纪公司数据将被删除</font>，你确定要删除绑定？")).setOnClick(R.id.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request is sent before the dialog closes. Its result arrives later
                        // through the callback, whether or not the dialog is still shown.
                        agentUserExitCompany();
                        dismiss();
                    }
                }).setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext)*7/10,-2).setCanceledOnTouchOutside(true).fromTopToMiddleBottomOut().showDialog();
    }

    /**
     *
     * TODO: 申请合作公司
     *
     */
    private void applyCompanyCooperation(String companyName, String phone) {
        // Validation stops at the first failure, so at most one toast is shown and no request is
        // sent until both checks pass.
        if(StringUtils.isEmpty(companyName)) {
            ToastUtil.showTextToast("请填写公司名称...");
            return;
        }
        if(!StringUtils.isMobile(phone)) {
            ToastUtil.showTextToast("请填写正确的联系电话...");
            return;
        }
        AppContext.getApi().applyCompanyCooperation(companyName, phone, new JsonCallback<BaseEntity>(BaseEntity.class) {

            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                // On success the dialog is dismissed and the whole activity closes. A non-zero
                // code keeps the dialog open and shows the server's error message.
                if(baseEntity!=null&&baseEntity.getCode()==0) {
                    ToastUtil.showTextToast("提交成功，我们尽快与您联系！");
                    // mDialogApply is non-null here because this method is only called from that
                    // dialog's confirm button.
                    mDialogApply.dismiss();
                    EventBus.getDefault().post(new BaseEvent(500));
                    finishAnimationActivity();
                }else if(baseEntity!=null) {
                    ToastUtil.showTextToast(baseEntity.getErrorMessage());
                }
            }
        });
    }

    /**
     *
     * TODO: 根据经济公司名字/编码 模糊查询
     *
     */
    private void agentCompanyByCodeAndName(final String name) {
        AppContext.getApi().agentCompanyByCodeAndName(name, new JsonCallback<AgentCompanyResponse>(AgentCompanyResponse.class) {
            @Override
            public void onSuccess(AgentCompanyResponse agentCompanyResponse, Call call, Response response) {
                // Responses can arrive out of order while the user keeps typing. A reply whose
                // query no longer equals the box text is dropped, so an older, slower search
                // cannot overwrite newer results. For example, typing "ab" then "abc" keeps only
                // the "abc" reply.
                if(!name.equals(mEtFilter.getText().toString())) {
                    return;
                }
                // Stored before initAdapter runs, because initAdapter builds the adapter from this
                // response's data.
                mCompanyResponse=agentCompanyResponse;
                if(mCompanyResponse!=null&&mCompanyResponse.getData()!=null&&mCompanyResponse.getData().size()>0) {
                    if(mCompanyAdpter==null) {
                        initAdapter();
                    }
                    // The keyword is passed before the data, so the new list is bound with the
                    // matching query.
                    mCompanyAdpter.setKeyword(name);
                    mCompanyAdpter.setNewData(mCompanyResponse.getData());
                } else if(mCompanyAdpter!=null) {
                    // An empty or null result clears the list. If no adapter exists yet, nothing
                    // is shown, and the footer with the apply link is not available either.
                    mCompanyAdpter.setNewData(new ArrayList<AgentCompanyResponse.DataBean>());
                }
            }
        });
    }

    private void initAdapter() {
        // Runs once, on the first non-empty search; later searches only replace the data through
        // setNewData.
        mCompanyAdpter =new AgentCompanyAdpter(mContext,mCompanyResponse.getData());
        mRecyclerView.setAdapter(mCompanyAdpter);
        // Inflated against the RecyclerView's parent only for layout parameters. It is not
        // attached there, because addFooterView places it in the list.
        View view= getLayoutInflater().inflate(R.layout.layout_agent_company_footer, (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvApply=view.findViewById(R.id.tv_apply_cooperation);
        tvApply.setText(Html.fromHtml("点击<font color='#3998FF'>申请合作</font>"));
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showApplyCooperationDialog();
            }
        });
        mCompanyAdpter.addFooterView(view);
        mCompanyAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //公司下的部门（分组）
                if(mCompanyResponse.getData()!=null&&mCompanyResponse.getData().get(position)!=null) {
                    AgentCompanyResponse.DataBean data= mCompanyResponse.getData().get(position);
                    // Only companies with at least one department open the join screen; others get
                    // the same toast as a missing entry.
                    if(data.getDepartments()!=null&&data.getDepartments().size()>0) {
                        Intent intent=new Intent(mContext, MineJoinCompanyActivity.class);
                        // The whole company bean, departments included, is passed as a
                        // Serializable extra under the key "company".
                        intent.putExtra("company", (Serializable) mCompanyResponse.getData().get(position));
                        startAnimationActivity(intent);
                    } else {
                        ToastUtil.showTextToast("该公司下暂无分组！");
                    }
                }else {
                    ToastUtil.showTextToast("该公司下暂无分组！");
                }

            }
        });
    }
}
