/*
 * Plain support-library Fragment with a static factory and an onCreate that only defers to the
 * superclass; it supplies no view or data itself.
 */
package com.telvetro.agency.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * @Describe 带看record
 */
public class HouseVisitorFragment extends Fragment {

    public static HouseVisitorFragment getInstance() {
        return new HouseVisitorFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
