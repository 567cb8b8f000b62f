/*
 * Lets the user edit a customer's tags. It loads tag groups for the customer id passed in the
 * intent and shows each group type, 0 to 5, in its own RecyclerView, with every checked tag
 * mirrored in a "selected" strip at the top. mSelectTags holds the same tag objects as the group
 * lists, so toggling a tag's checked flag changes both. Group taps toggle a tag and rebuild the
 * strip, and strip taps untoggle the matching group tag and remove the entry. A trailing
 * placeholder (tag type -1) opens a dialog that adds a custom type-0 tag, and saving sends every
 * non-placeholder entry, posts an EventBus event and finishes.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.CustomerTagBean;
import com.telvetro.agency.entitys.CustomerTagResponse;
import com.telvetro.agency.utils.NoDoubleClickUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑标签
 */
public class CustomerEditTagActivity extends BaseBackMVCActivity {

    /**
     * Strip view first, then one view per tag type id 0 to 5 in that order, matching the switch in
     * getCustomerTagList and clearTagState.
     */
    private RecyclerView mRvSelect;
    private RecyclerView mRvMine;
    private RecyclerView mRvPurpose;
    private RecyclerView mRvIdentity;
    private RecyclerView mRvAge;
    private RecyclerView mRvQualificat;
    private RecyclerView mRvTime;
    /**
     * Checked tags, as the same instances held in the group lists, plus at most one trailing
     * placeholder of tag type -1. The strip adapter is bound to this list itself, so edits here
     * show once notifyDataSetChanged runs.
     */
    private List<CustomerTagBean> mSelectTags = new ArrayList<>();

    /**
     * Group lists for type ids 0 to 5. Each group adapter is bound to its list directly, so adding
     * to a list (as showAddTagDialog does with mMineTags) is enough to show a new tag after a
     * notify.
     */
    private List<CustomerTagBean> mMineTags = new ArrayList<>();
    private List<CustomerTagBean> mPurposeTags = new ArrayList<>();
    private List<CustomerTagBean> mIdentityTags = new ArrayList<>();
    private List<CustomerTagBean> mAgeTags = new ArrayList<>();
    private List<CustomerTagBean> mQualificatTags = new ArrayList<>();
    private List<CustomerTagBean> mTimeTags = new ArrayList<>();
    /**
     * Read from the intent extra "mCustomerId", falling back to 0 when absent; used for both
     * loading and saving.
     */
    private int mCustomerId;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_customer_edit_tag;
    }


    @Override
    protected void initView() {
        // Back and save both use this activity as their listener; onClick tells them apart by view
        // id.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("编辑标签");

        getBaseTitleBar().setRight2Button("保存", this);
        TextView tvRight = (TextView) getBaseTitleBar().findViewById(R.id.btn_right_2);
        // Gives the save text the same color the adapters use for checked tags.
        tvRight.setTextColor(Color.parseColor("#3998FF"));

        // Only the views are looked up here. Each adapter is attached later, when the response
        // holds that group, and clearTagState, updateSelectState and showAddTagDialog call
        // getAdapter() on these views.
        mRvSelect = (RecyclerView) findViewById(R.id.select_recyclerView);
        mRvMine = (RecyclerView) findViewById(R.id.mine_recyclerView);
        mRvPurpose = (RecyclerView) findViewById(R.id.purpose_recyclerView);
        mRvIdentity = (RecyclerView) findViewById(R.id.identity_recyclerView);
        mRvAge = (RecyclerView) findViewById(R.id.age_recyclerView);
        mRvQualificat = (RecyclerView) findViewById(R.id.qualifications_recyclerView);
        mRvTime = (RecyclerView) findViewById(R.id.time_recyclerView);
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initDate() {
        mCustomerId = getIntent().getIntExtra("mCustomerId", 0);
        // Nothing is bound until this request succeeds, so every list starts empty and is filled
        // once, in the callback.
        getCustomerTagList();
    }

    /**
     * 获取标签数据
     */
    private void getCustomerTagList() {
        AppContext.getApi().getCustomerTagList(mCustomerId, new JsonCallback<CustomerTagResponse>(CustomerTagResponse.class) {

            @Override
            public void onSuccess(CustomerTagResponse customerTagResponse, Call call, Response response) {
                // A null response, null data or an empty group list ends here before any adapter
                // is set, including the strip's.
                if (customerTagResponse == null) return;
                if (customerTagResponse.getData() == null) return;
                if (customerTagResponse.getData().size() <= 0) return;
                // For each group, checked tags are appended to mSelectTags in response order
                // before the group list is stored. A group whose type id is outside 0 to 5 still
                // adds its checked tags to the strip but gets no list or view.
                for (int i = 0; i < customerTagResponse.getData().size(); i++) {
                    CustomerTagResponse.DataBean data = customerTagResponse.getData().get(i);
                    if (data.getTagList() != null) {
                        for (int j = 0; j < data.getTagList().size(); j++) {
                            if (data.getTagList().get(j).isChecked()) {
                                mSelectTags.add(data.getTagList().get(j));
                            }
                        }
                        // Grouping uses the group's getTagTypeId, while clearTagState later routes
                        // a strip tap by each tag's own getTagType.
                        switch (data.getTagTypeId()) {
                            case 0:
                                mMineTags.addAll(data.getTagList());
                                initMineTagViews(mMineTags);
                                break;
                            case 1:
                                mPurposeTags.addAll(data.getTagList());
                                initPurposeViews(mPurposeTags);
                                break;
                            case 2:
                                mIdentityTags.addAll(data.getTagList());
                                initIdentityViews(mIdentityTags);
                                break;
                            case 3:
                                mAgeTags.addAll(data.getTagList());
                                initAgeViews(mAgeTags);
                                break;
                            case 4:
                                mQualificatTags.addAll(data.getTagList());
                                initQualificatViews(mQualificatTags);
                                break;
                            case 5:
                                mTimeTags.addAll(data.getTagList());
                                initTimeViews(mTimeTags);
                                break;
                        }
                    }
                }
                // The placeholder is added after all groups are read, so it ends up last. For
                // example, 3 checked tags give 4 entries, and 10 or more checked tags give no
                // placeholder.
                if (mSelectTags.size() < 10) {
                    addEmptyTag();
                }

                // The strip is built last so its adapter sees the complete list, placeholder
                // included.
                initSelectTagViews(mSelectTags);
            }

        });
    }


    /**
     * 已选标签
     */
    private void initSelectTagViews(final List<CustomerTagBean> tagList) {
        // Chips flow horizontally. Scrolling is enabled explicitly only for this strip.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                .setScrollingEnabled(true)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build();
        mRvSelect.setLayoutManager(chipsLayoutManager);
        // tagList is mSelectTags here. Every adapter in this class uses the same rendering rule: a
        // checked tag gets the checked color and background, and any other tag gets the normal
        // ones.
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRvSelect, tagList, R.layout.item_customer_tag2) {

            @Override
            public void convert(RecyclerHolder holder, Object o, int itemPositon) {
                CustomerTagBean data = (CustomerTagBean) o;
                TextView tvTitle = (TextView) holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, data.getTagName());
                if (data.isChecked()) {
                    tvTitle.setTextColor(Color.parseColor("#3998FF"));
                    tvTitle.setBackgroundResource(R.drawable.tag_checked_bg);
                } else {
                    tvTitle.setTextColor(Color.parseColor("#333333"));
                    tvTitle.setBackgroundResource(R.drawable.tag_normal_bg);
                }
            }
        };
        mRvSelect.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {

                //点击末尾的占位标签时弹窗添加自定义标签
                if (position == tagList.size() - 1 && tagList.get(position).getTagType() == -1) {
                    showAddTagDialog();
                    return;
                }
                // Unchecks the matching group tag, drops the entry, then restores the placeholder
                // if the count fell below 10. Example: 10 real tags and no placeholder; tapping
                // one leaves 9, a placeholder is appended, and the strip shows 10 entries.
                clearTagState(tagList.get(position).getTagType(), tagList.get(position));
                tagList.remove(position);
                if (mSelectTags.size() < 10) {
                    addEmptyTag();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 我的标签
     */
    private void initMineTagViews(final List<CustomerTagBean> tagList) {
        // The type-0 group uses a chips layout like the strip, while types 1 to 5 use a
        // four-column grid and a different item layout.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build();
        mRvMine.setLayoutManager(chipsLayoutManager);
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRvMine, tagList, R.layout.item_customer_tag2) {

            @Override
            public void convert(RecyclerHolder holder, Object o, int itemPositon) {
                CustomerTagBean data = (CustomerTagBean) o;
                TextView tvTitle = (TextView) holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, data.getTagName());
                if (data.isChecked()) {
                    tvTitle.setTextColor(Color.parseColor("#3998FF"));
                    tvTitle.setBackgroundResource(R.drawable.tag_checked_bg);
                } else {
                    tvTitle.setTextColor(Color.parseColor("#333333"));
                    tvTitle.setBackgroundResource(R.drawable.tag_normal_bg);
                }
            }
        };
        mRvMine.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                // Each group hands its own adapter to tagClick so that only this list redraws
                // before the strip is rebuilt.
                tagClick(adapter, tagList.get(position));
            }
        });
    }

    /**
     * 客户意向标签
     *
     * @param tagList
     */
    private void initPurposeViews(final List<CustomerTagBean> tagList) {
        // Four tags per row. Item layout item_customer_tag is used by the grid groups, while the
        // chip views use item_customer_tag2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRvPurpose.setLayoutManager(gridLayoutManager);

        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRvPurpose, tagList, R.layout.item_customer_tag) {

            @Override
            public void convert(RecyclerHolder holder, Object o, int itemPositon) {
                final CustomerTagBean data = (CustomerTagBean) o;
                TextView tvTitle = (TextView) holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, data.getTagName());
                if (data.isChecked()) {
                    tvTitle.setTextColor(Color.parseColor("#3998FF"));
                    tvTitle.setBackgroundResource(R.drawable.tag_checked_bg);
                } else {
                    tvTitle.setTextColor(Color.parseColor("#333333"));
                    tvTitle.setBackgroundResource(R.drawable.tag_normal_bg);
                }
            }
        };
        mRvPurpose.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                tagClick(adapter, tagList.get(position));
            }
        });
    }

    /**
     * 客户身份
     *
     * @param tagList
     */
    private void initIdentityViews(final List<CustomerTagBean> tagList) {
        // Same wiring as the purpose group, bound to mRvIdentity and mIdentityTags (type 2).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRvIdentity.setLayoutManager(gridLayoutManager);

        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRvIdentity, tagList, R.layout.item_customer_tag) {

            @Override
            public void convert(RecyclerHolder holder, Object o, int itemPositon) {
                final CustomerTagBean data = (CustomerTagBean) o;
                TextView tvTitle = (TextView) holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, data.getTagName());
                if (data.isChecked()) {
                    tvTitle.setTextColor(Color.parseColor("#3998FF"));
                    tvTitle.setBackgroundResource(R.drawable.tag_checked_bg);
                } else {
                    tvTitle.setTextColor(Color.parseColor("#333333"));
                    tvTitle.setBackgroundResource(R.drawable.tag_normal_bg);
                }
            }
        };
        mRvIdentity.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                tagClick(adapter, tagList.get(position));
            }
        });
    }

    /**
     * 客户年龄
     *
     * @param tagList
     */
    private void initAgeViews(final List<CustomerTagBean> tagList) {
        // Same wiring as the purpose group, bound to mRvAge and mAgeTags (type 3).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRvAge.setLayoutManager(gridLayoutManager);

        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRvAge, tagList, R.layout.item_customer_tag) {

            @Override
            public void convert(RecyclerHolder holder, Object o, int itemPositon) {
                final CustomerTagBean data = (CustomerTagBean) o;
                TextView tvTitle = (TextView) holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, data.getTagName());
                if (data.isChecked()) {
                    tvTitle.setTextColor(Color.parseColor("#3998FF"));
                    tvTitle.setBackgroundResource(R.drawable.tag_checked_bg);
                } else {
                    tvTitle.setTextColor(Color.parseColor("#333333"));
                    tvTitle.setBackgroundResource(R.drawable.tag_normal_bg);
                }
            }
        };
        mRvAge.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                tagClick(adapter, tagList.get(position));
            }
        });
    }

    /**
     * 客户资质
     *
     * @param tagList
     */
    private void initQualificatViews(final List<CustomerTagBean> tagList) {
        // Same wiring as the purpose group, bound to mRvQualificat and mQualificatTags (type 4).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRvQualificat.setLayoutManager(gridLayoutManager);

        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRvQualificat, tagList, R.layout.item_customer_tag) {

            @Override
            public void convert(RecyclerHolder holder, Object o, int itemPositon) {
                final CustomerTagBean data = (CustomerTagBean) o;
                TextView tvTitle = (TextView) holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, data.getTagName());
                if (data.isChecked()) {
                    tvTitle.setTextColor(Color.parseColor("#3998FF"));
                    tvTitle.setBackgroundResource(R.drawable.tag_checked_bg);
                } else {
                    tvTitle.setTextColor(Color.parseColor("#333333"));
                    tvTitle.setBackgroundResource(R.drawable.tag_normal_bg);
                }
            }
        };
        mRvQualificat.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                tagClick(adapter, tagList.get(position));
            }
        });
    }

    /**
     * 客户成交时间
     *
     * @param tagList
     */
    private void initTimeViews(final List<CustomerTagBean> tagList) {
        // Same wiring as the purpose group, bound to mRvTime and mTimeTags (type 5).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRvTime.setLayoutManager(gridLayoutManager);

        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(mRvTime, tagList, R.layout.item_customer_tag) {

            @Override
            public void convert(RecyclerHolder holder, Object o, int itemPositon) {
                final CustomerTagBean data = (CustomerTagBean) o;
                TextView tvTitle = (TextView) holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, data.getTagName());
                if (data.isChecked()) {
                    tvTitle.setTextColor(Color.parseColor("#3998FF"));
                    tvTitle.setBackgroundResource(R.drawable.tag_checked_bg);
                } else {
                    tvTitle.setTextColor(Color.parseColor("#333333"));
                    tvTitle.setBackgroundResource(R.drawable.tag_normal_bg);
                }
            }
        };
        mRvTime.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                tagClick(adapter, tagList.get(position));
            }
        });
    }

    /**
     * Handles a tap in any group. Rapid repeat taps are rejected with a toast, and the 10-tag
     * limit is checked only when a tag is about to become checked; unchecking is always allowed.
     * It then flips the flag, redraws the group and rebuilds the strip.
     */
    private void tagClick(RecyclerView.Adapter adapter, CustomerTagBean data) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            ToastUtil.showTextToast("您点太快啦,我有点跟不上...");
            return;
        }
        // The placeholder counts in size(), so the limit is 11 when it is present and 10 when it
        // is not. Example: 9 real tags plus placeholder is 10, below 11, so the tap is allowed. 10
        // real tags have no placeholder, so size 10 blocks it. Once loading has finished,
        // mSelectTags holds either a placeholder or at least 10 entries, so get(size() - 1) has an
        // element.
        if (!data.isChecked()) {
            if (mSelectTags.size() >= 0 && mSelectTags.get(mSelectTags.size() - 1).getTagType() == -1) {
                //末尾是占位标签,不计入上限
                if (mSelectTags.size() >= 11) {
                    ToastUtil.showTextToast("最多选择10个标签!");
                    return;
                }
            } else if (mSelectTags.size() >= 0 && mSelectTags.get(mSelectTags.size() - 1).getTagType() != -1) {
                //末尾没有占位标签
                if (mSelectTags.size() >= 10) {
                    ToastUtil.showTextToast("最多选择10个标签!");
                    return;
                }
            }
        }
        // The flag must change before updateSelectState, which rebuilds the strip from isChecked
        // on every group tag.
        data.setChecked(!data.isChecked());
        adapter.notifyDataSetChanged();
        updateSelectState();
    }

    /**
     * 编辑客户标签
     */
    private void editCustomerTag() {
        // Placeholders are filtered out. The remaining tag objects, including custom ones created
        // by the dialog, are passed as they are.
        List<CustomerTagBean> selectTags = new ArrayList<>();
        for (int i = 0; i < mSelectTags.size(); i++) {
            if (mSelectTags.get(i).getTagType() != -1) {
                selectTags.add(mSelectTags.get(i));
            }
        }
        AppContext.getApi().editCustomerTag(mCustomerId, selectTags, new JsonCallback<BaseEntity>(BaseEntity.class) {

            @Override
            public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                // A null body or any code other than 0 counts as a failure; the activity stays
                // open and the edits are kept.
                if (baseEntity == null || baseEntity.getCode() != 0) {
                    ToastUtil.showTextToast("保存失败");
                    return;
                }
                ToastUtil.showTextToast("保存成功");
                // Lets EventBus subscribers elsewhere react to the saved tags.
                // finishAnimationActivity is then posted through mUiHandler with a 100 ms delay
                // rather than called at once.
                BaseEvent event = new BaseEvent();
                event.setEventType(401);
                EventBus.getDefault().post(event);
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishAnimationActivity();
                    }
                }, 100);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click that is not the save button, such as the back button, closes the screen
        // without saving.
        switch (v.getId()) {
            case R.id.btn_right_2://保存
                editCustomerTag();
                break;
            default:
                finishAnimationActivity();
                break;
        }

    }

    /**
     * Picks the group list and adapter by tag type. A type outside 0 to 5, such as the
     * placeholder's -1, does nothing, and the matching group must already have its adapter
     * attached.
     */
    private void clearTagState(int tagTypeId, CustomerTagBean selTag) {
        switch (tagTypeId) {
            case 0:
                clearTagState(mRvMine.getAdapter(), mMineTags, selTag);
                break;
            case 1:
                clearTagState(mRvPurpose.getAdapter(), mPurposeTags, selTag);
                break;
            case 2:
                clearTagState(mRvIdentity.getAdapter(), mIdentityTags, selTag);
                break;
            case 3:
                clearTagState(mRvAge.getAdapter(), mAgeTags, selTag);
                break;
            case 4:
                clearTagState(mRvQualificat.getAdapter(), mQualificatTags, selTag);
                break;
            case 5:
                clearTagState(mRvTime.getAdapter(), mTimeTags, selTag);
                break;
        }
    }

    /**
     * Matches by tag name, not by object, and acts on the first match only. It flips that tag's
     * flag rather than forcing it off; a tag reaching here from the strip is checked, so flipping
     * unchecks it. Two tags with the same name in one group would leave the later one untouched.
     */
    private void clearTagState(RecyclerView.Adapter adapter, List<CustomerTagBean> tags, CustomerTagBean selTag) {
        for (int i = 0; i < tags.size(); i++) {
            if (selTag.getTagName().equals(tags.get(i).getTagName())) {
                tags.get(i).setChecked(!tags.get(i).isChecked());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 更新已选标签的选中状态
     */
    private List<CustomerTagBean> updateSelectState() {
        // Combines all six groups in type order 0 to 5, so the strip lists tags in group order,
        // not in the order they were tapped. The combined list is also returned.
        List<CustomerTagBean> tags = new ArrayList<>();
        tags.addAll(mMineTags);
        tags.addAll(mPurposeTags);
        tags.addAll(mIdentityTags);
        tags.addAll(mAgeTags);
        tags.addAll(mQualificatTags);
        tags.addAll(mTimeTags);
        // Rebuilt from scratch each time, so the old placeholder is dropped and re-added below
        // only when fewer than 10 tags are checked.
        mSelectTags.clear();
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).isChecked()) {
                mSelectTags.add(tags.get(i));
            }
        }
        if (mSelectTags.size() < 10) {
            addEmptyTag();
        }
        // Needs the strip adapter, which is set only after a successful load.
        mRvSelect.getAdapter().notifyDataSetChanged();
        return tags;
    }

    /**
     * 添加空标签
     */
    private void addEmptyTag() {
        // Appends only when the list is empty or its last entry is not a placeholder, keeping at
        // most one placeholder and always at the end.
        if (mSelectTags.size() == 0 || mSelectTags.get(mSelectTags.size() - 1).getTagType() != -1) {
            {
                CustomerTagBean data = new CustomerTagBean();
                data.setTagName("+ 标签");
                data.setTagType(-1);
                mSelectTags.add(data);
            }
        }
    }

    /**
     * 添加标签弹窗
     */
    private void showAddTagDialog() {
        // Reuses the dialog_apply_cooperation layout: the et_phone field is hidden and et_company
        // serves as the tag input, limited to 18 characters.
        new CommonDialog(mContext, R.layout.dialog_apply_cooperation) {

            @Override
            public void convert(DialogViewHolder holder) {
                holder.setViewGone(R.id.et_phone);
                TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                tvTitle.setText("添加标签");
                EditText etTitle = (EditText) holder.getView(R.id.et_company);
                etTitle.setHint("输入标签");
                etTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                holder.setOnClick(R.id.tv_sure, new View.OnClickListener() {//确定

                    @Override
                    public void onClick(View v) {
                        EditText editText = (EditText) holder.getView(R.id.et_company);
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                        // Input that is empty or only whitespace shows a toast and leaves the
                        // dialog open.
                        if (StringUtils.isEmpty(editText.getText().toString().trim())) {
                            ToastUtil.showTextToast("请输入标签...");
                        } else {
                            // Duplicates are checked only against type-0 tag names, using the
                            // trimmed input. On a match the dialog closes without adding anything.
                            for (int i = 0; i < mMineTags.size(); i++) {
                                if (mMineTags.get(i).getTagName().equals(editText.getText().toString().trim())) {
                                    ToastUtil.showTextToast("该标签已存在!");
                                    dismiss();
                                    return;
                                }
                            }
                            CustomerTagBean bean = new CustomerTagBean();
                            bean.setTagName(editText.getText().toString().trim());
                            bean.setTagType(0);
                            bean.setChecked(true);
                            // The dialog opens only from the placeholder, so the new tag goes just
                            // before it. Example: 9 real tags plus placeholder is 10; inserting
                            // gives 11, which is over 10, so the placeholder is removed, leaving
                            // 10 real tags. With 5 real tags the result is 7 entries with the
                            // placeholder kept.
                            mSelectTags.add(mSelectTags.size() - 1, bean);
                            if (mSelectTags.size() > 10) {
                                mSelectTags.remove(mSelectTags.size() - 1);
                            }
                            mRvSelect.getAdapter().notifyDataSetChanged();
                            // The new tag is also added to the type-0 group as checked, so
                            // updateSelectState keeps it and a save sends it with tag type 0.
                            mMineTags.add(bean);
                            mRvMine.getAdapter().notifyDataSetChanged();
                            dismiss();
                        }
                    }
                }).setOnClick(R.id.tv_cancel, new View.OnClickListener() {//取消

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }.setWidthAndHeight((DensityUtil.getScreenWidth(((Activity) mContext)) * 7) / 10, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true)// 设置点击屏幕Dialog消失
                .fromTopToMiddleBottomOut().showDialog();
    }

}
