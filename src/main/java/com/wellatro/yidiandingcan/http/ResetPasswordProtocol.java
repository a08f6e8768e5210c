/*
 * Builds the request that sets a new password for a mobile number once a code is supplied. The
 * three strings are stored at construction and sent unchanged as mobile, code and password in a
 * new map.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码, 重置密码
 */

public class ResetPasswordProtocol extends BaseProtocol {

    private String mobile;
    private String code;
    private String password;

    public ResetPasswordProtocol(String mobile, String code, String password) {
        this.mobile = mobile;
        this.code = code;
        this.password = password;
    }

    @Override
    protected String getInterfaceKey() {
        return "resetPassword.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        return map;
    }
}
