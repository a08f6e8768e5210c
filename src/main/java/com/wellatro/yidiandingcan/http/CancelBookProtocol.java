/*
 * Builds the request that cancels one booking for a user. The action key is fixed, and getParams
 * returns a fresh map with userid and bookid, both taken unchanged from the constructor.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消订座
 */

public class CancelBookProtocol extends BaseProtocol {

    private String userid;
    private String bookid;

    public CancelBookProtocol(String userid, String bookid) {
        this.userid = userid;
        this.bookid = bookid;
    }

    @Override
    protected String getInterfaceKey() {
        return "cancelBook.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("bookid", bookid);
        return map;
    }
}
