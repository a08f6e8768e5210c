/*
 * Gives BaseProtocol the lottery-win record endpoint key and returns no request parameters (null).
 */
package com.wellatro.yidiandingcan.http;

import java.util.Map;

/**
 * 中奖记录
 */

public class GetLotteryLogListProtocol extends BaseProtocol {

    @Override
    protected String getInterfaceKey() {
        return "getLotteryLogList.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        return null;
    }
}
