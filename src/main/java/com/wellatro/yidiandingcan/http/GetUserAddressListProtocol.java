/*
 * Requests a user's delivery addresses using only userid, which the constructor stores and each
 * getParams call puts into a new HashMap under the key userid.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户收货地址列表
 */

public class GetUserAddressListProtocol extends BaseProtocol {

    private String userid;

    public GetUserAddressListProtocol(String userid) {
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserAddressList.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        return map;
    }
}
