/*
 * Shows one agent's profile header and that agent's house list. initData reads a serialized agent
 * from the intent's "agent" extra, fills the avatar, name, company/source and house count views
 * through the view delegate, and then puts an AgentHouseListFragment for the agent's id into the
 * content frame. If the extra is missing, it shows an error toast and closes the screen before the
 * fragment step. The close icon in the title bar routes to onClick, which finishes the screen with
 * the exit animation.
 */
package com.telvetro.agency.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.agency.R;
import com.telvetro.agency.delegate.AgentHouseListDelegate;
import com.telvetro.agency.entitys.AgentBean;
import com.telvetro.agency.fragment.AgentHouseListFragment;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

public class AgentHouseListActivity extends BaseBackActivity<AgentHouseListDelegate> {

    /**
     * Set only in initData. Past the early return it is non-null, which the fragment step needs
     * for getId().
     */
    private AgentBean mAgentBean;

    @Override
    protected void bindEventListener() {
        //一键导入网络房源
        getBaseTitleBar().setLeft1Button("一键导入网络房源",new View.OnClickListener(){
            @Override public void onClick(View v) {
            }
        });

        //关闭
        getBaseTitleBar().setRightIcon2Button(R.mipmap.icon_close,this);

    }

    @Override protected Class<AgentHouseListDelegate> getDelegateClass() {
        return AgentHouseListDelegate.class;
    }

    @Override protected void initData() {
        mAgentBean = (AgentBean)getIntent().getSerializableExtra("agent");
        if(mAgentBean == null){
            ToastUtil.showTextToast("获取数据异常");
            finishAnimationActivity();
            // Returning here keeps the fragment transaction from calling getId() on the null bean.
            return;
        }else {
            //头像
            ImageLoader.getInstance().displayCircleImage(mContext,mAgentBean.getAvatarPath(),
               (ImageView) mViewDelegate.get(R.id.user_avatar),R.mipmap.icon_defaultavatar);
            //姓名
            ((TextView) mViewDelegate.get(R.id.tv_agent_name)).setText(mAgentBean.getName()+"");
            //公司+来源
            ((TextView) mViewDelegate.get(R.id.tv_source)).setText(mAgentBean.getCompanyName()+"/" + mAgentBean.getSourceName());
            //总量
            ((TextView) mViewDelegate.get(R.id.tv_total_house)).setText(mAgentBean.getHouseCount()+"套");

        }
        //替换fragment
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // On recreation the fragment manager restores the earlier fragment, so adding one only
        // when the frame is empty avoids a second copy of the list.
        if (manager.findFragmentById(R.id.content_frame) == null) {
            transaction.add(R.id.content_frame, AgentHouseListFragment.getInstance(mAgentBean.getId()));
        }
        transaction.commit();

    }

    @Override protected boolean isShowTitleBar() {
        return true;
    }

    /**
     * Every click sent to this listener closes the screen. In this class only the close icon is
     * registered with it.
     */
    @Override public void onClick(View v) {
        //关闭按钮
        finishAnimationActivity();
    }
}
