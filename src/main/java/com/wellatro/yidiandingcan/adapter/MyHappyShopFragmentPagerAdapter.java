package com.wellatro.yidiandingcan.adapter;

import android.support.v4.app.FragmentManager;

import com.wellatro.yidiandingcan.R;
import com.wellatro.yidiandingcan.fragment.MyHappyShoppingFragment;
import com.wellatro.yidiandingcan.utils.UIUtils;

import java.util.List;

/**
 * The pages of MyHappyShoppingActivity, one per state in the order the activity adds them
 * (1 coming, 2 success, 3 failed); the tab labels come from R.array.happy_shopping_state.
 */
public class MyHappyShopFragmentPagerAdapter extends CouponFragmentPagerAdapter {

    public MyHappyShopFragmentPagerAdapter(FragmentManager fm, List<MyHappyShoppingFragment> fragments) {
        super(fm, fragments, UIUtils.getStringArray(R.array.happy_shopping_state));
    }
}
