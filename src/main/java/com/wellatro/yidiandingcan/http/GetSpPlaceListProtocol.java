/*
 * Lists a shop's private rooms and seats. spid, set in the constructor, is the only parameter, and
 * it is placed into a newly built map on each getParams call.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺包间/座位列表
 */

public class GetSpPlaceListProtocol extends BaseProtocol {

    private String spid;

    public GetSpPlaceListProtocol(String spid) {
        this.spid = spid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getSpPlaceList.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("spid", spid);
        return map;
    }
}
