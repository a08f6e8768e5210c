/*
 * Requests one page of a shop's dishes in a category from getSpDishList.action, sending the shop
 * id, page number, category tid and a fixed page size as GET query parameters.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * @fileName com.wellatro.yidiandingcan.http
 * 店铺详细菜品分类信息
 */

public class GetSpDishListProtocol extends BaseProtocol {
    private String spid;
    private String pageno;
    private String tid;
    /**
     * Every request sends a page size of "10", e.g. pageno "2" goes out with pagesize "10";
     * callers cannot change it.
     */
    private static final String page_size = "10";

    public GetSpDishListProtocol(String spid, String pageno, String tid) {
        this.spid = spid;
        this.pageno = pageno;
        this.tid = tid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getSpDishList.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("spid", spid);
        params.put("pageno", pageno);
        params.put("tid", tid);
        params.put("pagesize", page_size);
        return params;
    }
}
