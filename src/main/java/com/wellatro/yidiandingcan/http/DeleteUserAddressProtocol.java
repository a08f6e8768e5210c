/*
 * Asks the server to delete a user address, sending adrid and userid as GET query parameters to
 * deleteUserAddress.action through BaseProtocol.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * @fileName com.wellatro.yidiandingcan.http
 */

public class DeleteUserAddressProtocol extends BaseProtocol {
    private String adrid;
    private String userid;

    public DeleteUserAddressProtocol(String adrid,String userid) {
        this.adrid = adrid;
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "deleteUserAddress.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // A new map is built on each call, and both keys are put even when a value is null.
        Map<String,String> map = new HashMap<>();
        map.put("adrid",adrid);
        map.put("userid",userid);
        return map;
    }
}
