/*
 * Adds a shop to the user's collection, sending spid and userid as GET query parameters to
 * doSaveCollect.action through BaseProtocol.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * @fileName com.wellatro.yidiandingcan.http
 */

public class DoSaveCollectProtocol extends BaseProtocol{
    private String spid;
    private String userid;

    public DoSaveCollectProtocol(String spid,String userid) {
        this.spid = spid;
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "doSaveCollect.action?";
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
