/*
 * Template for fragments: the subclass builds its view in initView and fills it in initData.
 * mActivity is taken in onCreate, which runs before onCreateView, so both hooks can use it;
 * initData waits for onActivityCreated, when the view and the host activity both exist.
 */
package com.wellatro.yidiandingcan.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments: onCreateView returns initView(); initData() runs once the view exists.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflater and container are not used; the subclass inflates on its own.
        return initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    protected abstract View initView();

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
