/*
 * Requests one page of a user's withdrawal records, filtered by status. userid, pageno and status
 * are taken in that order and returned together by getParams in a fresh HashMap, with null values
 * kept as nulls.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现记录 (status 0 处理中, 1 已完成)
 */

public class GetUserWithdrawProtocol extends BaseProtocol {

    private String userid;
    private String pageno;
    private String status;

    public GetUserWithdrawProtocol(String userid, String pageno, String status) {
        this.userid = userid;
        this.pageno = pageno;
        this.status = status;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserWithdraw.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("pageno", pageno);
        map.put("status", status);
        return map;
    }
}
