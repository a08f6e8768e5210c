/*
 * Requests the names a user often enters, keyed only by userid. The constructor stores it, and
 * getParams wraps it in a new single-entry HashMap each time.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户常用姓名列表
 */

public class GetUserNameListProtocol extends BaseProtocol {

    private String userid;

    public GetUserNameListProtocol(String userid) {
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserNameList.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        return map;
    }
}
