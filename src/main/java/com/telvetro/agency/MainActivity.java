package com.telvetro.agency;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvetro.agency.activity.HouseManageActivity;
import com.telvetro.agency.activity.ListActivity;
import com.telvetro.agency.activity.LoginActivity;
import com.telvetro.agency.activity.MineCardAttestActivity;
import com.telvetro.agency.activity.PosterMakeThemeActivity;
import com.telvetro.agency.delegate.MainDelegate;
import com.telvetro.agency.entitys.CheckVersionResponse;
import com.telvetro.agency.entitys.LoginGuideResponse;
import com.telvetro.agency.fragment.TabCustomerFragment;
import com.telvetro.agency.fragment.TabExpandFragment;
import com.telvetro.agency.fragment.TabHomeFragment;
import com.telvetro.agency.fragment.TabMineFragment;
import com.telvetro.agency.interf.ICallbackResult;
import com.telvetro.agency.service.DownloadService;
import com.telvetro.agency.service.PropertiesService;
import com.telvetro.agency.utils.BlurTransformation;
import com.telvetro.agency.utils.DateTimeUtil;
import com.telvetro.agency.utils.InstallUtil;
import com.telvetro.agency.utils.UserCacheUtil;
import com.telvetro.agency.utils.WxShareAndLoginUtils;
import com.telvetro.agency.utils.callback.JsonCallback;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dorvenor.sheep.common.application.AbsAppConfig;
import com.dorvenor.sheep.common.base.BaseEvent;
import com.dorvenor.sheep.common.imageloder.GlideApp;
import com.dorvenor.sheep.common.utils.BitmapUtil;
import com.dorvenor.sheep.common.utils.DensityUtil;
import com.dorvenor.sheep.common.utils.StringUtils;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.interf.NoDoubleClickListener;
import com.dorvenor.sheep.mvp.base.BaseActivity;
import com.dorvenor.sheep.widget.dialog.CommonDialog;
import com.dorvenor.sheep.widget.dialog.DialogViewHolder;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainDelegate> {


    /**
     * Tab切换的标识
     */
    private int mCurrentTab;

    /**
     * 将APK文件名设为全局变量
     */
    private String mApkFileName;

    /**
     * Fragment管理器
     */
    public FragmentManager fragmentManager;

    /**
     * 底部Tab 图标
     */
    private ImageView mIvHome, mIvExpand, mIvCustomer, mIvMy;
    /**
     * 底部Tab 文字
     */
    private TextView mTvHome, mTvExpand, mTvCustomer, mTvMy;

    /**
     * Fragment页面
     */
    private TabHomeFragment mHomeFragment;
    private TabExpandFragment mExpandFragment;
    private TabCustomerFragment mCustomerFragment;
    private TabMineFragment mMineFragment;
    private CommonDialog mdialog;

    /**
     * 登录审核信息
     */
    private LoginGuideResponse.DataBean mLoginGuideData;


    /**
     * 跳转到MainActivity
     *
     * @param activity
     */
    public static void startAction(Activity activity, boolean isFromSplash) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("isFromSplash", isFromSplash);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        if (!getIntent().getBooleanExtra("isFromSplash", true)) {
            //获取权限
            getPermissions();
            //初始化推送服务
            AppContext.initPushService(AppContext.context());
            //启动PropertiesService服务
            startService(new Intent(mContext, PropertiesService.class));
        }
        checkUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void initViewSC() {
        super.initViewSC();
        //布局延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTabSelection(0);
            }
        }, 1000);
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEventListener() {
        mIvHome = mViewDelegate.get(R.id.iv_home);
        mTvHome = mViewDelegate.get(R.id.tv_home);
        mIvExpand = mViewDelegate.get(R.id.iv_expand);
        mTvExpand = mViewDelegate.get(R.id.tv_expand);
        mIvCustomer = mViewDelegate.get(R.id.iv_customer);
        mTvCustomer = mViewDelegate.get(R.id.tv_customer);
        mIvMy = mViewDelegate.get(R.id.iv_my);
        mTvMy = mViewDelegate.get(R.id.tv_my);
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(0);
            }
        }, R.id.ll_home);
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(1);
            }
        }, R.id.ll_expand);
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(2);
            }
        }, R.id.ll_customer);
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(3);
            }
        }, R.id.ll_my);
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabAddDialog();
            }
        }, R.id.ll_main_add);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected Class getDelegateClass() {
        return MainDelegate.class;
    }

    /**
     * 获取权限
     */
    private void getPermissions() {
        RxPermissions mRxPermissions = new RxPermissions(this);
        mRxPermissions
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    boolean isDeniy = false;

                    @Override
                    public void accept(Permission permission) throws Exception {
                        TLog.d("获取运行时权限 Permission result :" + permission);
                        if (!permission.granted) {
                            if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                isDeniy = true;
                            } else {
                                // 用户拒绝了该权限，并且选中『不再询问』
                                isDeniy = true;
                            }
                        }
                        if (isDeniy) {
                            TLog.d("获取权限失败，该功能不能正常使用！");
                        }
                    }
                });

    }

    /**
     * 检测更新
     */
    private void checkUpdate() {
        AppContext.getApi().checkVersion(new JsonCallback<CheckVersionResponse>(CheckVersionResponse.class) {
            @Override
            public void onSuccess(CheckVersionResponse checkVersionResponse, Call call, Response response) {
                if (checkVersionResponse != null && checkVersionResponse.getData() != null &&
                        StringUtils.isUrl(checkVersionResponse.getData().getDownloadUrl())) {
                    showUpdateDialog(checkVersionResponse.getData().getMsg(),
                            checkVersionResponse.getData().getDownloadUrl(),
                            checkVersionResponse.getData().getStatus());
                }
            }
        });

    }


    /**
     * 获取登录审核信息
     */
    private void loginGuide() {
        AppContext.getApi().loginGuide(new JsonCallback<LoginGuideResponse>(LoginGuideResponse.class) {
            @Override
            public void onSuccess(LoginGuideResponse loginGuideResponse, Call call, Response response) {
                if (loginGuideResponse != null && loginGuideResponse.getData() != null) {
                    mLoginGuideData = loginGuideResponse.getData();
                    taskDelivery();
                }
            }
        });
    }

    /**
     * 隐藏所有Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment);
        }
        if (mExpandFragment != null) {
            transaction.hide(mExpandFragment);
        }
        if (mCustomerFragment != null) {
            transaction.hide(mCustomerFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        mIvHome.setImageResource(R.mipmap.tab_icon_home_page);
        mIvExpand.setImageResource(R.mipmap.tab_icon_expand);
        mIvCustomer.setImageResource(R.mipmap.tab_icon_customer);
        mIvMy.setImageResource(R.mipmap.tab_icon_mine);
        mTvHome.setTextColor(getResources().getColor(R.color.main_tab_text_normal_color));
        mTvExpand.setTextColor(getResources().getColor(R.color.main_tab_text_normal_color));
        mTvCustomer.setTextColor(getResources().getColor(R.color.main_tab_text_normal_color));
        mTvMy.setTextColor(getResources().getColor(R.color.main_tab_text_normal_color));
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示首页，1表示拓展，2表示客户，3表示我的
     */
    private void setTabSelection(int index) {
        clearSelection();
        if (!isFinishing()) {
            if (mHomeFragment == null)
                mHomeFragment = (TabHomeFragment) fragmentManager.findFragmentByTag("tab_home");
            if (mExpandFragment == null)
                mExpandFragment = (TabExpandFragment) fragmentManager.findFragmentByTag("tab_expand");
            if (mCustomerFragment == null)
                mCustomerFragment = (TabCustomerFragment) fragmentManager.findFragmentByTag("tab_customer");
            if (mMineFragment == null)
                mMineFragment = (TabMineFragment) fragmentManager.findFragmentByTag("tab_mine");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideFragments(transaction);
            switch (index) {
                case 0:
                    setStatusBarColor(0xFFFFFFFF);
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    mIvHome.setImageResource(R.mipmap.tab_icon_home_page1);
                    mTvHome.setTextColor(getResources().getColor(R.color.main_tab_text_select_color));
                    if (mHomeFragment == null) {
                        mHomeFragment = new TabHomeFragment();
                        transaction.add(R.id.fragment_content, mHomeFragment, "tab_home");
                    } else {
                        if (mCurrentTab != 0) {
                            mHomeFragment.reload();
                        }
                        transaction.show(mHomeFragment);
                    }
                    break;
                case 1:
                    setStatusBarColor(0xFF3998FF);
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    mIvExpand.setImageResource(R.mipmap.tab_icon_expand1);
                    mTvExpand.setTextColor(getResources().getColor(R.color.main_tab_text_select_color));
                    if (mExpandFragment == null) {
                        mExpandFragment = new TabExpandFragment();
                        transaction.add(R.id.fragment_content, mExpandFragment, "tab_expand");
                    } else {
                        if (mCurrentTab != 1) {
                            mExpandFragment.reload();
                        }
                        transaction.show(mExpandFragment);
                    }
                    break;
                case 2:
                    setStatusBarColor(0xFF39414A);
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    mIvCustomer.setImageResource(R.mipmap.tab_icon_customer1);
                    mTvCustomer.setTextColor(getResources().getColor(R.color.main_tab_text_select_color));
                    if (mCustomerFragment == null) {
                        mCustomerFragment = new TabCustomerFragment();
                        transaction.add(R.id.fragment_content, mCustomerFragment, "tab_customer");
                    } else {
                        if (mCurrentTab != 2) {
                            mCustomerFragment.reload();
                        }
                        transaction.show(mCustomerFragment);
                    }
                    break;
                case 3:
                    if (UserCacheUtil.isPlus()) {
                        setStatusBarColor(0xFF4191FF);
                    } else {
                        setStatusBarColor(0xFF919EAE);
                    }
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    mIvMy.setImageResource(R.mipmap.tab_icon_mine1);
                    mTvMy.setTextColor(getResources().getColor(R.color.main_tab_text_select_color));
                    if (mMineFragment == null) {
                        mMineFragment = new TabMineFragment();
                        transaction.add(R.id.fragment_content, mMineFragment, "tab_mine");
                    } else {
                        if (mCurrentTab != 3) {
                            mMineFragment.reload();
                        }
                        transaction.show(mMineFragment);
                    }
                    break;
                default:
                    break;
            }
            mCurrentTab = index;
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 任务推送(审核)
     */
    private void taskDelivery() {
        if (mLoginGuideData == null) return;
        if (mLoginGuideData.isHasBenefit()) {

        } else {
            if (!mLoginGuideData.isBindCard() &&
                    StringUtils.isEmpty(UserCacheUtil.getUserInfo().getBusinessCardStatus())) {
                new CommonDialog(mContext, R.layout.dialog_guide_business_card) {
                    @Override
                    public void convert(DialogViewHolder holder) {
                        holder.setOnClick(R.id.cancle_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        }).setOnClick(R.id.tv_business_card, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startAnimationActivity(new Intent(mContext, MineCardAttestActivity.class));
                                dismiss();
                            }
                        });
                        ImageView mMaskView = holder.getView(R.id.view_mask);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        ViewGroup mContainer = ((ViewGroup) findViewById(android.R.id.content));
                        @SuppressLint("WrongConstant") Bitmap bitmapView = BitmapUtil.convertViewToBitmap(mContainer.getChildAt(0));
                        bitmapView = BitmapUtil.scaleImage(bitmapView, 0.1f);
                        bitmapView.compress(Bitmap.CompressFormat.JPEG, 10, baos);

                        Glide.with(mContext).load(baos.toByteArray())
                                .apply(new RequestOptions().transform(new BlurTransformation(mContext, 300f)))
                                .into(mMaskView);
                    }
                }.fullScreen()
                        .setCanceledOnTouchOutside(true)
                        .fromFadeInFadeOut()
                        .showDialog();
                return;
            }
            if (!mLoginGuideData.isHasHouse()) {
                new CommonDialog(mContext, R.layout.dialog_guide_add_house) {
                    @Override
                    public void convert(DialogViewHolder holder) {
                        holder.setOnClick(R.id.cancle_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        }).setOnClick(R.id.tv_add_house, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startAnimationActivity(new Intent(mContext, HouseManageActivity.class));
                                dismiss();
                            }
                        });
                        ImageView mMaskView = holder.getView(R.id.view_mask);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();

                        ViewGroup mContainer = ((ViewGroup) findViewById(android.R.id.content));
                        @SuppressLint("WrongConstant") Bitmap bitmapView = BitmapUtil.convertViewToBitmap(mContainer.getChildAt(0));
                        bitmapView = BitmapUtil.scaleImage(bitmapView, 0.1f);
                        bitmapView.compress(Bitmap.CompressFormat.JPEG, 10, baos);

                        GlideApp.with(mContext).load(baos.toByteArray())
                                .apply(new RequestOptions().transform(new BlurTransformation(mContext, 300f)))
                                .into(mMaskView);
                    }
                }.fullScreen()
                        .setCanceledOnTouchOutside(true)
                        .fromFadeInFadeOut()
                        .showDialog();
                return;
            }
        }
    }


    /*************************************************** dialog ********************************************/

    private void showdialog() {
        mdialog = new CommonDialog(mContext, R.layout.dialog_share) {

            @Override
            public void convert(DialogViewHolder holder) {
            }
        };

        mdialog.setWidthAndHeight(DensityUtil.getScreenWidth((Activity) mContext) * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCanceledOnTouchOutside(true)
                .fromFadeInFadeOut()
                .showDialog();
    }

    /**
     * 新增Dialog
     */
    private CommonDialog mTabAddDialog;

    private void showTabAddDialog() {
        mTabAddDialog = new CommonDialog(mContext, R.layout.dialog_main_add) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClick(R.id.cancle_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTabAddDialog.dismiss();
                    }
                }).setOnClick(R.id.ll_share_shops, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTabAddDialog.dismiss();
                        getUiHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showShareDialog();
                            }
                        }, 200);
                    }
                }).setOnClick(R.id.ll_recommend_house, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTabAddDialog.dismiss();
                        Intent intent = new Intent(mContext, ListActivity.class);
                        intent.putExtra("action", "recmd_choice_house");
                        startAnimationActivity(intent);
                    }
                }).setOnClick(R.id.ll_poster, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTabAddDialog.dismiss();
                        Intent intent=new Intent(mContext, PosterMakeThemeActivity.class);
                        intent.putExtra("isUseTemplet",false);
                        startAnimationActivity(intent);
                    }
                });
                ImageView mMaskView = holder.getView(R.id.view_mask);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                ViewGroup mContainer = ((ViewGroup) findViewById(android.R.id.content));
                @SuppressLint("WrongConstant") Bitmap bitmapView = BitmapUtil.convertViewToBitmap(mContainer.getChildAt(0));
                bitmapView = BitmapUtil.scaleImage(bitmapView, 0.1f);
                bitmapView.compress(Bitmap.CompressFormat.JPEG, 10, baos);

                Glide.with(mContext).load(baos.toByteArray())
                        .apply(new RequestOptions().transform(new BlurTransformation(mContext, 300f)))
                        .into(mMaskView);
            }
        };
        mTabAddDialog.fullScreen().setCanceledOnTouchOutside(true).fromFadeInFadeOut().showDialog();
    }


    private CommonDialog mShareDialog;

    /**
     * 保存微店二维码的dialog
     */
    private CommonDialog mShopQRCodeDialog;

    public void showShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new CommonDialog(mContext, R.layout.dialog_share_shop) {
                @Override
                public void convert(DialogViewHolder holder) {
                    holder.setText(R.id.tv_shop_name, UserCacheUtil.getUserInfo().getAgentName() + "的微店")
                            .setUrlCircleImageView(mContext, R.id.iv_head, UserCacheUtil.getUserInfo().getAvatarImagePath(), R.mipmap.ic_launcher_round)
                            .setOnClick(R.id.tv_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mShareDialog.dismiss();
                                }
                            })
                            .setOnClick(R.id.tv_qrcode, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mShareDialog.dismiss();
                                    getUiHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showShopQRCode();
                                        }
                                    }, 200);
                                }
                            })
                            .setOnClick(R.id.tv_share, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String agentName = UserCacheUtil.getUserInfo().getAgentName();
                                    WxShareAndLoginUtils.WxMiNiProgramShare(mContext, "@您，我是{" + agentName + "}，我刚上了几套高性价比房源，还不错哦", (Bitmap) null, AppConfig.getShopMiniprogramHomePage());
                                }
                            });
                    ImageView mMaskView = holder.getView(R.id.view_mask);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    ViewGroup mContainer = ((ViewGroup) findViewById(android.R.id.content));
                    Bitmap bitmapView = BitmapUtil.convertViewToBitmap(mContainer.getChildAt(0));
                    bitmapView = BitmapUtil.scaleImage(bitmapView, 0.1f);
                    bitmapView.compress(Bitmap.CompressFormat.JPEG, 10, baos);

                    Glide.with(mContext).load(baos.toByteArray())
                            .apply(new RequestOptions().transform(new BlurTransformation(mContext, 300f)))
                            .into(mMaskView);
                }
            };
        }
        mShareDialog.fullScreen()
                .setCanceledOnTouchOutside(true)
                .fromFadeInFadeOut()
                .showDialog();
    }

    /**
     * 显示dialog
     */
    private void showShopQRCode() {
        if (mShopQRCodeDialog == null) {
            mShopQRCodeDialog = new CommonDialog(mContext, R.layout.dialog_shop_qr_code) {
                @Override
                public void convert(DialogViewHolder holder) {
                    holder.setText(R.id.tv_agent_name, UserCacheUtil.getUserInfo().getAgentName() + "的微店")
                            .setText(R.id.tv_source, UserCacheUtil.getUserInfo().getCompanyName())
                            .setUrlImageView(mContext, R.id.iv_aligned_image, UserCacheUtil.getUserShopBG())
                            .setUrlCircleImageView(mContext, R.id.user_avatar, UserCacheUtil.getUserInfo().getAvatarImagePath(), R.mipmap.ic_launcher_round)
                            .setUrlCircleImageView(mContext, R.id.tv_total_house, UserCacheUtil.getUserShopQrCode(), R.mipmap.bg_erweima)
                            .setOnClick(R.id.rl_content, new NoDoubleClickListener() {
                                @Override
                                protected void onNoDoubleClick(View v) {
                                    dismiss();
                                }
                            })
                            .setOnClick(R.id.iv_download, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    try {
                                        String pathString = BitmapUtil.saveToLocal(mContext,
                                                BitmapUtil.convertViewToBitmap(holder.getView(R.id.cv_card)), AppConfig.SAVE_IMAGE_PATH,
                                                DateTimeUtil.getNowTime() + ".jpg");
                                        ToastUtil.showTextToast(pathString);
                                        mShopQRCodeDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.showTextToast("保存失败");
                                    }
                                }
                            })
                            .setOnClick(R.id.iv_share, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    WxShareAndLoginUtils.WxBitmapShare(mContext, BitmapUtil.convertViewToBitmap(
                                            holder.getView(R.id.cv_card)), WxShareAndLoginUtils.WECHAT_MOMENT);
                                    mShopQRCodeDialog.dismiss();
                                }
                            });
                    ImageView mMaskView = holder.getView(R.id.view_mask);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    ViewGroup mContainer = ((ViewGroup) findViewById(android.R.id.content));
                    @SuppressLint("WrongConstant") Bitmap bitmapView = BitmapUtil.convertViewToBitmap(mContainer.getChildAt(0));
                    bitmapView = BitmapUtil.scaleImage(bitmapView, 0.1f);
                    bitmapView.compress(Bitmap.CompressFormat.JPEG, 10, baos);

                    Glide.with(mContext).load(baos.toByteArray())
                            .apply(new RequestOptions().transform(new BlurTransformation(mContext, 300f)))
                            .into(mMaskView);
                }
            };
        }
        mShopQRCodeDialog.fullScreen()
                .setCanceledOnTouchOutside(true)
                .fromFadeInFadeOut()
                .showDialog();
    }

    /**
     * 启动服务进行apk下载
     *
     * @param downloadUrl
     * @param appName
     */
    private void openDownLoadService(String downloadUrl, String appName) {
        /**
         * 接口实例化
         */
        ICallbackResult callback = new ICallbackResult() {

            @Override
            public void OnBackResult(Object s) {

            }
        };
        ServiceConnection conn = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                // 接口回调
                binder.addCallback(callback);
                // 开始下载
                binder.start();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // 下载
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("download_url", downloadUrl);
        intent.putExtra("title", appName);
        bindService(intent, conn, BIND_AUTO_CREATE);
    }


    /**
     * 显示更新对话框
     *
     * @param versionContent 内容
     * @param url            下载地址
     * @param status         强制更新状态 1:无需更新 2:无需强制更新 3:强制更新
     */
    private void showUpdateDialog(String versionContent, final String url, final int status) {
        if (status == 1) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("发现房易宝经纪新版本啦");
        builder.setMessage(Html.fromHtml(versionContent));
        builder.setCancelable(false);
        if (status == 2) {
            builder.setCancelable(true);
            builder.setNegativeButton("下次更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.create().dismiss();
                }
            });
        } else if (status == 3) {
            builder.setCancelable(false);
        }

        builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    openDownLoadService(url, getResources().getString(R.string.app_name));
                } else {
                    ToastUtil.showTextToast("SD卡不可用...");
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (!StringUtils.isEmpty(mApkFileName)) {
                new InstallUtil(mContext, mApkFileName).install();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        return false;

    }

    /**
     * 双击退出函数
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            ToastUtil.showTextToast(this, "别按啦,再按一次就要退出去了！");
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            ToastUtil.cancel();
            getUiHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppContext.getActivityManager().exitApp(MainActivity.this);
                }
            }, 200);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 消息类型
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event != null && AbsAppConfig.EVENT_AFRESH_LOGIN == event.getEventType()) {
            startAnimationActivity(new Intent(mContext, LoginActivity.class));
        } else if (event != null && 1 == event.getEventType()) {
            mApkFileName = (String) event.getData();
        }
    }

}
