/*
 * Lets the user edit the recommendation reason for one estate and choose which of its house types
 * to include. An EstateBean from the intent fills a list header with logo, name, average price and
 * the current reason. House types load from the API; unless the screen was opened from the estate
 * list, previously chosen types are merged in ahead of them, checked and de-duplicated. Checkbox
 * taps are copied into the shared list. Confirming writes the reason and the checked types back
 * into the bean, posts them on EventBus and closes the screen. initDate reads views inside
 * mTitleHeader, so it depends on initView having inflated that header first.
 */
package com.telvetro.agency.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.adapter.EstateSelectHouseTypeAdapter;
import com.telvetro.agency.entitys.EstateBean;
import com.telvetro.agency.entitys.EstateHoustTypeBean;
import com.telvetro.agency.entitys.EstateHoustTypeResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.ImageLoader;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.rvadapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 推荐理由 页面
 */
public class RecmdEstateReasonActivity extends BaseBackMVCActivity {

    public static final String EXTRA_ESTATE_BEAN = "EXTRA_ESTATE_BEAN";

    private RecyclerView mRecyclerView;
    private EstateSelectHouseTypeAdapter mAdapter;
    /**
     * This list is passed to the adapter, so the adapter draws these same objects, and each item's
     * check flag is the selection state read on confirm.
     */
    private List<EstateHoustTypeBean> mDatas = new ArrayList<>();

    private EstateBean mEstateBean;
    private View mTitleHeader;

    /**
     * Read from the "isFromEstateList" extra in initDate, defaulting to false, and also sent out
     * as isNewSelect.
     */
    private boolean isFromEstateList;// 此页面如果是『新房列表』跳过来的，效果：只会加载出楼盘户型不会加载出已经推荐过的户型

    @Override
    protected int getLayoutID() {
        return R.layout.base_list_delegate;
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("编辑推荐理由");
        getBaseTitleBar().setRight2Button("确定", new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                EditText et_desc = (EditText) mTitleHeader.findViewById(R.id.et_desc);
                // The saved reason is trimmed, and the same text is copied into des so that
                // reopening this screen pre-fills the edit box from getDes.
                if (StringUtils.isEmpty(et_desc.getText().toString())) {
                    ToastUtil.showTextToast("请填写推荐理由...");
                    return;
                }
                // 遍历获取选中的 户型列表
                List<EstateHoustTypeBean> houseTypes = new ArrayList<>();
                // Only checked items are kept, in their list order.
                for (int i = 0; i < mDatas.size(); i ++) {
                    if (mDatas.get(i).isCheck()) {
                        houseTypes.add(mDatas.get(i));
                    }
                }
                // 设置 reason des 和 houseTypes
                mEstateBean.setReason(et_desc.getText().toString().trim());
                mEstateBean.setDes(mEstateBean.getReason());
                mEstateBean.setHouseTypes(houseTypes);

                BaseEvent baseEvent = new BaseEvent();
                // Receivers get a map holding the updated bean and an isNewSelect flag that
                // mirrors isFromEstateList.
                baseEvent.setEventType(205);
                Map<String, Object> json = new HashMap<>();
                json.put("EstateBean", mEstateBean);
                if (isFromEstateList) {
                    json.put("isNewSelect", true);
                } else {
                    json.put("isNewSelect", false);
                }
                baseEvent.setData(json);
                EventBus.getDefault().post(baseEvent);

                // Finishes right after posting, so the event is the only way the result leaves
                // this screen.
                finishAnimationActivity();
            }
        });

        mRecyclerView = (RecyclerView) get(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new EstateSelectHouseTypeAdapter(this, mDatas);

        // The parent is passed only so the header gets layout params; attachToRoot is false
        // because the adapter adds it as a header.
        mTitleHeader = (View) getLayoutInflater().inflate(R.layout.layout_remcd_estate_reason_header, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addHeaderView(mTitleHeader);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked child is assumed to be the CheckBox, and its new state is copied
                // into the matching item.
                CheckBox check = (CheckBox) view;
                mDatas.get(position).setCheck(check.isChecked());
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initDate() {
        isFromEstateList = getIntent().getBooleanExtra("isFromEstateList", false);

        mEstateBean = (EstateBean) getIntent().getSerializableExtra(EXTRA_ESTATE_BEAN);
        // Without a bean the screen closes before any header fill or request.
        if (mEstateBean == null) {
            ToastUtil.showTextToast("数据异常");
            finishAnimationActivity();
            return;
        }

        ImageLoader.getInstance().displayRoundImage(this, mEstateBean.getEstateLogo(), (ImageView) mTitleHeader.findViewById(R.id.iv_image), R.mipmap.bg_pic_default1);
        ((TextView) mTitleHeader.findViewById(R.id.tv_title)).setText(mEstateBean.getEstateName());
        // An empty average price hides the unit and shows a placeholder hint instead.
        if (StringUtils.isEmpty(mEstateBean.getAveragePrice())) {
            mTitleHeader.findViewById(R.id.tv_unit).setVisibility(View.GONE);
            ((TextView) mTitleHeader.findViewById(R.id.tv_average_price)).setHint("暂无");
        } else {
            ((TextView) mTitleHeader.findViewById(R.id.tv_average_price)).setText(mEstateBean.getAveragePrice());
        }
        ((EditText) mTitleHeader.findViewById(R.id.et_desc)).setText(mEstateBean.getDes());

        // 加载楼盘户型
        AppContext.getApi().estateHouseTypes(mEstateBean.getEstateId(), new JsonCallback(EstateHoustTypeResponse.class) {
            @Override
            public void onSuccess(Object response, Call call, okhttp3.Response res) {
                EstateHoustTypeResponse data = (EstateHoustTypeResponse) response;
                // An empty or missing result leaves the list and adapter untouched.
                if (data != null && data.getData() != null && data.getData().size() > 0) {
                    if (!isFromEstateList) {
                        List<EstateHoustTypeBean> tmpList = mEstateBean.getHouseTypes();
                        // Earlier selections go in first, all checked, and only while the list is
                        // empty, so a repeated callback cannot insert them twice.
                        if (tmpList != null && tmpList.size() > 0 && mDatas.size() == 0) {
                            mDatas.addAll(tmpList);
                            for (int i = 0; i < mDatas.size(); i ++) {
                                mDatas.get(i).setCheck(true);
                            }
                        }
                        mDatas.addAll(data.getData());
                        if (tmpList != null && tmpList.size() > 0) { // 去重操作
                            // The LinkedHashSet keeps the first of any entries equal under
                            // EstateHoustTypeBean's equals and hashCode, so the checked copy wins.
                            // E.g. selected [A,B] plus fetched [A,C] gives [A checked, B checked,
                            // C].
                            Set<EstateHoustTypeBean> versions = new LinkedHashSet<EstateHoustTypeBean>();
                            versions.addAll(mDatas);
                            mDatas.clear();
                            mDatas.addAll(versions);
                        }
                    } else {
                        // From the estate list only the fetched types are shown, and this code
                        // checks none of them.
                        mDatas.addAll(data.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    public void onClick(View view) {
        // Every click routed here, including the title bar back button, ends by closing the
        // screen.
        switch (view.getId()) {
            default:
                break;
        }
        finishAnimationActivity();
    }

}
