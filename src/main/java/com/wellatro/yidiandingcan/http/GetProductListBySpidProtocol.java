/*
 * Fetches the product list of one shop, sending spid and userid as GET query parameters to
 * getProductListBySpid.action through BaseProtocol.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * @fileName com.wellatro.yidiandingcan.http
 */

public class GetProductListBySpidProtocol extends BaseProtocol {

    private String spid;
    private String userid;

    public GetProductListBySpidProtocol(String spid,String userid) {

        this.spid = spid;
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getProductListBySpid.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // A new map is built on each call, and both keys are put even when a value is null.
        Map<String, String> params = new HashMap<>();
        params.put("spid", spid);
        params.put("userid", userid);
        return params;
    }
}
