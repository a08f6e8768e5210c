/*
 * Builds the login request from a mobile number and a password. Both are stored as given and sent
 * unchanged by getParams, so any trimming or checking must happen before construction.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */

public class LoginProtocol extends BaseProtocol {

    private String mobile;
    private String password;

    public LoginProtocol(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    protected String getInterfaceKey() {
        return "login.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        return map;
    }
}
