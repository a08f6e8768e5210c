/*
 * Carries the user and order ids needed to cancel an order. getParams puts both into a new HashMap
 * on every call, and a null id is stored as a null value, not rejected.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消订单
 */

public class CancelOrderProtocol extends BaseProtocol {

    private String userid;
    private String orderid;

    public CancelOrderProtocol(String userid, String orderid) {
        this.userid = userid;
        this.orderid = orderid;
    }

    @Override
    protected String getInterfaceKey() {
        return "cancelOrder.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        return map;
    }
}
