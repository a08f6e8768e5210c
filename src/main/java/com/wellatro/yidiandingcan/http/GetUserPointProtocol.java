/*
 * Requests one page of a user's points history. userid and pageno are fixed when the object is
 * built, so each page needs its own protocol instance, and both go into a new map.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分明细
 */

public class GetUserPointProtocol extends BaseProtocol {

    private String userid;
    private String pageno;

    public GetUserPointProtocol(String userid, String pageno) {
        this.userid = userid;
        this.pageno = pageno;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserPoint.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("pageno", pageno);
        return map;
    }
}
