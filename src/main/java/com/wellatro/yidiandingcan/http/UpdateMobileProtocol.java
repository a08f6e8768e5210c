/*
 * Changes a user's mobile number. The constructor stores userid, ymobile, code and nmobile, and
 * getParams sends all four under the updateMobile endpoint key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新手机号
 */

public class UpdateMobileProtocol extends BaseProtocol {

    private String userid;
    private String ymobile;
    private String code;
    private String nmobile;

    /**
     * The three string parameters after userid are positional, so passing ymobile and nmobile in
     * the wrong order compiles but swaps the numbers.
     */
    public UpdateMobileProtocol(String userid, String ymobile, String code, String nmobile){
        this.userid = userid;
        this.ymobile = ymobile;
        this.code = code;
        this.nmobile = nmobile;
    }

    @Override
    protected String getInterfaceKey() {
        return "updateMobile.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid",userid);
        map.put("ymobile",ymobile);
        map.put("code",code);
        map.put("nmobile",nmobile);
        return map;
    }
}
