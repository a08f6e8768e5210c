/*
 * Builds the updateSex.action request from a user id and a sex value, both stored at construction
 * and returned by getParams.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改性别 (0 男, 1 女)
 */

public class UpdateSexProtocol extends BaseProtocol {

    private String userid;
    private String sex;

    public UpdateSexProtocol(String userid, String sex) {
        this.userid = userid;
        this.sex = sex;
    }

    @Override
    protected String getInterfaceKey() {
        return "updateSex.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        // sex is sent as a string exactly as given; nothing here checks it against 0 or 1.
        map.put("sex", sex);
        return map;
    }
}
