/*
 * Requests the withdrawal accounts of one user. userid is stored at construction and getParams
 * returns it in a new map, keeping a null value if one was passed.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户提现账号列表
 */

public class GetUserAccountProtocol extends BaseProtocol {

    private String userid;

    public GetUserAccountProtocol(String userid) {
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserAccount.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        return map;
    }
}
