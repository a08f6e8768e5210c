/*
 * Requests one page of the sub-entries under a single judge, selected by judgeid. The constructor
 * stores judgeid and the page number, and getParams sends both with a fixed page size of 10.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  根据评论id获取单个评论、店家回复
 */

public class GetSpSubJudgeByJudgeIdProtocol extends BaseProtocol {

    /**每页多少条数据*/
    private static final String page_size = "10";

    private String judgeid;
    private String pageno;

    public GetSpSubJudgeByJudgeIdProtocol(String judgeid, String pageno){
        this.judgeid = judgeid;
        this.pageno = pageno;
    }

    @Override
    protected String getInterfaceKey() {
        return "getSpSubJudgeListByJudgeId.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("judgeid",judgeid);
        map.put("pageno",pageno);
        // The page size stays at "10" for every call; callers move through the entries only by
        // changing pageno.
        map.put("pagesize",page_size);
        return map;
    }
}
