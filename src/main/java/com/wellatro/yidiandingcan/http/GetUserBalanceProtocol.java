/*
 * Fetches one user's balance and default withdrawal account. The request carries a single userid
 * parameter, taken from the constructor and placed in a fresh map per call.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户余额及默认提现账号
 */

public class GetUserBalanceProtocol extends BaseProtocol {

    private String userid;

    public GetUserBalanceProtocol(String userid) {
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserBalance.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        return map;
    }
}
