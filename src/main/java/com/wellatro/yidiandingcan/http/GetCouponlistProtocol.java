/*
 * Lists the coupons a user may apply when ordering. type selects cash or voucher coupons, pid is
 * sent with them, and getParams returns the three constructor values in a fresh HashMap.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 下单可用优惠券列表 (type 1 现金券, 2 抵用券)
 */

public class GetCouponlistProtocol extends BaseProtocol {

    private String userid;
    private String pid;
    private String type;

    public GetCouponlistProtocol(String userid, String pid, String type) {
        this.userid = userid;
        this.pid = pid;
        this.type = type;
    }

    @Override
    protected String getInterfaceKey() {
        return "getCouponlist.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("pid", pid);
        map.put("type", type);
        return map;
    }
}
