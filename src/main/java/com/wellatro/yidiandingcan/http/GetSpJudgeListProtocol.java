/*
 * Requests one page of a shop's judge list, keyed by spid. The constructor stores the page number
 * and spid, and getParams sends them with a fixed page size of 30 under the endpoint key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  获取商品评论列表
 */

public class GetSpJudgeListProtocol extends BaseProtocol {

    /**每页多少条数据*/
    private static final String page_size = "30";

    private String pageno;
    private String spid;

    public GetSpJudgeListProtocol(String pageno, String spid){
        this.pageno = pageno;
        this.spid = spid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getSpJudgeListPage.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("pageno",pageno);
        // The page size is a class constant, so every page holds up to 30 rows, while the other
        // paging requests here use 10.
        map.put("pagesize",page_size);
        map.put("spid",spid);
        return map;
    }
}
