/*
 * Builds the updateAvatar.action request from a user id and an avatar string, both stored at
 * construction and returned by getParams under the server's field names.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改头像
 */

public class UpdateAvatarProtocol extends BaseProtocol {

    private String userid;
    private String avatar;

    public UpdateAvatarProtocol(String userid, String avatar) {
        this.userid = userid;
        this.avatar = avatar;
    }

    @Override
    protected String getInterfaceKey() {
        return "updateAvatar.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        // avatar is sent as a plain string parameter; its content is whatever the caller put in
        // it.
        map.put("avatar", avatar);
        return map;
    }
}
