/*
 * Loads the home page data for one location. longitude and latitude are kept as strings, so
 * formatting the coordinates is left to the caller, and getParams sends both in a new map.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页 (广告, 推荐商铺)
 */

public class GetIndexProtocol extends BaseProtocol {

    private String longitude;
    private String latitude;

    public GetIndexProtocol(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    protected String getInterfaceKey() {
        return "getIndex.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        return map;
    }
}
