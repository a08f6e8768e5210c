/*
 * Builds the request that binds a mobile number and password to a WeChat user: five strings are
 * stored at construction and getParams returns all of them under the server's field names, for the
 * wxBindMobileAndPwd.action key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信用户绑定手机号及密码
 */

public class WxBindMobileAndPwdProtocol extends BaseProtocol {

    private String openid;
    private String userid;
    private String mobile;
    private String code;
    private String password;

    /**
     * The order is openid, userid, mobile, code, password; all are Strings, so swapped arguments
     * still compile and are sent under the wrong names.
     */
    public WxBindMobileAndPwdProtocol(String openid, String userid, String mobile, String code, String password) {
        this.openid = openid;
        this.userid = userid;
        this.mobile = mobile;
        this.code = code;
        this.password = password;
    }

    @Override
    protected String getInterfaceKey() {
        return "wxBindMobileAndPwd.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("userid", userid);
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        return map;
    }
}
