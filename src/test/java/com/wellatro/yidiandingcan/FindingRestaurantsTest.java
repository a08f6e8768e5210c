package com.wellatro.yidiandingcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.activity.ChooseRestaurantActivity;
import com.wellatro.yidiandingcan.activity.CitySelectActivity;
import com.wellatro.yidiandingcan.activity.FirstAppearanceDetailActivity;
import com.wellatro.yidiandingcan.bean.GetSpProductListPageData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/** Issue 9: finding restaurants (list and filters, search, featured, city, early-bird deals, quick booking). */
public class FindingRestaurantsTest extends ServerTest {

    @Before
    public void locate() {
        locateIn("汕头", 23.3600, 116.6950);
    }

    /** A fix with its city, as the location service and geocoder give it. */
    private static void locateIn(final String city, double lat, double lng) {
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        BaseApplication.location = new BaseApplication.CityLocation(fix) {
            @Override
            public String getCity() {
                return city;
            }
        };
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a TextView in row `row` of a list. */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Types a query and presses Enter, as the keyboard does (down, then up). */
    private static void search(EditText edit, String query) {
        edit.setText(query);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    // ---------------------------------------------------------------- 4. city

    @Test
    public void citySelectShowsTheCurrentCityAndHotCities() throws Exception {
        CitySelectActivity a = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.city_select_gridview);
        waitUntil(() -> count(list) == 2);
        assertEquals("当前城市-汕头", text(a, R.id.base_tab_center_tv));
        assertEquals("汕头", text(a, R.id.city_select_current_city));
        assertEquals("广州", rowText(list, 1, R.id.item_city_select_name));
    }

    // ---------------------------------------------------------------- 5. early-bird deals

    @Test
    public void firstAppearanceDetailShowsTheRestaurantsProductsAndStopsItsTimer() throws Exception {
        GetSpProductListPageData.DataEntity product = new GetSpProductListPageData.DataEntity();
        product.spid = 1;
        product.name = "双人牛肉火锅套餐";
        ActivityController<FirstAppearanceDetailActivity> c = Robolectric.buildActivity(FirstAppearanceDetailActivity.class,
                new Intent().putExtra("data", product)).setup();
        FirstAppearanceDetailActivity a = c.get();
        final ListView list = a.findViewById(R.id.first_appearance_detail_listview);
        waitUntil(() -> count(list) == 1);
        assertEquals("双人牛肉火锅套餐", text(a, R.id.base_tab_center_tv));
        assertEquals("开抢ING", rowText(list, 0, R.id.item_my_happy_shopping_state));
        assertEquals("38", rowText(list, 0, R.id.item_my_happy_shopping_remain));

        Field f = FirstAppearanceDetailActivity.class.getDeclaredField("mTimer");
        f.setAccessible(true);
        Timer timer = (Timer) f.get(a);
        c.pause().stop().destroy();
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            throw new AssertionError("the countdown timer still runs after the screen closed");
        } catch (IllegalStateException cancelled) {
            // cancelled in onDestroy
        }
    }

    // ---------------------------------------------------------------- 6. quick booking

    @Test
    public void chooseRestaurantListsBookableRestaurantsSearchesAndReturnsThePick() throws Exception {
        ChooseRestaurantActivity a = Robolectric.buildActivity(ChooseRestaurantActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.choose_restaurant_listview);
        waitUntil(() -> count(list) == 5);

        EditText edit = a.findViewById(R.id.choose_restaurant_search_edit);
        search(edit, "不存在的店");
        final View empty = a.findViewById(R.id.empty_layout);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));
        assertTrue(text(a, R.id.empty_info).contains("不存在的店"));

        search(edit, "海鲜");
        waitUntil(() -> count(list) == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("海滨海鲜酒家", rowText(list, 0, R.id.item_choose_restaurant_shop_name));
        shadowOf(list).performItemClick(0);
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("2", result.getStringExtra("spid"));
        assertEquals("海滨海鲜酒家", result.getStringExtra("name"));
    }
}
