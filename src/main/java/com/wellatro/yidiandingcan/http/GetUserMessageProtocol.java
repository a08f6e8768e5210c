/*
 * Requests one page of a user's messages. The constructor stores the page number and userid, and
 * getParams sends both.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户消息
 */

public class GetUserMessageProtocol extends BaseProtocol {

    private String pageno;
    private String userid;

    public GetUserMessageProtocol(String pageno, String userid) {
        this.pageno = pageno;
        this.userid = userid;

    }

    @Override
    protected String getInterfaceKey() {
        return "getUserMessage.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // Only two entries are sent. A null userid becomes a null map value, since HashMap allows
        // it.
        Map<String, String> map = new HashMap<>();
        map.put("pageno", pageno);
        map.put("userid", userid);

        return map;
    }
}
