/*
 * Requests one page of the shop list for a city and area. The page number is held as an int and
 * turned into text only when getParams builds the map, together with a fixed page size of 10.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取商铺列表
 */

public class SpListPageProtocol extends BaseProtocol{
    /**
     * 页面
     * 每页多少条数据
     */
    private int pageno;
    private static final String page_size = "10";
    private String cityid;
    private String areaid;


    public SpListPageProtocol(int pageno,String cityid,String areaid) {
        this.pageno = pageno;
        this.cityid = cityid;
        this.areaid = areaid;
    }

    @Override
    protected String getInterfaceKey() {
        return "spListPage.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String,String> map = new HashMap<>();
        // String concatenation turns the int into text, for example 3 becomes "3". A negative page
        // would be sent as "-1".
        map.put("pageno",pageno+"");
        map.put("pagesize",page_size);
        map.put("cityid",cityid);
        map.put("areaid",areaid);
        return map;
    }
}
