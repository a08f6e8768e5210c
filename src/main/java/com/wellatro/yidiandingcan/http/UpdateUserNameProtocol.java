/*
 * Updates one saved contact for a user. The constructor stores five strings, and getParams sends
 * them unchanged under the updateUserName endpoint key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  修改用户联系人（修改）
 *  unid & userid & username & phone & isdefault  原来的user_name_id & 用户id & 修改后姓名 & 手机号 & 默认
 */

public class UpdateUserNameProtocol extends BaseProtocol {

    private String unid;
    private String userid;
    private String username;
    private String phone;
    private String isdefault;

    /**
     * The constructor takes unid first and userid second, while getParams puts userid first. Only
     * the constructor order matters to callers.
     */
    public UpdateUserNameProtocol(String unid,
                              String userid,
                              String username,
                              String phone,
                              String isdefault){
        this.unid = unid;
        this.userid = userid;
        this.username = username;
        this.phone = phone;
        this.isdefault = isdefault;
    }

    @Override
    protected String getInterfaceKey() {
        return "updateUserName.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // No value is validated; isdefault and phone go out exactly as the caller supplied them.
        Map<String, String> map = new HashMap<>();
        map.put("userid",userid);
        map.put("unid",unid);
        map.put("username",username);
        map.put("phone",phone);
        map.put("isdefault",isdefault);
        return map;
    }
}
