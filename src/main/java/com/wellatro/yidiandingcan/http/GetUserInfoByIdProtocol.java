/*
 * Looks up one user's profile by userid. The id is set once in the constructor and returned as the
 * single entry of a new map whenever getParams runs.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 */

public class GetUserInfoByIdProtocol extends BaseProtocol {

    private String userid;

    public GetUserInfoByIdProtocol(String userid) {
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserInfoById.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        return map;
    }
}
