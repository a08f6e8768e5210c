/*
 * Requests the prize wheel's prizes and the draws left for one user. The user is identified by the
 * userid given to the constructor, which is the map's single entry.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 转盘奖项及剩余次数
 */

public class GetLotteryDetailListProtocol extends BaseProtocol {

    private String userid;

    public GetLotteryDetailListProtocol(String userid) {
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "getLotteryDetailList.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        return map;
    }
}
