/*
 * Base activity that wraps each subclass layout in a shared root holding a title bar, a gradient
 * strip, and stubs for loading and network-error views. onCreate builds that root, sets the status
 * bar and orientation, registers with the activity manager, then runs the init hooks in a fixed
 * order. onDestroy clears queued handler messages, cancels tagged network requests and
 * unregisters. The class also caches view lookups by id, routes messages through a weakly held
 * handler to handleUiMessage, reports page analytics outside debug builds and offers
 * slide-animated start and finish helpers.
 */
package com.dorvenor.sheep.mvc.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.dorvenor.sheep.R;
import com.dorvenor.sheep.common.application.AbsAppContext;
import com.dorvenor.sheep.common.utils.AppUtils;
import com.dorvenor.sheep.common.utils.StatusBarCompat;
import com.dorvenor.sheep.common.utils.StatusBarUtil;
import com.dorvenor.sheep.common.utils.TDevice;
import com.dorvenor.sheep.common.utils.TLog;
import com.dorvenor.sheep.common.utils.ToastUtil;
import com.dorvenor.sheep.okgo.OkGo;
import com.dorvenor.sheep.widget.BaseTitleBar;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * activity基类
 */
public abstract class BaseMVCActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;

    protected boolean isReLoadData = false;

    /**
     * Cache for bindView, keyed by view id.
     */
    protected final SparseArray<View> mViews = new SparseArray<>();

    /**
     * Root from base_root_view, which becomes the content view; the subclass layout sits in
     * mContentView inside it.
     */
    private RelativeLayout mRootView;
    protected LinearLayout mContentView;
    protected BaseTitleBar mTitleBar;
    private View mGradient;

    /**
     * Holds the activity only through a WeakReference, read back by getFragmentReference.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<BaseMVCActivity> mActivityReference;

        public UiHandler(BaseMVCActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        public WeakReference<BaseMVCActivity> getFragmentReference() {
            return mActivityReference;
        }
    }

    /**
     * Built during field initialization with the default Handler constructor, so it uses the
     * looper of the thread creating the activity.
     */
    protected Handler mUiHandler = new UiHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message once the referenced activity has been collected.
            if (getFragmentReference() == null || getFragmentReference().get() == null) {
                return;
            }

            // An IllegalStateException from handleUiMessage is caught and ignored, so that message
            // is simply lost.
            try {
                getFragmentReference().get().handleUiMessage(msg);
            } catch (IllegalStateException e) {

            }
        }
    };

    /**
     * Both senders queue on mUiHandler; anything still queued is removed in onDestroy.
     */
    protected void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // base_root_view supplies the title bar, gradient, content container and the two ViewStubs
        // looked up below.
        mRootView = (RelativeLayout) View.inflate(this, R.layout.base_root_view, null);
        mGradient = mRootView.findViewById(R.id.view_gradient);
        mTitleBar = (BaseTitleBar) mRootView.findViewById(R.id.include_action_bar);
        mContentView = (LinearLayout) mRootView.findViewById(R.id.rootView);
        mLoadingViewStub = (ViewStub) mRootView.findViewById(R.id.loading_viewstub);
        mNetErrorViewStub = (ViewStub) mRootView.findViewById(R.id.network_error_viewstub);
        setContentView(View.inflate(this, getLayoutID(), null));
        // The subclass layout from getLayoutID is added into mContentView at match_parent size.
        mContentView.addView(View.inflate(this, getLayoutID(), null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mRootView);

        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);

        // A semi-transparent black (alpha 0x55, about a third) is applied only when the dark
        // status bar theme cannot be set.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }

        // On Android 8.0 a translucent or floating activity that fixes its orientation throws, so
        // there the stored orientation is cleared by reflection instead; every other case locks
        // portrait.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {
            boolean result = fixOrientation();
            TLog.d("onCreate fixOrientation when Oreo, result = " + result);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mContext = this;
        // Registered here and removed through finishActivity in onDestroy; ToastUtil.showTextToast
        // reads the current activity from the same manager.
        AbsAppContext.getActivityManager().addActivity(this);

        if (TDevice.getNetworkType() == TDevice.NETTYPE_NONE) {
            showNetErrorView();
        }

        // Title bar visibility is settled before init(), so subclass hooks see the final layout.
        setTitleBar();
        init();
    }

    /**
     * 设置状态栏
     * Xiaomi
     * Meizu
     * 高版本
     *
     * @param color 设置状态栏颜色
     */
    public void setStatusBarColor(@ColorInt int color) {
        // MANUFACTURER is compared case-sensitively; Xiaomi and Meizu get the color plus the
        // light-mode helper from API 21, other devices only the color from API 23.
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(color);
                StatusBarCompat.MIUISetStatusBarLightMode(getWindow(), true);
            }
        } else if (Build.MANUFACTURER.equals("Meizu")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(color);
                StatusBarCompat.MIUISetStatusBarLightMode(getWindow(), true);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(color);
            }
        }
    }

    private boolean fixOrientation() {
        try {
            // Reads Activity's private mActivityInfo and sets screenOrientation to -1, the
            // unspecified orientation; any reflection failure is printed and returns false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Looks up the platform's internal Window styleable array, resolves it against this
            // activity's theme and passes it to the hidden static
            // ActivityInfo.isTranslucentOrFloating; if any step throws, the result stays false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same check as in onCreate, so subclass calls are ignored on Android 8.0 for translucent
        // or floating windows; each call repeats the reflection.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {
            TLog.d("avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Hook order: initView, initIntent with the launching Intent, initDate, initViewDate;
     * initViewSC is posted to the decor view and so runs after onCreate returns.
     */
    protected void init() {
        initView();
        initIntent(getIntent());
        initDate();
        initViewDate();
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                initViewSC();
            }
        });
    }

    protected void initIntent(Intent intent) {

    }

    protected abstract int getLayoutID();

    protected abstract void initView();

    protected abstract void initDate();

    protected abstract void initViewDate();

    protected void initViewSC() {
    }

    /**
     * 根据ID设置View
     *
     * @param viewId view的id
     * @param <T>    任意的view
     */
    public <T extends View> T bindView(int viewId) {
        // A null lookup is stored too but counts as a miss, so it is searched again next time;
        // lookups go through findViewById, which subclasses may extend.
        T view = (T) mViews.get(viewId);
        if (view == null) {
            view = (T) findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public <T extends View> T get(int id) {
        return bindView(id);
    }

    /**
     * 设置多个view监听器
     */
    public void setOnClickListener(View.OnClickListener onClickListener, int... views) {
        // A null array is skipped; each id must resolve to a view or the call throws a
        // NullPointerException.
        if (views == null) return;
        for (int v : views) {
            get(v).setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Analytics runs only outside debug builds; onPause makes the matching page-end and pause
        // calls under the same condition.
        if (!AppUtils.isDebug()) {
            MobclickAgent.onPageStart(this.getClass().getName());
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every queued message and callback of mUiHandler.
        mUiHandler.removeCallbacksAndMessages(null);
        // Cancels network requests tagged with the application context, not with this activity.
        OkGo.getInstance().cancelTag(AbsAppContext.context());
        AbsAppContext.getActivityManager().finishActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!AppUtils.isDebug()) {
            MobclickAgent.onPageEnd(this.getClass().getName());
            MobclickAgent.onPause(this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isOnDestroyed() {
        // mContext is null until onCreate sets it, so an activity not yet created also counts;
        // isDestroyed needs API 17.
        return mContext == null || isDestroyed() || isFinishing();
    }

    /**
     * 保存Activity状态
     *
     * @param outstate 状态对象
     */
    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
    }

    /**
     * 恢复Activity状态.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    // loading
    protected ViewStub mLoadingViewStub;
    protected View mLoadingView;
    // net error
    protected ViewStub mNetErrorViewStub;

    public void showLoadingView() {
        // Making a ViewStub visible inflates it on first use; the inflated loading_view then
        // consumes every touch so the content below cannot be tapped.
        mLoadingViewStub.setVisibility(View.VISIBLE);
        mLoadingView = mRootView.findViewById(R.id.loading_view);
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void hideLoadingView() {
        // Does nothing if showLoadingView has never run.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void showNetErrorView() {
        mNetErrorViewStub.setVisibility(View.VISIBLE);
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    /**
     * 获取自定义标题栏
     *
     * @return BaseTitleBar
     */
    public BaseTitleBar getBaseTitleBar() {
        // Falls back to a lookup in the root if the field is unset.
        if (mTitleBar == null) {
            mTitleBar = (BaseTitleBar) mRootView.findViewById(R.id.include_action_bar);
        }
        return mTitleBar;
    }

    /**
     * 根据isShowTitleBar设置自定义标题栏是否显示
     */
    private void setTitleBar() {
        if (isShowTitleBar()) {
            mTitleBar.setVisibility(View.VISIBLE);
            mGradient.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
            mGradient.setVisibility(View.GONE);
            // When the title bar is hidden the content's margins are zeroed so it takes the freed
            // space; its layout params must be RelativeLayout params.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            linearParams.setMargins(0, 0, 0, 0);
            mContentView.setLayoutParams(linearParams);
        }
    }

    /**
     * 打开软键盘
     */
    public void showSoftInput() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so it hides a keyboard that is already showing.
        im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * 关闭软键盘
     */
    public void hideSoftInput(Context context) {
        // The service comes from the given context, but the focused view is this activity's; with
        // no focus nothing happens.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 以动画过渡的方式启动新的Activity
     */
    public void startAnimationActivity(Intent intent) {
        // With no network only a toast is shown and nothing is started; the ForResult variant
        // below has no such check.
        if (TDevice.getNetworkType() == TDevice.NETTYPE_NONE) {
            ToastUtil.showTextToast(AbsAppContext.resources().getString(R.string.common_check_network));
        } else {
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
        }
    }

    /**
     * 以动画过渡的方式启动新的Activity
     */
    public void startAnimationActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
    }

    /**
     * 以动画过渡的方式结束Activity
     */
    public void finishAnimationActivity() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_of_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and always finishes with the slide-out animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAnimationActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Default no-op; subclasses override it to handle messages sent through sendUiMessage and
     * sendEmptyUiMessage.
     */
    protected void handleUiMessage(Message msg) {
    }
}
