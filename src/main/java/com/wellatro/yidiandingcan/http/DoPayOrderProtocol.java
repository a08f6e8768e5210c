/*
 * Asks for the payment parameters of one order. userid and orderid are set once in the constructor
 * and returned by getParams in a newly built HashMap, whose iteration order is unspecified.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单支付参数
 */

public class DoPayOrderProtocol extends BaseProtocol {

    private String userid;
    private String orderid;

    public DoPayOrderProtocol(String userid, String orderid) {
        this.userid = userid;
        this.orderid = orderid;
    }

    @Override
    protected String getInterfaceKey() {
        return "doPayOrder.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        return map;
    }
}
