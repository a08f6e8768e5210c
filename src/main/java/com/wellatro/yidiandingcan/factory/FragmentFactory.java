package com.wellatro.yidiandingcan.factory;

import android.support.v4.util.SparseArrayCompat;

import com.wellatro.yidiandingcan.base.BaseFragment;
import com.wellatro.yidiandingcan.fragment.DefaultFragment;
import com.wellatro.yidiandingcan.fragment.LotteryDrawFragment;
import com.wellatro.yidiandingcan.fragment.MyFragment;
import com.wellatro.yidiandingcan.fragment.NearbyFragment;
import com.wellatro.yidiandingcan.fragment.NewestFragment;
import com.wellatro.yidiandingcan.utils.LogUtils;

public class FragmentFactory {
    /**
     * 缓存数据的结合，比HashMap更加省内存
     */
    private static SparseArrayCompat<BaseFragment> mCaches = new SparseArrayCompat<>();
    
    /**
     * Positions 1 to 5 map to the Nearby, LotteryDraw, Default, Newest and My fragments. The first
     * call for a position builds it and stores it in mCaches; later calls return the stored one.
     */
    public static BaseFragment getFragment(int position) {
        BaseFragment fragment = mCaches.get(position);
        if (fragment != null) {
            return fragment;
        }
        switch (position) {
            case 1:
                fragment = new NearbyFragment();
                break;
            case 2:
                fragment = new LotteryDrawFragment();
                break;
            case 3:
                fragment = new DefaultFragment();
                break;
            case 4:
                fragment = new NewestFragment();
                break;
            case 5:
                fragment = new MyFragment();
                break;
            // Any other position stays null, and null is stored.
            default:
                break;
        }
        LogUtils.d("为" + position + "缓存");
        mCaches.put(position, fragment);
        return fragment;
    }
}
