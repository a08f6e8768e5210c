/*
 * Builds the WeChat login request: openid plus the WeChat profile's avatar, sex and nickname,
 * stored at construction and returned by getParams for the wxRegUser.action key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录 (按openid查找或新建用户)
 */

public class WxRegUserProtocol extends BaseProtocol {

    private String openid;
    private String avatar;
    private String sex;
    private String nickname;

    /**
     * The order is openid, avatar, sex, nickname, all Strings; swapped arguments still compile and
     * are sent under the wrong names.
     */
    public WxRegUserProtocol(String openid, String avatar, String sex, String nickname) {
        this.openid = openid;
        this.avatar = avatar;
        this.sex = sex;
        this.nickname = nickname;
    }

    @Override
    protected String getInterfaceKey() {
        return "wxRegUser.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("avatar", avatar);
        map.put("sex", sex);
        map.put("nickname", nickname);
        return map;
    }
}
