/*
 * Lets the user fill in extra details of a house record passed in as a HouseInfoBean, then hands
 * the edited bean back to the caller through the activity result. initDate reads the bean and
 * parses a bundled JSON asset into HouseProperty. That object backs four single-choice grids
 * seeded from the bean. It then requests the full tag catalogue; when that arrives,
 * initHouseTagsAdapter builds three single-choice chip lists and three multi-choice chip lists,
 * pre-checking tags whose ids the bean already holds. Clicks write choices straight into the
 * shared mHouseInfoBean or into the check flags of the listed items, and Save copies the selected
 * tags into the bean and returns it with RESULT_OK.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.HouseInfoBean;
import com.telvetro.agency.entitys.HouseProperty;
import com.telvetro.agency.entitys.HouseProperty.HousePropertyBean;
import com.telvetro.agency.entitys.HouseTagBean;
import com.telvetro.agency.entitys.HouseTagsResponse;
import com.telvetro.agency.entitys.HouseTagsResponse.DataBean;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.adapter.BaseRecyclerAdapter;
import com.dorvenor.sheep.adapter.RecyclerHolder;
import com.dorvenor.sheep.common.utils.FileUtil;
import com.dorvenor.sheep.common.utils.GsonTool;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 房源信息补充界面
 */
public class EntryHouseSupplementActivity extends BaseBackMVCActivity {
    /**
     * The bean being edited. It arrives in the start intent, every property and single-choice
     * click handler mutates this same object, and Save puts it back into the result intent under
     * the same extra key.
     */
    private HouseInfoBean mHouseInfoBean;
    /**
     * Option lists for the type, property-right, right-limit and viewing grids, parsed from the
     * bundled asset in initDate. The grid adapters hold these very lists, so check flags changed
     * here show on the next redraw.
     */
    private HouseProperty mHouseProperty;
    /**
     * Tag catalogue from the server. It is null until getHouseAllTags succeeds, and Save only
     * replaces the bean's tags when it is set.
     */
    private DataBean mHouseTags;

    /**
     * Opens this screen for a result. The caller must pass a non-null bean, because initDate reads
     * its fields straight away, and the given request code comes back with the edited bean in the
     * caller's onActivityResult. The extra key must stay equal to the one read in initDate and
     * written on Save.
     */
    public static void startAction(Activity activity, HouseInfoBean houseInfoBean, int REQ_HOUSE_SUPPLEMENT) {
        Intent intent = new Intent(activity, EntryHouseSupplementActivity.class);
        intent.putExtra("EXTRA_HOUSE_INFO_BEAN", houseInfoBean);
        activity.startActivityForResult(intent, REQ_HOUSE_SUPPLEMENT);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
    }


    @Override
    protected void initView() {
        // The activity itself is the back button's listener; onClick finishes for every view, so
        // leaving this way returns no bean.
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("补充信息");
        getBaseTitleBar().setRight2Button("保存", new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // While the tag request has not succeeded, mHouseTags is null and the bean keeps
                // the tag ids it arrived with. Otherwise its tags are replaced by what mHouseTags
                // reports as selected. The location, community and other chip adapters flip flags
                // on mHouseTags' own lists, so their choices reach the bean only through this
                // call.
                if (mHouseTags != null) {
                    mHouseInfoBean.setTags(mHouseTags.getSelectTags());
                }

                // A fresh intent carries only the edited bean back; the property fields and the
                // single-choice tag fields were already written into the bean at click time.
                Intent intent = new Intent();
                intent.putExtra("EXTRA_HOUSE_INFO_BEAN", mHouseInfoBean);
                setResult(RESULT_OK, intent);
                // setResult has to run before the activity finishes for the caller to receive the
                // bean.
                finishAnimationActivity();
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_entry_house_supplement;
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    protected void initDate() {
        // The extra is read first because every set...State call below takes its starting value
        // from this bean.
        mHouseInfoBean = (HouseInfoBean) getIntent().getSerializableExtra("EXTRA_HOUSE_INFO_BEAN");
        // The option lists come from a bundled asset, not the server, so they are available
        // synchronously and the four grids can be built before the tag request returns.
        String jsonStr = FileUtil.getAssetsFile(mContext, "house_property.json");
        mHouseProperty = GsonTool.parseOneFromJson(jsonStr, HouseProperty.class);

        // Each pair hands the bean's stored value to HouseProperty first and builds the grid
        // afterwards, so whatever check state that call sets is already in place when the adapter
        // first binds.
        mHouseProperty.setHouseTypeState(mHouseInfoBean.getPropertyType());
        initHouseTypeAdapter(mHouseProperty.getHouseType());

        mHouseProperty.setHouseNatureState(mHouseInfoBean.getPropertyRightType());
        initHouseNatureAdapter(mHouseProperty.getHouseNature());

        mHouseProperty.setHouseYearState(mHouseInfoBean.getPropertyRightLimit());
        initHouseYearAdapter(mHouseProperty.getHouseYear());

        // The viewing value goes through setHasReservationCheck rather than a set...State method,
        // but follows the same seed-then-build order.
        mHouseProperty.setHasReservationCheck(mHouseInfoBean.getVisitHouseInfo());
        initHouseReservationAdapter(mHouseProperty.getHasReservation());

        // Runs last and returns before the response arrives; the six tag lists are built later, in
        // the callback.
        getHouseAllTags();
    }

    /**
     * 获取房源所有标签
     */
    private void getHouseAllTags() {
        // Only the success override is given here. If the request never succeeds, no tag list is
        // built by this code and mHouseTags stays null.
        AppContext.getApi().getHouseAllTags(new JsonCallback<HouseTagsResponse>(HouseTagsResponse.class) {

            @Override
            public void onSuccess(HouseTagsResponse responseResult, Call call, Response response) {
                // A response with no data leaves mHouseTags as it was and builds no tag lists.
                if (responseResult != null && responseResult.getData() != null) {
                    mHouseTags = responseResult.getData();
                    initHouseTagsAdapter();
                }
            }
        });
    }

    /**
     * 初始化标签视图
     */
    private void initHouseTagsAdapter() {
        // Each group is built only when its list is non-empty, so an empty or missing group gets
        // no adapter at all. The bean's saved orientation name is given to mHouseTags before the
        // adapter is created from that same object's list.
        if (mHouseTags != null && mHouseTags.getOrientationTags() != null && mHouseTags.getOrientationTags().size() > 0) {
            mHouseTags.setOrientation(mHouseInfoBean.getOrientation());
            initHouseOrientationAdapter(mHouseTags.getOrientationTags());
        }
        if (mHouseTags != null && mHouseTags.getElevatorTags() != null && mHouseTags.getElevatorTags().size() > 0) {
            mHouseTags.setElevator(mHouseInfoBean.getElevatorInfo());
            initHouseElevatorAdapter(mHouseTags.getElevatorTags());
        }
        if (mHouseTags != null && mHouseTags.getDegreeTags() != null && mHouseTags.getDegreeTags().size() > 0) {
            mHouseTags.setDegree(mHouseInfoBean.getDegreeInfo());
            initHouseDegreeAdapter(mHouseTags.getDegreeTags());
        }



        // Saved tags are plain ids, so each one is wrapped in a stub HouseTagBean carrying only
        // that id. The catalogue lists are then compared against these stubs with retainAll, which
        // goes through HouseTagBean.equals.
        List<HouseTagBean> houseTagBeans = new ArrayList<>();
        // Null or empty saved tags leave the stub list empty, so each retainAll below empties its
        // copy and no tag starts checked.
        if (mHouseInfoBean.getTags() != null && mHouseInfoBean.getTags().size() > 0) {
            // 将已选标签id转换为标签对象
            for (int i = 0; i < mHouseInfoBean.getTags().size(); i++) {
                HouseTagBean tagBean = new HouseTagBean();
                tagBean.setHouseTagId(mHouseInfoBean.getTags().get(i));
                houseTagBeans.add(tagBean);
            }
        }
        // Marks saved location tags. A copy of the catalogue list is cut down to the entries equal
        // to some stub. The copy holds the very objects of mHouseTags' list, so setCheck on them
        // checks the items that are shown. Example: saved ids 5 and 9 against catalogue tags 3, 5
        // and 7 leave one entry in the copy when equality follows the id, and only that tag starts
        // checked.
        if (mHouseTags != null && mHouseTags.getLocationTags() != null && mHouseTags.getLocationTags().size() > 0) {
            List<HouseTagBean> locationTags = new ArrayList<>();
            locationTags.addAll(mHouseTags.getLocationTags());
            locationTags.retainAll(houseTagBeans);
            for (int i = 0; i < locationTags.size(); i++) {
                locationTags.get(i).setCheck(true);
            }

            // The catalogue list is then rebuilt in place through a LinkedHashSet. The set keeps
            // first-seen order and drops any later entry equal to an earlier one. The second
            // addAll only offers objects already taken from that list. Clearing and refilling
            // keeps the same list object, which is what the adapter receives.
            Set<HouseTagBean> hs = new LinkedHashSet<>();
            hs.addAll(mHouseTags.getLocationTags());
            hs.addAll(locationTags);
            mHouseTags.getLocationTags().clear();
            mHouseTags.getLocationTags().addAll(hs);
            initHouseLocationAdapter(mHouseTags.getLocationTags());
        }
        // Community and other tags go through the same mark-and-rebuild steps as the location
        // tags, each checked against the same stubs.
        if (mHouseTags != null && mHouseTags.getCommunityTags() != null && mHouseTags.getCommunityTags().size() > 0) {
            List<HouseTagBean> communityTags = new ArrayList<>();
            communityTags.addAll(mHouseTags.getCommunityTags());
            communityTags.retainAll(houseTagBeans);
            for (int i = 0; i < communityTags.size(); i++) {
                communityTags.get(i).setCheck(true);
            }

            Set<HouseTagBean> hs = new LinkedHashSet<>();
            hs.addAll(mHouseTags.getCommunityTags());
            hs.addAll(communityTags);
            mHouseTags.getCommunityTags().clear();
            mHouseTags.getCommunityTags().addAll(hs);
            initHouseCommunityAdapter(mHouseTags.getCommunityTags());
        }
        if (mHouseTags != null && mHouseTags.getOtherTags() != null && mHouseTags.getOtherTags().size() > 0) {
            List<HouseTagBean> otherTags = new ArrayList<>();
            otherTags.addAll(mHouseTags.getOtherTags());
            otherTags.retainAll(houseTagBeans);
            for (int i = 0; i < otherTags.size(); i++) {
                otherTags.get(i).setCheck(true);
            }

            Set<HouseTagBean> hs = new LinkedHashSet<>();
            hs.addAll(mHouseTags.getOtherTags());
            hs.addAll(otherTags);
            mHouseTags.getOtherTags().clear();
            mHouseTags.getOtherTags().addAll(hs);
            initHouseOtherTagAdapter(mHouseTags.getOtherTags());
        }
    }

    /**
     * Builds the property-type grid with four columns. Vertical and nested scrolling are disabled,
     * so the grid does not scroll by itself, and setHasFixedSize tells RecyclerView that content
     * changes do not resize it. The nature, year and reservation grids below repeat this setup
     * against their own view and list.
     */
    private void initHouseTypeAdapter(final List<HousePropertyBean> houseType) {
        RecyclerView mRvHouseType = get(R.id.rv_house_type);
        mRvHouseType.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvHouseType.setNestedScrollingEnabled(false);
        mRvHouseType.setHasFixedSize(true);
        mRvHouseType.setFocusable(false);
        // Each cell shows the option's name and takes the checked or the normal background and
        // text color from the item's check flag, so a redraw is enough to show a new selection.
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HousePropertyBean>(mRvHouseType, houseType, R.layout.item_customer_tag) {
            @Override
            public void convert(RecyclerHolder holder, HousePropertyBean item, int position) {
                TextView view = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getType_name());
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
        // Single-choice click: clear the whole group through HouseProperty, flip the tapped item's
        // flag, store its id in the bean, then redraw. Example: with the second of three options
        // checked, tapping the third clears the group, flips the third and stores the third's id.
        // The id is stored whatever the flag ends up as after the flip.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int pos) {
                mHouseProperty.clearHouseTypeCheckState();
                houseType.get(pos).setCheck(!houseType.get(pos).isCheck());
                mHouseInfoBean.setPropertyType(houseType.get(pos).getId());
                // The whole list is redrawn, not just the tapped cell, because the clear step can
                // change the state of any other cell.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Property-right grid. Clicks clear the group through clearHouseNatureCheck and store the
     * tapped option's id as the bean's property right type.
     */
    private void initHouseNatureAdapter(final List<HousePropertyBean> houseNature) {
        RecyclerView mRvHouseNature = get(R.id.rv_house_nature);
        mRvHouseNature.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvHouseNature.setNestedScrollingEnabled(false);
        mRvHouseNature.setHasFixedSize(true);
        mRvHouseNature.setFocusable(false);
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HousePropertyBean>(mRvHouseNature, houseNature, R.layout.item_customer_tag) {
            @Override
            public void convert(RecyclerHolder holder, HousePropertyBean item, int position) {
                TextView view = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getType_name());
                if (item.isCheck()) {
                    view.setTextColor(Color.parseColor("#3998FF"));
                    view.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        mRvHouseNature.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int pos) {
                mHouseProperty.clearHouseNatureCheck();
                houseNature.get(pos).setCheck(!houseNature.get(pos).isCheck());
                mHouseInfoBean.setPropertyRightType(houseNature.get(pos).getId());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Right-limit grid. Clicks clear through clearHouseYearCheck and store the tapped id as the
     * bean's property right limit.
     */
    private void initHouseYearAdapter(final List<HousePropertyBean> houseYear) {
        RecyclerView mRvHouseYear = get(R.id.rv_house_year);

        mRvHouseYear.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvHouseYear.setNestedScrollingEnabled(false);
        mRvHouseYear.setHasFixedSize(true);
        mRvHouseYear.setFocusable(false);
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HousePropertyBean>(mRvHouseYear, houseYear, R.layout.item_customer_tag) {
            @Override
            public void convert(RecyclerHolder holder, HousePropertyBean item, int position) {
                TextView view = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getType_name());
                if (item.isCheck()) {
                    view.setTextColor(Color.parseColor("#3998FF"));
                    view.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        mRvHouseYear.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int pos) {
                mHouseProperty.clearHouseYearCheck();
                houseYear.get(pos).setCheck(!houseYear.get(pos).isCheck());
                mHouseInfoBean.setPropertyRightLimit(houseYear.get(pos).getId());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Viewing grid. Clicks clear through clearHasReservationCheck and store the tapped id as the
     * bean's visit house info.
     */
    private void initHouseReservationAdapter(final List<HousePropertyBean> hasReservation) {
        RecyclerView mRvHouseReservation = get(R.id.rv_house_reservation);
        mRvHouseReservation.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvHouseReservation.setNestedScrollingEnabled(false);
        mRvHouseReservation.setHasFixedSize(true);
        mRvHouseReservation.setFocusable(false);
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HousePropertyBean>(mRvHouseReservation, hasReservation, R.layout.item_customer_tag) {
            @Override
            public void convert(RecyclerHolder holder, HousePropertyBean item, int position) {
                TextView view = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getType_name());
                if (item.isCheck()) {
                    view.setTextColor(Color.parseColor("#3998FF"));
                    view.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        mRvHouseReservation.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int pos) {
                mHouseProperty.clearHasReservationCheck();
                hasReservation.get(pos).setCheck(!hasReservation.get(pos).isCheck());
                mHouseInfoBean.setVisitHouseInfo(hasReservation.get(pos).getId());
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Orientation chips. ChipsLayoutManager flows chips of varying width across lines. The list is
     * mHouseTags' own orientation list, so check flags set here live in the catalogue object.
     */
    private void initHouseOrientationAdapter(final List<HouseTagBean> orientationTags) {

        final RecyclerView mRvHouseOrientation = get(R.id.rv_house_orientation);
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                .setScrollingEnabled(true).setOrientation(1)
                .build();
        mRvHouseOrientation.setLayoutManager(chipsLayoutManager);
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HouseTagBean>(mRvHouseOrientation, orientationTags, R.layout.item_customer_tag2) {
            @Override
            public void convert(RecyclerHolder holder, HouseTagBean item, int position) {
                TextView view = holder.getView(R.id.tv_text);
                // Chips use the same checked style as the grids, but a different normal text
                // color.
                holder.setText(R.id.tv_text, item.getHouseTagName());
                if (item.isCheck()) {
                    view.setTextColor(Color.parseColor("#3998FF"));
                    view.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    view.setTextColor(Color.parseColor("#666666"));
                    view.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        mRvHouseOrientation.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int pos) {
                // Single choice as in the grids, but the group is cleared through mHouseTags and
                // the choice is recorded in the bean by tag name rather than id. The orientation,
                // elevator and degree bean fields therefore hold names. Example: tapping a chip
                // named X stores the string X as the orientation.
                mHouseTags.clearOrientationTags();
                orientationTags.get(pos).setCheck(!orientationTags.get(pos).isCheck());
                mHouseInfoBean.setOrientation(orientationTags.get(pos).getHouseTagName());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Elevator chips, built like the orientation chips. Clicks clear through clearElevatorTags and
     * store the tapped tag's name as the bean's elevator info.
     */
    private void initHouseElevatorAdapter(final List<HouseTagBean> elevatorTags) {
        final RecyclerView mRvHouseElevator = get(R.id.rv_house_elevator);
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                .setScrollingEnabled(true).setOrientation(1)
                .build();
        mRvHouseElevator.setLayoutManager(chipsLayoutManager);
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HouseTagBean>(mRvHouseElevator, elevatorTags, R.layout.item_customer_tag2) {
            @Override
            public void convert(RecyclerHolder holder, HouseTagBean item, int position) {
                TextView view = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getHouseTagName());
                if (item.isCheck()) {
                    view.setTextColor(Color.parseColor("#3998FF"));
                    view.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    view.setTextColor(Color.parseColor("#666666"));
                    view.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        mRvHouseElevator.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int pos) {
                mHouseTags.clearElevatorTags();
                elevatorTags.get(pos).setCheck(!elevatorTags.get(pos).isCheck());
                mHouseInfoBean.setElevatorInfo(elevatorTags.get(pos).getHouseTagName());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Degree chips, built the same way. Clicks clear through clearDegreeTags and store the tapped
     * tag's name as the bean's degree info.
     */
    private void initHouseDegreeAdapter(final List<HouseTagBean> degreeTags) {
        final RecyclerView mRvHouseDegree = get(R.id.rv_house_degree);


        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                .setScrollingEnabled(true).setOrientation(1)
                .build();
        mRvHouseDegree.setLayoutManager(chipsLayoutManager);
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HouseTagBean>(mRvHouseDegree, degreeTags, R.layout.item_customer_tag2) {
            @Override
            public void convert(RecyclerHolder holder, HouseTagBean item, int position) {
                TextView view = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getHouseTagName());
                if (item.isCheck()) {
                    view.setTextColor(Color.parseColor("#3998FF"));
                    view.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    view.setTextColor(Color.parseColor("#666666"));
                    view.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        mRvHouseDegree.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int pos) {
                mHouseTags.clearDegreeTags();
                degreeTags.get(pos).setCheck(!degreeTags.get(pos).isCheck());
                mHouseInfoBean.setDegreeInfo(degreeTags.get(pos).getHouseTagName());
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Location chips are multi-choice: nothing is cleared and the bean is not touched on click.
     */
    private void initHouseLocationAdapter(final List<HouseTagBean> locationTags) {
        final RecyclerView mRvHouseLocation = get(R.id.rv_house_location);
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                .setScrollingEnabled(true).setOrientation(1)
                .build();
        mRvHouseLocation.setLayoutManager(chipsLayoutManager);
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HouseTagBean>(mRvHouseLocation, locationTags, R.layout.item_customer_tag2) {
            @Override
            public void convert(RecyclerHolder holder, HouseTagBean item, int position) {
                TextView view = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getHouseTagName());
                if (item.isCheck()) {
                    view.setTextColor(Color.parseColor("#3998FF"));
                    view.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    view.setTextColor(Color.parseColor("#666666"));
                    view.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        mRvHouseLocation.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int pos) {
                // Only the tapped tag's flag flips, so any number of tags can be checked. The bean
                // sees these choices only when Save copies mHouseTags' selected tags.
                locationTags.get(pos).setCheck(!locationTags.get(pos).isCheck());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Community chips are multi-choice like the location chips; clicks only flip the flag on the
     * tag in mHouseTags' community list.
     */
    private void initHouseCommunityAdapter(final List<HouseTagBean> communityTags) {
        final RecyclerView mRvHouseCommunity = get(R.id.rv_house_community);
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                .setScrollingEnabled(true).setOrientation(1)
                .build();
        mRvHouseCommunity.setLayoutManager(chipsLayoutManager);
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HouseTagBean>(mRvHouseCommunity, communityTags, R.layout.item_customer_tag2) {
            @Override
            public void convert(RecyclerHolder holder, HouseTagBean item, int position) {
                TextView view = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getHouseTagName());
                if (item.isCheck()) {
                    view.setTextColor(Color.parseColor("#3998FF"));
                    view.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    view.setTextColor(Color.parseColor("#666666"));
                    view.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        mRvHouseCommunity.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int pos) {
                communityTags.get(pos).setCheck(!communityTags.get(pos).isCheck());
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Other-tag chips are multi-choice in the same way; the flags flipped here reach the bean only
     * through Save.
     */
    private void initHouseOtherTagAdapter(final List<HouseTagBean> otherTags) {
        final RecyclerView mRvHouseOther = get(R.id.rv_house_other);
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                .setScrollingEnabled(true).setOrientation(1).build();
        mRvHouseOther.setLayoutManager(chipsLayoutManager);
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<HouseTagBean>(mRvHouseOther, otherTags, R.layout.item_customer_tag2) {
            @Override
            public void convert(RecyclerHolder holder, HouseTagBean item, int position) {
                TextView view = holder.getView(R.id.tv_text);
                holder.setText(R.id.tv_text, item.getHouseTagName());
                if (item.isCheck()) {
                    view.setTextColor(Color.parseColor("#3998FF"));
                    view.setBackgroundResource(R.drawable.flow_checked_bg);
                } else {
                    view.setTextColor(Color.parseColor("#666666"));
                    view.setBackgroundResource(R.drawable.flow_normal_bg);
                }
            }
        };
        mRvHouseOther.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int pos) {
                otherTags.get(pos).setCheck(!otherTags.get(pos).isCheck());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Receives the title bar's back button. Every id falls to the default branch and finishes, and
     * no setResult call is made on this path, so the caller gets no bean back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                finishAnimationActivity();
                break;
        }
    }
}
