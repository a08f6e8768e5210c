/*
 * Asks the server to delete a stored user name, sending unid and userid as GET query parameters to
 * deleteUserName.action through BaseProtocol.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * @fileName com.wellatro.yidiandingcan.http
 */

public class DeleteUserNameProtocol extends BaseProtocol {
    private String unid;
    private String userid;

    public DeleteUserNameProtocol(String unid,String userid) {
        this.unid = unid;
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "deleteUserName.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // A new map is built on each call, and both keys are put even when a value is null.
        Map<String,String> map = new HashMap<>();
        map.put("unid",unid);
        map.put("userid",userid);
        return map;
    }
}
