/*
 * Requests business districts with their shop counts. tid and filterType are fixed at construction
 * and have no setters, so each new filter needs a new protocol object.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 商圈及商铺数量
 */

public class GetDistrictSpNumProtocol extends BaseProtocol {

    private String tid;
    private String filterType;

    public GetDistrictSpNumProtocol(String tid, String filterType) {
        this.tid = tid;
        this.filterType = filterType;
    }

    @Override
    protected String getInterfaceKey() {
        return "getDistrictSpNum.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("filterType", filterType);
        return map;
    }
}
