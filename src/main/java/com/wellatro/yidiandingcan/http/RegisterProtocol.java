/*
 * Builds the registration request for the regUser action from a mobile number, a code and the
 * password entered twice, all sent in a new map.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */

public class RegisterProtocol extends BaseProtocol {

    private String mobile;
    private String code;
    private String password;
    /**
     * qrpassword is sent alongside password exactly as given. This class does not compare the two,
     * so any match check must happen before construction.
     */
    private String qrpassword;

    public RegisterProtocol(String mobile, String code, String password, String qrpassword) {
        this.mobile = mobile;
        this.code = code;
        this.password = password;
        this.qrpassword = qrpassword;
    }

    @Override
    protected String getInterfaceKey() {
        return "regUser.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        map.put("qrpassword", qrpassword);
        return map;
    }
}
