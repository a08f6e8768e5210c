/*
 * Drives the ordering screens against a running test server. It covers picking dishes into a
 * budget and confirming them, dish details, the my-orders tabs with cancel, confirm and pay,
 * refunds, picking a coupon, and the address and diner-name editors. A @Before signs in seed user
 * 1 and clears toasts. An @After resets the payment client so a paid result from one test can't
 * leak into the next. Most checks go both ways: through the UI, polling the main looper until
 * lists fill, and straight to the server over HTTP with Gson to see the effect of each action.
 * Editors started from a list screen are built from the intent their caller launched. Their result
 * is passed back by hand.
 */
package com.wellatro.yidiandingcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellatro.yidiandingcan.activity.AffirmOrderActivity;
import com.wellatro.yidiandingcan.activity.AvailableFavorableActivity;
import com.wellatro.yidiandingcan.activity.DishDetailsActivity;
import com.wellatro.yidiandingcan.activity.DrawBackActivity;
import com.wellatro.yidiandingcan.activity.ManagerAddressActivity;
import com.wellatro.yidiandingcan.activity.ManagerNameActivity;
import com.wellatro.yidiandingcan.activity.ModifyOrAddAddressActivity;
import com.wellatro.yidiandingcan.activity.ModifyOrAddNameActivity;
import com.wellatro.yidiandingcan.activity.MyOrderActivity;
import com.wellatro.yidiandingcan.activity.OrderBudgetActivity;
import com.wellatro.yidiandingcan.activity.ProvinceActivity;
import com.wellatro.yidiandingcan.bean.GetUserAddressListData;
import com.wellatro.yidiandingcan.bean.GetUserNameListData;
import com.wellatro.yidiandingcan.bean.GetUserOrderData;
import com.wellatro.yidiandingcan.http.GetCouponlistData;
import com.wellatro.yidiandingcan.utils.Constans;
import com.wellatro.yidiandingcan.utils.UIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import payservice.PayClient;

/** Issue 6: menu and budget, dish details, my orders and paying, refunds, coupons for a product, addresses, diner names. */
public class OrdersTest extends ServerTest {

    /** Each test starts from the seed, signed in as seed user 1. */
    @Before
    public void signInAsSeedUser() {
        signIn("1", "13800000000");
        ShadowToast.reset();
    }

    @After
    public void payServiceBack() {
        // Passes null to PayClient.install, replacing any PaidClient a test put in for
        // payUnpaidOrder.
        PaidClient.use(false);
    }

    /** Test-side payment service whose provider takes the money: the stand-in itself never does. */
    static class PaidClient extends PayClient {
        @Override
        protected boolean charge(Activity activity, PayRequest request) {
            // Always reports the charge as taken, so the pay flow goes on to report success to the
            // backend.
            return true;
        }

        static void use(boolean paid) {
            // use(true) installs a fresh PaidClient; use(false) hands null to install.
            install(paid ? new PaidClient() : null);
        }
    }

    /** Rows of a list, not counting a footer. */
    private static int rows(ListView list) {
        // A HeaderViewListAdapter's count includes footers, such as the load-more footer, so they
        // are taken off. With no adapter yet, 0 is returned, so a wait for a positive count simply
        // keeps polling.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The view of row pos once the list has laid it out (scrolled to it if needed). */
    private static View row(final ListView list, final int pos) throws Exception {
        // Only scrolls when pos is outside the visible range, so a visible row isn't jumped to the
        // top.
        if (pos < list.getFirstVisiblePosition() || pos > list.getLastVisiblePosition()) {
            list.setSelection(pos);
        }
        waitUntil(() -> {
            // Advances the main looper 20 ms per poll so layout and posted work run between
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildAt(pos - list.getFirstVisiblePosition()) != null && list.getLastVisiblePosition() >= pos;
        });
        // ListView children are indexed from the first visible position, not from the adapter,
        // hence the subtraction.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private static void clickRow(ListView list, int pos) throws Exception {
        // pos is passed as both position and id, so a screen that reads either sees the same row.
        list.performItemClick(row(list, pos), pos, pos);
    }

    /** Taps the button and checks the screen refuses with that toast. */
    private static void refused(Activity a, int button, String toast) {
        a.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A refused save shows the toast and leaves the editor open.
        assertFalse(a.isFinishing());
    }

    /** Hands an editor's result back to the screen that started it. */
    private static void returnResult(Activity from, Intent started, final Activity editor, int code) throws Exception {
        // The editor finishes itself after a save. Only then are its result code and intent final.
        waitUntil(editor::isFinishing);
        assertEquals(code, shadowOf(editor).getResultCode());
        // started must be the intent from launched, so the result reaches the request it belongs
        // to.
        shadowOf(from).receiveResult(started, code, shadowOf(editor).getResultIntent());
    }

    /** Scrolls the list to its last row and stops there, as a user reaching the bottom does. */
    private static void scrollToBottom(ListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        // row waits until the last row is laid out, so the listener sees the list at rest at its
        // end.
        row(list, list.getCount() - 1);
        // The listener is read from ListView's private mOnScrollListener field and called with
        // SCROLL_STATE_IDLE. setSelection alone reports no scroll state, and the screens load the
        // next page on that event.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Asks the server directly, as another client would. */
    private static String call(String query) throws Exception {
        try (InputStream in = new URL(Constans.Url.API_URL + query).openStream()) {
            // The \A delimiter makes the whole body one token. An empty body would make next()
            // throw instead of giving an empty string.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** User 1's orders in a tab (0 all, 1 to pay, 2 to receive, 3 refund, 4 finished). */
    private static GetUserOrderData orders(int tab) throws Exception {
        // The tab index is sent as the status parameter, so orders(1) is the same list the to-pay
        // tab shows.
        return new Gson().fromJson(call("getUserOrder.action?pageno=1&userid=1&status=" + tab), GetUserOrderData.class);
    }

    /** The root view of one of the screen's pager tabs, selected as a user taps it. */
    private static View tab(FragmentActivity a, int tabs, int pager, int i) throws Exception {
        ((TabLayout) a.findViewById(tabs)).getTabAt(i).select();
        // Idling lets the pager create or attach the selected page's fragment before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager's view id and
        // the item position. A page not yet created gives null here and the call fails.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + i).getView();
    }

    private static ListView tab(MyOrderActivity a, int i) throws Exception {
        return tab(a, R.id.my_order_tablayout, R.id.my_order_viewpager, i).findViewById(R.id.my_order_listview);
    }

    private static String budget(int num, float price) {
        // Formats the order_info resource with the item count and total price, the same text the
        // budget and confirm screens show.
        return String.format(UIUtils.getString(R.string.order_info), num, price);
    }

    @Test
    public void menuAndBudget() throws Exception {
        ActivityController<OrderBudgetActivity> c = Robolectric.buildActivity(OrderBudgetActivity.class,
                new Intent().putExtra("spid", "1")).setup();
        final OrderBudgetActivity a = c.get();
        final ListView menu = a.findViewById(R.id.order_budget_menu), dishes = a.findViewById(R.id.order_budget_content);
        // Restaurant 1 opens with 3 categories and the first category's 3 dishes.
        waitUntil(() -> rows(menu) == 3 && rows(dishes) == 3);
        assertEquals("吊龙", text(row(dishes, 0), R.id.item_order_budget_name));
        row(dishes, 0).findViewById(R.id.item_order_budget_add).performClick();
        row(dishes, 0).findViewById(R.id.item_order_budget_add).performClick();
        row(dishes, 1).findViewById(R.id.item_order_budget_add).performClick();
        // Two adds and one take-away on 吊龙, one add on the next dish: 1 + 1 = 2 items. 吊龙 costs 52
        // (see dishDetails), so the 112 total puts the second dish at 60.
        row(dishes, 0).findViewById(R.id.item_order_budget_sub).performClick();
        assertEquals("1", text(row(dishes, 0), R.id.item_order_budget_number));
        assertEquals(budget(2, 112), text(a, R.id.order_budget_order_info));

        // 小吃 has 11 dishes: a page of 10, then one more at the bottom, then no more
        clickRow(menu, 2);
        waitUntil(() -> rows(dishes) == 10);
        row(dishes, 0).findViewById(R.id.item_order_budget_add).performClick();
        // One 小吃 dish added: 3 items, and 141 - 112 = 29 for that dish.
        assertEquals(budget(3, 141), text(a, R.id.order_budget_order_info));
        scrollToBottom(dishes);
        waitUntil(() -> rows(dishes) == 11);
        scrollToBottom(dishes);
        // The third page is empty: a toast says so and no rows are added.
        waitToast("没有更多数据");
        assertEquals(11, rows(dishes));

        // back to the first category: no new request, the picks are kept
        clickRow(menu, 0);
        // Checked without waiting: the first category's dishes come back from what the screen
        // holds, and its pick of 1 is kept.
        assertEquals(3, rows(dishes));
        assertEquals("1", text(row(dishes, 0), R.id.item_order_budget_number));

        clickRow(dishes, 0);
        Intent details = started(a, DishDetailsActivity.class);
        assertEquals("1", details.getStringExtra("pid"));

        a.findViewById(R.id.order_budget_selected_menu).performClick();
        AffirmOrderActivity b = start(AffirmOrderActivity.class, started(a, AffirmOrderActivity.class));
        ListView picked = b.findViewById(R.id.affirm_menu_listview);
        // The confirm screen gets the three picked dishes, built from the intent the budget screen
        // started.
        assertEquals(3, rows(picked));
        assertEquals(budget(3, 141), text(b, R.id.affirm_menu_order_info));
        assertEquals("吊龙", text(row(picked, 0), R.id.item_affirm_menu_name));
        row(picked, 0).findViewById(R.id.item_affirm_menu_add).performClick();
        // One more 吊龙: 4 items, 141 + 52 = 193.
        assertEquals(budget(4, 193), text(b, R.id.affirm_menu_order_info));
        row(picked, 2).findViewById(R.id.item_affirm_menu_sub).performClick();
        // Row 2 is the 29 小吃 dish: 3 items, 193 - 29 = 164.
        assertEquals(budget(3, 164), text(b, R.id.affirm_menu_order_info));
        // The right-hand button in the title bar clears every pick: no rows and a zero budget.
        b.findViewById(R.id.base_tab_right_linear).performClick();
        assertEquals(0, rows(picked));
        assertEquals(budget(0, 0), text(b, R.id.affirm_menu_order_info));

        // the budget page shows the cleared picks when it comes back
        c.pause().resume();
        assertEquals(budget(0, 0), text(a, R.id.order_budget_order_info));
        assertEquals("0", text(row(dishes, 0), R.id.item_order_budget_number));
        c.destroy();
    }

    @Test
    public void dishPageThatFailsCanBeAskedForAgain() throws Exception {
        ActivityController<OrderBudgetActivity> c = Robolectric.buildActivity(OrderBudgetActivity.class,
                new Intent().putExtra("spid", "1")).setup();
        final ListView dishes = c.get().findViewById(R.id.order_budget_content);
        waitUntil(() -> rows(dishes) == 3);
        // With the server down, the next dish page request fails.
        server.stop();
        scrollToBottom(dishes);
        final Dialog loading = ShadowDialog.getLatestDialog();
        // Once the failed request's loading dialog closes, a second scroll to the bottom must open
        // a new one. That shows the failure neither blocks further requests nor adds rows.
        waitUntil(() -> !loading.isShowing());
        scrollToBottom(dishes);
        assertNotSame(loading, ShadowDialog.getLatestDialog());
        assertEquals(3, rows(dishes));
        c.destroy();
    }

    @Test
    public void dishDetails() throws Exception {
        final DishDetailsActivity a = start(DishDetailsActivity.class,
                new Intent().putExtra("pid", "1").putExtra("picture", "null"));
        final ListView comments = a.findViewById(R.id.dish_details_comment_listview);
        // The wait covers both the comment rows and the dish name, so no assertion below reads a
        // field before it is filled.
        waitUntil(() -> rows(comments) == 2 && text(a, R.id.dish_details_name).length() > 0);
        assertEquals("吊龙", text(a, R.id.dish_details_name));
        assertEquals("￥52.0", text(a, R.id.dish_details_favour_price));
        assertEquals("牛脊背部位，肉质鲜嫩", text(a, R.id.dish_details_descrip));
        assertEquals("牛肉丸弹牙", text(row(comments, 0), R.id.item_dish_detail_comment_content));
        assertEquals("吃货小李", text(row(comments, 1), R.id.item_dish_detail_comment_name));

        // a dish nobody has commented on says so
        final DishDetailsActivity b = start(DishDetailsActivity.class,
                new Intent().putExtra("pid", "2").putExtra("picture", "/dish/2.jpg"));
        waitUntil(() -> b.findViewById(R.id.dish_details_comment_empty).getVisibility() == View.VISIBLE
                && text(b, R.id.dish_details_name).length() > 0);
        assertEquals("匙仁", text(b, R.id.dish_details_name));
    }

    @Test
    public void myOrdersCancelAndConfirm() throws Exception {
        MyOrderActivity a = start(MyOrderActivity.class, new Intent().putExtra("id", "1"));
        final ListView all = tab(a, 0);
        // User 1 has 11 orders: the first page holds 10 rows.
        waitUntil(() -> rows(all) == 10);
        scrollToBottom(all);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The 11th row arrives, and the load-more footer must be gone once the last page is
            // in.
            return rows(all) == 11 && all.getFooterViewsCount() == 0;
        });

        // newest first: three unpaid orders, then a paid one
        View unpaid = row(all, 2);
        assertEquals("未支付", text(unpaid, R.id.item_my_order_state));
        // Cancelling the third unpaid order takes it out of the all tab: 11 rows become 10, and
        // row 2 is now the paid order, which has no action buttons. On the server the to-pay list
        // drops from 3 to 2.
        unpaid.findViewById(R.id.item_my_order_cancel).performClick();
        waitUntil(() -> rows(all) == 10);
        assertEquals("已支付", text(row(all, 2), R.id.item_my_order_state));
        assertEquals(View.GONE, row(all, 2).findViewById(R.id.item_my_order_commit_layout).getVisibility());
        assertEquals(2, orders(1).data.size());

        final ListView toReceive = tab(a, 2);
        waitUntil(() -> rows(toReceive) == 3);
        View shipped = row(toReceive, 2);
        assertEquals("确认收货", text(shipped, R.id.item_my_order_commit));
        // Confirming receipt moves the order from to-receive to finished: the tab drops from 3
        // rows to 2 and the server shows 2 in each of status 2 and status 4.
        shipped.findViewById(R.id.item_my_order_commit).performClick();
        waitUntil(() -> rows(toReceive) == 2);
        assertEquals(2, orders(2).data.size());
        assertEquals(2, orders(4).data.size());
        assertEquals(View.GONE, row(toReceive, 0).findViewById(R.id.item_my_order_commit_layout).getVisibility());

        // Two cancels in quick succession each drop their own order.
        final ListView toPay = tab(start(MyOrderActivity.class, new Intent().putExtra("id", "1")), 1);
        waitUntil(() -> rows(toPay) == 2);
        // Both buttons are taken before either click. The second click fires from a row view
        // captured before the first order left the list.
        View first = row(toPay, 0).findViewById(R.id.item_my_order_cancel);
        View second = row(toPay, 1).findViewById(R.id.item_my_order_cancel);
        first.performClick();
        while (orders(1).data.size() == 2) Thread.sleep(10);
        second.performClick();
        // Each click has cancelled the order shown in its own row: 2 rows, 2 cancels, 0 rows.
        waitUntil(() -> rows(toPay) == 0);
    }

    @Test
    public void payUnpaidOrder() throws Exception {
        MyOrderActivity a = start(MyOrderActivity.class, new Intent().putExtra("id", "1"));
        final ListView toPay = tab(a, 1);
        waitUntil(() -> rows(toPay) == 3);
        // Server order 0 should be the same as row 0 of the tab, so its id can be followed through
        // the payment.
        int orderid = orders(1).data.get(0).orderid;
        View pay = row(toPay, 0).findViewById(R.id.item_my_order_commit);
        assertEquals("去支付", ((TextView) pay).getText().toString());

        // the payment service answers unpaid: the order stays unpaid
        pay.performClick();
        waitToast(UIUtils.getString(R.string.pay_unpaid));
        assertEquals(3, rows(toPay));
        assertEquals(orderid, orders(1).data.get(0).orderid);

        // paid (set by the test): reported to the backend, the order is paid and leaves the list
        PaidClient.use(true);
        row(toPay, 0).findViewById(R.id.item_my_order_commit).performClick();
        waitToast(UIUtils.getString(R.string.pay_success));
        assertEquals(2, rows(toPay));
        assertEquals(2, orders(1).data.size());
        boolean paid = false;
        for (GetUserOrderData.DataEntity o : orders(2).data) {
            // The paid order must show up with status 2 in the to-receive list (status 2 query).
            paid |= o.orderid == orderid && o.status == 2;
        }
        assertTrue(paid);
    }

    @Test
    public void refunds() throws Exception {
        final DrawBackActivity a = start(DrawBackActivity.class, new Intent().putExtra("id", "1"));
        final ListView list = a.findViewById(R.id.drawback_listview);
        // User 1 has one refund still owed and one already refunded, in that row order.
        waitUntil(() -> rows(list) == 2);
        assertEquals("需退款", text(row(list, 0), R.id.item_drawback_state));
        assertEquals("已退款", text(row(list, 1), R.id.item_drawback_state));
        assertEquals("早茶点心券", text(row(list, 0), R.id.item_drawback_name));

        final DrawBackActivity none = start(DrawBackActivity.class, new Intent().putExtra("id", "2"));
        // User 2 has no refunds, so the empty view shows.
        waitUntil(() -> none.findViewById(R.id.drawback_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void couponForProduct() throws Exception {
        AvailableFavorableActivity a = start(AvailableFavorableActivity.class,
                new Intent().putExtra("uid", "1").putExtra("pid", "1"));
        final ListView vouchers = tab(a, R.id.cash_tablayout, R.id.cash_viewpager, 0).findViewById(R.id.coupon_listview);
        waitUntil(() -> rows(vouchers) == 2);
        final ListView cash = tab(a, R.id.cash_tablayout, R.id.cash_viewpager, 1).findViewById(R.id.coupon_listview);
        waitUntil(() -> rows(cash) == 2);
        GetCouponlistData.DataEntity second = new Gson().fromJson(call("getCouponlist.action?userid=1&pid=1&type=1"),
                GetCouponlistData.class).data.get(1);
        clickRow(cash, 1);
        assertTrue(a.isFinishing());
        // Picking a coupon finishes the screen with result code 0 and the coupon's codeid, its
        // denomination as "money", and type 1.
        assertEquals(0, shadowOf(a).getResultCode());
        Intent picked = shadowOf(a).getResultIntent();
        assertEquals(second.codeid, picked.getIntExtra("codeid", -1));
        assertEquals(second.denomination, picked.getIntExtra("money", -1));
        assertEquals(1, picked.getIntExtra("type", -1));

        // a product that takes no coupon
        AvailableFavorableActivity b = start(AvailableFavorableActivity.class,
                new Intent().putExtra("uid", "1").putExtra("pid", "3"));
        final View page = tab(b, R.id.cash_tablayout, R.id.cash_viewpager, 0);
        waitUntil(() -> page.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        // Product 3 takes no coupon: the first tab shows the empty page with the empty_coupon
        // text.
        assertEquals(UIUtils.getString(R.string.empty_coupon), text(page, R.id.empty_info));
    }

    @Test
    public void deliveryAddresses() throws Exception {
        final ManagerAddressActivity a = start(ManagerAddressActivity.class, new Intent());
        final ListView list = a.findViewById(R.id.manager_address_listview);
        waitUntil(() -> rows(list) == 2);

        a.findViewById(R.id.manager_address_tianjia).performClick();
        Intent add = started(a, ModifyOrAddAddressActivity.class);
        ModifyOrAddAddressActivity m = start(ModifyOrAddAddressActivity.class, add);
        int ok = R.id.modify_add_address_affirm_btn;
        // The fields are checked in order: detailed address, then name, then phone. Each refusal
        // is tested before the field it names is filled.
        refused(m, ok, "请填写收货人地址");
        type(m, R.id.modify_add_address_address2, "华山路8号");
        refused(m, ok, "请填写收货人姓名");
        type(m, R.id.modify_add_address_name, "王五");
        refused(m, ok, "请填写收货人联系方式");
        type(m, R.id.modify_add_address_call, "13700000009");

        m.findViewById(R.id.modify_add_address_address1).performClick();
        Intent pick = started(m, ProvinceActivity.class);
        final ProvinceActivity p = start(ProvinceActivity.class, pick);
        final ListView regions = p.findViewById(R.id.province_listview);
        // The region picker goes three levels, province to city to district. Each tap reloads the
        // same list with the next level's rows.
        waitUntil(() -> rows(regions) == 1);
        clickRow(regions, 0);
        waitUntil(() -> rows(regions) == 2);
        assertEquals("广州", text(row(regions, 1), R.id.item_province_name));
        clickRow(regions, 1);
        waitUntil(() -> rows(regions) == 2 && "天河区".equals(text(row(regions, 0), R.id.item_province_name)));
        clickRow(regions, 0);
        // The picker returns result 1, and the editor joins province, city and district into one
        // line: 广东广州天河区.
        returnResult(m, pick, p, 1);
        assertEquals("广东广州天河区", text(m, R.id.modify_add_address_address1));
        m.findViewById(ok).performClick();
        // Adding returns result 1 to the list screen, which reloads to 3 rows. The new address
        // shows the region and the street joined together.
        returnResult(a, add, m, 1);
        waitUntil(() -> rows(list) == 3);
        assertEquals("收货人:王五", text(row(list, 2), R.id.item_manager_address_consignee));
        assertEquals("广东广州天河区华山路8号", text(row(list, 2), R.id.item_manager_address_consignee_address));

        // "修改" in the row's swipe menu opens the editor with that address filled in; saving an
        // edit returns result 2.
        swipeMenu(list, row(list, 2), "修改");
        Intent edit = started(a, ModifyOrAddAddressActivity.class);
        ModifyOrAddAddressActivity e = start(ModifyOrAddAddressActivity.class, edit);
        assertEquals("王五", text(e, R.id.modify_add_address_name));
        type(e, R.id.modify_add_address_name, "王五(家)");
        e.findViewById(ok).performClick();
        returnResult(a, edit, e, 2);
        waitUntil(() -> rows(list) == 3 && "收货人:王五(家)".equals(text(row(list, 2), R.id.item_manager_address_consignee)));

        swipeMenu(list, row(list, 1), "删除");
        waitUntil(() -> rows(list) == 2);
        // The server holds 2 addresses after the delete, not only the list.
        assertEquals(2, new Gson().fromJson(call("getUserAddressList.action?userid=1"), GetUserAddressListData.class).data.size());

        clickRow(list, 0);
        // Tapping a row finishes the screen with result 2 and that address as the serializable
        // "data" extra.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals("张三", ((GetUserAddressListData.DataEntity) shadowOf(a).getResultIntent().getSerializableExtra("data")).consignee);
    }

    @Test
    public void dinerNames() throws Exception {
        final ManagerNameActivity a = start(ManagerNameActivity.class, new Intent());
        final ListView list = a.findViewById(R.id.manager_name_listview);
        waitUntil(() -> rows(list) == 2);

        a.findViewById(R.id.manager_name_tianjia).performClick();
        Intent add = started(a, ModifyOrAddNameActivity.class);
        ModifyOrAddNameActivity m = start(ModifyOrAddNameActivity.class, add);
        int ok = R.id.modify_add_name_affirm_btn;
        refused(m, ok, "请填写收货人姓名");
        type(m, R.id.modify_add_name_name, "王五");
        refused(m, ok, "请填写联系方式");
        type(m, R.id.modify_add_name_call, "12345");
        // A number that fails the phone-format check is refused with its own toast, after the
        // empty checks for name and phone.
        refused(m, ok, "手机格式不正确");
        type(m, R.id.modify_add_name_call, "13700000009");
        m.findViewById(ok).performClick();
        returnResult(a, add, m, 1);
        waitUntil(() -> rows(list) == 3);
        assertEquals("姓名:王五", text(row(list, 2), R.id.item_manager_name_consignee));

        swipeMenu(list, row(list, 2), "修改");
        Intent edit = started(a, ModifyOrAddNameActivity.class);
        ModifyOrAddNameActivity e = start(ModifyOrAddNameActivity.class, edit);
        assertEquals("13700000009", text(e, R.id.modify_add_name_call));
        type(e, R.id.modify_add_name_call, "13700000010");
        e.findViewById(ok).performClick();
        returnResult(a, edit, e, 2);
        // An edit saves with result 2, and the row shows the new number once the list reloads.
        waitUntil(() -> rows(list) == 3 && "电话:13700000010".equals(text(row(list, 2), R.id.item_manager_name_phone)));

        swipeMenu(list, row(list, 1), "删除");
        waitUntil(() -> rows(list) == 2);
        assertEquals(2, new Gson().fromJson(call("getUserNameList.action?userid=1"), GetUserNameListData.class).data.size());

        clickRow(list, 0);
        // Unlike the address screen, a picked diner name comes back with result code 1.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("张三", ((GetUserNameListData.DataEntity) shadowOf(a).getResultIntent().getSerializableExtra("data")).username);
    }

    @Test
    public void reloadThatFailsLeavesNoStaleRows() throws Exception {
        ManagerAddressActivity a = start(ManagerAddressActivity.class, new Intent());
        ManagerNameActivity n = start(ManagerNameActivity.class, new Intent());
        final ListView addresses = a.findViewById(R.id.manager_address_listview), names = n.findViewById(R.id.manager_name_listview);
        waitUntil(() -> rows(addresses) == 2 && rows(names) == 2);
        // Laying out row 1 of each list makes sure both have child views before the reload, so the
        // zero counts below mean those rows were removed.
        row(addresses, 1);
        row(names, 1);
        server.stop();
        // back from the editors with a save done, the reloads fail
        a.findViewById(R.id.manager_address_tianjia).performClick();
        // Result 1 with no intent stands for a save in the editor, so the screen reloads from the
        // server, which is stopped.
        shadowOf(a).receiveResult(started(a, ModifyOrAddAddressActivity.class), 1, null);
        n.findViewById(R.id.manager_name_tianjia).performClick();
        shadowOf(n).receiveResult(started(n, ModifyOrAddNameActivity.class), 1, null);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After the failed reloads, neither list keeps any row views from before.
        assertEquals(0, addresses.getChildCount());
        assertEquals(0, names.getChildCount());
    }
}
