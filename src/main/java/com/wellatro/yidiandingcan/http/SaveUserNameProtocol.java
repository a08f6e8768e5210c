/*
 * Request that saves a commonly used name and phone for a user: the constructor stores four
 * strings, and getParams, which overrides BaseProtocol's method, returns them keyed by the
 * server's field names, next to the saveUserName.action key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增常用姓名
 */

public class SaveUserNameProtocol extends BaseProtocol {

    private String userid;
    private String username;
    private String phone;
    private String isdefault;

    public SaveUserNameProtocol(String userid, String username, String phone, String isdefault) {
        this.userid = userid;
        this.username = username;
        this.phone = phone;
        this.isdefault = isdefault;
    }

    @Override
    protected String getInterfaceKey() {
        return "saveUserName.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("username", username);
        map.put("phone", phone);
        // isdefault is sent exactly as the caller passed it, with no check of its value; a null
        // argument goes into the HashMap as a null value.
        map.put("isdefault", isdefault);
        return map;
    }
}
