/*
 * Requests one page of adverts of a given type. Both values are strings held from construction and
 * sent as type and pageno, so the caller formats the page number.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型获取广告列表 (type 1 美食, 2 抢先抢鲜)
 */

public class GetAdertListByTypeProtocol extends BaseProtocol {

    private String type;
    private String pageno;

    public GetAdertListByTypeProtocol(String type, String pageno) {
        this.type = type;
        this.pageno = pageno;
    }

    @Override
    protected String getInterfaceKey() {
        return "getAdertListByType.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("pageno", pageno);
        return map;
    }
}
