/*
 * Builds the nickname change request: the user id and new nickname, stored at construction, are
 * returned by getParams under the server's field names.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改昵称
 */

public class UpdateNicknameProtocol extends BaseProtocol {

    private String userid;
    private String nickname;

    public UpdateNicknameProtocol(String userid, String nickname) {
        this.userid = userid;
        this.nickname = nickname;
    }

    @Override
    protected String getInterfaceKey() {
        // The key spells NickName with a capital N, unlike the class name; it must match the
        // server's action name as written.
        return "updateNickName.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("nickname", nickname);
        return map;
    }
}
