/*
 * Fetches order-confirmation data for a product and user, sending proid and userid as GET query
 * parameters to getAffirmOrder.action through BaseProtocol.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * @fileName com.wellatro.yidiandingcan.http
 */

public class GetAffirmOrderProtocol extends BaseProtocol {
    private String proid;
    private String userid;

    public GetAffirmOrderProtocol(String proid, String userid) {
        this.proid = proid;
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getAffirmOrder.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // A new map is built on each call, and both keys are put even when a value is null.
        Map<String, String> params = new HashMap<>();
        params.put("proid",proid);
        params.put("userid",userid);
        return params;
    }
}
