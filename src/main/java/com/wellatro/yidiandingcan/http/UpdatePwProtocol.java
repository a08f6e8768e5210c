/*
 * Changes a user's password. The constructor stores userid and three password strings, and
 * getParams sends them under the updatePassword endpoint key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新密码
 */

public class UpdatePwProtocol extends BaseProtocol {

    private String userid;
    private String ypassword;
    private String npassword;
    private String qrpassword;

    /**
     * The order of the assignments below has no effect. Only the parameter order matters to
     * callers: userid, ypassword, npassword, qrpassword.
     */
    public UpdatePwProtocol(String userid, String ypassword, String npassword, String qrpassword){
        this.ypassword = ypassword;
        this.npassword = npassword;
        this.qrpassword = qrpassword;
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "updatePassword.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // The three password values are sent as given; no comparison between npassword and
        // qrpassword is made here.
        Map<String, String> map = new HashMap<>();
        map.put("userid",userid);
        map.put("ypassword",ypassword);
        map.put("npassword",npassword);
        map.put("qrpassword",qrpassword);
        return map;
    }
}
