/*
 * Asks the server to run one lottery draw for a user. The only parameter is userid, held from
 * construction and placed into a new map on each call.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 抽奖
 */

public class GetWinningProtocol extends BaseProtocol {

    private String userid;

    public GetWinningProtocol(String userid) {
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getWinning.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        return map;
    }
}
