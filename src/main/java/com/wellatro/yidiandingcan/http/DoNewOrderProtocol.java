/*
 * Saves a new order by sending the user, address, pay number, product id, pay type, money,
 * balance, point and code id to saveNewOrder.action as GET query parameters through BaseProtocol.
 * Each value is sent exactly as the caller passes it, with no formatting or checks.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * @fileName com.wellatro.yidiandingcan.http
 */

public class DoNewOrderProtocol extends BaseProtocol {
    private String userid;
    private String adrid;
    private String paynum;
    private String proid;
    private String paytype;
    private String money;
    private String balance;
    private String point;
    private String codeid;
    /**
     * All nine arguments are Strings, so swapping two compiles without complaint but sends each
     * value under the other's name; callers must keep this order.
     */
    public DoNewOrderProtocol(String userid, String adrid, String paynum, String proid, String paytype, String money, String balance, String point, String codeid) {
        this.userid = userid;
        this.adrid = adrid;
        this.paynum = paynum;
        this.proid = proid;
        this.paytype = paytype;
        this.money = money;
        this.balance = balance;
        this.point = point;
        this.codeid = codeid;
    }

    @Override
    protected String getInterfaceKey() {
        return "saveNewOrder.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // Every field is put under its own key on each call, including null values.
        Map<String, String> params = new HashMap<>();
        params.put("userid",userid);
        params.put("adrid",adrid);
        params.put("paynum", paynum);
        params.put("proid",proid);
        params.put("paytype",paytype);
        params.put("money",money);
        params.put("balance",balance);
        params.put("point",point);
        params.put("codeid",codeid);
        return params;
    }
}
