/*
 * Requests one page of the gifts a user has won. userid and pageno, in that constructor order, are
 * both sent as strings in a map built anew on each getParams call.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的礼品
 */

public class GetUserLotteryProtocol extends BaseProtocol {

    private String userid;
    private String pageno;

    public GetUserLotteryProtocol(String userid, String pageno) {
        this.userid = userid;
        this.pageno = pageno;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserLottery.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("pageno", pageno);
        return map;
    }
}
