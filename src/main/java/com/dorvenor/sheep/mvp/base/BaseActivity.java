/*
 * Base screen for this MVP layer. It wraps every subclass layout in a shared root holding a title
 * bar, a gradient strip, a content container and view stubs for loading and network-error states.
 * onCreate builds that root and applies status-bar and orientation settings, then runs setTitleBar
 * and the abstract initData, and finally posts initViewSC. A lazily created UiHandler passes
 * messages on to handleUiMessage. onDestroy clears that handler and cancels OkGo requests tagged
 * with the application context.
 */
package com.dorvenor.sheep.mvp.base;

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
import android.support.v7.widget.Toolbar;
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
import com.dorvenor.sheep.mvp.presenter.ActivityPresenter;
import com.dorvenor.sheep.mvp.view.IDelegate;
import com.dorvenor.sheep.okgo.OkGo;
import com.dorvenor.sheep.widget.BaseTitleBar;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("all")
public abstract class BaseActivity<T extends IDelegate> extends ActivityPresenter<T> implements View.OnClickListener {

    protected boolean isReLoadData = false;
    private View mGradient;
    protected BaseTitleBar mTitleBar;
    /**
     * Receives every view passed to setContentView, so subclass layouts sit below the title bar
     * instead of replacing the window content.
     */
    protected LinearLayout mContentView;
    private RelativeLayout mRootView;
    protected ViewStub mLoadingViewStub;
    protected View mLoadingView;
    protected ViewStub mNetErrorViewStub;

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The root and its children are found before super.onCreate, so the overridden
        // setContentView already has mContentView to add into if the presenter's onCreate calls
        // it.
        mRootView = (RelativeLayout) View.inflate(this, R.layout.base_root_view, null);
        mGradient = (View) mRootView.findViewById(R.id.view_gradient);
        mTitleBar = (BaseTitleBar) mRootView.findViewById(R.id.include_action_bar);
        mContentView = (LinearLayout) mRootView.findViewById(R.id.rootView);
        mLoadingViewStub = (ViewStub) mRootView.findViewById(R.id.loading_viewstub);
        mNetErrorViewStub = (ViewStub) mRootView.findViewById(R.id.network_error_viewstub);
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because the override in this class would add the
        // root into its own content container.
        super.setContentView(mRootView);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // When setStatusBarDarkTheme reports failure, a fixed status-bar colour is applied
        // instead.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
        // On API 26 with a translucent or floating window, the orientation is reset to unspecified
        // through reflection, and the setRequestedOrientation override also ignores calls in that
        // case. Every other case is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            TLog.d("onCreate fixOrientation when Oreo, result = " + fixOrientation());
        } else {
            //禁止横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A network type of 0 reveals the error stub before the title bar and data are set up.
        if (TDevice.getNetworkType() == TDevice.NETTYPE_NONE) showNetErrorView();
        setTitleBar();
        initData();
        // Posting to the decor view runs initViewSC on a later main-loop turn, after onCreate has
        // returned and the view is attached.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                initViewSC();
            }
        });
    }

    /**
     * Hook for work that needs the attached view hierarchy. It is called once from the post in
     * onCreate and is empty by default.
     */
    protected void initViewSC() {

    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = mViewDelegate.getToolBar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * For two specific manufacturer strings, the colour is set from API 21 and light status-bar
     * mode is turned on through StatusBarCompat. All other devices get the colour only from API
     * 23, and older versions are left unchanged.
     */
    public void setStatusBarColor(@ColorInt int color) {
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
    /**
     * 显示加载进度
     */
    public void showLoadingView() {
        // The first call inflates the stub. Later calls make the already inflated view visible
        // again.
        mLoadingViewStub.setVisibility(View.VISIBLE);
        mLoadingView = mRootView.findViewById(R.id.loading_view);
        // Consuming every touch keeps taps from reaching the content underneath while loading is
        // shown.
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 隐藏加载进度
     */
    public void hideLoadingView() {
        // Does nothing if showLoadingView was never called, because the view is only looked up
        // after inflation.
        if (null != mLoadingView){
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络连接异常界面
     */
    public void showNetErrorView() {
        mNetErrorViewStub.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化TitleBar
     */
    protected void initTitleBar() {

    }

    /**
     * Called once from onCreate after the root, status bar, orientation and title bar are in
     * place.
     */
    protected abstract void initData();

    /**
     * Read once in onCreate. Returning false hides the bar and gradient and removes the content's
     * margins.
     */
    protected boolean isShowTitleBar() {
        return true;
    }

    public BaseTitleBar getBaseTitleBar() {
        if (null == mTitleBar) {
            mTitleBar = (BaseTitleBar) mRootView.findViewById(R.id.include_action_bar);
        }
        return mTitleBar;
    }

    private void setTitleBar() {
        if (isShowTitleBar()) {
            mTitleBar.setVisibility(View.VISIBLE);
            mGradient.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
            mGradient.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            mContentView.setLayoutParams(layoutParams);
        }
        // Runs after visibility is settled, so overrides can configure the bar knowing whether it
        // is shown.
        initTitleBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Adds rather than replaces. Each call appends another full-size child while the title bar
        // and stubs stay in place.
        mContentView.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics tracking is skipped in debug builds. The page name is the runtime subclass
        // name, and onPause mirrors these calls.
        if (!AppUtils.isDebug()) {
            MobclickAgent.onPageStart(getClass().getName());
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AppUtils.isDebug()) {
            MobclickAgent.onPageEnd(getClass().getName());
            MobclickAgent.onPause(this);
        }
    }

    protected void sendUiMessage(Message msg) {
        getUiHandler().sendMessage(msg);
    }

    protected void sendEmptyUiMessage(int what) {
        getUiHandler().sendEmptyMessage(what);
    }

    private Handler mUiHandler;

    /**
     * Created lazily, so the handler binds to the looper of the thread that first calls this
     * method. Messages reach handleUiMessage only while the activity is still reachable through
     * the weak reference, and an IllegalStateException thrown there is swallowed.
     */
    public Handler getUiHandler() {
        if (null == mUiHandler) {
            mUiHandler = new UiHandler(this) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (getFragmentReference() != null && getFragmentReference().get() != null) {
                        try {
                            getFragmentReference().get().handleUiMessage(msg);
                        } catch (IllegalStateException e) {

                        }
                    }
                }
            };
        }
        return mUiHandler;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and runnable. The field is then dropped, so a
        // later call builds a new handler.
        getUiHandler().removeCallbacksAndMessages(null);
        if (null != mUiHandler) {
            mUiHandler = null;
        }
        OkGo.getInstance().cancelTag(AbsAppContext.context());
    }

    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * ctx is used only to obtain the input service. The window token comes from this activity's
     * focused view, and with no focus nothing is hidden.
     */
    public void hideSoftInput(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void startAnimationActivity(Intent intent) {
        // With network type 0 the start is refused and a toast is shown. The for-result variant
        // below skips this check.
        if (TDevice.getNetworkType() == TDevice.NETTYPE_NONE) {
            ToastUtil.showTextToast(AbsAppContext.resources().
                    getString(R.string.common_check_network));
        } else {
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
        }
    }

    public void startAnimationActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
    }

    public void finishAnimationActivity() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_of_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed so the screen always closes with the reverse slide animation. Other
            // keys go to the superclass.
            case KeyEvent.KEYCODE_BACK:
                finishAnimationActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Reaches Activity's private mActivityInfo by reflection and sets its orientation to
     * unspecified. Any failure is printed and returned as false, which onCreate only logs.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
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
            // Reads the platform's internal Window styleable array and passes the styled
            // attributes to the hidden static ActivityInfo.isTranslucentOrFloating. Any reflection
            // failure leaves the result false, so portrait is then applied as usual.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent or floating window, every request is dropped, including the
        // portrait lock in onCreate. The reflection check repeats on each call.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            TLog.d("avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity in memory.
     */
    private static class UiHandler extends Handler {

        private final WeakReference<BaseActivity> mActivityReference;

        public UiHandler(BaseActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        public WeakReference<BaseActivity> getFragmentReference() {
            return mActivityReference;
        }
    }

    /**
     * Receives messages sent through sendUiMessage or sendEmptyUiMessage on the handler's thread.
     * It is empty by default.
     */
    protected void handleUiMessage(Message msg) {
    }

}
