/*
 * Tells the server that an order's payment succeeded. userid and orderid, fixed in the
 * constructor, are the two parameters, and getParams returns them in a map created fresh on each
 * call.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付成功通知
 */

public class PaySuccessProtocol extends BaseProtocol {

    private String userid;
    private String orderid;

    public PaySuccessProtocol(String userid, String orderid) {
        this.userid = userid;
        this.orderid = orderid;
    }

    @Override
    protected String getInterfaceKey() {
        return "paySuccess.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("orderid", orderid);
        return map;
    }
}
