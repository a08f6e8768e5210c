/*
 * Requests one page of a user's praise records. The constructor stores the page number and userid,
 * and getParams sends them.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  用户点赞
 */

public class GetUserPraiseProtocol extends BaseProtocol {

    private String pageno;
    private String userid;

    public GetUserPraiseProtocol(String pageno, String userid){
        this.pageno = pageno;
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserPraise.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // Only pageno and userid are sent; the request has no page size or filter.
        Map<String, String> map = new HashMap<>();
        map.put("pageno",pageno);
        map.put("userid",userid);
        return map;
    }
}
