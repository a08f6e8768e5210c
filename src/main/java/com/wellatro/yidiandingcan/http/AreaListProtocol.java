/*
 * Describes the request for a city's area list: a fixed action key plus one cname parameter set at
 * construction, and a new map on each getParams call.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 按城市名获取区域列表
 */

public class AreaListProtocol extends BaseProtocol {

    private String cname;

    public AreaListProtocol(String cname) {
        this.cname = cname;
    }

    @Override
    protected String getInterfaceKey() {
        return "getAreaListByCname.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("cname", cname);
        return map;
    }
}
