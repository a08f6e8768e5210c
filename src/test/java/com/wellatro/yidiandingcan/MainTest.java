/*
 * Drives the app under Robolectric from the guide pager into MainActivity and through each of its
 * five tabs, checking what each tab shows once the test server replies, which screen each tap
 * starts, and what is cached or kept when the server is stopped. newProcess resets two static
 * fields by reflection before every test, and tests call it again mid-way so the next launch
 * behaves like a fresh process. launch clears the first-install flag, lets GuideActivity forward
 * its intent and builds MainActivity from it. tab clicks a bottom radio button and drains the main
 * looper before reading the fragment in the container.
 */
package com.wellatro.yidiandingcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellatro.yidiandingcan.activity.BookRestaurantActivity;
import com.wellatro.yidiandingcan.activity.CitySelectActivity;
import com.wellatro.yidiandingcan.activity.FirstAppearanceActivity;
import com.wellatro.yidiandingcan.activity.GuideActivity;
import com.wellatro.yidiandingcan.activity.LoginActivity;
import com.wellatro.yidiandingcan.activity.LotteryRuleActivity;
import com.wellatro.yidiandingcan.activity.PrizeActivity;
import com.wellatro.yidiandingcan.activity.ShopDetailActivity;
import com.wellatro.yidiandingcan.activity.SeleRestaurantActivity;
import com.wellatro.yidiandingcan.activity.ShopMainActivity;
import com.wellatro.yidiandingcan.factory.FragmentFactory;
import com.wellatro.yidiandingcan.fragment.DefaultFragment;
import com.wellatro.yidiandingcan.fragment.LotteryDrawFragment;
import com.wellatro.yidiandingcan.fragment.MyFragment;
import com.wellatro.yidiandingcan.fragment.NearbyFragment;
import com.wellatro.yidiandingcan.fragment.NewestFragment;
import com.wellatro.yidiandingcan.utils.CacheUtils;
import com.wellatro.yidiandingcan.utils.Constans;
import com.wellatro.yidiandingcan.utils.UserInfoTools;
import com.wellatro.yidiandingcan.widget.CircleIndicator;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;

/** Issue 11: the app's start and the main screen with its five tabs. */
public class MainTest extends ServerTest {

    /** A new process starts on the home tab with no tab built; both are kept in static fields. */
    @Before
    public void newProcess() throws Exception {
        // Static fields outlive an activity within one test JVM, so without this a tab picked in
        // an earlier test would be the one the next MainActivity opens on.
        Field tab = MainActivity.class.getDeclaredField("FRAGMENT_DEFAULT");
        tab.setAccessible(true);
        tab.set(null, 3);
        // The factory keeps built fragments in this static cache; clearing it makes the next
        // activity build new fragments instead of reusing ones attached to a destroyed activity.
        Field built = FragmentFactory.class.getDeclaredField("mCaches");
        built.setAccessible(true);
        ((SparseArrayCompat<?>) built.get(null)).clear();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app as a later launch does: GuideActivity forwards to MainActivity. */
    private static MainActivity launch() {
        // With the flag false, GuideActivity skips its pager and starts MainActivity at once, as
        // the later check on a second guide launch confirms.
        new UserInfoTools(app()).setFirstInstall(false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The forwarded intent is reused so MainActivity gets exactly what the guide would hand it
        // on a real launch.
        Intent main = shadowOf(guide).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    private static Fragment tab(MainActivity main, int radio) {
        // Idling the main looper lets the fragment transaction started by the click commit;
        // without it findFragmentById could still return the previous tab.
        main.findViewById(radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void firstInstallShowsGuideThenMainAndTabsSwitch() throws Exception {
        // Prefs start empty here, so the app counts as a first install and the guide shows its
        // four pages.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        CircleIndicator indicator = guide.findViewById(R.id.indicator);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, indicator.getChildCount());
        // Moving to the last page must move the selected dot to index 3 and put index 0 back to
        // the normal dot.
        pager.setCurrentItem(3);
        assertEquals(R.mipmap.dot_selected, shadowOf(((ImageView) indicator.getChildAt(3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.dot_normal, shadowOf(((ImageView) indicator.getChildAt(0)).getDrawable()).getCreatedFromResId());
        View go = guide.findViewById(R.id.go_main_iv);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Leaving through the button clears the first-install flag, so later launches skip the
        // guide.
        assertFalse(new UserInfoTools(app()).isFirstInstall());

        // A tap on the last image leaves the guide too, once.
        new UserInfoTools(app()).setFirstInstall(true);
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager tapped = guide.findViewById(R.id.viewpager);
        tapped.setCurrentItem(3);
        // Every pager child gets a down, move and up at (10, 10), because which child holds the
        // last page is not fixed; only that page should react.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            for (int i = 0; i < tapped.getChildCount(); i++) {
                tapped.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
            }
        }
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The queue is now empty, which shows the repeated events started MainActivity only once.
        assertEquals(null, shadowOf(guide).getNextStartedActivity());

        // The flag was cleared by the tap above, so this guide forwards immediately and finishes
        // itself.
        GuideActivity later = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());

        // Built from the intent the go button started, so the main screen opens the way a first
        // install reaches it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(home instanceof DefaultFragment);
        assertTrue(tab(activity, R.id.main_nearby) instanceof NearbyFragment);
        assertTrue(tab(activity, R.id.main_lottery_draw) instanceof LotteryDrawFragment);
        assertTrue(tab(activity, R.id.main_newest) instanceof NewestFragment);
        assertTrue(tab(activity, R.id.main_my) instanceof MyFragment);
        // A tab shown before comes back as it was built.
        assertSame(home, tab(activity, R.id.main_default));
        // After four other tabs were shown, switching back must make the cached home view visible
        // again, not leave it hidden.
        assertTrue(home.getView().isShown());
    }

    @Test
    public void pushRegistersAndBindsTheUserWhileLoggedIn() throws Exception {
        com.umeng.message.PushAgent push = com.umeng.message.PushAgent.getInstance(app());
        signIn("1", "13800000000");
        launch();
        // Passes only when the push SDK reports registration and the user id "1" has been stored
        // under the alias key in the SDK's preferences, that is, after the signed-in user was
        // bound.
        waitUntil(() -> push.isRegistered()
                && app().getSharedPreferences("umeng_push", Context.MODE_PRIVATE)
                .getStringSet("alias_QQ", new HashSet<String>()).contains("1"));
    }

    @Test
    public void homeShowsAdvertsAndRestaurantsAndKeepsTheLastReply() throws Exception {
        MainActivity main = launch();
        View home = main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        ListView list = home.findViewById(R.id.main_default_listview);
        ViewPager banner = home.findViewById(R.id.main_default_viewpager);
        LinearLayout featured = home.findViewById(R.id.main_default_data2);
        // Both the list and the featured strip fill from the same server reply, so the test waits
        // for both before checking the banner.
        waitUntil(() -> list.getAdapter().getCount() > 0 && featured.getChildCount() > 0);
        assertTrue(banner.getAdapter().getCount() > 0);
        // The indicator holds one dot per banner page.
        assertEquals(banner.getAdapter().getCount(), ((CircleIndicator) home.findViewById(R.id.main_default_indicator)).getChildCount());
        // Advancing the looper clock 4.1 seconds is meant to trigger exactly one automatic banner
        // advance, moving it from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(1, banner.getCurrentItem());

        banner.getChildAt(0).performClick();
        started(main, ShopMainActivity.class);
        featured.getChildAt(0).performClick();
        Intent shop = started(main, ShopMainActivity.class);
        // The featured item passes the name it displays as the "name" extra.
        assertEquals(text(featured.getChildAt(0), R.id.item_diningroom_name), shop.getStringExtra("name"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = started(main, ShopDetailActivity.class);
        assertFalse(detail.getStringExtra("spid").isEmpty());
        // Parallel arrays: entry i must start screen i.
        int[] entries = {R.id.main_default_sele, R.id.main_default_first, R.id.main_default_city};
        Class<?>[] screens = {SeleRestaurantActivity.class, FirstAppearanceActivity.class, CitySelectActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            started(main, screens[i]);
        }

        // The home reply is written to the cache once it arrives.
        assertFalse(new CacheUtils(app()).loadMainC().isEmpty());
        int shown = list.getAdapter().getCount();
        server.stop();
        // Stopping the server and relaunching with reset statics leaves the cache as the only
        // source, so an equal row count shows the stored reply was shown.
        newProcess();
        View again = launch().getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        assertEquals(shown, ((ListView) again.findViewById(R.id.main_default_listview)).getAdapter().getCount());
    }

    @Test
    public void nearbyListsCuisinesThatOpenTheirRestaurants() throws Exception {
        MainActivity main = launch();
        GridView grid = tab(main, R.id.main_nearby).getView().findViewById(R.id.main_nearby_gridview);
        // The server seed holds twelve cuisines.
        waitUntil(() -> grid.getAdapter().getCount() == 12);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent intent = started(main, BookRestaurantActivity.class);
        // The third cell, adapter position 2, sends tid "3" and position 3, one more than its
        // adapter position.
        assertEquals("3", intent.getStringExtra("tid"));
        assertEquals(3, intent.getIntExtra("position", 0));
        assertFalse(new CacheUtils(app()).loadMainA().isEmpty());
    }

    @Test
    public void newestListsRestaurantsLoadsMoreAndOpensOne() throws Exception {
        MainActivity main = launch();
        RecyclerView grid = tab(main, R.id.main_newest).getView().findViewById(R.id.main_newest_recyclerview);
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        int first = grid.getAdapter().getItemCount();
        assertFalse(new CacheUtils(app()).loadMainD().isEmpty());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        started(main, ShopMainActivity.class);
        // The seed has fewer restaurants than a page, so the next page is asked for and comes back empty.
        Dialog firstLoad = ShadowDialog.getLatestDialog();
        // Reaching the last item asks for the next page; a new dialog appearing shows the request
        // went out.
        grid.smoothScrollToPosition(first - 1);
        waitUntil(() -> ShadowDialog.getLatestDialog() != firstLoad);
        settle();
        // The extra page was empty, so the item count must not change.
        assertEquals(first, grid.getAdapter().getItemCount());

        // A page that fails ends its loading dialog, and the next scroll to the end asks again.
        server.stop();
        // Scrolling back to the top before returning to the end lets the scroll listener see the
        // end reached again and ask once more.
        Dialog emptyPage = ShadowDialog.getLatestDialog();
        grid.smoothScrollToPosition(0);
        settle();
        grid.smoothScrollToPosition(first - 1);
        // A new dialog that is already dismissed shows the failed request closed its own loading
        // dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != emptyPage && !ShadowDialog.getLatestDialog().isShowing());
        Dialog failed = ShadowDialog.getLatestDialog();
        grid.smoothScrollToPosition(0);
        settle();
        grid.smoothScrollToPosition(first - 1);
        // One more round trip proves a failure does not stop further page requests.
        waitUntil(() -> ShadowDialog.getLatestDialog() != failed);
    }

    @Test
    public void meTabAsksToLogInThenShowsTheUserAndOpensEveryEntry() throws Exception {
        MainActivity main = launch();
        View me = tab(main, R.id.main_my).getView();
        // Logged out, the login and register area shows and the user header stays hidden.
        assertEquals(View.VISIBLE, me.findViewById(R.id.my_login_register).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.my_login_head_layout).getVisibility());
        // An entry that needs a login first shows a prompt whose positive button leads to
        // LoginActivity.
        me.findViewById(R.id.my_msg_layout).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        started(main, LoginActivity.class);

        signIn("1", "13800000000");
        // After signing in, statics are reset and the app relaunched so MyFragment is built fresh
        // for the signed-in user.
        newProcess();
        main = launch();
        MyFragment fragment = (MyFragment) tab(main, R.id.main_my);
        View view = fragment.getView();
        // The balance value comes from the server seed for user "1".
        waitUntil(() -> text(view, R.id.my_balance_tv2).equals("288.5"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.my_login_head_layout).getVisibility());
        assertEquals("tester", text(view, R.id.my_name));
        fragment.onRefresh();
        // Calling onRefresh directly must end with the spinner stopped once the reply is handled.
        waitUntil(() -> !((android.support.v4.widget.SwipeRefreshLayout) view.findViewById(R.id.main_my_swiperefreshlayout)).isRefreshing());

        int[] entries = {R.id.my_callus_layuot, R.id.my_login_head_layout, R.id.my_msg_layout, R.id.my_coupon_layout,
                R.id.my_integral_layout, R.id.my_money_layout, R.id.my_balance_layout, R.id.my_fast_reserve_layout,
                R.id.my_wodeshoucang_layout, R.id.my_tixian_layout, R.id.my_tuikuan_layout, R.id.my_wodetuijian_layout,
                R.id.my_dingzuo_layuot, R.id.my_lipin_layuot, R.id.my_dingdan_layuot, R.id.my_huanlegou_layuot};
        // Collecting class names in a set means sixteen distinct names are needed, so each entry
        // must open a different screen; an entry that starts nothing makes getNextStartedActivity
        // return null and the test fails.
        HashSet<String> opened = new HashSet<>();
        for (int entry : entries) {
            view.findViewById(entry).performClick();
            opened.add(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(entries.length, opened.size());
    }

    @Test
    public void meTabEndsAFailedRefresh() throws Exception {
        signIn("1", "13800000000");
        MyFragment fragment = (MyFragment) tab(launch(), R.id.main_my);
        android.support.v4.widget.SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.main_my_swiperefreshlayout);
        // The first load is allowed to finish while the server is up, so only the refresh below
        // can fail.
        settle();
        server.stop();
        // The spinner is forced on so the test can see the failed refresh turn it off.
        swipe.setRefreshing(true);
        fragment.onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
    }

    @Test
    public void lotteryPromptsThenSpinsAndClaimsThePrizeAfterSharing() throws Exception {
        MainActivity main = launch();
        LotteryDrawFragment lottery = (LotteryDrawFragment) tab(main, R.id.main_lottery_draw);
        // Opening the lottery while logged out shows a prompt at once.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        View view = lottery.getView();
        waitUntil(() -> !text(view, R.id.main_lottery_prize6).isEmpty() && !text(view, R.id.lottery_draw_msg4).isEmpty());

        // Logging in from the prompt and coming back shows that user's draws, and the spin goes out as that user.
        assertEquals("0", text(view, R.id.lottery_draw_num));
        signIn("1", "13800000000");
        // Pause then resume runs the fragment's reload, which picks up the user who just signed in
        // and shows three draws.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitUntil(() -> text(view, R.id.lottery_draw_num).equals("3"));
        // A spin and a share that fail end their loading dialogs.
        String api = apiDown();
        view.findViewById(R.id.lottery_draw_start).performClick();
        loaded();
        Constans.Url.API_URL = api;
        // Seeding the server's random source fixes the spin's outcome, so the win dialog appears
        // each run.
        server.seedRandom(1);
        view.findViewById(R.id.lottery_draw_start).performClick();
        waitUntil(() -> text(view, R.id.lottery_draw_num).equals("2"));
        // Four seconds of looper time lets the spin finish before the win dialog is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog won = ShadowDialog.getLatestDialog();
        assertTrue(won.isShowing());
        apiDown();
        won.findViewById(R.id.dialog_share_btn).performClick();
        // A new dialog that has already closed shows the failed share ended its loading dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != won && !ShadowDialog.getLatestDialog().isShowing());
        Constans.Url.API_URL = api;
        won.findViewById(R.id.dialog_share_btn).performClick();
        // With the API back, sharing shows an alert with a list of choices; the test waits until
        // that list exists before clicking it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Choosing the first option claims the prize; the toast text is the signal that the claim
        // was accepted.
        waitUntil(() -> "已获得奖品".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(won.isShowing());
        Intent prizes = new Intent(app(), PrizeActivity.class).putExtra("id", "1");
        ListView list = Robolectric.buildActivity(PrizeActivity.class, prizes).setup().get().findViewById(R.id.prize_listview);
        // The prize screen for user "1" then lists three prizes from the seed.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        view.findViewById(R.id.lottery_draw_rule).performClick();
        started(main, LotteryRuleActivity.class);
    }

    @Test
    public void lotterySpendsNoDrawBeforeThePrizesHaveLoaded() throws Exception {
        signIn("1", "13800000000");
        // With the API down when the tab opens, the prize list never loads.
        String api = apiDown();
        View failed = tab(launch(), R.id.main_lottery_draw).getView();
        settle();
        Constans.Url.API_URL = api;
        // Tapping start before the prizes load must not spend a draw, so after a fresh relaunch
        // the user still has three.
        failed.findViewById(R.id.lottery_draw_start).performClick();
        settle();
        newProcess();
        View view = tab(launch(), R.id.main_lottery_draw).getView();
        waitUntil(() -> text(view, R.id.lottery_draw_num).equals("3"));
    }
}
