/*
 * Requests one page of a user's orders, filtered by status. It has the same three fields and
 * parameter keys as the booking request but uses the getUserOrder endpoint key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  用户订单
 */

public class GetUserOrderProtocol extends BaseProtocol {

    private String pageno;
    private String userid;
    private String status;

    public GetUserOrderProtocol(String pageno, String userid, String status){
        this.pageno = pageno;
        this.userid = userid;
        this.status = status;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserOrder.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // No pagesize is included. The three strings go out unchanged, with no check for empty or
        // null values.
        Map<String, String> map = new HashMap<>();
        map.put("pageno",pageno);
        map.put("userid",userid);
        map.put("status",status);
        return map;
    }
}
