/*
 * Exercises the Me tab's list screens against a running test server: messages, early-bird
 * purchases by state, and contact us. Each screen is started with a user id in the "id" extra.
 * Each test then polls until the server's rows reach the list. The helpers drive paging by
 * selecting the last row and delivering the list's scroll-idle event by hand. Bookings made
 * straight through the server's saveBook URL add messages before the message screen opens.
 * Stopping the server shows how a failed page request is handled.
 */
package com.wellatro.yidiandingcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.wellatro.yidiandingcan.activity.CallUsActivity;
import com.wellatro.yidiandingcan.activity.MessageActivity;
import com.wellatro.yidiandingcan.activity.MyHappyShoppingActivity;
import com.wellatro.yidiandingcan.activity.ShopMainActivity;
import com.wellatro.yidiandingcan.utils.BadgeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Issue 10: the Me tab's lists (messages, early-bird purchases, contact us), each started with
 * the "id" extra MyFragment puts.
 */
public class MeListsTest extends ServerTest {

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first requests have been started when this returns.
     */
    private static <T extends android.app.Activity> T start(Class<T> c, String userid) {
        return Robolectric.buildActivity(c, new Intent().putExtra("id", userid)).setup().get();
    }

    /** The list of the pager's page i (its fragment's view, once created). */
    private static ListView page(ViewPager pager, int i) {
        // Gives null while the page's fragment has no view yet, so a polling caller keeps waiting
        // instead of failing on a cast or lookup.
        View v = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        return v == null ? null : (ListView) v.findViewById(R.id.coupon_listview);
    }

    private static int rows(ViewPager pager, int i) {
        ListView list = page(pager, i);
        // -1 marks a list or adapter that isn't there yet; keeping it apart from an empty list's 0
        // stops a wait for a row count from passing before the page is built.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Brings the last row into view and lets the list come to rest there, as a fling to the end does. */
    private static void scrollToEnd(ListView list) throws Exception {
        // setSelection alone reports no scroll-state change, so after settling the layout the idle
        // state is handed to the list's scroll listener by hand, the event the screens answer by
        // asking for the next page.
        list.setSelection(list.getCount() - 1);
        settle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Books a table through the server, which leaves the user a message about that restaurant. */
    private static void book(String userid) throws Exception {
        // Each call books restaurant 2 for user userid. Asserting "error":"0" in the reply stops
        // the test at a failed booking, before the message counts below go wrong.
        URL url = new URL("http://127.0.0.1:" + server.port() + "/easywork/saveBook.action?userid=" + userid
                + "&spid=2&cid=3&bdate=2030-01-01&btime=18:00&num=2");
        try (InputStream in = url.openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"error\":\"0\""));
        }
    }

    @Test
    public void messagesLoadMoreResetTheBadgeAndOpenTheirRestaurant() throws Exception {
        signIn("1", "13800000000");
        for (int i = 0; i < 8; i++) {
            book("1");   // 3 seeded + 8 = 11 messages, two pages of 10
        }
        MessageActivity a = start(MessageActivity.class, "1");
        Intent badge = null;
        // Keeps the last badge broadcast, so the check is on the count most recently sent; if none
        // was sent, badge stays null and the assert throws.
        for (Intent sent : shadowOf(a.getApplication()).getBroadcastIntents()) {
            if (BadgeUtil.ACTION_BADGE_COUNT_UPDATE.equals(sent.getAction())) badge = sent;
        }
        assertEquals(0, badge.getIntExtra("badge_count", -1));

        final ListView list = a.findViewById(R.id.message_listview);
        // 11 messages at 10 a page: the first request fills 10 rows and the scroll to the end
        // fetches the 11th.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        scrollToEnd(list);   // page 3 is empty: the rows stay, no empty page
        settle();
        assertEquals(11, list.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.empty_layout).getVisibility());

        // Newest first: 8 bookings, 系统通知 (no restaurant), 抢购提醒 and 订座成功 (restaurant 2).
        View linked = list.getAdapter().getView(9, null, list);
        assertEquals("抢购提醒", text(linked, R.id.item_message_title));
        View link = linked.findViewById(R.id.item_message_shop_name);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        // Tapping the restaurant name starts ShopMainActivity with that restaurant's id, name,
        // picture path and reservation flag as extras.
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopMainActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("spid"));
        assertEquals("海滨海鲜酒家", shop.getStringExtra("name"));
        assertEquals("/upload/shop/2/info.jpg", shop.getStringExtra("infopath"));
        assertTrue(shop.getBooleanExtra("isimmedreservation", false));

        // The same row view recycled for the message without a restaurant carries no link.
        View recycled = list.getAdapter().getView(8, linked, list);
        assertEquals("系统通知", text(recycled, R.id.item_message_title));
        assertEquals(View.GONE, link.getVisibility());
    }

    @Test
    public void aMessagePageThatFailsCanBeAskedForAgain() throws Exception {
        signIn("1", "13800000000");
        MessageActivity a = start(MessageActivity.class, "1");
        final ListView list = a.findViewById(R.id.message_listview);
        // With no bookings, user 1 has just the 3 seeded messages: one page, below the page size
        // of 10.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        server.stop();
        scrollToEnd(list);
        // The loading dialog of the request that fails. Once it has closed, a second scroll must
        // open a new dialog, so the failure neither blocks later requests nor adds rows.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        scrollToEnd(list);
        assertNotSame(loading, ShadowDialog.getLatestDialog());
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void noMessagesShowTheEmptyPage() throws Exception {
        signIn("2", "13900000000");
        final MessageActivity a = start(MessageActivity.class, "2");
        waitUntil(() -> a.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("暂时还没有消息", text(a.findViewById(R.id.empty_layout), R.id.empty_info));
        // The list is hidden with INVISIBLE, not GONE, while the empty page shows.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.message_listview).getVisibility());
    }

    @Test
    public void earlyBirdTabsListPurchasesByStateWithTheirCodes() throws Exception {
        signIn("1", "13800000000");
        MyHappyShoppingActivity a = start(MyHappyShoppingActivity.class, "1");
        TabLayout tabs = a.findViewById(R.id.cash_tablayout);
        final ViewPager pager = a.findViewById(R.id.cash_viewpager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("进行中", tabs.getTabAt(0).getText().toString());
        assertEquals("抢鲜成功", tabs.getTabAt(1).getText().toString());
        assertEquals("抢鲜失败", tabs.getTabAt(2).getText().toString());
        // The wait below checks all three pages' lists, so the last tab is selected first.
        tabs.getTabAt(2).select();
        // Seed, user 1: three unpaid orders; paid 2/6/7/8; failed 3/4/5/9.
        waitUntil(() -> rows(pager, 0) == 3 && rows(pager, 1) == 4 && rows(pager, 2) == 4);

        ListView coming = page(pager, 0);
        View row = coming.getAdapter().getView(0, null, coming);
        assertEquals("双人牛肉火锅套餐", text(row, R.id.item_my_happy_shopping_name));
        // Row 0 of the in-progress tab shows "38" in its remaining field and no result message.
        assertEquals("38", text(row, R.id.item_my_happy_shopping_remain));
        assertEquals(View.GONE, row.findViewById(R.id.item_my_happy_shopping_msg).getVisibility());

        ListView success = page(pager, 1);
        // Counts rows that carry a code: 4 rows minus the 2 counted here leaves two rows of the
        // delivered product.
        int withCode = 0;
        for (int i = 0; i < 4; i++) {
            View r = success.getAdapter().getView(i, null, success);
            String msg = text(r, R.id.item_my_happy_shopping_msg);
            String name = text(r, R.id.item_my_happy_shopping_name);
            if (name.equals("手工牛肉丸礼盒")) {
                assertEquals("恭喜!抢先抢鲜成功", msg);   // a delivered product: no code
            } else {
                // Any expiry text, a newline, then exactly eight digits of code.
                assertTrue(msg, msg.matches("恭喜!抢先抢鲜成功,有效期至.+\n您的兑换码为:\\d{8}"));
                withCode++;
            }
        }
        assertEquals(2, withCode);

        ListView failed = page(pager, 2);
        assertEquals("抱歉!抢先抢鲜失败", text(failed.getAdapter().getView(0, null, failed), R.id.item_my_happy_shopping_msg));
    }

    @Test
    public void earlyBirdTabWithNoPurchasesShowsTheEmptyPage() throws Exception {
        signIn("2", "13900000000");
        MyHappyShoppingActivity a = start(MyHappyShoppingActivity.class, "2");
        final ViewPager pager = a.findViewById(R.id.cash_viewpager);
        // User 2 has one received order and nothing unpaid.
        waitUntil(() -> rows(pager, 1) == 1
                && page(pager, 0) != null && ((View) page(pager, 0).getParent()).findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        View comingPage = (View) page(pager, 0).getParent();
        assertEquals("暂时还没有抢先登场的记录", text(comingPage, R.id.empty_info));
        assertEquals(View.INVISIBLE, page(pager, 0).getVisibility());
        assertEquals(View.GONE, ((View) page(pager, 1).getParent()).findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void contactUsShowsVersionAndNumbersAndOffersTheCall() throws Exception {
        CallUsActivity a = start(CallUsActivity.class, "1");
        assertEquals("1.0", text(a.getWindow().getDecorView(), R.id.call_us_version_info));
        assertEquals("固定电话:0000-55501234", text(a.getWindow().getDecorView(), R.id.call_us_phone1));
        assertEquals("移动手机:13800000000", text(a.getWindow().getDecorView(), R.id.call_us_phone2));

        // Without CALL_PHONE, 呼叫 asks for it.
        a.findViewById(R.id.call_us_phone1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the bare number, without the 固定电话 label the screen puts before it.
        assertEquals("0000-55501234", shadowOf(dialog).getMessage().toString());
        // Without the permission, confirming closes the dialog, starts no ACTION_CALL and requests
        // CALL_PHONE instead.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertNotEquals(Intent.ACTION_CALL, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        // Once CALL_PHONE is granted, confirming the same kind of dialog starts the call with a
        // tel: URI built from the number.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.call_us_phone2).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13800000000", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
    }
}
