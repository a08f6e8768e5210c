/*
 * Builds the request that confirms receipt of an order: the user id and order id, stored at
 * construction, are returned by getParams for the updateConFirmOrder.action key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认收货
 */

public class UpdateConFirmOrderProtocol extends BaseProtocol {

    private String userid;
    private String orderid;

    public UpdateConFirmOrderProtocol(String userid, String orderid) {
        this.userid = userid;
        this.orderid = orderid;
    }

    @Override
    protected String getInterfaceKey() {
        // The key must match the server's action name exactly, including its capital F, or the
        // request goes to another path.
        return "updateConFirmOrder.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        return map;
    }
}
