/*
 * Request to count a phone booking for one user. Its only parameter is userid, taken from the
 * constructor and put into a map built afresh by each getParams call.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 电话预订计数
 */

public class CountBookProtocol extends BaseProtocol {

    private String userid;

    public CountBookProtocol(String userid) {
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "countBook.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        return map;
    }
}
