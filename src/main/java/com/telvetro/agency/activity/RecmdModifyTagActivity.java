/*
 * Lets the user edit the filters for a recommendation: a price range on a two-cursor seek bar, a
 * set of room-count chips, and up to five feature tags, then hands the choices back through an
 * EventBus event. Starting values come from intent extras. bindEventListener reads them, sets up
 * the budget bar and room chips at once, and requests the tag pool from the server, whose callback
 * builds the tag chips. Every selection callback sets isModify, and the next-step button posts the
 * collected map only when that flag is set, closing the screen either way. The custom-tag button
 * works only after the server reply has attached the tag adapter.
 */
package com.telvetro.agency.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.delegate.RecmdModifyTagDelegate;
import com.telvetro.agency.entitys.PopLables;
import com.telvetro.agency.entitys.RecommendTagInfoResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.telvetro.agency.widget.RangeSeekBar;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvp.base.backactivity.BaseBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RecmdModifyTagActivity extends BaseBackActivity<RecmdModifyTagDelegate> {

    private RangeSeekBar mSeekBar;
    private TextView mPriceLeftRange;
    private TextView mPriceRightRange;

    private RecyclerView mRvHouseType;
    /**
     * Backing list shared with the room-count adapter. Item clicks flip isCheck on these entries
     * in place, and getSelectHouseType and getSelectHouseTypeIds read the checks back.
     */
    private List<PopLables.LableBean> mHouseType = new ArrayList<>();

    /**
     * Budget bounds in the units of the price_range array. They start from intent extras (80 and
     * 120 by default) and are overwritten by the seek bar's cursor callbacks through
     * Integer.parseInt.
     */
    private int mBudgetMin;
    private int mBudgetMax;
    private RecyclerView mRvHouseTag;
    /**
     * Tag chips, in this order: preselected tags from the intent, then server tags, then custom
     * tags appended by addTagToList. The click and add paths keep at most five checked at once.
     */
    private List<PopLables.LableBean> mHouseTags = new ArrayList<>();
    private EditText mEtCustomTag;
    /**
     * Sent with the tag request. It is read from a Serializable extra, so it is null when the
     * extra is absent.
     */
    private List<Integer> mHouseIds;
    private int mRecommendId;
    private int mRecommendTempletId;
    /**
     * Set by any change to budget, room chips or tags, and decides whether the next-step button
     * posts the result event.
     */
    private boolean isModify;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowTitleBar() {
        return super.isShowTitleBar();
    }

    @Override
    protected void bindEventListener() {
        getBaseTitleBar().setCenterTitle("编辑标签");
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setRight2Button("下一步", this);

        // Both ids default to 0 when the caller omits them, and they are used only for the tag
        // request.
        mRecommendId = getIntent().getIntExtra("EXTRA_NAME_RECOMMEND_ID", 0);
        mRecommendTempletId = getIntent().getIntExtra("EXTRA_NAME_RECOMMEND_TEMPLET_ID", 0);
        mHouseIds = (List<Integer>) getIntent().getSerializableExtra("EXTRA_NAME_HOUSE_IDS");

        mSeekBar = mViewDelegate.get(R.id.id_seekbar);
        mPriceLeftRange = mViewDelegate.get(R.id.tv_price_left_range);
        mPriceRightRange = mViewDelegate.get(R.id.tv_price_right_range);
        mEtCustomTag = mViewDelegate.get(R.id.et_custom_tag);

        // The watcher does nothing; the custom tag text is read only when btn_custom_tag is
        // clicked.
        mEtCustomTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        mViewDelegate.setOnClickListener(this, R.id.btn_custom_tag);

        // The defaults 80 and 120 equal the values initBudget treats as unset. An absent extra
        // therefore leaves the labels untouched and puts the cursors at positions 8 and 12.
        mBudgetMin = getIntent().getIntExtra("EXTRA_NAME_BUDGET_MIN", 80);
        mBudgetMax = getIntent().getIntExtra("EXTRA_NAME_BUDGET_MAX", 120);

        // Order matters: initBudget and initHouseTypeAdapter use the fields read above. The tag
        // request runs last because its callback fills mRvHouseTag later, when the reply arrives.
        initBudget();
        initHouseTypeAdapter();
        getRecommendTagInfo();
    }

    @Override
    protected Class<RecmdModifyTagDelegate> getDelegateClass() {
        return RecmdModifyTagDelegate.class;
    }

    //    房型初始化
    private List<PopLables.LableBean> getAllHouseType() {
        List<PopLables.LableBean> houseType = new ArrayList<>();

        PopLables.LableBean label = new PopLables.LableBean();
        label.setRange("一室");
        label.setMin(1);
        houseType.add(label);

        PopLables.LableBean label1 = new PopLables.LableBean();
        label1.setRange("两室");
        label1.setMin(2);
        houseType.add(label1);

        PopLables.LableBean label2 = new PopLables.LableBean();
        label2.setRange("三室");
        label2.setMin(3);
        houseType.add(label2);

        PopLables.LableBean label3 = new PopLables.LableBean();
        label3.setRange("四室及以上");
        label3.setMin(5);
        houseType.add(label3);

        return houseType;
    }

    /**
     * Places the seek bar cursors at the array indexes of the current budget values. Each bound is
     * searched by exact string match in price_range. For example, a min of 100 found at index 10
     * selects position 10 and shows 100 in the left label. An unlisted value keeps index 0 and
     * falls back to position 8, and likewise to 12 on the right. The cursor listener then keeps
     * the labels and fields in step with drags.
     */
    private void initBudget() {
        String[] split = getResources().getStringArray(R.array.price_range);

        int min = 0;
        int max = 0;

        if (mBudgetMin != 80) {
            boolean isExist = false;
            for (int i = 0; i < split.length; i++) {
                if (split[i].equals(String.valueOf(mBudgetMin))) {
                    min = i;
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                min = 0;
            }

            // The label is rewritten only for a non-default value, so for 80 it keeps whatever
            // text the layout gives it.
            mPriceLeftRange.setText(mBudgetMin + "");
        }

        mSeekBar.setLeftSelection(min == 0 ? 8 : min);

        if (mBudgetMax != 120) {
            boolean isExist = false;
            for (int i = 0; i < split.length; i++) {
                if (split[i].equals(String.valueOf(mBudgetMax))) {
                    max = i;
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                max = 0;
            }

            mPriceRightRange.setText(mBudgetMax + "");
        }

        mSeekBar.setRightSelection(max == 0 ? 12 : max);

        mSeekBar.setOnCursorChangeListener(new RangeSeekBar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int position, String value) {
                TLog.d(position + " --- " + value);
                mPriceLeftRange.setText(value);
                // Relies on each price_range entry being a plain integer string.
                mBudgetMin = Integer.parseInt(value);
                isModify = true;
            }

            @Override
            public void onRightCursorChanged(int position, String value) {
                TLog.d(position + " --- " + value);
                mPriceRightRange.setText(value);
                mBudgetMax = Integer.parseInt(value);
                isModify = true;
            }
        });
    }

    /**
     * Marks as checked the room-count chips named in the EXTRA_NAME_HOUSET_TYPE extra, matching by
     * display text. A name not among the four chips is ignored, and a null or empty list leaves
     * all of them unchecked. The chips then go into mHouseType, which the adapter displays and
     * clicks toggle.
     */
    private void initHouseTypeAdapter() {
        List<String> houseType = (List<String>) getIntent().getSerializableExtra("EXTRA_NAME_HOUSET_TYPE");
        List<PopLables.LableBean> popLabels = getAllHouseType();

        if (houseType != null && houseType.size() > 0) {
            for (int i = 0; i < houseType.size(); i++) {
                for (int j = 0; j < popLabels.size(); j++) {
                    if (houseType.get(i).equals(popLabels.get(j).getRange())) {
                        popLabels.get(j).setCheck(true);
                    }
                }
            }
        }
        mHouseType.addAll(popLabels);

        mRvHouseType = mViewDelegate.get(R.id.rv_house_type);
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                //whether RecyclerView can scroll. TRUE by default
                .setScrollingEnabled(true)
                //a layoutOrientation of layout manager, could be VERTICAL OR HORIZONTAL. HORIZONTAL by default
                .setOrientation(1)
                .build();
        mRvHouseType.setLayoutManager(chipsLayoutManager);

        // convert reads isCheck on every bind: checked chips get the blue text and checked
        // background, the others the grey normal style. Toggles therefore show only after
        // notifyDataSetChanged.
        final BaseRecyclerAdapter<PopLables.LableBean> adapter = new BaseRecyclerAdapter<PopLables
                .LableBean>(mRvHouseType, mHouseType, R.layout.item_customer_tag2) {
            @Override
            public void convert(RecyclerHolder holder, PopLables.LableBean item, int position) {
                TextView view = (TextView) holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getRange());

                if (item.isCheck()) {
                    view.setTextColor(Color.parseColor("#3998FF"));
                    view.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setBackgroundResource(R.drawable.flow_normal_bg);
                }

            }
        };

        mRvHouseType.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // Room-count chips have no selection limit. Each click toggles one entry and
                // redraws the whole list.
                mHouseType.get(position).setCheck(!mHouseType.get(position).isCheck());
                adapter.notifyDataSetChanged();
                isModify = true;
            }
        });
    }

    /**
     * Returns the display names of checked room chips in chip order, the same form
     * initHouseTypeAdapter matches against.
     */
    private List<String> getSelectHouseType() {

        List<String> houseTypes = new ArrayList<>();

        for (int i = 0; i < mHouseType.size(); i++) {
            if (mHouseType.get(i).isCheck()) {
                houseTypes.add(mHouseType.get(i).getRange());
            }
        }

        TLog.d("选择房型：" + houseTypes.toString());

        return houseTypes;
    }

    private List<Integer> getSelectHouseTypeIds() {

        List<Integer> houseTypeIds = new ArrayList<>();

        for (int i = 0; i < mHouseType.size(); i++) {
            if (mHouseType.get(i).isCheck()) {
                houseTypeIds.add(mHouseType.get(i).getMin());
            }
        }

        return houseTypeIds;
    }

    /**
     * Returns checked tag names in list order, the same form initHouseTagAdapter reads from the
     * EXTRA_NAME_HOUSET_TAGS extra.
     */
    private List<String> getSelectHouseTags() {

        List<String> tags = new ArrayList<>();

        for (int i = 0; i < mHouseTags.size(); i++) {
            if (mHouseTags.get(i).isCheck()) {
                tags.add(mHouseTags.get(i).getRange());
            }
        }

        TLog.d("选择标签：" + tags.toString());

        return tags;
    }

    private void getRecommendTagInfo() {
        AppContext.getApi().getRecommendTagInfo(mRecommendId, mHouseIds, mRecommendTempletId, new JsonCallback
                <RecommendTagInfoResponse>(RecommendTagInfoResponse.class) {
            @Override
            public void onSuccess(RecommendTagInfoResponse recommendTagInfoResponse, Call call, Response response) {
                // Only a non-null response carrying a tagAll list builds the tag chips. Otherwise
                // mRvHouseTag gets no adapter, which the custom-tag button checks for.
                if (recommendTagInfoResponse != null && recommendTagInfoResponse.getData() != null && recommendTagInfoResponse.getData().getTagAll() != null) {
                    initHouseTagAdapter(recommendTagInfoResponse.getData().getTagAll());
                }
            }
        });
    }

    /**
     * Merges preselected tags with the server pool into mHouseTags. Intent tags are added first as
     * checked. Then the server tags are appended to the same string list, duplicates are removed,
     * and entries from index size onward are added unchecked. For intent [A, B] and server [B, C],
     * the list holds A, B, B, C before deduplication, and the loop skips the first two entries. If
     * deduplication keeps first occurrences, the result is A and B checked and C unchecked.
     */
    private void initHouseTagAdapter(List<String> tagAlls) {
        List<String> houseTags = (List<String>) getIntent().getSerializableExtra("EXTRA_NAME_HOUSET_TAGS");

        int size = 0;
        if (houseTags != null) {
            size = houseTags.size();
        } else {
            // A null extra becomes an empty list so the server tags can still be merged into it.
            houseTags = new ArrayList<>();
        }

        if (size > 0) {
            for (int i = 0; i < houseTags.size(); i++) {
                PopLables.LableBean tag = new PopLables.LableBean();
                tag.setRange(houseTags.get(i));
                tag.setCheck(true);
                mHouseTags.add(tag);
            }
        }

        houseTags.addAll(tagAlls);
        StringUtils.removeStringListDupli(houseTags);

        // Starting at size relies on the preselected tags still occupying the first size positions
        // after deduplication.
        for (int i = size; i < houseTags.size(); i++) {
            PopLables.LableBean tag = new PopLables.LableBean();
            tag.setRange(houseTags.get(i));
            mHouseTags.add(tag);
        }


        mRvHouseTag = mViewDelegate.get(R.id.rv_house_tag);
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                //whether RecyclerView can scroll. TRUE by default
                .setScrollingEnabled(true)
                //a layoutOrientation of layout manager, could be VERTICAL OR HORIZONTAL. HORIZONTAL by default
                .setOrientation(1)
                .build();
        mRvHouseTag.setLayoutManager(chipsLayoutManager);

        final BaseRecyclerAdapter<PopLables.LableBean> adapter = new BaseRecyclerAdapter<PopLables
                .LableBean>(mRvHouseTag, mHouseTags, R.layout.item_customer_tag2) {
            @Override
            public void convert(RecyclerHolder holder, PopLables.LableBean item, int position) {
                TextView view = (TextView) holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getRange());

                if (item.isCheck()) {
                    view.setTextColor(Color.parseColor("#3998FF"));
                    view.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setBackgroundResource(R.drawable.flow_normal_bg);
                }

            }
        };

        mRvHouseTag.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // Only checking is limited: an unchecked tag cannot be checked while five are
                // already checked, but a checked tag can always be cleared.
                if (!mHouseTags.get(position).isCheck()) {
                    if (selectTagNum() >= 5) {
                        ToastUtil.showTextToast("最多选择5个标签");
                        return;
                    }
                }

                mHouseTags.get(position).setCheck(!mHouseTags.get(position).isCheck());
                adapter.notifyDataSetChanged();
                isModify = true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Next step: the result is posted only if something changed, and the screen closes
            // either way.
            case R.id.btn_right_2:

                if (isModify) {
                    BaseEvent baseEvent = new BaseEvent();
                    baseEvent.setEventType(202);
                    // The map keys reuse the extra names read in bindEventListener,
                    // initHouseTypeAdapter and initHouseTagAdapter. The exception is
                    // EXTRA_HOUSE_TYPE_IDS, which this screen never reads.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("EXTRA_NAME_BUDGET_MIN", mBudgetMin);
                    map.put("EXTRA_NAME_BUDGET_MAX", mBudgetMax);

                    map.put("EXTRA_NAME_HOUSET_TYPE", getSelectHouseType());
                    map.put("EXTRA_HOUSE_TYPE_IDS", getSelectHouseTypeIds());
                    map.put("EXTRA_NAME_HOUSET_TAGS", getSelectHouseTags());

                    baseEvent.setData(map);
                    EventBus.getDefault().post(baseEvent);
                }

                finishAnimationActivity();
                break;
            case R.id.btn_custom_tag:

                // The tag adapter exists only after the server reply has built the tag list, so
                // adding a custom tag before then is refused.
                if (mRvHouseTag == null || mRvHouseTag.getAdapter() == null) {
                    ToastUtil.showTextToast("获取标签数据失败,请稍后再试!");
                    return;
                }

                if (StringUtils.isEmpty(mEtCustomTag.getText().toString().trim())) {
                    ToastUtil.showTextToast("您还没有输入标签");
                    return;
                }

                isModify = true;

                addTagToList(mEtCustomTag.getText().toString().trim());

                break;
            // Covers the back button registered in bindEventListener; it closes without posting
            // anything.
            default:
                finishAnimationActivity();
                break;
        }
    }

    /**
     * Counts checked tags across mHouseTags so the click handler can keep at most five checked.
     */
    private int selectTagNum() {
        int num = 0;
        for (int i = 0; i < mHouseTags.size(); i++) {
            if (mHouseTags.get(i).isCheck()) {
                num += 1;
            }
        }

        return num;
    }

    /**
     * Adds a typed tag as a checked chip. It refuses when five tags are already checked, and that
     * message wins if both checks fail. It also refuses text equal to any existing tag, checked or
     * not; matching is exact and case-sensitive on the trimmed text. On success the whole adapter
     * is redrawn.
     */
    private void addTagToList(String s) {
        PopLables.LableBean bean;
        boolean isExit = false;

        int selectNum = 0;
        for (int i = 0; i < mHouseTags.size(); i++) {
            if (mHouseTags.get(i).getRange().equals(s)) { // 不能输入已存在的
                isExit = true;
            }
            if (mHouseTags.get(i).isCheck()) {
                selectNum += 1;
            }
        }

        if (selectNum >= 5) {
            ToastUtil.showTextToast("最多选择5个标签");
            return;
        }

        if (isExit) {
            ToastUtil.showTextToast("不能输入已存在的标签!");
            return;
        }

        bean = new PopLables.LableBean();
        bean.setRange(s);
        bean.setCheck(true);

        mHouseTags.add(bean);
        mRvHouseTag.getAdapter().notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
