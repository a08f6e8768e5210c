/*
 * Stores the signed-in user's profile, a login flag and a first-install flag in the private
 * "App_Cache" preferences file. saveUserInfo and loadUserInfo use the same nine string keys, so
 * what one writes the other reads back. removeUserInfo clears eight of them and leaves "gradename"
 * and "Login_state". Every write goes through commit, which writes synchronously.
 */
package com.wellatro.yidiandingcan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellatro.yidiandingcan.BaseApplication;
import com.wellatro.yidiandingcan.bean.UserData;

public class UserInfoTools {
	private Context mContext;
	private SharedPreferences sp;

	public UserInfoTools(Context mContext) {
		super();
		this.mContext = mContext;
		// Each instance opens the same named file, so a value written through one instance can be
		// read through any other.
		sp = mContext.getSharedPreferences("App_Cache", mContext.MODE_PRIVATE);
	}

	// 保存用户信息
	public void saveUserInfo(UserData userInfo) {
		SharedPreferences.Editor edit = sp.edit();
		// SharedPreferences treats putString with a null value as a remove, so null fields in
		// userInfo delete their stored keys.
		edit.putString("id", userInfo.id);
		edit.putString("userid", userInfo.userid);
		edit.putString("mobile", userInfo.mobile);
		edit.putString("name", userInfo.name);
		edit.putString("nickname", userInfo.nickname);
        edit.putString("grade", userInfo.grade);
        edit.putString("gradename", userInfo.gradename);
		edit.putString("gender", userInfo.gender);
		edit.putString("avatar", userInfo.avatar);
		edit.commit();
	}

	// 加载保存用户信息
	public UserData loadUserInfo() {
		// Any key that is absent loads as an empty string.
		UserData user = new UserData();
		user.setId(sp.getString("id", ""));
		user.setUserid(sp.getString("userid", ""));
		user.setMobile(sp.getString("mobile", ""));
		user.setGrade(sp.getString("grade", ""));
		user.setGradename(sp.getString("gradename", ""));
		user.setGender(sp.getString("gender", ""));
		user.setAvatar(sp.getString("avatar", ""));
		user.setName(sp.getString("name", ""));
		user.setNickname(sp.getString("nickname", ""));
		return user;
	}

	// 跟新用户信息
	public void updateUser(UserData userData) {
		// Does the same as saveUserInfo, overwriting all nine keys.
		this.saveUserInfo(userData);
	}

	// 保存登录状态
	public void saveLoginState() {
		SharedPreferences.Editor edit = sp.edit();
		// Copies the static BaseApplication.isLogin as it is at call time, so that flag must be
		// set before this is called.
		edit.putBoolean("Login_state", BaseApplication.isLogin);
		edit.commit();
	}

	// 移除登录信息
	public void removeUserInfo() {
        SharedPreferences.Editor edit = sp.edit();
        // "gradename" and "Login_state" are not among the removed keys and keep their values.
        edit.remove("id");
        edit.remove("mobile");
        edit.remove("userid");
        edit.remove("gender");
        edit.remove("grade");
        edit.remove("name");
        edit.remove("nickname");
        edit.remove("avatar");
        edit.commit();
	}

	// 用户id userid
	public String getUserid() {
		return sp.getString("userid", "");
	}

	// 用户mobile
	public String getMobile() {
		return sp.getString("mobile", "");
	}

	// 获取登录状态
	public boolean getLoginState() {
		// Reads false until saveLoginState has stored a value.
		return sp.getBoolean("Login_state", false);
	}

	// 保存用户gender性别
	public void saveGender(String gender) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("gender", gender);
		edit.commit();
	}

	// 保存用户昵称
	public void saveNick(String nick) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("nickname", nick);
		edit.commit();
	}

	// 保存用户mobile
	public void saveMobile(String mobile) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("mobile", mobile);
		edit.commit();
	}

	// 保存用户头像
	public void saveAvatar(String avatar) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("avatar", avatar);
		edit.commit();
	}

    public boolean isFirstInstall() {
        // Reads true until setFirstInstall stores a value.
        return sp.getBoolean("isFirstInstall", true);
    }

    public void setFirstInstall(boolean isFirstInstall) {
        sp.edit().putBoolean("isFirstInstall",isFirstInstall).commit();
    }

}
