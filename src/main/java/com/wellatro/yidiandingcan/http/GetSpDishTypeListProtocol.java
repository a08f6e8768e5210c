/*
 * Requests a shop's dish categories. The shop is named by spid, fixed at construction, and
 * getParams returns it as the sole entry of a new HashMap.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 商铺菜品分类
 */

public class GetSpDishTypeListProtocol extends BaseProtocol {

    private String spid;

    public GetSpDishTypeListProtocol(String spid) {
        this.spid = spid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getSpDishTypeList.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("spid", spid);
        return map;
    }
}
