/*
 * Setup hooks; BaseMVCFragment calls initView with the inflated root, then initData.
 */
package com.dorvenor.sheep.mvc.base;

import android.view.View;

public interface BaseFragmentInterface {

    void initView(View parentView);

    void initData();
}
