/*
 * Requests the hot city list with no parameters.
 */
package com.wellatro.yidiandingcan.http;

import java.util.Map;

/**
 * 热门城市列表
 */

public class HotCityListProtocol extends BaseProtocol {

    @Override
    protected String getInterfaceKey() {
        return "hotCityList.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // Null here means the request carries no fields at all.
        return null;
    }
}
