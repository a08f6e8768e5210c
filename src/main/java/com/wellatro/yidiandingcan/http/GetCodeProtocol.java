/*
 * Requests a mobile verification code from getMobileCode.action, sending the code type and mobile
 * number, plus the user id for some types.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * @fileName com.wellatro.yidiandingcan.http
 */

public class GetCodeProtocol extends BaseProtocol {
    private String mType;
    private String mobile;
    private String userid;

    public GetCodeProtocol(String type, String mobile,String userid) {
        this.mType = type;
        this.mobile = mobile;
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getMobileCode.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", mType);
        params.put("mobile", mobile);
        // userid is sent only for type "3" or "4", e.g. type "1" sends just type and mobile; mType
        // must be non-null because equals is called on it.
        if (mType.equals("3") || mType.equals("4")) {
            params.put("userid", userid);
        }
        return params;
    }
}
