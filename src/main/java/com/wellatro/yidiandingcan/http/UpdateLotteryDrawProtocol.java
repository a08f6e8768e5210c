/*
 * Changes the lottery draw state of the record arid for a user. The constructor stores both ids,
 * and getParams sends them.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  修改抽奖状态
 */

public class UpdateLotteryDrawProtocol extends BaseProtocol {

    private String arid;
    private String userid;

    public UpdateLotteryDrawProtocol(String arid, String userid){
        this.arid = arid;
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "updateLotteryDraw.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // Both ids go out as given; a null id is sent as a null entry.
        Map<String, String> map = new HashMap<>();
        map.put("arid",arid);
        map.put("userid",userid);
        return map;
    }
}
