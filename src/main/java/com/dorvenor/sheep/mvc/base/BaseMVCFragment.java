/*
 * Base fragment that inflates getLayoutID without attaching it, runs initView then initData on the
 * new view, and forwards messages from a weakly held handler to handleUiMessage. Queued messages
 * are cleared when the view is destroyed. Keyboard helpers and slide-animated start and finish
 * calls go through the host activity.
 */
package com.dorvenor.sheep.mvc.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dorvenor.sheep.R;

import java.lang.ref.WeakReference;

public abstract class BaseMVCFragment extends Fragment implements View.OnClickListener, BaseFragmentInterface {

    /**
     * Static, holding the fragment only through a WeakReference.
     */
    private static class UiHandler extends Handler {
        private final WeakReference<BaseMVCFragment> mFragmentReference;

        public UiHandler(BaseMVCFragment fragment) {
            mFragmentReference = new WeakReference<>(fragment);
        }

        public WeakReference<BaseMVCFragment> getFragmentReference() {
            return mFragmentReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message when the fragment has been collected.
            BaseMVCFragment fragment = getFragmentReference() == null ? null : getFragmentReference().get();
            if (fragment == null) {
                return;
            }

            // An IllegalStateException thrown by handleUiMessage is caught and ignored.
            try {
                fragment.handleUiMessage(msg);
            } catch (IllegalStateException e) {

            }
        }
    }

    /**
     * Built at field initialization with the default constructor, so it uses the looper of the
     * thread creating the fragment.
     */
    protected Handler mUiHandler = new UiHandler(this);

    protected void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    protected void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    public BaseMVCFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false: container only supplies layout params, and the fragment manager
        // adds the returned view.
        View view = inflater.inflate(getLayoutID(), container, false);

        // Both hooks run on every onCreateView, so they run again whenever the view is recreated.
        initView(view);

        initData();

        return view;
    }

    protected abstract int getLayoutID();

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        // Removes all messages queued so far before the view is torn down.
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    protected void handleUiMessage(Message msg) {
    }

    /**
     * 关闭软键盘
     */
    protected void hideSoftInput(Context context) {
        InputMethodManager maner = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs an attached fragment, since getActivity() is used; nothing is hidden when no view
        // has focus.
        if (getActivity().getCurrentFocus() != null) {
            maner.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 打开软键盘
     */
    protected void showSoftInput() {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput hides the keyboard if it is already shown.
        im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * 以动画过渡的方式启动新的Activity
     */
    public void startAnimationActivity(Intent intent) {
        // These helpers call getActivity(), so they must run while the fragment is attached.
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
    }

    /**
     * 以动画过渡的方式启动新的Activity
     */
    public void startAnimationActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_of_left);
    }

    /**
     * 以动画过渡的方式结束Activity
     */
    public void finishAnimationActivity() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_of_right);
    }

    /**
     * Default no-op receiver hook for subclasses.
     */
    public void onReceive(Context context, Intent intent) {
    }
}
