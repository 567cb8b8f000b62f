/*
 * Base fragment for the MVP layer that mirrors the activity base. A weakly referencing handler
 * forwards messages to handleUiMessage, and helpers wrap keyboard control and slide-animated
 * navigation through the host activity.
 */
package com.dorvenor.sheep.mvp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorvenor.sheep.R;
import com.dorvenor.sheep.mvp.presenter.FragmentPresenter;
import com.dorvenor.sheep.mvp.view.IDelegate;

import java.lang.ref.WeakReference;

@SuppressWarnings("all")
public abstract class BaseFragment<T extends IDelegate> extends FragmentPresenter<T> implements View.OnClickListener{

    /**
     * Created with the fragment, so it binds to the looper of the constructing thread. A message
     * reaches handleUiMessage only while the fragment is still reachable, and an
     * IllegalStateException thrown there is swallowed.
     */
    protected Handler mUiHandler = new UiHandler(this) {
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

    @Override
    public void fetchData() {

    }

    /**
     * A plain cast. A host that is not a BaseActivity throws ClassCastException, and a detached
     * fragment yields null.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    protected void sendUiMessage(Message msg) {
        mUiHandler.sendMessage(msg);
    }

    public void sendEmptyUiMessage(int what) {
        mUiHandler.sendEmptyMessage(what);
    }

    /**
     * Focus is read from the host activity. With nothing focused, the call does nothing.
     */
    protected void hideSoftInput(Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }


    /**
     * Unlike the activity version, no network check is made. These helpers all need an attached
     * fragment, since getActivity is otherwise null.
     */
    public void startAnimationActivity(Intent intent) {
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_of_left);
    }

    public void startAnimationActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.in_from_right,
                R.anim.out_of_left);
    }

    public void finishAnimationActivity() {
        getActivity().finish();
        getActivity()
                .overridePendingTransition(R.anim.in_from_left, R.anim.out_of_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending message and runnable, including delayed ones posted by subclasses.
        mUiHandler.removeCallbacksAndMessages(null);
    }

    private static class UiHandler extends Handler {

        private final WeakReference<BaseFragment> mFragmentReference;

        public UiHandler(BaseFragment fragment) {
            mFragmentReference = new WeakReference<BaseFragment>(fragment);
        }

        public WeakReference<BaseFragment> getFragmentReference() {
            return mFragmentReference;
        }
    }

    /**
     * Override to handle UI messages. It is empty by default.
     */
    protected void handleUiMessage(Message msg) {
    }

    @Override
    public void onClick(View view) {

    }
}
