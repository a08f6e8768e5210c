/*
 * Drives the account screens against the test server inherited from ServerTest, covering login,
 * registration, password reset, WeChat binding, profile edits and log-out. Each test opens
 * activities, fills fields and taps buttons, then checks toasts, started intents, activity results
 * and what UserInfoTools has persisted. The logIn helper is the shared entry point: it clears
 * BaseApplication.isLogin and the latest toast first, so the wait ends on this attempt's own
 * outcome. Child screens that return results are bridged by hand: the child is started from the
 * intent its parent launched, and its result code and intent go back to the parent through
 * receiveResult. The static isLogin flag and the stored user info carry over between steps, so
 * later assertions in a test depend on earlier ones.
 */
package com.wellatro.yidiandingcan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.umeng.message.PushAgent;
import com.wellatro.yidiandingcan.activity.ChangeNickActivity;
import com.wellatro.yidiandingcan.activity.ChangePWActivity;
import com.wellatro.yidiandingcan.activity.LoginActivity;
import com.wellatro.yidiandingcan.activity.UserInfoActivity;
import com.wellatro.yidiandingcan.activity.VerificationCodeActivity;
import com.wellatro.yidiandingcan.bean.UserData;
import com.wellatro.yidiandingcan.utils.UserInfoTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

/** Issue 4: log in, register, reset password, WeChat login, profile changes, log out. */
public class AccountTest extends ServerTest {

    /**
     * The Robolectric application context, used here for preferences, the cache directory and the
     * push agent.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a new UserInfoTools on each call, so every check reads through a fresh instance on
     * the application context.
     */
    private static UserInfoTools store() {
        return new UserInfoTools(app());
    }

    /** Logs in on LoginActivity and waits for the answer; true when the screen closed logged in. */
    private static boolean logIn(String mobile, String password) throws Exception {
        // Cleared first so that the final check can only pass if this attempt set the flag, not an
        // earlier login.
        BaseApplication.isLogin = false;
        final LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.login_username, mobile);
        type(login, R.id.login_pw, password);
        // Without this reset, a toast left over from a previous step would end the wait at once,
        // before the server had answered.
        ShadowToast.reset();
        login.findViewById(R.id.login_login_btn).performClick();
        // Either outcome ends the wait: success finishes the screen, and a refusal shows a toast.
        waitUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // Both must hold, so a screen that finished while isLogin stayed false counts as a failed
        // login.
        return login.isFinishing() && BaseApplication.isLogin;
    }

    /** Asks for an SMS code on the screen and returns the one the server sent. */
    private static String getCode(VerificationCodeActivity screen, final String mobile, final String type) throws Exception {
        screen.findViewById(R.id.verification_code_get_code).performClick();
        // The code is fetched from the server only after the success toast, so the send request
        // has been handled; the type string picks which kind of code, as the callers below pass
        // it.
        waitToast("发送成功");
        return server.lastCode(mobile, type);
    }

    @Test
    public void logInWithMobileAndPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // "1380000" is too short to be a mobile, so the screen refuses it without a request and
        // the toast can be read immediately.
        type(login, R.id.login_username, "1380000");
        type(login, R.id.login_pw, "123456");
        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals("用户名或密码不正确", ShadowToast.getTextOfLatestToast());

        // A well-formed mobile with a wrong password reaches the server, which answers with a
        // password error; nothing is stored as logged in.
        assertFalse(logIn("13800000000", "wrong1"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(store().getLoginState());

        assertTrue(logIn("13800000000", "123456"));
        // A successful login stores seed user "1" together with its profile, including the
        // nickname.
        assertEquals("1", store().getUserid());
        assertEquals("美食家", store().loadUserInfo().nickname);
        assertTrue(store().getLoginState());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_register).performClick();
        // Robolectric only records the intent LoginActivity started, so the registration screen is
        // built from that intent here.
        Intent started = started(login, VerificationCodeActivity.class);
        final VerificationCodeActivity reg = start(VerificationCodeActivity.class, started);
        type(reg, R.id.verification_code_phone, "13700000001");
        String code = getCode(reg, "13700000001", "1");

        type(reg, R.id.verification_code_code, code);
        type(reg, R.id.verification_code_newpw_ed, "pass01");
        // Mismatched passwords are caught on the screen before any request, so the toast is
        // checked at once.
        type(reg, R.id.verification_code_newpw_ed_again, "pass02");
        reg.findViewById(R.id.verification_code_commit).performClick();
        assertEquals("两次的密码不一致", ShadowToast.getTextOfLatestToast());

        // Picks a six-digit code that is sure to differ from the real one: "000000", or "111111"
        // when the real code happens to be "000000".
        type(reg, R.id.verification_code_code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.verification_code_newpw_ed_again, "pass01");
        reg.findViewById(R.id.verification_code_commit).performClick();
        waitToast("验证码错误或已失效");
        // A rejected code leaves the screen open so the user can try again.
        assertFalse(reg.isFinishing());

        type(reg, R.id.verification_code_code, code);
        reg.findViewById(R.id.verification_code_commit).performClick();
        waitUntil(reg::isFinishing);
        ShadowActivity result = shadowOf(reg);
        // Registration ends with result code 1; feeding that result to LoginActivity makes it
        // finish with the new user logged in.
        assertEquals(1, result.getResultCode());
        shadowOf(login).receiveResult(started, result.getResultCode(), result.getResultIntent());
        assertTrue(login.isFinishing());
        assertTrue(BaseApplication.isLogin);
        // The new mobile is what the store now holds.
        assertEquals("13700000001", store().getMobile());

        // The password chosen at registration also works for a normal login.
        assertTrue(logIn("13700000001", "pass01"));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_forget_pw).performClick();
        final VerificationCodeActivity reset = start(VerificationCodeActivity.class, started(login, VerificationCodeActivity.class));
        type(reset, R.id.verification_code_phone, "13900000000");
        // Type "2" asks for a reset code for the existing user with this mobile.
        type(reset, R.id.verification_code_code, getCode(reset, "13900000000", "2"));
        type(reset, R.id.verification_code_newpw_ed, "newpw9");
        reset.findViewById(R.id.verification_code_commit).performClick();
        waitUntil(reset::isFinishing);
        // The success toast is read only after the screen has finished.
        assertEquals("找回成功", ShadowToast.getTextOfLatestToast());

        // A different password is refused and the new one logs in, as user "2".
        assertFalse(logIn("13900000000", "654321"));
        assertTrue(logIn("13900000000", "newpw9"));
        assertEquals("2", store().getUserid());
    }

    @Test
    public void weChatLoginBindsNewUserThenLogsInAtOnce() throws Exception {
        final LoginActivity login = start(LoginActivity.class, new Intent());
        // The first WeChat login for this openid finds no bound account: the login screen finishes
        // without logging in and starts the binding screen with type 4 and the openid.
        login.findViewById(R.id.login_wx).performClick();
        waitUntil(login::isFinishing);
        assertFalse(BaseApplication.isLogin);
        // peekNextStartedActivity leaves the intent in the queue, so started(...) below can still
        // take it.
        Intent bindIntent = shadowOf(login).peekNextStartedActivity();
        assertEquals(4, bindIntent.getIntExtra("verification_code_type", 0));
        assertEquals("oYdWx3StandInAccount00000001", bindIntent.getStringExtra("openid"));
        final VerificationCodeActivity bind = start(VerificationCodeActivity.class, started(login, VerificationCodeActivity.class));
        type(bind, R.id.verification_code_phone, "13700000002");
        type(bind, R.id.verification_code_code, getCode(bind, "13700000002", "4"));
        type(bind, R.id.verification_code_newpw_ed, "wxpass");
        bind.findViewById(R.id.verification_code_commit).performClick();
        waitUntil(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Binding logs the user in directly, without going back through LoginActivity.
        assertTrue(BaseApplication.isLogin);
        assertEquals("13700000002", store().getMobile());
        // A user created by binding gets the default nickname 微信用户.
        assertEquals("微信用户", store().loadUserInfo().nickname);

        // Logs out by hand so that the second WeChat tap starts from a logged-out state.
        BaseApplication.isLogin = false;
        store().removeUserInfo();
        final LoginActivity again = start(LoginActivity.class, new Intent());
        again.findViewById(R.id.login_wx).performClick();
        waitUntil(again::isFinishing);
        // The openid is now bound, so no binding screen is started and the login completes on this
        // screen.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(BaseApplication.isLogin);
        assertEquals("13700000002", store().getMobile());
        // The password set while binding also works for a mobile login.
        assertTrue(logIn("13700000002", "wxpass"));
    }

    /**
     * Every profile test starts here: log in as seed user 1, then open the profile with the stored
     * id.
     */
    private static UserInfoActivity profile() throws Exception {
        assertTrue(logIn("13800000000", "123456"));
        return start(UserInfoActivity.class, new Intent().putExtra("id", store().getUserid()));
    }

    private static PopupWindow popup() {
        // The latest popup window shown in the app; both the gender and avatar menus use the popup
        // whose buttons are popwindow_update_local and popwindow_update_camera.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void profileShowsUserAndChangesNicknameAndSex() throws Exception {
        final UserInfoActivity info = profile();
        assertEquals("美食家", text(info, R.id.user_info_nick));
        assertEquals("男", text(info, R.id.user_info_gender));
        // The phone is masked, keeping the first three and last four digits: 13800000000 shows as
        // 138****0000.
        assertEquals("138****0000", text(info, R.id.user_info_phone));

        info.findViewById(R.id.user_info_change_nick_layout).performClick();
        Intent started = started(info, ChangeNickActivity.class);
        ChangeNickActivity nick = start(ChangeNickActivity.class, started);
        assertEquals("美食家", text(nick, R.id.change_nick_nick));
        type(nick, R.id.change_nick_nick, "新昵称");
        nick.findViewById(R.id.change_nick_save).performClick();
        waitUntil(nick::isFinishing);
        // The nickname screen's result is delivered to the profile by hand, and that is what
        // updates the nickname label.
        shadowOf(info).receiveResult(started, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("新昵称", text(info, R.id.user_info_nick));

        info.findViewById(R.id.user_info_change_gender_layout).performClick();
        // In the gender popup the popwindow_update_local button is labelled 女.
        assertEquals("女", text(popup().getContentView(), R.id.popwindow_update_local));
        popup().getContentView().findViewById(R.id.popwindow_update_local).performClick();
        waitUntil(() -> "女".equals(text(info, R.id.user_info_gender)));
        // The stored gender becomes "1" after choosing 女; after switching back to 男 it is "0", as
        // checked after logging in again.
        assertEquals("1", store().loadUserInfo().gender);
        // 男 again in the same visit.
        info.findViewById(R.id.user_info_change_gender_layout).performClick();
        popup().getContentView().findViewById(R.id.popwindow_update_camera).performClick();
        waitUntil(() -> "男".equals(text(info, R.id.user_info_gender)));

        // Logging in again fetches the user from the server, so the nickname and gender asserted
        // next must have been saved there.
        assertTrue(logIn("13800000000", "123456"));
        assertEquals("新昵称", store().loadUserInfo().nickname);
        assertEquals("0", store().loadUserInfo().gender);
    }

    @Test
    public void changeNicknameWhenNoneIsSet() throws Exception {
        // A UserData with only userid set, so the nickname screen opens with no nickname; saving
        // must still work and return the text as the "data" extra.
        UserData user = new UserData();
        user.userid = "1";
        ChangeNickActivity nick = start(ChangeNickActivity.class, new Intent().putExtra("user", user));
        type(nick, R.id.change_nick_nick, "新昵称");
        nick.findViewById(R.id.change_nick_save).performClick();
        waitUntil(nick::isFinishing);
        assertEquals("新昵称", shadowOf(nick).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void changeAvatarFromCameraOrGallery() throws Exception {
        final UserInfoActivity info = profile();
        ShadowActivity shadow = shadowOf(info);

        info.findViewById(R.id.user_info_change_head_layout).performClick();
        popup().getContentView().findViewById(R.id.popwindow_update_camera).performClick();
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled camera result starts nothing.
        shadow.receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A successful shot starts the crop on the EXTRA_OUTPUT uri that the camera intent
        // carried.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, shadow.getNextStartedActivity().getData());

        info.findViewById(R.id.user_info_change_head_layout).performClick();
        popup().getContentView().findViewById(R.id.popwindow_update_local).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a real 300 by 300 JPEG into the cache directory so that the pick result points at
        // an existing file.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        File file = new File(app().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Picking from the gallery crops the chosen file itself.
        assertEquals(Uri.fromFile(file), crop.getData());
        // A crop app that hands back no picture: the progress dialog does not stay up.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A crop result with a bitmap in "data" is uploaded, and the success toast follows.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitToast("修改成功");
        // The new avatar shows, in place of the failure image.
        ImageView head = info.findViewById(R.id.user_info_headimage);
        // Waits until the avatar view's drawable comes from some resource other than
        // R.mipmap.ic_launcher.
        waitUntil(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher);

        String avatar = store().loadUserInfo().avatar;
        // The stored avatar is a server path under /upload/; passing it as the message shows the
        // value if the check fails.
        assertTrue(avatar, avatar.startsWith("/upload/"));
        // Fetches that path from the local test server to confirm the uploaded file is served.
        HttpURLConnection served = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + avatar).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(logIn("13800000000", "123456"));
        // The new avatar survives logging in again.
        assertEquals(avatar, store().loadUserInfo().avatar);
    }

    @Test
    public void changePhoneNumber() throws Exception {
        UserInfoActivity info = profile();
        info.findViewById(R.id.user_info_change_phone_layout).performClick();
        Intent started = started(info, VerificationCodeActivity.class);
        final VerificationCodeActivity change = start(VerificationCodeActivity.class, started);
        // A short, malformed new number is typed, and the code is then read under the current
        // mobile 13800000000 with type "3".
        type(change, R.id.verification_code_phone, "1370000");
        String code = getCode(change, "13800000000", "3");
        change.findViewById(R.id.verification_code_commit).performClick();
        // The malformed new number is refused locally, before anything is sent.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        type(change, R.id.verification_code_phone, "13700000003");
        type(change, R.id.verification_code_code, code);
        change.findViewById(R.id.verification_code_commit).performClick();
        waitUntil(change::isFinishing);
        // The change screen's result is handed back to the profile, and that is what updates the
        // masked phone label.
        shadowOf(info).receiveResult(started, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("137****0003", text(info, R.id.user_info_phone));
        assertEquals("13700000003", store().getMobile());

        // After the change only the new number logs in, with the unchanged password.
        assertFalse(logIn("13800000000", "123456"));
        assertTrue(logIn("13700000003", "123456"));
    }

    @Test
    public void changePassword() throws Exception {
        UserInfoActivity info = profile();
        info.findViewById(R.id.user_info_change_pw_layout).performClick();
        final ChangePWActivity pw = start(ChangePWActivity.class, started(info, ChangePWActivity.class));
        type(pw, R.id.change_pw_old, "123456");
        type(pw, R.id.change_pw_new1, "abc123");
        // The two new passwords differ, so saving is refused and the screen stays open.
        type(pw, R.id.change_pw_new2, "abc124");
        pw.findViewById(R.id.change_pw_save).performClick();
        assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
        assertFalse(pw.isFinishing());

        type(pw, R.id.change_pw_new2, "abc123");
        pw.findViewById(R.id.change_pw_save).performClick();
        waitUntil(pw::isFinishing);

        // After the change the old password fails and the new one works.
        assertFalse(logIn("13800000000", "123456"));
        assertTrue(logIn("13800000000", "abc123"));
    }

    @Test
    public void logOutRemovesUserAndPushAlias() throws Exception {
        UserInfoActivity info = profile();
        // Enables push and adds the user id as a "QQ" alias; the test then watches the alias_QQ
        // set in the umeng_push preferences for it to become empty.
        PushAgent push = PushAgent.getInstance(app());
        push.enable(null);
        assertTrue(push.addAlias(store().getUserid(), "QQ"));
        final SharedPreferences aliases = app().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);

        // Exiting finishes the screen and clears the flag, login state and user id immediately;
        // only the alias removal is waited for.
        info.findViewById(R.id.user_info_exit_account).performClick();
        assertTrue(info.isFinishing());
        assertFalse(BaseApplication.isLogin);
        assertFalse(store().getLoginState());
        assertEquals("", store().getUserid());
        waitUntil(() -> aliases.getStringSet("alias_QQ", new HashSet<String>()).isEmpty());
    }
}
