package com.wellatro.yidiandingcan.base;

import android.widget.BaseAdapter;

/**
 * Base of the list adapters; each subclass keeps its own context and rows.
 */
public abstract class SuperBaseAdapter extends BaseAdapter {

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
