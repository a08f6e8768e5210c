/*
 * Records the user's praise of a shop, sending spid and userid as GET query parameters to
 * doSavePraise.action through BaseProtocol.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * @fileName com.wellatro.yidiandingcan.http
 */

public class DoSavePraiseProtocol extends BaseProtocol {
    private String spid;
    private String userid;

    public DoSavePraiseProtocol(String spid,String userid) {
        this.spid = spid;
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "doSavePraise.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // A new map is built on each call, and both keys are put even when a value is null.
        Map<String,String> map = new HashMap<>();
        map.put("spid",spid);
        map.put("userid",userid);
        return map;
    }
}
