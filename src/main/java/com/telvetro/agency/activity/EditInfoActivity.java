/*
 * Lets the user change the agent name held in the cached user info. initView fills the field from
 * UserCacheUtil and wires the title bar's save button. That button rejects a blank trimmed name
 * and otherwise sends only the name to agentEditInfo, passing null for the other four values. On a
 * zero response code the cached bean is updated, a BaseEvent with code 500 is posted on the
 * default EventBus and the screen closes.
 */
package com.telvetro.agency.activity;

import android.view.View;
import android.widget.EditText;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.AgentInfoBean;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class EditInfoActivity extends BaseBackMVCActivity {


    private EditText mEtName;
    /**
     * Cached user info read in initView; saveAgentInfo sets the new name on it and writes it back
     * through UserCacheUtil.setUserInfo.
     */
    private AgentInfoBean mAgentInfoBean;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_edit_info;
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("",this);
        getBaseTitleBar().setCenterTitle("真实姓名");
        getBaseTitleBar().setRight2Button("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is checked, so a name made only of spaces counts as empty and
                // nothing is sent.
                if (StringUtils.isEmpty(mEtName.getText().toString().trim())){
                    ToastUtil.showTextToast("姓名不能为空...");
                }else {
                    saveAgentInfo(mEtName.getText().toString().trim());
                }
            }
        });

        mEtName = (EditText) findViewById(R.id.et_name);

        mAgentInfoBean = UserCacheUtil.getUserInfo();

        mEtName.setText(mAgentInfoBean.getAgentName());
    }


    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initDate() {

    }

    private void saveAgentInfo(final String name) {
        AppContext.getApi().agentEditInfo(null,  null, null,  name,  null, new JsonCallback(BaseEntity.class) {
            @Override
            public void onSuccess(Object o, Call call, Response response) {
                BaseEntity entity = (BaseEntity) o;
                // A null entity or any non-zero code leaves the screen open, the cache unchanged
                // and no message shown.
                if (entity != null && entity.getCode() == 0){
                    ToastUtil.showTextToast("修改成功！");
                    mAgentInfoBean.setAgentName(name);
                    UserCacheUtil.setUserInfo(mAgentInfoBean);
                    BaseEvent event = new BaseEvent(500);
                    EventBus.getDefault().post(event);
                    finishAnimationActivity();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
        finishAnimationActivity();
    }
}
