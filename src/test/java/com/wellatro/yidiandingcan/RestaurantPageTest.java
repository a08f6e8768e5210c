/*
 * Robolectric tests drive the restaurant page and the screens it opens (route, environment pager,
 * comment writing and detail, photo viewer, poster page, collected and liked lists) against the
 * server held in the inherited server field. Each test signs in when it needs to and opens a
 * screen. It takes the Intent that screen started from the shadow queue and starts the next screen
 * with it. It then checks texts, drawable resource ids, adapter counts and started Intents. The
 * static helpers read those values through Robolectric shadows. BaseApplication.location and
 * BaseApplication.isLogin are static and shared between tests. Started Intents are consumed in
 * order, so each started call must match the next launch the code made.
 */
package com.wellatro.yidiandingcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellatro.yidiandingcan.activity.CommentActivity;
import com.wellatro.yidiandingcan.activity.CommentDetailActivity;
import com.wellatro.yidiandingcan.activity.DishDetailsActivity;
import com.wellatro.yidiandingcan.activity.LoginActivity;
import com.wellatro.yidiandingcan.activity.MyCollectActivity;
import com.wellatro.yidiandingcan.activity.MyRecomendActivity;
import com.wellatro.yidiandingcan.activity.RestaurantEnvironmentActivity;
import com.wellatro.yidiandingcan.activity.RestaurantImmediatelyBookActivity;
import com.wellatro.yidiandingcan.activity.ShopDetailActivity;
import com.wellatro.yidiandingcan.activity.ShopMainActivity;
import com.wellatro.yidiandingcan.adapter.CommentAdapter;
import com.wellatro.yidiandingcan.bean.GetAdertListByTypeData;
import com.wellatro.yidiandingcan.bean.GetSpJudgeListData;
import com.wellatro.yidiandingcan.route.RouteActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import photoview.image.ImagePagerActivity;

/** Issue 8: the restaurant page, its photos, comments, sharing, and the collected and liked lists. */
public class RestaurantPageTest extends ServerTest {

    /** Each test starts with no location fix. */
    @Before
    public void noLocation() {
        // location is static, and routeToRestaurant and myCollect set it, so clearing it here
        // keeps a fix from leaking into the next test.
        BaseApplication.location = null;
    }

    /**
     * Compares icons by the resource id the shadowed drawable was built from, so assertions can
     * name an R.mipmap id instead of comparing bitmaps.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /**
     * Asks the adapter for a fresh view with no convertView, so a row can be read even though the
     * ListView was never measured or laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static int count(AdapterView<?> view) {
        return view.getAdapter().getCount();
    }

    /**
     * getNextStartedActivity removes the Intent it returns from the shadow's queue and gives null
     * when nothing is queued; restaurantPageWhenRequestsFail relies on that null.
     */
    private static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Takes the next Intent launched with startActivityForResult; the same Intent object is later
     * passed to receiveResult so the result is matched to the right request.
     */
    private static Intent startedForResult(Activity a) {
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Taps the view and waits for the toast it brings. */
    private static void tapForToast(View v, String text) throws Exception {
        // The count is taken before the click so that an earlier toast with the same text cannot
        // satisfy the wait; both a new toast and matching text are required.
        int shown = ShadowToast.shownToastCount();
        v.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > shown && text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void tapPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted, such as a permission
        // request or startActivity, before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, pre-order search: the root itself is tested first, then each child subtree
        // in order, and the loop stops at the first match. The picker screen uses it to reach its
        // first ListView and its first Button.
        T found = type.isInstance(root) ? type.cast(root) : null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), type);
        }
        return found;
    }

    private static BaseApplication.CityLocation at(double latitude, double longitude) {
        // The fix is wrapped in BaseApplication.CityLocation, the type the app stores in its
        // static location.
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return new BaseApplication.CityLocation(fix);
    }

    /** Opens the restaurant page with the extras its starters put (name, spid); waits for its info and comments. */
    private static ShopDetailActivity openShop(Intent intent) throws Exception {
        // loaded() runs after start so that assertions see the restaurant info and the comment
        // list rather than the loading state.
        ShopDetailActivity a = start(ShopDetailActivity.class, intent);
        loaded();
        return a;
    }

    private static ShopDetailActivity openShop(String spid) throws Exception {
        // The name extra is a fixed placeholder; the shown name must come from the fetched info,
        // as openRestaurant expects 海滨海鲜酒家 for spid 2.
        return openShop(new Intent().putExtra("name", "餐厅").putExtra("spid", spid));
    }

    /** Job 1: logo, name, address, hours, ratings, discount, collect and like state, and the comments. */
    @Test
    public void openRestaurant() throws Exception {
        signIn("1", "13800000000");
        ShopDetailActivity a = openShop("2");
        assertEquals("海滨海鲜酒家", text(a, R.id.shop_detail_shop_name));
        assertEquals("汕头市龙湖区长平东路168号", text(a, R.id.shop_detail_address));
        assertEquals("11:00-22:30", text(a, R.id.shop_detail_business_time_draution));
        assertEquals("生日到店送长寿面", text(a, R.id.shop_detail_coupon_info1));
        // The three rating bars, in order: taste, environment, service. The expected progress is
        // the score in tenths, so 48 is 4.8.
        int[] bars = {R.id.shop_detail_cook_style, R.id.shop_detail_env, R.id.shop_detail_server};
        int[] tenths = {48, 46, 44};
        for (int i = 0; i < 3; i++) {
            assertEquals(tenths[i], ((RatingBar) a.findViewById(bars[i])).getProgress());
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.shop_detail_shop_wifi).getVisibility());
        // As collectAndLike shows, shoucang1 marks a collected restaurant and shoucang4 a
        // not-liked one, so user 1 starts with restaurant 2 collected and not liked.
        assertEquals(R.mipmap.shoucang1, icon(a, R.id.shop_detail_collect));
        assertEquals(R.mipmap.shoucang4, icon(a, R.id.shop_detail_good));
        ListView comments = list(a, R.id.shop_detail_listview);
        assertEquals(1, count(comments));
        View row = row(comments, 0);
        assertEquals("海景包间很赞，石斑鱼很嫩。", text(row, R.id.item_shop_detail_comment_content));
        assertEquals("口味:5星  环境:5星  服务:4星", text(row, R.id.item_shop_detail_comment_result));

        // A comment whose pictures come as null shows with an empty grid.
        GetSpJudgeListData.DataEntity bare = new GetSpJudgeListData.DataEntity();
        // Only pictures is null here; the avatar is set, so the adapter's null handling for
        // pictures is the one case under test.
        bare.avatar = "/upload/avatar/1.jpg";
        bare.pictures = null;
        View plain = new CommentAdapter(a, Arrays.asList(bare)).getView(0, null, comments);
        assertEquals(0, count((AdapterView<?>) plain.findViewById(R.id.item_shop_detail_comment_gridview)));
    }

    /** Job 2: collect and un-collect, like and un-like; logged out, the login prompt comes first. */
    @Test
    public void collectAndLike() throws Exception {
        signIn("1", "13800000000");
        ShopDetailActivity a = openShop("2");
        // Tapping a collected restaurant un-collects it (toast 取消收藏, icon shoucang2); tapping like
        // on an un-liked one likes it (点赞成功, shoucang3).
        tapForToast(a.findViewById(R.id.shop_detail_collect), "取消收藏");
        assertEquals(R.mipmap.shoucang2, icon(a, R.id.shop_detail_collect));
        tapForToast(a.findViewById(R.id.shop_detail_good), "点赞成功");
        assertEquals(R.mipmap.shoucang3, icon(a, R.id.shop_detail_good));

        // A second page for the same spid must show the new state, so the change was stored on the
        // server, not only on the first screen.
        ShopDetailActivity again = openShop("2");
        assertEquals(R.mipmap.shoucang2, icon(again, R.id.shop_detail_collect));
        assertEquals(R.mipmap.shoucang3, icon(again, R.id.shop_detail_good));
        // Toggling both back leaves restaurant 2 collected and not liked, as it was at the start
        // of the test.
        tapForToast(again.findViewById(R.id.shop_detail_collect), "收藏成功");
        tapForToast(again.findViewById(R.id.shop_detail_good), "取消点赞");

        // With isLogin false, collect, like and comment each show the login prompt; confirming it
        // starts LoginActivity for a result, once per button.
        BaseApplication.isLogin = false;
        for (int id : new int[]{R.id.shop_detail_collect, R.id.shop_detail_good, R.id.shop_detail_comment}) {
            again.findViewById(id).performClick();
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("您还未登录，是否去登录？", shadowOf(prompt).getMessage().toString());
            tapPositive(prompt);
            assertEquals(LoginActivity.class.getName(), startedForResult(again).getComponent().getClassName());
        }
    }

    /** Job 3: the phone dialog, the call and the count sent; without the permission, it is asked for first. */
    @Test
    public void callRestaurant() throws Exception {
        signIn("1", "13800000000");
        ShopDetailActivity a = openShop("1");
        // The dialog's title is the restaurant name and its message the phone number, both from
        // the fetched info for spid 1.
        tap(a, R.id.shop_detail_book_phone);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("老城牛肉火锅", shadowOf(dialog).getTitle().toString());
        assertEquals("0754-88880001", shadowOf(dialog).getMessage().toString());
        tapPositive(dialog);
        // Without CALL_PHONE, confirming the dialog requests the permission; the check below only
        // requires that the next started Intent is not a call.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, started(a).getAction());

        // Once the permission is granted, the same tap and confirm start ACTION_CALL with a tel:
        // URI built from the number shown in the dialog.
        app().grantPermissions(Manifest.permission.CALL_PHONE);
        tap(a, R.id.shop_detail_book_phone);
        tapPositive(ShadowAlertDialog.getLatestAlertDialog());
        Intent call = started(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0754-88880001", call.getDataString());
        // Only the permitted call reaches the server, so the booking count for spid 1 becomes
        // exactly 1.
        waitUntil(() -> server.bookCount("1") == 1);

        // For spid 5 the phone button is disabled once the page has loaded.
        assertFalse(openShop("5").findViewById(R.id.shop_detail_book_phone).isEnabled());
    }

    /** Job 4: the route screen gets the restaurant's position and shows its distance from the user. */
    @Test
    public void routeToRestaurant() throws Exception {
        ShopDetailActivity a = openShop("1");
        tap(a, R.id.shop_detail_address_layout);
        Intent intent = started(a);
        // The fix is set after the tap but before RouteActivity starts, so the route screen reads
        // the static location while it is being created.
        BaseApplication.location = at(23.3691, 116.7372);
        RouteActivity route = start(RouteActivity.class, intent);
        assertEquals("老城牛肉火锅", text(route, R.id.route_name));
        assertEquals("位置：北纬 23.367200，东经 116.708600", text(route, R.id.route_position));
        // From the user at 23.3691, 116.7372 to the restaurant at 23.3672, 116.7086, the expected
        // text rounds the distance to 2.93 km.
        assertEquals("距您约 2.93 公里", text(route, R.id.route_distance));

        BaseApplication.location = null;
        // The same Intent with no fix: the name and position can still be shown, but the distance
        // line gives the no-location message.
        route = start(RouteActivity.class, intent);
        assertEquals("还没有取得您的位置，无法计算距离", text(route, R.id.route_distance));
    }

    /** Job 5: the share content fills the popup; each of its four targets hands it to a share Intent. */
    @Test
    public void shareRestaurant() throws Exception {
        ShopDetailActivity a = openShop("1");
        // The targets map, by index, to subjects: pyq gets the share text itself as subject, weibo
        // none, weixin and qzone the restaurant name. The text is the same for all four.
        int[] targets = {R.id.pyq, R.id.weibo, R.id.weixin, R.id.qzone};
        String text = "我在订餐发现了一家好餐厅，一起去吃吧！\r\nhttp://share.example/shop";
        String[] subjects = {text, null, "老城牛肉火锅", "老城牛肉火锅"};
        PopupWindow previous = null;
        for (int i = 0; i < targets.length; i++) {
            final PopupWindow before = previous;
            tap(a, R.id.base_tab_right_linear);
            // getLatestPopupWindow returns the most recently shown popup, so each round waits for
            // an instance different from the previous round's before using it.
            waitUntil(() -> app().getLatestPopupWindow() != before);
            previous = app().getLatestPopupWindow();
            previous.getContentView().findViewById(targets[i]).performClick();
            // Choosing a target must dismiss the popup before the share Intent is checked.
            assertFalse(previous.isShowing());
            settle();
            // The share goes out as a chooser wrapping an ACTION_SEND Intent, read back through
            // EXTRA_INTENT.
            Intent chooser = started(a);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(subjects[i], send.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        // One onComplete log line per share, four in all, under the app's log tag.
        assertEquals(4, ShadowLog.getLogsForTag("yidiandingcan").stream()
                .filter(log -> log.msg.equals("share>>>>>>:onComplete")).count());
    }

    /** Jobs 1, 3-5 without replies: the loading dialog goes; until the info comes, address, booking, phone and share do nothing. */
    @Test
    public void restaurantPageWhenRequestsFail() throws Exception {
        signIn("1", "13800000000");
        // The server is stopped before the page starts, so the info and comment requests fail;
        // loaded() waits until the loading dialog is gone.
        server.stop();
        ShopDetailActivity a = start(ShopDetailActivity.class, new Intent().putExtra("name", "餐厅").putExtra("spid", "1"));
        loaded();
        // The server is back before the taps, so nothing started below can be blamed on it being
        // down; the page still has no info, so address, booking, phone and share each do nothing.
        startServer();
        for (int id : new int[]{R.id.shop_detail_address_layout, R.id.shop_detail_book_res, R.id.shop_detail_book_phone,
                R.id.base_tab_right_linear}) {
            tap(a, id);
        }
        settle();
        assertEquals(null, started(a));
        assertEquals(null, app().getLatestPopupWindow());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // spid 99 has no restaurant on the server, and the page reports it with a toast.
        openShop("99");
        waitToast("餐厅不存在");

        ShopDetailActivity shop = openShop("1");
        // The share button on a loaded page needs the server; with it stopped, loaded() waits for
        // that attempt's loading to finish without a reply.
        server.stop();
        tap(shop, R.id.base_tab_right_linear);
        loaded();
    }

    /** The grid on page index of the pager, once that page exists. */
    private static AdapterView<?> page(RestaurantEnvironmentActivity a, int index, int gridId) {
        // The pager creates fragments lazily, so the list may be shorter than index + 1 and the
        // method returns null; the list's order is taken as the page order.
        List<Fragment> pages = a.getSupportFragmentManager().getFragments();
        return pages.size() <= index ? null : (AdapterView<?>) pages.get(index).getView().findViewById(gridId);
    }

    /** Job 6: the environment photos and the chosen dishes in the tabs; a dish opens its details. */
    @Test
    public void environmentAndDishes() throws Exception {
        ShopDetailActivity a = openShop("1");
        // The first environment entry opens the pager on page 0, titled 内部环境.
        tap(a, R.id.shop_detail_restaurant_environment1);
        RestaurantEnvironmentActivity env = start(RestaurantEnvironmentActivity.class, started(a));
        assertEquals("内部环境", text(env, R.id.base_tab_center_tv));
        waitUntil(() -> count(page(env, 0, R.id.environment_gridview)) == 3);
        // Page 1 is the chosen-dishes grid; its first dish, 吊龙, opens DishDetailsActivity with pid
        // 1.
        AdapterView<?> dishes = page(env, 1, R.id.best_choose_gridview);
        waitUntil(() -> count(dishes) == 3);
        assertEquals("吊龙", text(dishes.getAdapter().getView(0, null, dishes), R.id.item_newest_title));
        dishes.performItemClick(null, 0, 0);
        Intent dish = started(env);
        assertEquals(DishDetailsActivity.class.getName(), dish.getComponent().getClassName());
        assertEquals("1", dish.getStringExtra("pid"));

        ((ViewPager) env.findViewById(R.id.container)).setCurrentItem(2);
        // Moving the pager to page 2 changes the title to 餐厅相册 at once, while that page's grid
        // fills later, hence the null check in the wait.
        assertEquals("餐厅相册", text(env, R.id.base_tab_center_tv));
        waitUntil(() -> page(env, 2, R.id.environment_gridview) != null
                && count(page(env, 2, R.id.environment_gridview)) == 2);

        tap(a, R.id.shop_detail_restaurant_environment2);
        // The second entry opens the same screen already on page 1, titled 甄心之选.
        RestaurantEnvironmentActivity chosen = start(RestaurantEnvironmentActivity.class, started(a));
        assertEquals("甄心之选", text(chosen, R.id.base_tab_center_tv));
        assertEquals(1, ((ViewPager) chosen.findViewById(R.id.container)).getCurrentItem());
    }

    /** Job 7: ratings, text and three photos from the picker; the comment is then listed on the page. */
    @Test
    public void writeComment() throws Exception {
        signIn("2", "13900000000");
        // Three PNGs of 600x400, 1200x400 and 1800x400 go into the camera folder of the emulated
        // external storage so the picker has three images to list.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (int i = 1; i <= 3; i++) {
            ImageIO.write(new BufferedImage(600 * i, 400, BufferedImage.TYPE_INT_RGB), "png", new File(dir, i + ".png"));
        }
        ShopDetailActivity shop = openShop("3");
        tap(shop, R.id.shop_detail_comment);
        Intent start = startedForResult(shop);
        CommentActivity a = start(CommentActivity.class, start);
        // Committing with no text is refused with a toast, before any ratings or photos are set.
        tap(a, R.id.comment_commit);
        assertEquals("您还没有写下任何评论", ShadowToast.getTextOfLatestToast());

        AdapterView<?> photos = (AdapterView<?>) a.findViewById(R.id.comment_gridview);
        // Tapping grid position 0 starts the image picker for a result.
        photos.performItemClick(null, 0, 0);
        Intent pick = startedForResult(a);
        // The picker checks the media-read permission before listing images.
        app().grantPermissions("android.permission.READ_MEDIA_IMAGES");
        MultiImageSelectorActivity picker = start(MultiImageSelectorActivity.class, pick);
        ListView files = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < 3; i++) {
            files.performItemClick(null, i, i);
        }
        // The first Button found in the picker confirms the selection, and its result Intent is
        // handed back to the comment screen as if the picker had returned.
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Three chosen photos give four grid items and a note that five more can be uploaded.
        assertEquals(4, count(photos));
        assertEquals("还可以上传5张图片", text(a, R.id.comment_gridview_text));

        ((TextView) a.findViewById(R.id.comment_content)).setText("点心很精致");
        ((RatingBar) a.findViewById(R.id.comment_cook_style)).setRating(5);
        ((RatingBar) a.findViewById(R.id.comment_environment)).setRating(3);
        ((RatingBar) a.findViewById(R.id.comment_server)).setRating(4);
        tap(a, R.id.comment_commit);
        // A successful commit finishes the comment screen and shows a toast for the points earned.
        waitUntil(a::isFinishing);
        assertEquals("获得5积分", ShadowToast.getTextOfLatestToast());

        // The page is given RESULT_CANCELED, yet it reloads its comments on return; the new
        // comment from user 2 becomes the only row for restaurant 3.
        shadowOf(shop).receiveResult(start, Activity.RESULT_CANCELED, null);
        ListView comments = list(shop, R.id.shop_detail_listview);
        waitUntil(() -> count(comments) == 1);
        View row = row(comments, 0);
        assertEquals("点心很精致", text(row, R.id.item_shop_detail_comment_content));
        assertEquals("口味:5星  环境:3星  服务:4星", text(row, R.id.item_shop_detail_comment_result));
        // The listed comment shows three photos, one per picked file.
        assertEquals(3, count((AdapterView<?>) row.findViewById(R.id.item_shop_detail_comment_gridview)));
        comments.performItemClick(row, 0, 0);
        CommentDetailActivity detail = start(CommentDetailActivity.class, started(shop));
        assertEquals("口味:5星  环境:3星  服务:4星", text(detail, R.id.comment_detail_comment_result));
    }

    /** Job 7 with the server gone: the photo uploads fail and the comment's progress dialog closes. */
    @Test
    public void commentWhoseUploadsFailClosesItsDialog() throws Exception {
        signIn("2", "13900000000");
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/1.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The comment screen is started directly with the userid and spid extras that the
        // restaurant page would otherwise put.
        CommentActivity a = start(CommentActivity.class, new Intent().putExtra("userid", "2").putExtra("spid", "3"));
        ((AdapterView<?>) a.findViewById(R.id.comment_gridview)).performItemClick(null, 0, 0);
        // A picker result is faked with select_result holding one path, so the test does not run
        // the picker.
        shadowOf(a).receiveResult(startedForResult(a), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(List.of(photo.getPath()))));
        ((TextView) a.findViewById(R.id.comment_content)).setText("点心很精致");
        server.stop();
        tap(a, R.id.comment_commit);
        // Right after commit the progress dialog is showing; loaded() then waits until the failed
        // uploads close it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loaded();
    }

    /** Job 8: a comment's ratings, photos and replies; its photos full screen; a reply, sent to its author. */
    @Test
    public void readAndReplyToComment() throws Exception {
        signIn("1", "13800000000");
        ShopDetailActivity shop = openShop("1");
        ListView comments = list(shop, R.id.shop_detail_listview);
        // Row 1 of restaurant 1 is the comment with two photos.
        View row = row(comments, 1);
        ((AdapterView<?>) row.findViewById(R.id.item_shop_detail_comment_gridview)).performItemClick(null, 1, 1);
        // Tapping photo 1 passes every photo URL, made absolute on the image host, to the
        // full-screen viewer.
        Intent photos = started(shop);
        assertEquals("http://admin.shop.example/upload/judge/1b.jpg", photos.getStringArrayListExtra("image_urls").get(1));
        ImagePagerActivity pager = start(ImagePagerActivity.class, photos);
        // The viewer opens at the tapped index 1, and its indicator counts from one: 2/2 for the
        // second of two photos.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.image_pager)).getCurrentItem());
        assertEquals("2/2", text(pager, R.id.image_pager_indicator));

        comments.performItemClick(row, 1, 1);
        CommentDetailActivity a = start(CommentDetailActivity.class, started(shop));
        ListView replies = list(a, R.id.comment_detail_listview);
        waitUntil(() -> count(replies) == 1);
        assertEquals("牛肉很新鲜，吊龙一绝！", text(a, R.id.comment_detail_content));
        assertEquals("口味:5星  环境:4星  服务:5星", text(a, R.id.comment_detail_comment_result));
        assertEquals(2, count((AdapterView<?>) a.findViewById(R.id.comment_detail_gridvew)));
        // The reply count in the header equals the reply list's size, 1 before the reply below.
        assertEquals("回复数量(1)", text(a, R.id.comment_detail_comment_number));

        tap(a, R.id.comment_detail_send);
        // An empty reply is refused with a toast before anything is sent.
        assertEquals("评论的内容不能为空", ShadowToast.getTextOfLatestToast());
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The server's output is captured to check the reply request, since it prints each request
        // it handles to System.out.
        System.setOut(new PrintStream(serverLog, true, "UTF-8"));
        try {
            ((TextView) a.findViewById(R.id.comment_detail_edit)).setText("谢谢推荐");
            tapForToast(a.findViewById(R.id.comment_detail_send), "评论成功");
            waitUntil(() -> count(replies) == 2);
        } finally {
            // Restored in finally so that a failed wait does not leave standard output redirected
            // for later tests.
            System.setOut(out);
        }
        // to_userid=2 shows that the reply is addressed to the comment's author, user 2, not to
        // the signed-in user 1.
        assertTrue(serverLog.toString("UTF-8").contains("saveReflex to_userid=2&"));
        // After a successful reply the input is cleared and the header count goes from 1 to 2.
        assertEquals("", text(a, R.id.comment_detail_edit));
        assertEquals("回复数量(2)", text(a, R.id.comment_detail_comment_number));
    }

    /** Job 9: the poster screen opens the details, and the booking where the restaurant allows it. */
    @Test
    public void shopMain() throws Exception {
        // The extras are the ones a poster link carries: name, spid, poster path, and whether
        // immediate booking is allowed.
        ShopMainActivity a = start(ShopMainActivity.class, new Intent().putExtra("name", "老城牛肉火锅").putExtra("spid", "1")
                .putExtra("infopath", "/upload/shop/1/info.jpg").putExtra("isimmedreservation", true));
        loaded();
        tap(a, R.id.shop_main_detail);
        // The details button starts the restaurant page, which loads the real name for spid 1.
        assertEquals("老城牛肉火锅", text(openShop(started(a)), R.id.shop_detail_shop_name));
        tap(a, R.id.shop_main_book);
        Intent book = started(a);
        assertEquals(RestaurantImmediatelyBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1", book.getStringExtra("spid"));

        // Without isimmedreservation the booking button is hidden.
        a = start(ShopMainActivity.class, new Intent().putExtra("name", "蚝烙小吃店").putExtra("spid", "5"));
        assertEquals(View.GONE, a.findViewById(R.id.shop_main_book).getVisibility());
        GetAdertListByTypeData.DataEntity ad = new GetAdertListByTypeData.DataEntity();
        ad.url = "2";
        ad.urltype = "3";
        // Opened from an ad (url 2, urltype 3), the screen hides both the booking and the details
        // buttons.
        a = start(ShopMainActivity.class, new Intent().putExtra("ad", ad));
        assertEquals(View.GONE, a.findViewById(R.id.shop_main_book).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.shop_main_detail).getVisibility());
    }

    /** Opens row 0's restaurant page from the list, un-collects (un-likes) it there and comes back. */
    private static void unmark(ActivityController<? extends Activity> list, ListView rows, int button, String done)
            throws Exception {
        // The row's click starts the restaurant page for a result, so the list screen can refresh
        // once it comes back.
        rows.performItemClick(row(rows, 0), 0, 0);
        Intent open = startedForResult(list.get());
        tapForToast(openShop(open).findViewById(button), done);
        // Pausing and resuming the list before delivering the result mimics leaving and returning
        // to it.
        list.pause().resume();
        shadowOf(list.get()).receiveResult(open, Activity.RESULT_CANCELED, null);
    }

    /** Jobs 10 and 11: the list; un-collecting (un-liking) drops that row only, on return; then the empty page. */
    private void dropsOnlyThatRow(Class<? extends Activity> screen, int listId, int nameId, int button, String first,
                                  String second, Consumer<View> firstRow, String done, String empty) throws Exception {
        signIn("1", "13800000000");
        // A controller is kept, not just the activity, so unmark can pause and resume this screen.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(screen, new Intent().putExtra("id", "1")).setup();
        Activity a = controller.get();
        ListView rows = list(a, listId);
        // User 1 starts with two entries in each list.
        waitUntil(() -> count(rows) == 2);
        assertEquals(first, text(row(rows, 0), nameId));
        firstRow.accept(row(rows, 0));

        // After the first unmark, the restaurant that was un-marked leaves the list and the second
        // becomes row 0.
        unmark(controller, rows, button, done);
        assertEquals(1, count(rows));
        assertEquals(second, text(row(rows, 0), nameId));
        // Opening a row and coming back without a change must keep its row, so the list drops only
        // restaurants that were un-marked.
        rows.performItemClick(row(rows, 0), 0, 0);
        shadowOf(a).receiveResult(startedForResult(a), Activity.RESULT_CANCELED, null);
        assertEquals(1, count(rows));

        unmark(controller, rows, button, done);
        assertEquals(0, count(rows));
        assertEquals(empty, text(a, R.id.empty_info));
        // A new instance of the screen loads the now-empty list from the server and shows the
        // empty layout with the same text.
        Activity again = start(screen, new Intent().putExtra("id", "1"));
        waitUntil(() -> again.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(empty, text(again, R.id.empty_info));
    }

    /** Job 10: the collected restaurants, with their distance from the user. */
    @Test
    public void myCollect() throws Exception {
        // The user stands at the position the route screen shows for restaurant 1, and the first
        // collected restaurant, 海滨海鲜酒家, is about 2.9 km from there.
        BaseApplication.location = at(23.3672, 116.7086);
        dropsOnlyThatRow(MyCollectActivity.class, R.id.my_collect_list, R.id.item_book_res_name, R.id.shop_detail_collect,
                "海滨海鲜酒家", "老城牛肉火锅", r -> assertEquals("2.9km", text(r, R.id.item_book_res_distance)),
                "取消收藏", "您还没有收藏过餐厅");
    }

    /** Job 10: a collected restaurant's stars are its score to the nearest star: 金砂粤菜馆's 4.3 shows 4. */
    @Test
    public void collectedRestaurantStars() throws Exception {
        signIn("2", "13900000000");
        // User 2 collects restaurant 3 first, so the collected list holds two rows.
        tapForToast(openShop("3").findViewById(R.id.shop_detail_collect), "收藏成功");
        ListView rows = list(start(MyCollectActivity.class, new Intent().putExtra("id", "2")), R.id.my_collect_list);
        waitUntil(() -> count(rows) == 2);
        assertEquals("金砂粤菜馆", text(row(rows, 0), R.id.item_book_res_name));
        // Progress 40 is 4 stars on the tenths scale used in openRestaurant, where 48 means 4.8.
        assertEquals(40, ((RatingBar) row(rows, 0).findViewById(R.id.item_book_res_xing)).getProgress());
    }

    /** Job 11: the liked (recommended) restaurants. */
    @Test
    public void myRecommend() throws Exception {
        // The liked list's description joins the three scores with no space between the parts.
        dropsOnlyThatRow(MyRecomendActivity.class, R.id.my_recommend_listview, R.id.item_my_recommend_name, R.id.shop_detail_good,
                "北京路西餐厅", "老城牛肉火锅", r -> assertEquals("口味:4.4环境:4.7服务:4.6", text(r, R.id.item_my_recommend_desc)),
                "取消点赞", "您还没有推荐过餐厅");
    }
}
