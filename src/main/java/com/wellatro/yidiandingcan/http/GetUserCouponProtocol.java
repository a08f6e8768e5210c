/*
 * Requests one page of a user's coupons, filtered by type and status. In the constructor pageno
 * comes before userid, and all four strings are sent unchanged in a new map from getParams.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户优惠券 (type 1 现金券, 2 优惠券; status 0 可用, 1 已使用/过期)
 */

public class GetUserCouponProtocol extends BaseProtocol {

    private String pageno;
    private String userid;
    private String type;
    private String status;

    public GetUserCouponProtocol(String pageno, String userid, String type, String status) {
        this.pageno = pageno;
        this.userid = userid;
        this.type = type;
        this.status = status;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserCoupon.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // HashMap keeps no insertion order, so the order of these puts does not fix the map's
        // iteration order.
        Map<String, String> map = new HashMap<>();
        map.put("pageno", pageno);
        map.put("userid", userid);
        map.put("type", type);
        map.put("status", status);
        return map;
    }
}
