/*
 * Tests booking a table, from the restaurant's immediate-booking form through the booking result
 * screen to the user's own booking list, against the server from ServerTest. Before each test the
 * seed user 1 is signed in. The booking list is a RestaurentBookActivity whose ViewPager holds one
 * fragment per tab; tab() finds them by the tag FragmentPagerAdapter gives, and rows() returns -1
 * until a fragment has its view, so waits can poll safely. Rows are read by calling the adapter's
 * getView directly, so bound text can be checked without a laid-out list. Some steps cut the
 * network off, by stopping the server or by apiDown, to check that loading dialogs close and that
 * nothing is sent.
 */
package com.wellatro.yidiandingcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.wellatro.yidiandingcan.activity.BookResultInfoActivity;
import com.wellatro.yidiandingcan.activity.RestaurantImmediatelyBookActivity;
import com.wellatro.yidiandingcan.activity.RestaurentBookActivity;
import com.wellatro.yidiandingcan.utils.Constans;
import com.wellatro.yidiandingcan.utils.StringUtils;
import com.wellatro.yidiandingcan.utils.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: book a table now, the booking result, my bookings and cancelling. */
public class BookingTest extends ServerTest {

    /** Each test starts from the seed: user 1 has one booking awaiting confirmation and two confirmed. */
    @Before
    public void signInAsSeedUser() {
        // With user 1 signed in, the forms prefill that user's mobile and "my bookings" can fall
        // back to the stored user.
        signIn("1", "13800000000");
    }

    private static RestaurentBookActivity myBookings(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and its first requests have been made when it returns.
        return Robolectric.buildActivity(RestaurentBookActivity.class, intent).setup().get();
    }

    /** The view of tab page (0 awaiting confirmation, 1 confirmed); null until the pager has made it. */
    private static View tab(FragmentActivity a, int page) {
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and the
        // position; for example page 0 of restaurent_book_viewpager.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.restaurent_book_viewpager + ":" + page);
        return f == null ? null : f.getView();
    }

    private static ListView tabList(FragmentActivity a, int page) {
        return (ListView) tab(a, page).findViewById(R.id.coupon_listview);
    }

    private static int rows(FragmentActivity a, int page) {
        // -1 tells a page that has not been created yet apart from an empty list, which gives 0.
        return tab(a, page) == null ? -1 : tabList(a, page).getCount();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a fresh row.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void bookATableNow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantImmediatelyBookActivity.class)
                .putExtra("spid", "1").putExtra("name", "老城牛肉火锅");
        RestaurantImmediatelyBookActivity a = Robolectric.buildActivity(RestaurantImmediatelyBookActivity.class, intent).setup().get();
        // Waits for the room list: the first room, 大厅4人桌, is selected by default, with a lowest
        // spend of 0.
        waitUntil(() -> text(a, R.id.restaurent_immediately_book_style).equals("大厅4人桌"));
        assertEquals("0", text(a, R.id.restaurent_immediately_book_lowest_cast));
        assertEquals("13800000000", text(a, R.id.restaurent_immediately_book_number));
        // The date defaults to today and the party size to 2人.
        assertEquals(StringUtils.afterNDay(0), text(a, R.id.restaurent_immediately_book_date));
        assertEquals("2人", text(a, R.id.restaurent_immediately_book_count));

        // A phone typed before picking stays. The wheels: the day after tomorrow, the next time slot, the 牡丹厅 room (up to 10 people), and as many as fit.
        type(a, R.id.restaurent_immediately_book_number, "13566667777");
        a.findViewById(R.id.restaurent_immediately_book_book_picker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("老城牛肉火锅", text(picker.getWindow().getDecorView(), R.id.dialog_book_picker_name));
        WheelView date = picker.findViewById(R.id.date), time = picker.findViewById(R.id.time);
        WheelView number = picker.findViewById(R.id.number), room = picker.findViewById(R.id.style);
        drag(date, 2);
        // A long drag back first, so that the one-step drag after it lands on 10:30 whatever the
        // current time is.
        drag(time, -30);
        drag(time, 1);
        drag(room, 1);
        assertEquals("牡丹厅", room.getSelectedText());
        // Picking a room puts the number wheel back on its first entry; 15 steps overshoot and
        // stop at the room's maximum, 10人.
        assertEquals(0, number.getSelected());
        drag(number, 15);
        assertEquals("10人", number.getSelectedText());
        String slot = time.getSelectedText();
        // Confirming closes the picker and copies the date, time, size and room into the form.
        picker.findViewById(R.id.dialog_book_picker_affirm).performClick();
        assertTrue(!picker.isShowing());
        assertEquals(StringUtils.afterNDay(2), text(a, R.id.restaurent_immediately_book_date));
        assertEquals("10:30", slot);
        assertEquals(slot, text(a, R.id.restaurent_immediately_book_time));
        assertEquals("10人", text(a, R.id.restaurent_immediately_book_count));
        assertEquals("牡丹厅", text(a, R.id.restaurent_immediately_book_style));
        // The lowest spend follows the room: 800 for 牡丹厅.
        assertEquals("800", text(a, R.id.restaurent_immediately_book_lowest_cast));
        // The phone typed before opening the picker is kept.
        assertEquals("13566667777", text(a, R.id.restaurent_immediately_book_number));

        // Refused: no name, then a malformed phone; nothing is sent.
        View finish = a.findViewById(R.id.restaurent_immediately_book_finish);
        finish.performClick();
        // The name is checked before the phone.
        assertEquals("请填写预定人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.restaurent_immediately_book_name)).setText("王五");
        ((EditText) a.findViewById(R.id.restaurent_immediately_book_number)).setText("1381234");
        finish.performClick();
        assertEquals("请填写正确的预留手机号", ShadowToast.getTextOfLatestToast());
        // Lets pending work run, so that a request sent by mistake would show up as a started
        // result screen.
        settle();
        assertNull(shadowOf(a).getNextStartedActivity());

        ((EditText) a.findViewById(R.id.restaurent_immediately_book_number)).setText("13912345678");
        finish.performClick();
        Intent result = started(a, BookResultInfoActivity.class);
        // The result screen gets the restaurant's phone to call.
        assertEquals("0754-88880001", result.getStringExtra("phone"));
        assertTrue(a.isFinishing());

        // The new booking heads the list awaiting confirmation.
        RestaurentBookActivity list = myBookings(new Intent().putExtra("id", "1"));
        // Two rows: the seed's awaiting booking plus the new one.
        waitUntil(() -> rows(list, 0) == 2);
        View first = row(tabList(list, 0), 0);
        assertEquals("老城牛肉火锅", text(first, R.id.item_restaurent_book_name));
        assertEquals(StringUtils.afterNDay(2), text(first, R.id.item_restaurent_book_date));
        assertEquals("10:30", text(first, R.id.item_restaurent_book_time));
        // The party size shows without 人, and the lowest spend with 元.
        assertEquals("10", text(first, R.id.item_restaurent_book_number));
        assertEquals("800元", text(first, R.id.item_restaurent_book_lowest_cast));
    }

    /** Without the room list (the network down), the loading dialog goes and a filled-in form sends nothing. */
    @Test
    public void bookATableNowWithoutRooms() throws Exception {
        // The server is stopped before the screen starts, so the room list request fails.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantImmediatelyBookActivity.class)
                .putExtra("spid", "1").putExtra("name", "老城牛肉火锅");
        RestaurantImmediatelyBookActivity a = Robolectric.buildActivity(RestaurantImmediatelyBookActivity.class, intent).setup().get();
        // Waits for the loading dialog to be dismissed after the failure.
        loaded();
        type(a, R.id.restaurent_immediately_book_name, "王五");
        type(a, R.id.restaurent_immediately_book_number, "13912345678");
        a.findViewById(R.id.restaurent_immediately_book_finish).performClick();
        settle();
        // With no room loaded, a fully filled form still starts no result screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void bookingResultCallsTheRestaurantAndOpensMyBookings() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookResultInfoActivity.class).putExtra("phone", "0754-88880001");
        BookResultInfoActivity a = Robolectric.buildActivity(BookResultInfoActivity.class, intent).setup().get();
        // The title confirms the booking was submitted.
        assertEquals("订座提交成功", text(a, R.id.base_tab_center_tv));

        // Without CALL_PHONE, 呼叫 asks for it; once granted, it calls.
        a.findViewById(R.id.book_phone).performClick();
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0754-88880001", shadowOf(call).getMessage().toString());
        // The first confirm has no CALL_PHONE permission, so it asks for it and dials nothing.
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Granted through the shadow application, so the second attempt places the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.book_phone).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The call goes straight to the restaurant's number as a tel: uri.
        assertEquals("tel:0754-88880001", dial.getDataString());
        waitUntil(() -> server.bookCount("1") == 1);

        // 查看订单 opens my bookings, which falls back to the stored user.
        a.findViewById(R.id.base_tab_right_linear).performClick();
        // The intent from 查看订单 is used as it is; the list still shows the signed-in user's one
        // awaiting booking.
        Intent mine = started(a, RestaurentBookActivity.class);
        RestaurentBookActivity list = myBookings(mine);
        waitUntil(() -> rows(list, 0) == 1);
    }

    @Test
    public void myBookingsListsBothStatesAndCancels() throws Exception {
        RestaurentBookActivity a = myBookings(new Intent().putExtra("id", "1"));
        android.support.design.widget.TabLayout tabs = a.findViewById(R.id.restaurent_book_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("待商家确认", tabs.getTabAt(0).getText().toString());
        assertEquals("已确认", tabs.getTabAt(1).getText().toString());
        // Seed data: one booking awaiting confirmation and two confirmed.
        waitUntil(() -> rows(a, 0) == 1 && rows(a, 1) == 2);
        View awaiting = row(tabList(a, 0), 0);
        assertEquals("老城牛肉火锅", text(awaiting, R.id.item_restaurent_book_name));
        assertEquals("（待商家确认）", text(awaiting, R.id.item_restaurent_book_state));
        View confirmed = row(tabList(a, 1), 0);
        assertEquals("北京路西餐厅", text(confirmed, R.id.item_restaurent_book_name));
        assertEquals("（已确认）", text(confirmed, R.id.item_restaurent_book_state));
        // Confirmed bookings hide their cancel button but keep its space, since it is INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, confirmed.findViewById(R.id.item_restaurent_book_cancel).getVisibility());

        // A cancel that fails ends its loading dialog and keeps the booking.
        String api = apiDown();
        awaiting.findViewById(R.id.item_restaurent_book_cancel).performClick();
        loaded();
        // The failed cancel keeps the row.
        assertEquals(1, tabList(a, 0).getCount());
        Constans.Url.API_URL = api;
        awaiting.findViewById(R.id.item_restaurent_book_cancel).performClick();
        waitToast("\u53d6\u6d88\u6210\u529f");
        // A successful cancel removes the row from the list shown.
        assertEquals(0, tabList(a, 0).getCount());

        // Gone from the store too: the awaiting tab now shows the empty page.
        RestaurentBookActivity again = myBookings(new Intent().putExtra("id", "1"));
        // A new screen loads the bookings again, so the empty page proves that the server removed
        // the booking.
        waitUntil(() -> tab(again, 0) != null && tab(again, 0).findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals("暂无订座", text(tab(again, 0), R.id.empty_info));
        waitUntil(() -> rows(again, 1) == 2);
    }
}
