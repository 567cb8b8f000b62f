/*
 * Edits a customer's base profile, which arrives as a serialized bean in the intent, and saves it
 * through the API. initDate copies the bean into the form and reduces its level text to a single
 * letter. While the user edits, the gender radio buttons update mGender and the level picker
 * dialog updates customerLevel. On save the name is required, and the trimmed text fields, level
 * letter, gender code and star switch are sent; success posts an EventBus event and closes the
 * screen.
 */
package com.telvetro.agency.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.telvetro.agency.AppContext;
import com.telvetro.agency.R;
import com.telvetro.agency.entitys.CustomerDetailResponse;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.dorvenor.sheep.common.base.BaseEntity;
import com.dorvenor.sheep.common.base.BaseEvent;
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
 * @desc 修改客户基础资料
 */
public class CustomerEditInfoActivity extends BaseBackMVCActivity {


    /**
     * Set only from the "BaseInfoBean" intent extra; its agent customer id keys the save request.
     */
    private CustomerDetailResponse.DataBean.BaseInfoBean mBaseInfoBean;

    /**
     * Each tap on the level field builds a new dialog.
     */
    private CommonDialog mDialog;

    private EditText mEtName;
    private EditText mEtWechat;
    private EditText mEtPhone;
    private EditText mEtDesc;
    private TextView mTvLevel;
    private Switch mSwitch;
    private RadioButton mRb1;
    private RadioButton mRb2;


    /**
     * Gender code sent on save: 1 for the first radio button, 2 for the second, and 0 while
     * neither has been chosen.
     */
    private int mGender = 0;
    /**
     * Level letter sent on save: "A", "B" or "C" once known, otherwise "-".
     */
    private String customerLevel = "-";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_customer_edit_info;
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setLeftBackButton("", this);
        getBaseTitleBar().setCenterTitle("编辑客户资料");
        getBaseTitleBar().setRight2Button("保存", this);
        ((TextView) getBaseTitleBar().findViewById(R.id.btn_right_2)).setTextColor(Color.parseColor("#3998FF"));

        mEtName = findViewById(R.id.tv_name);
        mEtWechat = findViewById(R.id.tv_wechat);
        mEtPhone = findViewById(R.id.tv_phone);
        mEtDesc = findViewById(R.id.et_desc);
        mTvLevel = findViewById(R.id.tv_level);
        mSwitch = findViewById(R.id.switch_star);
        mRb1 = findViewById(R.id.rb_1);
        mRb2 = findViewById(R.id.rb_2);

        // Each listener writes only when its button becomes checked. Unchecking writes nothing,
        // and the other button's listener then sets its own code.
        mRb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mGender = 1;
                }
            }
        });

        mRb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mGender = 2;
                }
            }
        });

        // Sends taps on the level field to onClick, which opens the level picker.
        setOnClickListener(this, R.id.tv_level);
    }

    /**
     * The name check in editAgentCustomerBaseInfo runs on this trimmed value.
     */
    private String getName() {
        return mEtName.getText().toString().trim();
    }

    private String getWechat() {
        return mEtWechat.getText().toString().trim();
    }

    private String getPhone() {
        return mEtPhone.getText().toString().trim();
    }

    private String getDesc() {
        return mEtDesc.getText().toString().trim();
    }


    @Override
    protected void initDate() {
        // Without the bean, the method only shows a toast and the form stays blank.
        mBaseInfoBean = (CustomerDetailResponse.DataBean.BaseInfoBean) getIntent().getSerializableExtra("BaseInfoBean");
        if (mBaseInfoBean == null) {
            ToastUtil.showTextToast("发生异常啦...");
            return;
        }
        // Letters are tried in the order A, B, C and the first one found wins. Example: "B类"
        // contains no A but does contain B, giving "B".
        if (mBaseInfoBean.getCustomerLevel().contains("A")) {
            customerLevel = "A";
        } else if (mBaseInfoBean.getCustomerLevel().contains("B")) {
            customerLevel = "B";
        } else if (mBaseInfoBean.getCustomerLevel().contains("C")) {
            customerLevel = "C";
        }
        // Gender codes other than 1 and 2 leave both buttons unchecked and mGender at 0.
        if (mBaseInfoBean.getGender() == 1) {
            mRb1.setChecked(true);
            mGender = 1;
        } else if (mBaseInfoBean.getGender() == 2) {
            mRb2.setChecked(true);
            mGender = 2;
        }

        // Only non-empty values are copied, so empty ones keep the layout's text.
        if (!StringUtils.isEmpty(mBaseInfoBean.getCustomerName())) {
            mEtName.setText(mBaseInfoBean.getCustomerName());
        }
        if (!StringUtils.isEmpty(mBaseInfoBean.getCustomerWechat())) {
            mEtWechat.setText(mBaseInfoBean.getCustomerWechat());
        }
        if (!StringUtils.isEmpty(mBaseInfoBean.getCustomerPhone())) {
            mEtPhone.setText(mBaseInfoBean.getCustomerPhone());
        }
        if (!StringUtils.isEmpty(mBaseInfoBean.getDescription())) {
            mEtDesc.setText(mBaseInfoBean.getDescription());
        }
        if (mBaseInfoBean.isIsStar()) {
            mSwitch.setChecked(true);
        }
        // A "-" level leaves the field with its layout text.
        if (mBaseInfoBean.getCustomerLevel() != null && !mBaseInfoBean.getCustomerLevel().equals("-")) {
            mTvLevel.setText((mBaseInfoBean.getCustomerLevel()));
        }
    }

    @Override
    protected void initViewDate() {

    }

    @Override
    public void onClick(View v) {
        // Save and level-field taps are matched by id, and any other click sent here, such as the
        // back button, closes the screen.
        switch (v.getId()) {
            case R.id.btn_right_2:
                editAgentCustomerBaseInfo();
                break;
            case R.id.tv_level:
                showPushDescDialog();
                break;
            default:
                finishAnimationActivity();
        }
    }

    private void editAgentCustomerBaseInfo() {
        // The name is the only required field; the other fields are sent even when empty.
        if (StringUtils.isEmpty(getName())) {
            ToastUtil.showTextToast("客户姓名不能为空!");
            return;
        }

        AppContext.getApi().editAgentCustomerBaseInfo(mBaseInfoBean.getAgentCustomerId(),
                customerLevel, getName(), getPhone(), getWechat(), getDesc(),
                mGender, mSwitch.isChecked(), new JsonCallback<BaseEntity>(BaseEntity.class) {
                    @Override
                    public void onSuccess(BaseEntity baseEntity, Call call, Response response) {
                        // Only code 0 counts as success. On success, event type 401 is posted on
                        // the default EventBus and the screen closes 100 ms later; otherwise the
                        // failure toast shows.
                        if (baseEntity != null && baseEntity.getCode() == 0) {
                            ToastUtil.showTextToast("保存成功");
                            BaseEvent event = new BaseEvent();
                            event.setEventType(401);
                            EventBus.getDefault().post(event);
                            mUiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finishAnimationActivity();
                                }
                            }, 100);

                        } else {
                            ToastUtil.showTextToast("保存失败");
                        }
                    }
                });
    }


    /**
     * 选择客户等级
     */
    private void showPushDescDialog() {
        mDialog = new CommonDialog(mContext, R.layout.dialog_customer_level) {
            @Override
            public void convert(final DialogViewHolder holder) {
                // Non-cyclic wheel with three fixed entries, in the order A, B, C.
                final WheelView wheelView = (WheelView) holder.getView(R.id.wheelview);
                wheelView.setCyclic(false);
                List<String> pushTypeName = new ArrayList<>();

                pushTypeName.add("A类 重点关注");
                pushTypeName.add("B类 日常维护");
                pushTypeName.add("C类 仅做观察");

                wheelView.setAdapter(new ArrayWheelAdapter<>(pushTypeName));

                wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                    }
                });

                holder.setOnClick(R.id.tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The wheel position maps to a letter: 0 gives A, 1 gives B, 2 gives C.
                        // The field shows the letter followed by 类, customerLevel gets the bare
                        // letter, and the dialog closes in every case.
                        switch (wheelView.getCurrentItem()) {
                            case 0:
                                ((TextView) CustomerEditInfoActivity.this.findViewById(R.id.tv_level)).setText("A类");
                                customerLevel = "A";
                                break;
                            case 1:
                                ((TextView) CustomerEditInfoActivity.this.findViewById(R.id.tv_level)).setText("B类");
                                customerLevel = "B";
                                break;
                            case 2:
                                ((TextView) CustomerEditInfoActivity.this.findViewById(R.id.tv_level)).setText("C类");
                                customerLevel = "C";
                                break;
                            default:
                                break;
                        }
                        dismiss();
                    }
                });
            }
        };

        // Full-width dialog shown from the bottom. Dismissing it by tapping outside leaves
        // customerLevel unchanged, since only the confirm button writes it.
        mDialog.fullWidth()
                .setCanceledOnTouchOutside(true)
                .fromBottom()
                .showDialog();
    }
}
