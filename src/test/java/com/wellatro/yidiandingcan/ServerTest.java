package com.wellatro.yidiandingcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.utils.Constans;
import com.wellatro.yidiandingcan.utils.UserInfoTools;
import com.wellatro.yidiandingcan.utils.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in backend on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static StubServer server;

    /** Each test starts a server of its own, from the seed. */
    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        Constans.Url.API_URL = "http://127.0.0.1:" + server.port() + "/easywork/";
        Constans.Url.UPLOAD_URL = "http://127.0.0.1:" + server.port() + "/fileupload.ashx";
        // The image hosts the code names are reached through the stand-in, as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity starts next (waited for), checked to be `screen`. */
    protected static Intent started(Activity from, Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Swipes the row left with a finger, then taps the item with that title on the menu it shows. */
    protected static void swipeMenu(ListView list, View row, String item) {
        float x = row.getWidth() * 0.8f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x - 80, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 160, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());
        found.get(0).performClick();
    }

    /** Runs the main looper until the condition holds (xUtils posts its callbacks there). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets pending requests finish and their callbacks run. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the loading dialog last shown is gone. */
    protected static void loaded() throws Exception {
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Points the app at a port where nothing listens, so its requests fail while the server keeps its state; returns the address to put back. */
    protected static String apiDown() {
        String up = Constans.Url.API_URL;
        Constans.Url.API_URL = "http://127.0.0.1:1/easywork/";
        return up;
    }

    protected static void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Drags the wheel with a finger, up for later items, until it has moved by rows (or hit its end), then lifts. */
    protected static void drag(WheelView wheel, int rows) {
        long t = SystemClock.uptimeMillis();
        float y = 400;
        int want = wheel.getSelected() + rows;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 0; i < 1000 && wheel.getSelected() != want; i++) {
            y -= rows > 0 ? 4 : -4;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y, 0));
    }

    /** Stores a user as logging in does, so the screens see it as signed in. */
    protected static void signIn(String userid, String mobile) {
        UserData user = new UserData();
        user.userid = userid;
        user.mobile = mobile;
        user.nickname = "tester";
        user.gender = "0";
        UserInfoTools tools = new UserInfoTools(RuntimeEnvironment.getApplication());
        tools.saveUserInfo(user);
        BaseApplication.isLogin = true;
        tools.saveLoginState();
    }
}
