package com.wellatro.yidiandingcan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.utils.Constans;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    }

    @After
    public void stopServer() {
        server.stop();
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
