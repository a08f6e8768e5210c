/*
 * Requests the shop type list with no parameters.
 */
package com.wellatro.yidiandingcan.http;

import java.util.Map;

/**
 * 商铺类型列表
 */

public class GetSpTypeListProtocol extends BaseProtocol {

    @Override
    protected String getInterfaceKey() {
        return "getSpTypeList.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // Null is returned rather than an empty map, so no fields are supplied.
        return null;
    }
}
