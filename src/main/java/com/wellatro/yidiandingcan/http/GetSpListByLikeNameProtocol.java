/*
 * Searches shops by partial name within a city and area. cityid, areaid and name are all fixed at
 * construction, so a new search text needs a new object, and getParams sends all three in a fresh
 * map.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称模糊搜索商铺
 */

public class GetSpListByLikeNameProtocol extends BaseProtocol {

    private String cityid;
    private String areaid;
    private String name;

    public GetSpListByLikeNameProtocol(String cityid, String areaid, String name) {
        this.cityid = cityid;
        this.areaid = areaid;
        this.name = name;
    }

    @Override
    protected String getInterfaceKey() {
        return "getSpListByLikeName.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        map.put("name", name);
        return map;
    }
}
