/*
 * Requests one page of the shop product list. Only the page number varies per instance, and
 * getParams pairs it with a fixed page size of 10.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  获取商铺商品列表
 */

public class GetSpProductListPageProtocol extends BaseProtocol {

    /**每页多少条数据*/
    private static final String page_size = "10";

    private String pageno;

    public GetSpProductListPageProtocol(String pageno){
        this.pageno = pageno;
    }

    @Override
    protected String getInterfaceKey() {
        return "getSpProductListPage.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("pageno",pageno);
        // No shop id is sent, so the request carries only paging fields.
        map.put("pagesize",page_size);
        return map;
    }
}
