/*
 * Edits a list of house owners, each shown as a name and mobile-number row in a vertical
 * container, and returns them to the caller. Incoming owners are inflated one row each; with none,
 * a single empty row is shown. mCurrentOwner points at the last row added, and adding another row
 * first validates that one. Save rebuilds mHouseOwners from the container's children in display
 * order, validating every row, and returns the list as a Serializable extra.
 */
package com.telvetro.agency.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.HouseOwnerBean;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvc.base.BaseBackMVCActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 创建房源 -- 业主信息界面
 */
public class EntryHouseOwnerActivity extends BaseBackMVCActivity {
    public static final String EXTRA_HOUSE_OWNERS = "EXTRA_HOUSE_OWNERS";

    /**
     * Rebuilt from the visible rows on every save; while editing, the rows and not this list hold
     * the data.
     */
    private List<HouseOwnerBean> mHouseOwners;
    private LinearLayout mLLAddOwner;
    /**
     * The most recently added row; tv_add validates it before allowing another.
     */
    private View mCurrentOwner;

    public static void startAction(Activity activity, List<HouseOwnerBean> owners, int requestCode) {
        Intent intent = new Intent(activity, EntryHouseOwnerActivity.class);
        // The list object must be Serializable at runtime for this cast to succeed, as an
        // ArrayList is.
        intent.putExtra(EXTRA_HOUSE_OWNERS, (Serializable) owners);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_entry_house_owner;
    }

    @Override
    protected void initView() {
        mHouseOwners = new ArrayList<>();
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("业主信息");
        // setBounds is required because setCompoundDrawables draws the icon at the drawable's own
        // bounds and does not size it.
        Drawable nav_up = getResources().getDrawable(R.mipmap.icon_encryption);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        getBaseTitleBar().title.setCompoundDrawables(null, null, nav_up, null);
        getBaseTitleBar().setRight2Button("保存", this);
        setOnClickListener(this, R.id.tv_add);

        mLLAddOwner = (LinearLayout) get(R.id.ll_add_owner);
    }

    @Override
    protected void initDate() {
        // A null or empty extra falls through to the else branch, which shows one empty row.
        mHouseOwners = (List<HouseOwnerBean>) getIntent().getSerializableExtra(EXTRA_HOUSE_OWNERS);
        if (mHouseOwners != null && mHouseOwners.size() > 0) {
            for (int i = 0; i < mHouseOwners.size(); i++) {
                final View ownerView = getLayoutInflater().inflate(R.layout.view_house_owner, mLLAddOwner, false);
                ownerView.findViewById(R.id.tv_delete).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Removing only detaches the row; mHouseOwners is not touched until save
                        // rebuilds it.
                        mLLAddOwner.removeView(ownerView);
                    }
                });
                // The first row gets no delete button, so deletions can never leave the container
                // empty.
                if (i == 0) {
                    ownerView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(mHouseOwners.get(i).getOwnerName())) {
                    ((TextView) ownerView.findViewById(R.id.tv_name)).setText(mHouseOwners.get(i).getOwnerName());
                }
                if (!StringUtils.isEmpty(mHouseOwners.get(i).getOwnerPhone())) {
                    ((TextView) ownerView.findViewById(R.id.tv_phone)).setText(mHouseOwners.get(i).getOwnerPhone());
                }
                // After the loop this holds the last incoming row, which the next tv_add
                // validates.
                mCurrentOwner = ownerView;
                mLLAddOwner.addView(ownerView);
            }

        } else {
            // Replaces a null extra so that save can clear and fill the list.
            mHouseOwners = new ArrayList<>();
            mCurrentOwner = getLayoutInflater().inflate(R.layout.view_house_owner, mLLAddOwner, false);
            mLLAddOwner.addView(mCurrentOwner);
            mCurrentOwner.findViewById(R.id.tv_delete).setVisibility(View.GONE);
        }


    }

    @Override
    protected void initViewDate() {

    }


    private void addOwner(View view) {
        if (view == null) {
            return;
        }
        // The last row needs a non-empty name and a number passing isMobileExact before a new
        // empty row is appended; otherwise a toast is shown and nothing is added.
        String ownerName = ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
        if (StringUtils.isEmpty(ownerName)) {
            ToastUtil.showTextToast("请完善当前业主姓名...");
            return;
        }
        String phone = ((TextView) view.findViewById(R.id.tv_phone)).getText().toString();
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtil.showTextToast("请填写正确的手机号码...");
            return;
        }

        final View ownerView = getLayoutInflater().inflate(R.layout.view_house_owner, mLLAddOwner, false);
        ownerView.findViewById(R.id.tv_delete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mLLAddOwner.removeView(ownerView);
                if (mCurrentOwner == ownerView) {
                    mCurrentOwner = mLLAddOwner.getChildAt(mLLAddOwner.getChildCount() - 1);
                }
            }
        });
        mLLAddOwner.addView(ownerView);
        mCurrentOwner = ownerView;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_add:
                addOwner(mCurrentOwner);
                break;

            case R.id.btn_right_2:
                // Cleared first so deleted rows don't linger; if a row fails validation the method
                // returns early, leaving a partial list and no result set.
                mHouseOwners.clear();
                String ownerName = "";
                String ownerPhone = "";
                // Rows are read in display order, so three rows yield three beans in the same
                // order; the first invalid row stops the save with a toast.
                for (int i = 0; i < mLLAddOwner.getChildCount(); i++) {
                    View view = mLLAddOwner.getChildAt(i);
                    ownerName = ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
                    if (StringUtils.isEmpty(ownerName)) {
                        ToastUtil.showTextToast("请完善当前业主姓名...");
                        return;
                    }
                    ownerPhone = ((TextView) view.findViewById(R.id.tv_phone)).getText().toString();
                    if (!RegexUtils.isMobileExact(ownerPhone)) {
                        ToastUtil.showTextToast("请填写正确的手机号码...");
                        return;
                    }

                    mHouseOwners.add(new HouseOwnerBean(ownerName, ownerPhone));
                }

                Intent intent = new Intent();
                // The whole list is returned even if it holds only the first row's owner.
                intent.putExtra(EXTRA_HOUSE_OWNERS, (Serializable) mHouseOwners);
                setResult(Activity.RESULT_OK, intent);
                finishAnimationActivity();
                break;

            default:
                // The back button and any other click close the screen without returning owners.
                finishAnimationActivity();
                break;
        }
    }
}
