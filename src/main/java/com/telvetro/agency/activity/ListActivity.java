/*
 * Hosts several list and selection screens in one activity, picking the screen from the "action"
 * string extra. isShowTitleBar tells the base class whether to show a title bar, and returns true
 * only for the six actions whose initData branch sets a title. initData maps the action to a
 * fragment and title-bar setup, then adds that fragment to content_frame unless one is already
 * there. A missing or unknown action closes the activity. The back button is routed to onClick,
 * which finishes the activity.
 */
package com.telvetro.agency.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.telvetro.agency.R;
import com.telvetro.agency.delegate.ListFrameDelegate;
import com.telvetro.agency.fragment.CustomerVisitFragment;
import com.telvetro.agency.fragment.EstateHouseListFragment;
import com.telvetro.agency.fragment.EstateProjectDetailFragment;
import com.telvetro.agency.fragment.HousePosterSelectFragment;
import com.telvetro.agency.fragment.HouseRecmdSelectFragment;
import com.telvetro.agency.fragment.MineInviteListFragment;
import com.telvetro.agency.fragment.MinePhoneBookFragment;
import com.telvetro.agency.fragment.MineRecmdElectFragment;
import com.telvetro.agency.fragment.RecmdElectDetailFragment;
import com.telvetro.agency.fragment.RecmdElectTemplateListFragment;
import com.telvetro.agency.fragment.RecmdEstateHouseSelectFragment;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

/**
 * 列表
 */
public class ListActivity extends BaseBackActivity<ListFrameDelegate> {

    /**
     * Intent extra key holding one of the action strings handled in initData; this class also uses
     * it to open a second instance of itself with "mine_recommend_elect".
     */
    public static final String EXTRA_ACTION = "action";
    /**
     * Fragment chosen by initData; it stays null for an unknown action, so nothing is added to the
     * container.
     */
    private Fragment fragment;
    /**
     * Transaction begun in initData for every non-null action, but committed only when a fragment
     * is added.
     */
    private FragmentTransaction mTrans;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected boolean isShowTitleBar() {
        String action = getIntent().getStringExtra(EXTRA_ACTION);
        // Without an action nothing can be shown, so the activity finishes here and again in
        // initData.
        if (action == null) {
            finishAnimationActivity();
            return false;
        } else {
            // Must match the initData branches that call getBaseTitleBar(); for example
            // "customer_visit" returns false here and its branch sets no title.
            return action.equals("recommend_elect_templet")
                    || action.equals("mine_recommend_elect")
                    || action.equals("phone_book")
                    || action.equals("new_estate_house")
                    || action.equals("recmd_choice_estate")
                    || action.equals("agent_invite_list");
        }
    }

    @Override
    protected Class<ListFrameDelegate> getDelegateClass() {
        return ListFrameDelegate.class;
    }

    @Override
    protected void initData() {
        String action = getIntent().getStringExtra(EXTRA_ACTION);
        if (action != null) {
            // Opened before the switch so each branch can share it; in the default case it is
            // never committed.
            mTrans = getSupportFragmentManager().beginTransaction();
            switch (action) {
                //帮选模板
                case "recommend_elect_templet":
                    getBaseTitleBar().setCenterTitle("帮选模板");
                    // Passing this routes the back button to onClick, whose default branch
                    // finishes the activity.
                    getBaseTitleBar().setLeftBackButton("", this);
                    // Opens another ListActivity on top with "mine_recommend_elect", so going back
                    // returns to the template list.
                    getBaseTitleBar().setRight2Button("我的帮选", new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View view) {
                            Intent intent = new Intent(mContext, ListActivity.class);
                            intent.putExtra(EXTRA_ACTION, "mine_recommend_elect");
                            startAnimationActivity(intent);
                        }
                    });
                    fragment = RecmdElectTemplateListFragment.getInstance();
                    break;
                //我的帮选
                case "mine_recommend_elect":
                    getBaseTitleBar().setCenterTitle("我的帮选");
                    getBaseTitleBar().setLeftBackButton("", this);
                    fragment = MineRecmdElectFragment.getInstance();
                    break;
                //帮选详情
                case "mine_recmd_detail":
                    // This branch and others with no title-bar calls rely on isShowTitleBar
                    // returning false for their action.
                    fragment = RecmdElectDetailFragment.getInstance();
                    break;
                //手机联系人
                case "phone_book":
                    getBaseTitleBar().setCenterTitle("手机联系人");
                    getBaseTitleBar().setLeftBackButton("", this);
                    fragment = MinePhoneBookFragment.getInstance();
                    break;
                //海报选择房源
                case "poster_choice_house":
                    fragment = HousePosterSelectFragment.getInstance();
                    break;
                //选择推荐房源
                case "recmd_choice_house":
                    fragment = HouseRecmdSelectFragment.getInstance();
                    break;
                //选择推荐新房
                case "recmd_choice_estate":
                    getBaseTitleBar().setCenterTitle("选择推荐新房");
                    getBaseTitleBar().setLeftBackButton("", this);
                    fragment = RecmdEstateHouseSelectFragment.getInstance();
                    break;
                //已加入列表
                case "agent_invite_list":
                    getBaseTitleBar().setCenterTitle("已加入列表");
                    getBaseTitleBar().setLeftBackButton("", this);
                    fragment = MineInviteListFragment.getInstance();
                    break;
                //带看
                case "customer_visit":
                    fragment = CustomerVisitFragment.getInstance();
                    break;
                //楼盘详情
                case "estate_project_detail":
                    fragment = EstateProjectDetailFragment.getInstance();
                    break;
                //新房分销
                case "new_estate_house":
                    getBaseTitleBar().setCenterTitle("新房分销");
                    getBaseTitleBar().setLeftBackButton("", this);
                    fragment = EstateHouseListFragment.getInstance();
                    break;
                default:
                    // An unknown action closes the screen; fragment stays null, so the add step
                    // below is skipped.
                    finishAnimationActivity();
                    break;
            }
            // After a recreate the fragment manager has already restored the fragment.
            if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
                // Uses add rather than replace; the container check above keeps a second copy from
                // stacking on top of a restored fragment.
                mTrans.add(R.id.content_frame, fragment);
                mTrans.commit();
            }
        } else {
            finishAnimationActivity();
        }
    }

    /**
     * No listeners are bound here; the back button is wired in initData through setLeftBackButton.
     */
    @Override
    protected void bindEventListener() {

    }

    @Override
    public void onClick(View view) {
        // Every view registered with this listener finishes the activity; the "我的帮选" button has
        // its own listener.
        switch (view.getId()) {
            default:
                finishAnimationActivity();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
