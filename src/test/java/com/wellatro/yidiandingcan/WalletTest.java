/*
 * Drives the wallet screens under Robolectric against the local test server that ServerTest starts
 * before each test, so a withdrawal or a new account made in one test is gone in the next. Each
 * test builds a screen directly from an intent carrying the user id, then waits on the main looper
 * with waitUntil for server replies before checking toasts, list rows and the next started intent.
 * Screens that return a result are joined by hand: the test starts the target from the recorded
 * intent-for-result and hands its result code back with receiveResult.
 */
package com.wellatro.yidiandingcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.activity.AddAccountActivity;
import com.wellatro.yidiandingcan.activity.BalanceActivity;
import com.wellatro.yidiandingcan.activity.CashActivity;
import com.wellatro.yidiandingcan.activity.ChooseAccountActivity;
import com.wellatro.yidiandingcan.activity.CouponActivity;
import com.wellatro.yidiandingcan.activity.IntegralActivity;
import com.wellatro.yidiandingcan.activity.MyGiftActivity;
import com.wellatro.yidiandingcan.activity.PrizeActivity;
import com.wellatro.yidiandingcan.activity.WithDrawDepositActivity;
import com.wellatro.yidiandingcan.activity.WithDrawRecordActivity;
import com.wellatro.yidiandingcan.adapter.PrizeAdapter;
import com.wellatro.yidiandingcan.bean.GetUserLotteryData;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Balance, withdrawals, withdrawal accounts, coupons, points and prizes against the stand-in server. */
public class WalletTest extends ServerTest {

    /**
     * Every screen here reads the user from the "id" extra; the Intent is returned so callers can
     * chain further extras such as "balance" or "point".
     */
    private static Intent withId(String userid) {
        return new Intent().putExtra("id", userid);
    }

    /**
     * performClick runs the listener synchronously, so a check made only on the screen has set its
     * toast by the time this returns.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * setText replaces any earlier amount, so successive calls each submit exactly the given
     * string.
     */
    private static void submitAmount(Activity a, String amount) {
        ((EditText) a.findViewById(R.id.withdraw_disposit_value)).setText(amount);
        click(a, R.id.withdraw_disposit_submit);
    }

    /** The root view of pager page i (CouponFragment or WithDrawRecordFragment). */
    private static View page(FragmentActivity a, int i) throws Exception {
        // android:switcher:<pager id>:<position> is the tag the support library's
        // FragmentPagerAdapter gives the fragment it adds for each page.
        String tag = "android:switcher:" + R.id.cash_viewpager + ":" + i;
        // Both parts are needed: the fragment can be found by its tag before its view has been
        // created, and getView() is null until then.
        waitUntil(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        // A second lookup is used because the lambda cannot hand the fragment out; the condition
        // has just held, so it is not null.
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static ListView pageList(FragmentActivity a, int i, int rows) throws Exception {
        ListView list = page(a, i).findViewById(R.id.coupon_listview);
        // Waits for an exact count rather than any rows, so the test only goes on once the
        // expected rows have arrived; any other count times out after ten seconds in waitUntil.
        waitUntil(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    private static String emptyText(FragmentActivity a, int i) throws Exception {
        View v = page(a, i);
        // The empty layout is awaited because it only turns visible once the load has finished;
        // for example, user "2" with no records ends on 暂无提现记录.
        waitUntil(() -> v.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        return ((TextView) v.findViewById(R.id.empty_info)).getText().toString();
    }

    /** The on-screen row holding a view with this text, or null. */
    private static View row(ListView list, String text) {
        // The idle first lets a pending layout pass create the children. Only laid-out rows are
        // searched, not every adapter item. With FIND_VIEWS_WITH_TEXT, a view matches when its
        // text contains the string, ignoring case.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean rowsContain(ListView list, String text) {
        return row(list, text) != null;
    }

    @Test
    public void balanceShowsAndLeadsToWithdrawAndRecord() throws Exception {
        BalanceActivity a = start(BalanceActivity.class,
                withId("1").putExtra("balance", "288.5"));
        // The balance comes from the "balance" extra, not the server, and is shown with a ￥
        // prefix.
        assertEquals("￥288.5", text(a, R.id.balance_balance));
        click(a, R.id.balance_withdraw_deposit);
        assertEquals("1", started(a, WithDrawDepositActivity.class).getStringExtra("id"));
        // started waits for the next intent, checks its target class, and the test checks that the
        // same user id is passed on.
        click(a, R.id.base_tab_right_linear);
        assertEquals("1", started(a, WithDrawRecordActivity.class).getStringExtra("id"));
    }

    @Test
    public void withdrawChecksThenLowersBalanceAndShowsInRecord() throws Exception {
        // The pending rows are counted before withdrawing so the record can later be checked to
        // have exactly one more row.
        WithDrawRecordActivity record = start(WithDrawRecordActivity.class, withId("1"));
        ListView pending = page(record, 0).findViewById(R.id.coupon_listview);
        waitUntil(() -> pending.getAdapter().getCount() > 0);
        int before = pending.getAdapter().getCount();

        WithDrawDepositActivity a = start(WithDrawDepositActivity.class, withId("1"));
        waitUntil(() -> text(a, R.id.withdraw_disposit_balance).startsWith("￥"));
        // substring(1) drops the ￥ prefix; for example, "￥288.5" parses to 288.5.
        double balance = Double.parseDouble(text(a, R.id.withdraw_disposit_balance).substring(1));
        assertEquals("zhangsan@example.com", text(a, R.id.withdraw_disposit_alipay_account));

        // Each refusal is checked in turn: an empty amount and a lone "." give the same toast, and
        // an amount of one more than the balance is refused.
        submitAmount(a, "");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        submitAmount(a, String.valueOf(balance + 1));
        assertEquals("提现金额不能大于余额", ShadowToast.getTextOfLatestToast());
        submitAmount(a, ".");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        submitAmount(a, "0");
        // Unlike the checks above, the zero refusal is awaited, so the test passes whether its
        // toast shows at once or after the looper runs.
        waitUntil(() -> "提现金额必须大于0".equals(ShadowToast.getTextOfLatestToast()));
        submitAmount(a, "10");
        // A successful withdrawal finishes the screen.
        waitUntil(a::isFinishing);

        WithDrawDepositActivity again = start(WithDrawDepositActivity.class, withId("1"));
        // A fresh screen reloads the balance from the server, and the expected text uses Double's
        // string form; for example, a balance of 100.0 must now read "￥90.0".
        waitUntil(() -> text(again, R.id.withdraw_disposit_balance).equals("￥" + (balance - 10)));
        WithDrawRecordActivity record2 = start(WithDrawRecordActivity.class, withId("1"));
        ListView list = pageList(record2, 0, before + 1);
        // The new record shows the amount with two decimals.
        assertTrue(rowsContain(list, "￥10.00"));
    }

    @Test
    public void submitWhileBalanceFailedToLoadStaysOpen() throws Exception {
        // The server is stopped before the screen opens, so its balance load fails; settle lets
        // that failure run its callbacks before the submit.
        server.stop();
        WithDrawDepositActivity a = start(WithDrawDepositActivity.class, withId("1"));
        settle();
        submitAmount(a, "5");
        assertFalse(a.isFinishing());
    }

    @Test
    public void withdrawWithoutAccountIsRefused() throws Exception {
        // User "2" has a balance of 50 and no withdrawal account, so the prompt to choose one is
        // visible and the submit is refused.
        WithDrawDepositActivity a = start(WithDrawDepositActivity.class, withId("2"));
        waitUntil(() -> text(a, R.id.withdraw_disposit_balance).equals("￥50.0"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.withdraw_disposit_choose_zhifubao).getVisibility());
        submitAmount(a, "5");
        assertEquals("请添加提现账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chosenAccountReturnsToWithdraw() throws Exception {
        WithDrawDepositActivity a = start(WithDrawDepositActivity.class, withId("1"));
        waitUntil(() -> text(a, R.id.withdraw_disposit_balance).startsWith("￥"));
        click(a, R.id.withdraw_disposit_alipay_layout);
        // Robolectric only records a startActivityForResult call, so the test starts the chosen
        // screen itself from the recorded intent.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChooseAccountActivity.class.getName(), req.intent.getComponent().getClassName());

        ChooseAccountActivity choose = start(ChooseAccountActivity.class, req.intent);
        ListView list = choose.findViewById(R.id.choose_account_listview);
        waitUntil(() -> list.getAdapter().getCount() >= 2);
        // Idling lays out the list so getChildAt(1) returns the second row's view.
        shadowOf(Looper.getMainLooper()).idle();
        View second = list.getChildAt(1);
        String account = ((TextView) second.findViewById(R.id.item_account_account)).getText().toString();
        // The item click is given the row's view, position and id, as a tap would.
        list.performItemClick(second, 1, list.getItemIdAtPosition(1));
        assertTrue(choose.isFinishing());

        // receiveResult uses the original intent to find the request code, so the result reaches
        // the matching branch of onActivityResult.
        shadowOf(a).receiveResult(req.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals(account, text(a, R.id.withdraw_disposit_alipay_account));
    }

    @Test
    public void accountsAddEditAndDeleteThroughTheSwipeMenu() throws Exception {
        ChooseAccountActivity choose = start(ChooseAccountActivity.class, withId("1"));
        ListView list = choose.findViewById(R.id.choose_account_listview);
        waitUntil(() -> list.getAdapter().getCount() >= 2);
        // The starting count is the baseline that the add and delete steps below are measured
        // against.
        int count = list.getAdapter().getCount();

        // add, with the form's refusals first
        click(choose, R.id.choose_account_tianjia);
        ShadowActivity.IntentForResult add = shadowOf(choose).getNextStartedActivityForResult();
        AddAccountActivity form = start(AddAccountActivity.class, add.intent);
        click(form, R.id.add_account_commit);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.add_account_name)).setText("王五");
        click(form, R.id.add_account_commit);
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.add_account_account)).setText("wangwu@example.com");
        click(form, R.id.add_account_commit);
        waitUntil(form::isFinishing);
        // No result data is passed, so the list reload depends on the result code alone.
        shadowOf(choose).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
        // Both must hold in the same check: one more row, and that row laid out with the new
        // account.
        waitUntil(() -> list.getAdapter().getCount() == count + 1 && rowsContain(list, "wangwu@example.com"));

        // edit: swipe the row, tap 修改
        swipeMenu(list, row(list, "wangwu@example.com"), "修改");
        ShadowActivity.IntentForResult edit = shadowOf(choose).getNextStartedActivityForResult();
        // The edit request carries type 2, and the form opens with the row's name already filled
        // in.
        assertEquals(2, edit.intent.getIntExtra("type", 0));
        AddAccountActivity editForm = start(AddAccountActivity.class, edit.intent);
        assertEquals("王五", text(editForm, R.id.add_account_name));
        ((EditText) editForm.findViewById(R.id.add_account_account)).setText("wangwu@new.example");
        click(editForm, R.id.add_account_commit);
        waitUntil(editForm::isFinishing);
        shadowOf(choose).receiveResult(edit.intent, shadowOf(editForm).getResultCode(), null);
        // The edited address must show and the old one must be gone.
        waitUntil(() -> rowsContain(list, "wangwu@new.example") && !rowsContain(list, "wangwu@example.com"));

        // delete: swipe the row, tap 删除; the server's list no longer has it
        swipeMenu(list, row(list, "wangwu@new.example"), "删除");
        // Deleting brings the count back to the baseline, and a fresh screen that reloads from the
        // server confirms this.
        waitUntil(() -> list.getAdapter().getCount() == count);
        ChooseAccountActivity again = start(ChooseAccountActivity.class, withId("1"));
        ListView list2 = again.findViewById(R.id.choose_account_listview);
        waitUntil(() -> list2.getAdapter().getCount() == count);
        assertTrue(!rowsContain(list2, "wangwu@new.example"));
    }

    @Test
    public void withdrawRecordTabsListByState() throws Exception {
        WithDrawRecordActivity a = start(WithDrawRecordActivity.class, withId("1"));
        TabLayout tabs = a.findViewById(R.id.cash_tablayout);
        // There are exactly two tabs; selecting the second moves the pager to page 1, which for
        // user "1" holds one completed withdrawal.
        assertEquals(2, tabs.getTabCount());
        assertEquals("已完成", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.cash_viewpager)).getCurrentItem());
        ListView done = pageList(a, 1, 1);
        assertTrue(rowsContain(done, "￥100.00"));
        assertTrue(rowsContain(done, "zhangsan@example.com"));
        assertTrue(page(a, 0).<ListView>findViewById(R.id.coupon_listview).getAdapter().getCount() > 0);

        WithDrawRecordActivity none = start(WithDrawRecordActivity.class, withId("2"));
        assertEquals("暂无提现记录", emptyText(none, 0));

        // Without the server: the loading dialogs end and the empty page shows.
        server.stop();
        WithDrawRecordActivity failed = start(WithDrawRecordActivity.class, withId("1"));
        assertEquals("暂无提现记录", emptyText(failed, 0));
        assertEquals("暂无提现记录", emptyText(failed, 1));
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    @Test
    public void cashCouponsAndVouchersByTab() throws Exception {
        // The cash and coupon screens are opened with a stored sign-in as well as the id extra.
        // User "1" has two rows on the first tab and one on the second.
        signIn("1", "13800000000");
        CashActivity cash = start(CashActivity.class, withId("1"));
        assertEquals("未使用", ((TabLayout) cash.findViewById(R.id.cash_tablayout)).getTabAt(0).getText().toString());
        assertTrue(rowsContain(pageList(cash, 0, 2), "订餐现金券"));
        pageList(cash, 1, 1);
        CouponActivity coupon = start(CouponActivity.class, withId("1"));
        assertTrue(rowsContain(pageList(coupon, 0, 2), "订餐优惠券"));
        pageList(coupon, 1, 1);

        // User "2" has no cash coupons, and one unused coupon but no coupons on the second tab.
        signIn("2", "13900000000");
        CashActivity noCash = start(CashActivity.class, withId("2"));
        assertEquals("暂无现金券", emptyText(noCash, 0));
        CouponActivity fewCoupons = start(CouponActivity.class, withId("2"));
        pageList(fewCoupons, 0, 1);
        assertEquals("暂无优惠券", emptyText(fewCoupons, 1));
    }

    @Test
    public void pointsTotalAndHistory() throws Exception {
        // The total comes from the "point" extra. The history has three rows, and credits and
        // debits differ in their sign and label.
        IntegralActivity a = start(IntegralActivity.class,
                withId("1").putExtra("point", "1200"));
        assertEquals("1200", text(a, R.id.integral_total));
        ListView list = a.findViewById(R.id.integral_listview);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        View credit = row(list, "注册赠送");
        assertEquals("+1000", ((TextView) credit.findViewById(R.id.item_integral_text2)).getText().toString());
        assertEquals("收入", ((TextView) credit.findViewById(R.id.item_integral_text4)).getText().toString());
        View debit = row(list, "积分抵扣");
        assertEquals("-300", ((TextView) debit.findViewById(R.id.item_integral_text2)).getText().toString());
        assertEquals("支出", ((TextView) debit.findViewById(R.id.item_integral_text4)).getText().toString());
    }

    @Test
    public void prizesByTypeAndGiftEntries() throws Exception {
        PrizeActivity prize = start(PrizeActivity.class, withId("1"));
        ListView list = prize.findViewById(R.id.prize_listview);
        // The prize list for user "1" holds exactly two entries, one of each type checked below.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(rowsContain(list, "订餐积分券"));
        assertTrue(rowsContain(list, "订餐实物劵"));

        // A used cash coupon's greyed row, recycled for an unused one, shows it as a fresh row does.
        List<GetUserLotteryData.DataEntity> cash = new ArrayList<>();
        // The entries are built directly: position 0 has status "2" and position 1 has status "1",
        // both of type "2".
        for (String status : new String[]{"2", "1"}) {
            GetUserLotteryData.DataEntity c = new GetUserLotteryData.DataEntity();
            c.type = "2";
            c.status = status;
            c.denomination = "5";
            cash.add(c);
        }
        PrizeAdapter prizes = new PrizeAdapter(prize, cash);
        TextView fresh = prizes.getView(1, null, list).findViewById(R.id.item_coupon_condition);
        // Position 1 is drawn once into a new view and once into position 0's view, and the
        // condition text must come out in the same colour both ways.
        TextView recycled = prizes.getView(1, prizes.getView(0, null, list), list).findViewById(R.id.item_coupon_condition);
        assertEquals(fresh.getCurrentTextColor(), recycled.getCurrentTextColor());
        click(prize, R.id.my_gift_cash_layout);
        started(prize, CashActivity.class);
        click(prize, R.id.my_gift_coupon_layout);
        started(prize, CouponActivity.class);

        // MyGiftActivity: its prize entry now passes the stored user id, so the list fills
        signIn("1", "13800000000");
        // The empty intent carries no id, so the lists can only fill through the user stored by
        // signIn above.
        MyGiftActivity gift = start(MyGiftActivity.class, new Intent());
        click(gift, R.id.my_gift_cash_layout);
        started(gift, CashActivity.class);
        click(gift, R.id.my_gift_coupon_layout);
        started(gift, CouponActivity.class);
        click(gift, R.id.my_gift_prize_layout);
        // The prize screen is started from the intent the gift screen sent, and its list must
        // reach the same two entries as above.
        PrizeActivity fromGift = start(PrizeActivity.class, started(gift, PrizeActivity.class));
        ListView giftList = fromGift.findViewById(R.id.prize_listview);
        waitUntil(() -> giftList.getAdapter().getCount() == 2);
    }
}
