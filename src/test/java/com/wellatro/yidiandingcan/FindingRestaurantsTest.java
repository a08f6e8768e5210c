/*
 * Tests the restaurant-finding screens: the restaurant list and its filters, search, featured
 * restaurants, city selection, early-bird deals and quick booking, plus how the lists behave when
 * the network fails and comes back. A @Before step replaces BaseApplication.location with a
 * CityLocation at fixed coordinates whose getCity returns 汕头, so results that depend on the city
 * do not change between runs. Helpers read rows through the adapter's getView, reach popups
 * through the latest popup window, and trigger load-more either by scrolling a ScrollView to its
 * end or by dragging a ListView past its last row. The no-network test opens several screens
 * first, stops the server, then restarts it to check that each list asks for its next page again.
 */
package com.wellatro.yidiandingcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.activity.BookRestaurantActivity;
import com.wellatro.yidiandingcan.activity.BookResultInfoActivity;
import com.wellatro.yidiandingcan.activity.ChooseRestaurantActivity;
import com.wellatro.yidiandingcan.activity.CitySelectActivity;
import com.wellatro.yidiandingcan.activity.FastScheduleActivity;
import com.wellatro.yidiandingcan.activity.FirstAppearanceActivity;
import com.wellatro.yidiandingcan.activity.FirstAppearanceDetailActivity;
import com.wellatro.yidiandingcan.activity.LoginActivity;
import com.wellatro.yidiandingcan.activity.MainSearchShopActivity;
import com.wellatro.yidiandingcan.activity.RestaurentBookActivity;
import com.wellatro.yidiandingcan.activity.SearchRestaurantListActivity;
import com.wellatro.yidiandingcan.activity.SeleRestaurantActivity;
import com.wellatro.yidiandingcan.activity.ShopDetailActivity;
import com.wellatro.yidiandingcan.activity.ShopMainActivity;
import com.wellatro.yidiandingcan.adapter.FirstAppearanceDetailAdapter;
import com.wellatro.yidiandingcan.bean.GetAdertListByTypeData;
import com.wellatro.yidiandingcan.bean.GetProductListBySpidData;
import com.wellatro.yidiandingcan.bean.SpListPageData;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** Issue 9: finding restaurants: list and filters, search, featured, city, early-bird deals, quick booking. */
public class FindingRestaurantsTest extends ServerTest {

    /** The device is in 汕头, as the location service and its geocoder report it. */
    @Before
    public void locate() {
        // Fixed coordinates; the anonymous subclass overrides only getCity, so the city the
        // screens see is always 汕头.
        Location fix = new Location("gps");
        fix.setLatitude(23.36);
        fix.setLongitude(116.695);
        BaseApplication.location = new BaseApplication.CityLocation(fix) {
            @Override
            public String getCity() {
                return "汕头";
            }
        };
    }

    private static String rowText(AbsListView list, int row, int id) {
        // Inflates a fresh row for that position and reads one TextView from it.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static int count(AbsListView list) {
        // 0 while no adapter is set, so waits can poll before the data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static List<String> names(AbsListView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            names.add(rowText(list, i, id));
        }
        return names;
    }

    /** Types a query and presses Enter, as the keyboard does (down, then up). */
    private static void search(EditText edit, String query) {
        edit.setText(query);
        // A listener may act on either the key down or the key up, so both are sent.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The content of the popup the screen has just opened. */
    private static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails fast if the latest popup has already been closed.
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    /** Waits for the list in the open popup to fill, then taps row `row`. */
    private static void pick(int listId, int row) throws Exception {
        final AbsListView list = popup().findViewById(listId);
        // Waits until the list holds more than `row` rows, so the index is valid before the click.
        waitUntil(() -> count(list) > row);
        shadowOf(list).performItemClick(row);
    }

    /** Scrolls a RefreshScrollView to its end, where the next page loads. */
    private static void scrollToEnd(ScrollView scroll) {
        // Runs pending layout work first, so the scroll range reflects the loaded rows.
        shadowOf(Looper.getMainLooper()).idle();
        // ScrollView clamps the position, so 100000 lands on the last scrollable pixel, whatever
        // the content height.
        scroll.scrollTo(0, 100000);
    }

    /** Drags a list up past its end and lifts the finger, so it stops at its last row. */
    private static void flingToEnd(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Starts near the bottom edge, 10 px above it, in the middle of the width.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 100 moves, each 30 px higher and 100 ms later, drag the list 3000 px over 10 s; that
        // steady pace leaves little speed at release.
        for (int i = 1; i <= 100; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        // Lifts at the last drag point, so the list settles instead of flinging beyond its end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10100, MotionEvent.ACTION_UP, x, y - 3000, 0));
        // Runs the scroll and load-more callbacks that the touch sequence posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- 1. restaurant list

    @Test
    public void restaurantListShowsAdvertsPagesAndOpensRestaurants() throws Exception {
        // As the nearby tab starts it for a cuisine: 火锅 is tid 5, row 5 of the cuisine window after "全部".
        BookRestaurantActivity a = start(BookRestaurantActivity.class,
                new Intent().putExtra("tid", "5").putExtra("name", "火锅").putExtra("position", 5));
        final ListView list = a.findViewById(R.id.book_res_listview);
        final ViewPager banner = a.findViewById(R.id.book_res_viewpager);
        // One hotpot restaurant, and the advert banner has its adapter.
        waitUntil(() -> count(list) == 1 && banner.getAdapter() != null);
        assertEquals("火锅", text(a, R.id.base_tab_center_tv));
        assertEquals("老城牛肉火锅", rowText(list, 0, R.id.item_book_res_name));
        assertEquals(2, banner.getAdapter().getCount());

        // The title opens the cuisines; "全部" lists every restaurant.
        a.findViewById(R.id.base_tab_center_linear).performClick();
        pick(R.id.popwindow_listview, 0);
        // 全部 drops the cuisine filter and lists all 7 restaurants.
        waitUntil(() -> count(list) == 7);
        assertEquals("全部", text(a, R.id.base_tab_center_tv));

        // Load-more at the bottom asks for page 2; there is none, so the 7 rows stay.
        scrollToEnd((ScrollView) a.findViewById(R.id.book_res_scrollview));
        waitToast("没有更多数据了");
        // The empty second page leaves the rows that were already shown.
        assertEquals(7, count(list));

        shadowOf(list).performItemClick(1);
        // A row opens the detail screen with that restaurant's name and spid.
        Intent detail = started(a, ShopDetailActivity.class);
        assertEquals("海滨海鲜酒家", detail.getStringExtra("name"));
        assertEquals("2", detail.getStringExtra("spid"));

        banner.getChildAt(0).performClick();
        // A banner page opens ShopMainActivity with the advert passed whole as the "ad" extra.
        Intent ad = started(a, ShopMainActivity.class);
        assertEquals("老城牛肉火锅 新店开业", ((GetAdertListByTypeData.DataEntity) ad.getSerializableExtra("ad")).title);

        a.findViewById(R.id.base_tab_right_linear).performClick();
        // The right-hand title button opens search.
        started(a, MainSearchShopActivity.class);
    }

    @Test
    public void restaurantListFiltersByDistrictSortAndScreenOptions() throws Exception {
        BookRestaurantActivity a = start(BookRestaurantActivity.class, new Intent());
        final ListView list = a.findViewById(R.id.book_res_listview);
        waitUntil(() -> count(list) == 7);

        // Districts with their counts, "全部" first.
        a.findViewById(R.id.book_res_tab_1).performClick();
        final ListView districts = popup().findViewById(R.id.popwindow_listview);
        // Six rows, 全部 first.
        waitUntil(() -> count(districts) == 6);
        assertEquals("龙湖万达商圈", rowText(districts, 3, R.id.item_pop_popular_business_name));
        // The count column, 2, matches the two restaurants that the filtered list shows next.
        assertEquals("2", rowText(districts, 3, R.id.item_pop_popular_business_number));
        shadowOf(districts).performItemClick(3);
        waitUntil(() -> count(list) == 2);
        assertEquals("龙湖万达商圈", text(a, R.id.book_res_hot_shop_tv));
        assertEquals(Arrays.asList("海滨海鲜酒家", "龙湖川味坊"), names(list, R.id.item_book_res_name));
        // Stars are the score to the nearest star: 龙湖川味坊's 4.1 shows 4 of 5.
        assertEquals(40, ((RatingBar) list.getAdapter().getView(1, null, list).findViewById(R.id.item_book_res_xing)).getProgress());

        // Best score first, then nearest first.
        a.findViewById(R.id.book_res_tab_2).performClick();
        pick(R.id.popwindow_listview, 2);
        assertEquals("评分最高", text(a, R.id.book_res_sort_tv));
        assertEquals(0, list.getCount()); // the list is told its rows went, not left to lay out the old ones
        // Sorting by score puts 海滨海鲜酒家 first.
        waitUntil(() -> count(list) == 2 && rowText(list, 0, R.id.item_book_res_name).equals("海滨海鲜酒家"));
        a.findViewById(R.id.book_res_tab_2).performClick();
        pick(R.id.popwindow_listview, 1);
        // Sorting by distance from the fixed 汕头 location puts 龙湖川味坊 first.
        waitUntil(() -> count(list) == 2 && rowText(list, 0, R.id.item_book_res_name).equals("龙湖川味坊"));
        assertEquals("离我最近", text(a, R.id.book_res_sort_tv));

        // Screen option 1, 可立即订座, leaves the district's one bookable restaurant.
        a.findViewById(R.id.book_res_tab_3).performClick();
        View screen = popup();
        // Option 1 is grid item 0, and it takes effect only when the confirm button is pressed.
        shadowOf((GridView) screen.findViewById(R.id.popwindow_gridview)).performItemClick(0);
        screen.findViewById(R.id.popwindow__btn).performClick();
        waitUntil(() -> count(list) == 1);
        assertEquals("海滨海鲜酒家", rowText(list, 0, R.id.item_book_res_name));

        // 海鲜, then a district with no 海鲜 restaurant: none found, and the list is emptied.
        a.findViewById(R.id.base_tab_center_linear).performClick();
        // Row 6 of the cuisine window is 海鲜.
        pick(R.id.popwindow_listview, 6);
        assertEquals("海鲜", text(a, R.id.base_tab_center_tv));
        waitUntil(() -> count(list) == 1);
        a.findViewById(R.id.book_res_tab_1).performClick();
        // Combined with 海鲜, the district in row 1 has no match.
        pick(R.id.popwindow_listview, 1);
        waitToast("没有找到符合条件的餐厅");
        // The list is emptied rather than left showing the previous result.
        assertEquals(0, count(list));

        // With the server gone, the cuisine list's loading dialog closes again.
        server.stop();
        a.findViewById(R.id.base_tab_center_linear).performClick();
        // The cuisine request fails, and the wait ends once its loading dialog is dismissed.
        loaded();
    }

    // ---------------------------------------------------------------- 2. search

    @Test
    public void searchByNameRefusesAnEmptyQueryListsMatchesAndOpensThem() throws Exception {
        MainSearchShopActivity a = start(MainSearchShopActivity.class, new Intent());
        final ListView list = a.findViewById(R.id.main_search_listview);
        EditText edit = a.findViewById(R.id.main_search_edit);

        // A query made only of spaces is refused as empty.
        search(edit, "  ");
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        search(edit, "龙湖");
        waitUntil(() -> count(list) == 2);
        assertEquals("龙湖", text(a, R.id.main_search_result_name));
        // The header shows the query and the number of matches.
        assertEquals("2个结果", text(a, R.id.main_search_result_num));
        assertEquals(Arrays.asList("海滨海鲜酒家", "龙湖川味坊"), names(list, R.id.item_search_res_name));
        shadowOf(list).performItemClick(1);
        Intent detail = started(a, ShopDetailActivity.class);
        // The second row opens the detail of spid "4".
        assertEquals("4", detail.getStringExtra("spid"));
        assertEquals("龙湖川味坊", detail.getStringExtra("name"));

        // The header lists every match.
        a.findViewById(R.id.main_search_result_layout).performClick();
        // The header opens the full list of matches for the same query.
        SearchRestaurantListActivity b = start(SearchRestaurantListActivity.class, started(a, SearchRestaurantListActivity.class));
        final ListView matches = b.findViewById(R.id.search_book_res_listview);
        waitUntil(() -> count(matches) == 2);
        assertEquals("龙湖", text(b, R.id.base_tab_center_tv));
        shadowOf(matches).performItemClick(0);
        assertEquals("2", started(b, ShopDetailActivity.class).getStringExtra("spid"));

        // A dish's name finds no restaurant here, as it finds none in the full list.
        search(edit, "吊龙");
        // A new search clears the list at once, before the answer arrives.
        assertEquals(0, list.getCount());
        final View empty = a.findViewById(R.id.empty_layout);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // The empty page names the query that found nothing.
        assertTrue(text(a, R.id.empty_info).contains("吊龙"));
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    // ---------------------------------------------------------------- 3. featured restaurants

    @Test
    public void featuredRestaurantsPageFilterByAreaAndOpenTheShopPage() throws Exception {
        SeleRestaurantActivity a = start(SeleRestaurantActivity.class, new Intent());
        final ListView list = a.findViewById(R.id.sele_res_listview);
        // The first page holds five featured restaurants.
        waitUntil(() -> count(list) == 5);
        assertEquals("老城牛肉火锅", rowText(list, 0, R.id.item_sele_res_name));

        // Load-more when the list stops at its last row: page 2 is empty, the rows stay.
        flingToEnd(list);
        waitToast("没有更多数据了");
        // The empty second page leaves the five rows in place.
        assertEquals(5, count(list));

        a.findViewById(R.id.base_tab_right_linear).performClick();
        final GridView areas = popup().findViewById(R.id.popwindow_gridview);
        waitUntil(() -> count(areas) == 5);
        // 全城 is the first area and means no filter.
        assertEquals("全城", rowText(areas, 0, R.id.item_city_select_name));
        shadowOf(areas).performItemClick(1);
        waitUntil(() -> count(list) == 3);
        assertEquals("金平区", text(a, R.id.base_tab_right_tv));
        // 金平区 keeps three of the five restaurants.
        assertEquals(Arrays.asList("老城牛肉火锅", "蚝烙小吃店", "金砂粤菜馆"), names(list, R.id.item_sele_res_name));

        // An area with no restaurants empties the list.
        a.findViewById(R.id.base_tab_right_linear).performClick();
        // Area row 4, 澄海区, has no restaurants.
        pick(R.id.popwindow_gridview, 4);
        waitUntil(() -> count(list) == 0);
        assertEquals("澄海区", text(a, R.id.base_tab_right_tv));

        a.findViewById(R.id.base_tab_right_linear).performClick();
        pick(R.id.popwindow_gridview, 0);
        waitUntil(() -> count(list) == 5);
        assertEquals("全城", text(a, R.id.base_tab_right_tv));

        shadowOf(list).performItemClick(1);
        Intent shop = started(a, ShopMainActivity.class);
        // A featured row passes its whole DataEntity to the shop page as "data".
        assertEquals("海滨海鲜酒家", ((SpListPageData.DataEntity) shop.getSerializableExtra("data")).name);
    }

    // ---------------------------------------------------------------- 4. city

    @Test
    public void citySelectShowsTheCurrentCityAndHotCities() throws Exception {
        CitySelectActivity a = start(CitySelectActivity.class, new Intent());
        final ListView list = a.findViewById(R.id.city_select_gridview);
        // Two hot cities; the title and the current-city label come from the location set in
        // @Before.
        waitUntil(() -> count(list) == 2);
        assertEquals("当前城市-汕头", text(a, R.id.base_tab_center_tv));
        assertEquals("汕头", text(a, R.id.city_select_current_city));
        assertEquals("广州", rowText(list, 1, R.id.item_city_select_name));
    }

    // ---------------------------------------------------------------- 5. early-bird deals

    @Test
    public void earlyBirdDealsRefreshPageAndOpenTheRestaurantsProducts() throws Exception {
        FirstAppearanceActivity a = start(FirstAppearanceActivity.class, new Intent());
        final ListView list = a.findViewById(R.id.first_appearance_listview);
        final ViewPager banner = a.findViewById(R.id.first_appearance_viewpager);
        waitUntil(() -> count(list) == 6 && banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("双人牛肉火锅套餐", rowText(list, 0, R.id.item_first_appearance_name));

        scrollToEnd((ScrollView) a.findViewById(R.id.first_appearance_scrollview));
        waitToast("没有更多数据了");
        assertEquals(6, count(list));

        // Pulling down reloads the adverts and page 1 in place of the rows shown.
        final SwipeRefreshLayout swipe = a.findViewById(R.id.first_appearance_swipelayout);
        // Calls the refresh callback directly; the list is cleared at once and then filled again.
        a.onRefresh();
        assertEquals(0, list.getCount());
        // The wait also requires the refresh spinner to have stopped.
        waitUntil(() -> count(list) == 6 && !swipe.isRefreshing());

        banner.getChildAt(0).performClick();
        started(a, ShopMainActivity.class);

        shadowOf(list).performItemClick(0);
        // The controller is kept so the screen's lifecycle can later be driven to destroy.
        ActivityController<FirstAppearanceDetailActivity> c =
                Robolectric.buildActivity(FirstAppearanceDetailActivity.class, started(a, FirstAppearanceDetailActivity.class)).setup();
        FirstAppearanceDetailActivity d = c.get();
        final ListView products = d.findViewById(R.id.first_appearance_detail_listview);
        waitUntil(() -> count(products) == 1);
        assertEquals("双人牛肉火锅套餐", text(d, R.id.base_tab_center_tv));
        // The product shows its selling state and the remaining stock, 38.
        assertEquals("开抢ING", rowText(products, 0, R.id.item_my_happy_shopping_state));
        assertEquals("38", rowText(products, 0, R.id.item_my_happy_shopping_remain));

        // A product whose start comes while the screen is open: its clock stops at 00, not below.
        GetProductListBySpidData.DataEntity soon = new GetProductListBySpidData.DataEntity();
        soon.state = FirstAppearanceDetailAdapter.STATUS_START;
        // The server time and the start time are the same string, so nothing is left to count;
        // after 1.5 s of ticks the seconds must still read 00, not a negative value.
        soon.server_date = soon.betime = "2030-01-01 12:00:00";
        Timer clock = new Timer();
        // The adapter is given its own Timer, which is cancelled afterwards so the ticking stops.
        FirstAppearanceDetailAdapter counting = new FirstAppearanceDetailAdapter(clock, d, Arrays.asList(soon));
        Thread.sleep(1500);
        assertEquals("00", text(counting.getView(0, null, products), R.id.item_my_happy_shopping_second));
        clock.cancel();

        // The countdown's Timer is cancelled when the screen closes.
        Field f = FirstAppearanceDetailActivity.class.getDeclaredField("mTimer");
        f.setAccessible(true);
        Timer timer = (Timer) f.get(d);
        c.pause().stop().destroy();
        try {
            // java.util.Timer throws IllegalStateException from schedule once it has been
            // cancelled, so reaching fail means destroy left it running.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("the countdown timer still runs after the screen closed");
        } catch (IllegalStateException cancelled) {
        }
    }

    // ---------------------------------------------------------------- 6. quick booking

    @Test
    public void quickBookingOffersLoginRefusesWithoutARestaurantAndBooksTheChosenOne() throws Exception {
        FastScheduleActivity a = start(FastScheduleActivity.class, new Intent());
        View commit = a.findViewById(R.id.fast_schedule_commit);
        commit.performClick();
        // Not signed in: committing offers login, and the positive button opens LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(a, LoginActivity.class);

        signIn("1", "13800000000");
        commit.performClick();
        // Signed in but with no restaurant chosen, commit is refused.
        assertEquals("请选择餐厅", ShadowToast.getTextOfLatestToast());

        // The bookable restaurants; a search with no match shows the empty page.
        a.findViewById(R.id.fast_schedule_choose_shop).performClick();
        Intent choose = started(a, ChooseRestaurantActivity.class);
        ChooseRestaurantActivity c = start(ChooseRestaurantActivity.class, choose);
        final ListView shops = c.findViewById(R.id.choose_restaurant_listview);
        // Five bookable restaurants.
        waitUntil(() -> count(shops) == 5);
        EditText edit = c.findViewById(R.id.choose_restaurant_search_edit);
        search(edit, "不存在的店");
        // A search clears the list before its answer comes.
        assertEquals(0, shops.getCount());
        final View empty = c.findViewById(R.id.empty_layout);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(text(c, R.id.empty_info).contains("不存在的店"));
        // Lets the empty-page work finish before the next search starts.
        settle();
        search(edit, "海鲜");
        // The wait also requires the list to be visible again, after the empty page hid it.
        waitUntil(() -> count(shops) == 1 && shops.getVisibility() == View.VISIBLE);
        assertEquals("海滨海鲜酒家", rowText(shops, 0, R.id.item_choose_restaurant_shop_name));
        shadowOf(shops).performItemClick(0);
        assertTrue(c.isFinishing());
        // The chooser's result intent, carrying name, spid and phone, is handed back with code 0.
        shadowOf(a).receiveResult(choose, 0, shadowOf(c).getResultIntent());

        final WheelView date = a.findViewById(R.id.date), number = a.findViewById(R.id.number), room = a.findViewById(R.id.style);
        // Rooms for the chosen restaurant have loaded, with 海景包间 first.
        waitUntil(() -> "海景包间".equals(room.getSelectedText()));
        assertEquals("海滨海鲜酒家", text(a, R.id.fast_schedule_shop_name));
        drag(date, 1);
        drag(room, 1);
        assertEquals("大厅6人桌", room.getSelectedText());
        drag(number, 3);
        assertEquals("4人", number.getSelectedText());
        commit.performClick();
        // The result screen gets the chosen restaurant's phone.
        assertEquals("0754-88880002", started(a, BookResultInfoActivity.class).getStringExtra("phone"));
        assertTrue(a.isFinishing());
        assertEquals("预订成功", ShadowToast.getTextOfLatestToast());

        // The booking heads the user's list awaiting the restaurant's confirmation.
        RestaurentBookActivity b = start(RestaurentBookActivity.class, new Intent().putExtra("id", "1"));
        // A one-element array lets the lambda keep the fragment it finds.
        final Fragment[] page = new Fragment[1];
        waitUntil(() -> (page[0] = b.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.restaurent_book_viewpager + ":0")) != null && page[0].getView() != null);
        final ListView pending = page[0].getView().findViewById(R.id.coupon_listview);
        waitUntil(() -> count(pending) == 2);
        assertEquals("海滨海鲜酒家", rowText(pending, 0, R.id.item_restaurent_book_name));
        assertEquals(StringUtils.afterNDay(1), rowText(pending, 0, R.id.item_restaurent_book_date));
        assertEquals("4", rowText(pending, 0, R.id.item_restaurent_book_number));
    }

    @Test
    public void quickBookingForgetsTheRoomsOfTheLastRestaurantWhenTheNextOnesFailToLoad() throws Exception {
        signIn("1", "13800000000");
        FastScheduleActivity a = start(FastScheduleActivity.class, new Intent());
        final WheelView room = a.findViewById(R.id.style);
        a.findViewById(R.id.fast_schedule_choose_shop).performClick();
        // A chooser result built by hand with the name, spid and phone extras.
        shadowOf(a).receiveResult(started(a, ChooseRestaurantActivity.class), 0,
                new Intent().putExtra("name", "海滨海鲜酒家").putExtra("spid", "2").putExtra("phone", "0754-88880002"));
        waitUntil(() -> "海景包间".equals(room.getSelectedText()));

        // With the server down, loading the next restaurant's rooms fails.
        server.stop();
        a.findViewById(R.id.fast_schedule_choose_shop).performClick();
        shadowOf(a).receiveResult(started(a, ChooseRestaurantActivity.class), 0,
                new Intent().putExtra("name", "老城牛肉火锅").putExtra("spid", "1").putExtra("phone", "0754-88880001"));
        loaded();
        a.findViewById(R.id.fast_schedule_commit).performClick();
        // The rooms of the first restaurant are not kept, so commit refuses just as when no
        // restaurant is chosen.
        assertEquals("请选择餐厅", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickBookingDistrictOpensTheRestaurantListOfThatDistrict() throws Exception {
        FastScheduleActivity a = start(FastScheduleActivity.class, new Intent());
        final GridView districts = a.findViewById(R.id.fast_schedule_girdview);
        waitUntil(() -> count(districts) == 5);
        // The first district opens the restaurant list filtered to that district.
        shadowOf(districts).performItemClick(0);

        BookRestaurantActivity b = start(BookRestaurantActivity.class, started(a, BookRestaurantActivity.class));
        final ListView list = b.findViewById(R.id.book_res_listview);
        waitUntil(() -> count(list) == 2);
        assertEquals("长平路商圈", text(b, R.id.book_res_hot_shop_tv));
        assertEquals(Arrays.asList("老城牛肉火锅", "蚝烙小吃店"), names(list, R.id.item_book_res_name));
    }

    // ---------------------------------------------------------------- 7. no network

    @Test
    public void listsTakeTheirLoadingStateDownWhenARequestFailsAndLoadAgainLater() throws Exception {
        BookRestaurantActivity a = start(BookRestaurantActivity.class, new Intent());
        waitUntil(() -> count((ListView) a.findViewById(R.id.book_res_listview)) == 7);
        FirstAppearanceActivity f = start(FirstAppearanceActivity.class, new Intent());
        final SwipeRefreshLayout swipe = f.findViewById(R.id.first_appearance_swipelayout);
        waitUntil(() -> count((ListView) f.findViewById(R.id.first_appearance_listview)) == 6);
        SeleRestaurantActivity s = start(SeleRestaurantActivity.class, new Intent());
        final ListView featured = s.findViewById(R.id.sele_res_listview);
        waitUntil(() -> count(featured) == 5);
        MainSearchShopActivity m = start(MainSearchShopActivity.class, new Intent());
        // Both scroll views are kept so that load-more can be retried once the server is back.
        ScrollView restaurants = a.findViewById(R.id.book_res_scrollview), deals = f.findViewById(R.id.first_appearance_scrollview);

        // No network: each next page, search and list fails.
        server.stop();
        scrollToEnd(restaurants);
        loaded();
        scrollToEnd(deals);
        // The deals screen shows loading through its refresh spinner, so the wait is for the
        // spinner to stop.
        waitUntil(() -> !swipe.isRefreshing());
        flingToEnd(featured);
        loaded();
        search((EditText) m.findViewById(R.id.main_search_edit), "龙湖");
        loaded();
        // The match list opened directly with a query, while the network is down.
        start(SearchRestaurantListActivity.class, new Intent().putExtra("name", "龙湖"));
        loaded();

        // Back on line, the next page is asked for again.
        startServer();
        for (ScrollView scroll : new ScrollView[]{restaurants, deals}) {
            // Reset so that only a toast from this retry ends the wait.
            ShadowToast.reset();
            // Scrolling to the top first means the scroll to the end is a real change; scrolling
            // to the same position reports no change and would load nothing.
            scroll.scrollTo(0, 0);
            scrollToEnd(scroll);
            waitToast("没有更多数据了");
        }
        ShadowToast.reset();
        // The featured list retries through a fresh drag past its end.
        flingToEnd(featured);
        waitToast("没有更多数据了");
    }
}
