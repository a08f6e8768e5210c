/*
 * Requests one page of a user's early-launch entries, filtered by status. pageno, userid and
 * status are held from construction, and all three go into a new map on each getParams call.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 抢先登场 (status 1 进行中, 2 成功, 3 失败)
 */

public class GetComeOnStageListProtocol extends BaseProtocol {

    private String pageno;
    private String userid;
    private String status;

    public GetComeOnStageListProtocol(String pageno, String userid, String status) {
        this.pageno = pageno;
        this.userid = userid;
        this.status = status;
    }

    @Override
    protected String getInterfaceKey() {
        return "getComeOnStageList.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("pageno", pageno);
        map.put("userid", userid);
        map.put("status", status);
        return map;
    }
}
