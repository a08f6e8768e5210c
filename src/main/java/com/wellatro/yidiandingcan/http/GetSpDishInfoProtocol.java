/*
 * Requests the details of one dish, named by pid. The value is stored at construction and put into
 * a new map whenever getParams is called.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 菜品详情
 */

public class GetSpDishInfoProtocol extends BaseProtocol {

    private String pid;

    public GetSpDishInfoProtocol(String pid) {
        this.pid = pid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getSpDishInfo.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        return map;
    }
}
