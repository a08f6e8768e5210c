/*
 * Requests one page of a user's bookings, filtered by status. The constructor stores the page
 * number, userid and status, and getParams sends all three.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  用户预订
 */

public class GetUserBookProtocol extends BaseProtocol {

    private String pageno;
    private String userid;
    private String status;

    public GetUserBookProtocol(String pageno, String userid, String status){
        this.pageno = pageno;
        this.userid = userid;
        this.status = status;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserBook.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // Unlike the judge and product lists, no pagesize entry is added here, and status is sent
        // exactly as the caller gave it.
        Map<String, String> map = new HashMap<>();
        map.put("pageno",pageno);
        map.put("userid",userid);
        map.put("status",status);
        return map;
    }
}
