/*
 * Filters a house listing shown by the embedded HouseRepoListFragment through four tabs (region,
 * price, area, house type), each opening a popup that is built on first use and then reused under
 * the filter bar. Every popup writes its choice into the public mParams map, which starts with
 * latitude and longitude, and then calls omLoadData on the fragment. Preset options and their
 * checked flags come from a JSON asset parsed into mPopLables. The region popup switches between a
 * nearby-radius list and a two-level district/street tree taken from the user cache or the API.
 * Chosen street ids are gathered on a worker thread and passed back through the UI handler, which
 * stores them as areaIds and reloads again.
 */
package com.telvetro.agency.activity;

import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.delegate.WebHouseDelegate;
import com.telvetro.agency.entitys.AearTreeResponse;
import com.telvetro.agency.entitys.PopLables;
import com.telvetro.agency.fragment.HouseRepoListFragment;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.widget.SwitchText;
import com.google.gson.Gson;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.utils.FileUtil;
import com.dorvenor.sheep.common.utils.GsonTool;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络房源
 */
public class WebHouseActivity extends BaseBackActivity<WebHouseDelegate> {


    /**
     * Anchor view for all four popups; each one is shown below it through showAtAnchorView.
     */
    private View mLLFilter;

    /**
     * Each popup stays null until its tab is first tapped; the matching show method then builds
     * it, wires its listeners once, and reuses it afterwards.
     */
    private EasyPopup mRegionPop;//区域筛选弹窗
    private EasyPopup mPricePop;//价格筛选弹窗
    private EasyPopup mAreaPop;//面积
    private EasyPopup mApartmentPop;//房型

    /**
     * The four filter tabs; taps toggle their popup, and their text shows the current choice or is
     * reset when a popup's cancel button is pressed.
     */
    private SwitchText mStRegion;
    private SwitchText mStPrice;
    private SwitchText mStArea;
    private SwitchText mStApartment;

    /**
     * Parsed option lists (range, price, area, apartment) whose check flags are the selection
     * state that the popup adapters render; the clear*Checked calls reset one list at a time.
     */
    private PopLables mPopLables;

    private HouseRepoListFragment mHouseRepoListFragment;


    /**
     * District tree for the region popup; it stays null until the user first leaves the nearby
     * mode, and once loaded it holds a checked "不限" entry at index 0 of the top list and of every
     * child list.
     */
    private List<AearTreeResponse.DataBean> mAearTree;
    /**
     * Labels used only for the region tab text after confirming: a street label wins over a region
     * name, and both empty means "不限".
     */
    private String mSelectRegion = "";
    private String mSelectStreet = "";


    /**
     * Becomes true after the first district tap and never goes back to false, so later rebuilds of
     * the district list also show the street list.
     */
    private boolean isShowTradingView;

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected Class<WebHouseDelegate> getDelegateClass() {
        return WebHouseDelegate.class;
    }


    /**
     * 房源筛选
     */
    public LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();

    /**
     * Binds the title bar back button to this activity's onClick, then gives each tab the same
     * toggle: a second tap on an open popup dismisses it; otherwise the tab is marked selected and
     * its popup is built if needed and shown.
     */
    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("网络房源");
        getBaseTitleBar().setLeftBackButton("", this);
        mLLFilter = mViewDelegate.get(R.id.ll_filter);

        mStRegion = mViewDelegate.get(R.id.ll_region);
        mStPrice = mViewDelegate.get(R.id.ll_price);
        mStApartment = mViewDelegate.get(R.id.ll_apartment);
        mStArea = mViewDelegate.get(R.id.ll_area);

        mStRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRegionPop != null && mRegionPop.isShowing()) {
                    mRegionPop.dismiss();
                } else {
                    mStRegion.setSelect(mStRegion.getTitle());
                    showRegionPop(mStRegion);
                }
            }
        });

        mStPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPricePop != null && mPricePop.isShowing()) {
                    mPricePop.dismiss();
                } else {
                    mStPrice.setSelect(mStPrice.getTitle());
                    showPricePop(mStPrice);
                }
            }
        });

        mStApartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mApartmentPop != null && mApartmentPop.isShowing()) {
                    mApartmentPop.dismiss();
                } else {
                    mStApartment.setSelect(mStApartment.getTitle());
                    showApartmentPop(mStApartment);
                }
            }
        });

        mStArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAreaPop != null && mAreaPop.isShowing()) {
                    mAreaPop.dismiss();
                } else {
                    mStArea.setSelect(mStArea.getTitle());
                    showAreaPop(mStArea);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Option lists come from a bundled asset, so the popups can be built without a network
        // call, but they expect this to have run first.
        mPopLables = GsonTool.parseOneFromJson(FileUtil.getAssetsFile(mContext, "repo_house_option.json"), PopLables.class);
        // The list fragment is added once here, or taken back from the fragment manager when the
        // activity is recreated, and every filter change later calls omLoadData on this instance.
        mHouseRepoListFragment = (HouseRepoListFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (mHouseRepoListFragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mHouseRepoListFragment = HouseRepoListFragment.getInstance();
            transaction.add(R.id.content_frame, mHouseRepoListFragment);
            transaction.commit();
        }

        // Location is seeded into mParams before any filter, so every request carries it,
        // including one with no filters chosen.
        mParams.put("latitude", UserCacheUtil.getLatitude());
        mParams.put("longitude", UserCacheUtil.getLongitude());
    }


    /**
     * Only the title bar back button is registered with this listener, so any click routed here
     * finishes the activity.
     */
    @Override
    public void onClick(View view) {
        finishAnimationActivity();
    }

    /**
     * 初始化区域弹窗的显示隐藏和筛选回调
     */
    private void initRegionView(final SwitchText switchText) {

        // rb_near switches the popup between the nearby-radius list and the district tree; both
        // lists share rv_a, and rv_b holds streets.
        final RadioButton rb = mRegionPop.findViewById(R.id.rb_near);
        RecyclerView recyclerViewB = mRegionPop.findViewById(R.id.rv_b);
        rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Entering nearby mode drops any district or street label and re-selects the first
                // range entry before rv_a is rebuilt with range items.
                if (isChecked) {
                    mSelectRegion = "";
                    mSelectStreet = "";
                    mPopLables.clearRangeChecked();
                    mPopLables.getRange().get(0).setCheck(true);
                    showNearRange(switchText);

                } else {
                    // The first time nearby is turned off the tree is loaded, and rv_a is filled
                    // when loading ends (possibly later, after a network reply); after that, the
                    // tree's checks are reset to "不限" everywhere and it is shown again.
                    if (mAearTree == null) {
                        getAreaTree();
                    } else {
                        //取消附近，清空区域选择并默认选中不限
                        clearDataCheck(mAearTree);
                        if (mAearTree.size() > 0) {
                            mAearTree.get(0).setCheck(mAearTree.get(0).getName().equals("不限"));
                        }
                        showRegionFilter(mAearTree);
                    }
                }
                // In both directions the tab text goes back to its plain title and the street list
                // is hidden until a district is tapped.
                switchText.setText("区域");
                recyclerViewB.setVisibility(View.GONE);
            }
        });
        // The popup opens in nearby mode, so rv_a starts with the range list.
        showNearRange(switchText);
        //点击取消的时候做取消动作
        mRegionPop.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel always drops both radius and areaIds, because only one of the two modes
                // can be active.
                mParams.remove("radius");
                mParams.remove("areaIds");
                mSelectRegion = "";
                mSelectStreet = "";

                RecyclerView listA = mRegionPop.findViewById(R.id.rv_a);
                //取消的时候判断附近和区域的状态
                if (rb.isChecked()) {
                    mPopLables.clearRangeChecked();
                    mPopLables.getRange().get(0).setCheck(true);
                    switchText.reset();
                    mRegionPop.dismiss();
                    mHouseRepoListFragment.omLoadData();
                } else {
                    //取消全部区域的选项
                    clearDataCheck(mAearTree);
                    switchText.setText("区域");
                    if (mAearTree != null && mAearTree.size() > 0)
                        mAearTree.get(0).setCheck(mAearTree.get(0).getName().equals("不限"));
                    RecyclerView listB = mRegionPop.findViewById(R.id.rv_b);
                    if (listB.getAdapter() != null)
                        listB.getAdapter().notifyDataSetChanged();
                    listB.setVisibility(View.GONE);
                }
                // rv_a always has an adapter here, because showNearRange ran when the popup was
                // set up.
                listA.getAdapter().notifyDataSetChanged();
            }
        });

        mRegionPop.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In nearby mode the radius was already written when a range item was tapped, so
                // confirming only reloads. In district mode the ids are collected first and the
                // tab label is chosen as street, else region, else "不限".
                if (!rb.isChecked() && mAearTree != null) {
                    //非全部房源时才去解析区域选中的地址
                    mParams.remove("radius");
                    getAreaIds(mAearTree);
                    if (!StringUtils.isEmpty(mSelectStreet)) {
                        switchText.setSelect(mSelectStreet, R.mipmap.icon_jiantouxia);
                    } else if (!StringUtils.isEmpty(mSelectRegion)) {
                        switchText.setSelect(mSelectRegion, R.mipmap.icon_jiantouxia);
                    } else {
                        switchText.setSelect("不限", R.mipmap.icon_jiantouxia);
                    }
                }
                // getAreaIds works on another thread, so this reload runs without areaIds, and
                // handleUiMessage reloads again once ids arrive; when no ids are found, no message
                // comes and this is the only reload.
                mHouseRepoListFragment.omLoadData();
                mRegionPop.dismiss();
            }
        });
    }

    /**
     * Takes message.obj, which is the List<Integer> posted by getAreaIds, and stores it as areaIds
     * before reloading; message.what is not checked.
     */
    @Override
    protected void handleUiMessage(Message message) {
        super.handleUiMessage(message);

        mParams.put("areaIds", message.obj);
        mHouseRepoListFragment.omLoadData();
    }

    /**
     * 处理选中的区域id
     * 所有选中的街道id
     */
    private void getAreaIds(final List<AearTreeResponse.DataBean> data) {

        // Removing the old ids first means a confirm that finds no checked streets leaves areaIds
        // unset.
        mParams.remove("areaIds");

        // The handler is created here on the UI thread, so the ids sent from the worker thread
        // are handled there and the worker ends after its scan.
        getUiHandler();
        //在子线程中解析选中的区域
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare attaches a message queue to this worker thread before the scan.
                Looper.prepare();

                List<Integer> ids = new ArrayList<>();
                //先取一级ID,有选中的就用选中的，都不选中就是全部
                for (int i = 0; i < data.size(); i++) {
                    AearTreeResponse.DataBean bean = data.get(i);
                    if (data.get(i).isCheck()) {
                        if (i == 0) {
                            //不限
                            TLog.d("区域不限...");
                            mHouseRepoListFragment.omLoadData();
                            break;
                        } else {
                            if (bean.getChild() != null && bean.getChild().size() > 0) {
                                List<AearTreeResponse.DataBean> childs = bean.getChild();
                                if (childs.get(0).isCheck()) {
                                    //选中不限...
                                    TLog.d("二级区域不限...");
                                    for (int j = 1; j < childs.size(); j++) {
                                        ids.add(childs.get(j).getId());
                                    }
                                } else {
                                    //有一些街道被选中
                                    for (int j = 1; j < childs.size(); j++) {
                                        if (childs.get(j).isCheck())
                                            ids.add(childs.get(j).getId());
                                    }
                                }
                            }
                        }

                    }
                }

                // A message is posted only when at least one id was found, and it carries the id
                // list to handleUiMessage on the UI thread.
                if (ids.size() > 0) {
                    Message message = new Message();
                    message.obj = ids;
                    message.what = 1;
                    getUiHandler().sendMessage(message);
                }
            }
        }).start();


    }


    /**
     * Loads the tree from the user cache if one is stored; otherwise it asks the API for the
     * current city's tree and keeps it only when the reply has at least one district. Both paths
     * end in initAreaTree.
     */
    private void getAreaTree() {
        mAearTree = UserCacheUtil.getAreaSnippet();
        if (mAearTree != null) {
            initAreaTree();
        } else {
            AppContext.getApi().getHouseAreaTree(UserCacheUtil.getCity(), new JsonCallback<AearTreeResponse>(AearTreeResponse.class) {
                @Override
                public void onSuccess(AearTreeResponse model, Call call, Response response) {
                    if (model != null && model.getData() != null && model.getData().size() > 0) {
                        mAearTree = model.getData();
                        //缓存到本地
                        UserCacheUtil.setAreaSnippet(new Gson().toJson(mAearTree));
                        initAreaTree();
                    }
                }
            });
        }
    }


    /**
     * Adds a checked "不限" row at index 0 of every district's child list (creating an empty child
     * list when there is none) and one at index 0 of the top list. getAreaIds and the street click
     * handler both rely on these positions. Must run once per freshly loaded tree.
     */
    private void initAreaTree() {
        //处理连个级别的不限
        for (int i = 0; i < mAearTree.size(); i++) {
            AearTreeResponse.DataBean areaBean = mAearTree.get(i);
            if (areaBean.getChild() == null) {
                areaBean.setChild(new ArrayList<AearTreeResponse.DataBean>());
            }
            AearTreeResponse.DataBean bean = new AearTreeResponse.DataBean();
            bean.setCheck(true);
            bean.setName("不限");
            bean.setChild(new ArrayList<AearTreeResponse.DataBean>());
            areaBean.getChild().add(0, bean);
        }
        AearTreeResponse.DataBean bean = new AearTreeResponse.DataBean();
        bean.setCheck(true);
        bean.setName("不限");
        bean.setChild(new ArrayList<AearTreeResponse.DataBean>());
        mAearTree.add(0, bean);
        showRegionFilter(mAearTree);
    }

    /**
     * Builds a fresh single-column adapter over the tree on every call, with checked items drawn
     * in the highlighted style.
     */
    private void showRegionFilter(final List<AearTreeResponse.DataBean> dataBeans) {
        RecyclerView view = mRegionPop.findViewById(R.id.rv_a);
        view.setLayoutManager(new GridLayoutManager(mContext, 1));
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<AearTreeResponse.DataBean>(view, dataBeans, R.layout.item_pop_text) {
            @Override
            public void convert(RecyclerHolder holder, AearTreeResponse.DataBean bean, int position) {
                TextView txt = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, bean.getName() + "");
                if (bean.isCheck()) {
                    txt.setTextColor(Color.parseColor("#3998FF"));
                    txt.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    txt.setTextColor(Color.parseColor("#333333"));
                    txt.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // Tapping a district clears every check (each district falls back to its child
                // "不限"), checks only the tapped row, shows its children in rv_b and sets the
                // region label. The street label is cleared because streets were just reset.
                isShowTradingView = true;
                clearDataCheck(mAearTree);
                dataBeans.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                showTradingView(dataBeans.get(position).getChild());
                mSelectRegion = dataBeans.get(position).getName();
                mSelectStreet = "";
            }
        });

        // Once a district has been tapped, rebuilding this list also makes the street list visible
        // again.
        if (isShowTradingView)
            mRegionPop.findViewById(R.id.rv_b).setVisibility(View.VISIBLE);
    }

    /**
     * Fills rv_b with the tapped district's children, which always start with "不限". A district
     * whose child list is empty (such as the top "不限" row) hides rv_b instead.
     */
    private void showTradingView(final List<AearTreeResponse.DataBean> beans) {
        final RecyclerView recyclerViewA = mRegionPop.findViewById(R.id.rv_a);
        final RecyclerView recyclerViewB = mRegionPop.findViewById(R.id.rv_b);

        if (beans != null && beans.size() > 0) {
            recyclerViewB.setVisibility(View.VISIBLE);
            recyclerViewB.setLayoutManager(new GridLayoutManager(mContext, 1));
            final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<AearTreeResponse.DataBean>(recyclerViewB, beans,
                    R.layout.item_pop_select_text) {
                @Override
                public void convert(RecyclerHolder holder, AearTreeResponse.DataBean bean, int position) {
                    TextView txt = holder.getView(R.id.tv_text);
                    CheckBox checkBox = holder.getView(R.id.cb_check);
                    holder.setText(R.id.tv_text, bean.getName() + "");
                    if (bean.isCheck()) {
                        txt.setTextColor(Color.parseColor("#3998FF"));
                        txt.setBackgroundResource(R.drawable.flow_checked_bg);
                        checkBox.setChecked(true);
                    } else {
                        txt.setTextColor(Color.parseColor("#333333"));
                        txt.setBackgroundResource(R.drawable.flow_normal_bg);
                        checkBox.setChecked(false);
                    }
                }
            };
            recyclerViewB.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, Object item, int position) {
                    // Tapping "不限" unchecks every street and checks only it. Tapping a street
                    // toggles it and rebuilds the label from all checked streets; "不限" is
                    // re-checked only when none remain.
                    if (position == 0) {
                        mSelectStreet = "";
                        for (int i = 0; i < beans.size(); i++) {
                            beans.get(i).setCheck(false);

                        }
                        beans.get(0).setCheck(true);

                    } else {
                        beans.get(position).setCheck(!beans.get(position).isCheck());
                        int count = 0;
                        StringBuilder strs = new StringBuilder();
                        mSelectStreet = "";
                        for (int i = 0; i < beans.size(); i++) {
                            if (beans.get(i).isCheck() && !beans.get(i).getName().equals("不限")) {
                                count += 1;
                                // The first name is always added, and more names are added only
                                // while the label is under four characters. Example: checking
                                // "A1", "B2" and "C3" gives "A1" (length 2), then "A1、B2" (length
                                // 5), and "C3" is skipped, although all three are counted.
                                if (strs.length() == 0)
                                    strs.append(beans.get(i).getName());
                                else if (strs.length() < 4) {
                                    strs.append("、");
                                    strs.append(beans.get(i).getName());
                                }
                            }
                        }
                        mSelectStreet = strs.toString();
                        beans.get(0).setCheck(count == 0 ? true : false);
                    }
                    adapter.notifyDataSetChanged();
                    // rv_a is refreshed too, so the district list redraws after street checks
                    // change.
                    recyclerViewA.getAdapter().notifyDataSetChanged();
                }
            });
        } else {
            recyclerViewB.setVisibility(View.GONE);
            mSelectRegion = "不限";
        }
    }


    /**
     * Unchecks every top-level row and sets each child to checked only when it is named "不限", so
     * every district falls back to its "不限" row. A null or empty list is left alone.
     */
    private void clearDataCheck(List<AearTreeResponse.DataBean> list) {

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
                List<AearTreeResponse.DataBean> chidList = list.get(i).getChild();
                if (chidList != null && chidList.size() > 0) {
                    for (int j = 0; j < chidList.size(); j++) {
                        chidList.get(j).setCheck(chidList.get(j).getName().equals("不限"));
                    }
                }
            }
        }
        TLog.d("清空区域选择");
    }

    /**
     * 显示附近范围
     */
    private void showNearRange(final SwitchText switchText) {
        // Rebuilds rv_a over the shared range list. Tapping an entry applies it at once: it
        // becomes the only checked range, areaIds and radius are cleared, radius is set from the
        // entry's min when that is above 0, the tab shows the entry's text, and the popup closes
        // and reloads.
        RecyclerView view = mRegionPop.findViewById(R.id.rv_a);
        view.setLayoutManager(new GridLayoutManager(mContext, 1));
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<PopLables.LableBean>(view, mPopLables.getRange(), R.layout.item_pop_text) {
            @Override
            public void convert(RecyclerHolder holder, PopLables.LableBean bean, int position) {
                TextView txt = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, bean.getRange());
                if (bean.isCheck()) {
                    txt.setTextColor(Color.parseColor("#3998FF"));
                    txt.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    txt.setTextColor(Color.parseColor("#333333"));
                    txt.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                mPopLables.clearRangeChecked();
                mPopLables.getRange().get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                mParams.remove("areaIds");
                mParams.remove("radius");
                if (mPopLables.getRange().get(position).getMin() > 0)
                    mParams.put("radius", mPopLables.getRange().get(position).getMin());
                switchText.setSelect(mPopLables.getRange().get(position).getRange(), R.mipmap.icon_jiantouxia);
                mRegionPop.dismiss();
                mHouseRepoListFragment.omLoadData();
            }
        });
    }


    /**
     * Builds the region popup once, dimming the content frame while it is open. Its dismiss
     * listener and listeners are bound to the tab passed on this first call, which is always
     * mStRegion.
     */
    private void showRegionPop(final SwitchText switchText) {
        if (mRegionPop == null) {
            mRegionPop = EasyPopup.create()
                    .setContentView(this, R.layout.pop_web_house_region, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setFocusAndOutsideEnable(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            switchText.setUnSelect(R.mipmap.icon_jiantouxia);
                        }
                    }).setBackgroundDimEnable(true)
                    .setDimView((ViewGroup) mViewDelegate.get(R.id.content_frame))
                    .setDimValue(0.4f).apply();
            initRegionView(switchText);
        }
        mRegionPop.showAtAnchorView(mLLFilter, 2, 0);
    }

    /**
     * Price popup: tapping a preset applies it at once, clearing the typed range and putting
     * priceMin and priceMax from the preset's min and max when each is above 0. The typed range is
     * applied only by the confirm button.
     */
    private void initPricePopView(final SwitchText switchText) {
        ((TextView) mPricePop.findViewById(R.id.tv_pop_title)).setText("价格区间（万元）");
        mPricePop.findViewById(R.id.ll_section).setVisibility(View.VISIBLE);
        final EditText etminPrice = mPricePop.findViewById(R.id.et_min);
        etminPrice.setHint("最低价格");
        final EditText etmaxPrice = mPricePop.findViewById(R.id.et_max);
        etmaxPrice.setHint("最高价格");
        final RecyclerView recyclerView = mPricePop.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<PopLables.LableBean>(recyclerView, mPopLables.getPrice(), R.layout.item_pop_text) {
            @Override
            public void convert(RecyclerHolder holder, PopLables.LableBean bean, int position) {
                TextView txt = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, bean.getRange());
                if (bean.isCheck()) {
                    txt.setTextColor(Color.parseColor("#3998FF"));
                    txt.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    txt.setTextColor(Color.parseColor("#333333"));
                    txt.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                etminPrice.setText("");
                etmaxPrice.setText("");
                mPopLables.clearPriceChecked();
                mPopLables.getPrice().get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                mParams.remove("priceMin");
                mParams.remove("priceMax");
                if (mPopLables.getPrice().get(position).getMin() > 0)
                    mParams.put("priceMin", mPopLables.getPrice().get(position).getMin());
                if (mPopLables.getPrice().get(position).getMax() > 0)
                    mParams.put("priceMax", mPopLables.getPrice().get(position).getMax());
                switchText.setSelect(mPopLables.getPrice().get(position).getRange(), R.mipmap.icon_jiantouxia);
                mPricePop.dismiss();
                mHouseRepoListFragment.omLoadData();
            }
        });

        // Cancel clears the typed fields, every preset check and both price params, then resets
        // the tab and reloads.
        mPricePop.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etminPrice.setText("");
                etmaxPrice.setText("");
                mPopLables.clearPriceChecked();
                recyclerView.getAdapter().notifyDataSetChanged();
                mParams.remove("priceMin");
                mParams.remove("priceMax");
                mPricePop.dismiss();
                switchText.reset();
                mHouseRepoListFragment.omLoadData();
            }
        });

        mPricePop.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must hold integers. With min 300 and max 200 a toast is shown and
                // the popup stays open. With 100 and 300 the presets are unchecked, the trimmed
                // strings "100" and "300" are stored, and the tab shows "100万-300万".
                try {
                    int minPrice = Integer.parseInt(etminPrice.getText().toString().trim());
                    int maxPrice = Integer.parseInt(etmaxPrice.getText().toString().trim());
                    if (minPrice > maxPrice) {
                        ToastUtil.showTextToast("输入的价格区间有误...");
                        TLog.d(minPrice + " - " + maxPrice);
                        return;
                    }
                    mPopLables.clearPriceChecked();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    mParams.put("priceMin", etminPrice.getText().toString().trim());
                    mParams.put("priceMax", etmaxPrice.getText().toString().trim());
                    switchText.setSelect(minPrice + "万" + "-" + maxPrice + "万", R.mipmap.icon_jiantouxia);

                } catch (Exception e) {
                    // Empty or non-numeric input ends up here; a toast is shown and the popup
                    // stays open.
                    TLog.d(e.toString() + "");
                    ToastUtil.showTextToast("输入的价格区间有误...");
                    return;
                }
                mPricePop.dismiss();
                mHouseRepoListFragment.omLoadData();
            }
        });
    }

    /**
     * 价格弹窗
     */
    private void showPricePop(final SwitchText switchText) {
        // Created once with the shared pop_web_house layout; the area and apartment popups use the
        // same layout but are separate instances.
        if (mPricePop == null) {
            mPricePop = EasyPopup.create()
                    .setContentView(this, R.layout.pop_web_house, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setFocusAndOutsideEnable(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            switchText.setUnSelect(R.mipmap.icon_jiantouxia);
                        }
                    }).setBackgroundDimEnable(true)
                    .setDimView((ViewGroup) mViewDelegate.get(R.id.content_frame))
                    .setDimValue(0.4f).apply();
            initPricePopView(switchText);
        }
        mPricePop.showAtAnchorView(mLLFilter, 2, 0);
    }

    /**
     * 初始化房型弹窗
     */
    private void initApartmentPopView(final SwitchText switchText) {
        ((TextView) mApartmentPop.findViewById(R.id.tv_pop_title)).setText("选择房型");
        // The house type popup hides the typed min/max section, so only presets can be chosen.
        mApartmentPop.findViewById(R.id.ll_section).setVisibility(View.GONE);
        final RecyclerView recyclerView = mApartmentPop.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<PopLables.LableBean>(recyclerView, mPopLables.getApartment(), R.layout.item_pop_text) {
            @Override
            public void convert(RecyclerHolder holder, PopLables.LableBean bean, int position) {
                TextView txt = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, bean.getRange());
                if (bean.isCheck()) {
                    txt.setTextColor(Color.parseColor("#3998FF"));
                    txt.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    txt.setTextColor(Color.parseColor("#333333"));
                    txt.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // A tap makes that entry the only checked type and always sets houseType to its
                // min, with no check for values above 0 as the price and area presets have.
                mPopLables.clearApartmentChecked();
                mPopLables.getApartment().get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                mParams.put("houseType", mPopLables.getApartment().get(position).getMin());
                switchText.setSelect(mPopLables.getApartment().get(position).getRange(), R.mipmap.icon_jiantouxia);
                mApartmentPop.dismiss();
                mHouseRepoListFragment.omLoadData();
            }
        });

        mApartmentPop.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel removes houseType and all checks, resets the tab and reloads.
                mParams.remove("houseType");
                mPopLables.clearApartmentChecked();
                recyclerView.getAdapter().notifyDataSetChanged();
                mApartmentPop.dismiss();
                switchText.reset();
                mHouseRepoListFragment.omLoadData();
            }
        });

        mApartmentPop.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choices were already applied when tapped, so confirming just closes and reloads.
                mApartmentPop.dismiss();
                mHouseRepoListFragment.omLoadData();
            }
        });
    }

    /**
     * 房型弹窗
     */
    private void showApartmentPop(final SwitchText switchText) {
        // Built once, and the dismiss listener restores this tab's unselected arrow.
        if (mApartmentPop == null) {
            mApartmentPop = EasyPopup.create()
                    .setContentView(this, R.layout.pop_web_house, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setFocusAndOutsideEnable(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            switchText.setUnSelect(R.mipmap.icon_jiantouxia);
                        }
                    }).setBackgroundDimEnable(true)
                    .setDimView((ViewGroup) mViewDelegate.get(R.id.content_frame))
                    .setDimValue(0.4f).apply();
            initApartmentPopView(switchText);
        }
        mApartmentPop.showAtAnchorView(mLLFilter, 2, 0);
    }


    /**
     * Area popup, working like the price popup: presets write areaMin and areaMax from min and max
     * when each is above 0, and typed values are applied only on confirm.
     */
    private void initAreaPopView(final SwitchText switchText) {
        ((TextView) mAreaPop.findViewById(R.id.tv_pop_title)).setText("房屋面积（m²）");
        mAreaPop.findViewById(R.id.ll_section).setVisibility(View.VISIBLE);
        final EditText min = mAreaPop.findViewById(R.id.et_min);
        final EditText max = mAreaPop.findViewById(R.id.et_max);
        final RecyclerView recyclerView = mAreaPop.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<PopLables.LableBean>(recyclerView, mPopLables.getArea(), R.layout.item_pop_text) {
            @Override
            public void convert(RecyclerHolder holder, PopLables.LableBean bean, int position) {
                TextView txt = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, bean.getRange());
                if (bean.isCheck()) {
                    txt.setTextColor(Color.parseColor("#3998FF"));
                    txt.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    txt.setTextColor(Color.parseColor("#333333"));
                    txt.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                min.setText("");
                max.setText("");
                mPopLables.clearAreaChecked();
                mPopLables.getArea().get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                mParams.remove("areaMin");
                mParams.remove("areaMax");
                if (mPopLables.getArea().get(position).getMin() > 0)
                    mParams.put("areaMin", mPopLables.getArea().get(position).getMin());
                if (mPopLables.getArea().get(position).getMax() > 0)
                    mParams.put("areaMax", mPopLables.getArea().get(position).getMax());
                switchText.setSelect(mPopLables.getArea().get(position).getRange(), R.mipmap.icon_jiantouxia);
                mAreaPop.dismiss();
                mHouseRepoListFragment.omLoadData();
            }
        });

        // Cancel clears the typed fields, checks and both area params, then resets the tab and
        // reloads.
        mAreaPop.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                min.setText("");
                max.setText("");
                mPopLables.clearAreaChecked();
                recyclerView.getAdapter().notifyDataSetChanged();
                mParams.remove("areaMin");
                mParams.remove("areaMax");
                mAreaPop.dismiss();
                switchText.reset();
                mHouseRepoListFragment.omLoadData();
            }
        });
        mAreaPop.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with 50 and 90, presets are unchecked, "50" and "90" are stored as
                // strings, and the tab shows "50㎡-90㎡". A min above the max shows a toast and
                // keeps the popup open.
                try {
                    int minPrice = Integer.parseInt(min.getText().toString().trim());
                    int maxPrice = Integer.parseInt(max.getText().toString().trim());
                    if (minPrice > maxPrice) {
                        ToastUtil.showTextToast("输入的面积区间有误...");
                        TLog.d(minPrice + " - " + maxPrice);
                        return;
                    }
                    mPopLables.clearAreaChecked();
                    recyclerView.getAdapter().notifyDataSetChanged();

                    mParams.put("areaMin", min.getText().toString().trim());
                    mParams.put("areaMax", max.getText().toString().trim());
                    switchText.setSelect(minPrice + "㎡-" + maxPrice + "㎡", R.mipmap.icon_jiantouxia);
                } catch (Exception e) {
                    // Unparsable input shows a toast and keeps the popup open.
                    TLog.d(e.toString() + "");
                    ToastUtil.showTextToast("输入的面积区间有误...");
                    return;
                }
                mAreaPop.dismiss();
                mHouseRepoListFragment.omLoadData();
            }
        });
    }

    /**
     * Built on first open, and each later tap only shows it again under the filter bar.
     */
    private void showAreaPop(final SwitchText switchText) {
        if (mAreaPop == null) {
            mAreaPop = EasyPopup.create()
                    .setContentView(this, R.layout.pop_web_house, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setFocusAndOutsideEnable(true)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            switchText.setUnSelect(R.mipmap.icon_jiantouxia);
                        }
                    }).setBackgroundDimEnable(true)
                    .setDimView((ViewGroup) mViewDelegate.get(R.id.content_frame))
                    .setDimValue(0.4f).apply();
            initAreaPopView(switchText);
        }
        mAreaPop.showAtAnchorView(mLLFilter, 2, 0);
    }

}
