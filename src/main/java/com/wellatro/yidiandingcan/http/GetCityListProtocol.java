/*
 * Fetches one level of the region tree: grade picks the level and pid the parent whose children
 * are wanted. Both are sent as given, in a new map on each call.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 省/市/区列表 (grade 1 省, 2 市, 3 区; pid 上级id)
 */

public class GetCityListProtocol extends BaseProtocol {

    private String grade;
    private String pid;

    public GetCityListProtocol(String grade, String pid) {
        this.grade = grade;
        this.pid = pid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getProvinceOrCityOrAreaList.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("grade", grade);
        map.put("pid", pid);
        return map;
    }
}
