/*
 * Builds the shareContent.action request, whose one parameter is the type string given to the
 * constructor, passed on without checking that it is one of the listed values.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享内容 (type 1 商铺, 2 抽奖)
 */

public class ShareContentProtocol extends BaseProtocol {

    private String type;

    public ShareContentProtocol(String type) {
        this.type = type;
    }

    @Override
    protected String getInterfaceKey() {
        return "shareContent.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        return map;
    }
}
