/*
 * Submits a new payout account for a user. The constructor stores five strings, and getParams
 * sends them unchanged under the saveAccount endpoint key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  添加账户信息
 */

public class SaveAccountProtocol extends BaseProtocol {

    private String userid;
    private String username;
    private String account;
    private String isdefault;//是否默认 1是 2否
    private String type; //收款方式 1为微信 2为支付宝

    /**
     * No argument is checked or converted; isdefault and type must already be the coded strings
     * described on their fields.
     */
    public SaveAccountProtocol(String userid, String username, String account, String isdefault, String type){
        this.userid = userid;
        this.username = username;
        this.account = account;
        this.isdefault = isdefault;
        this.type = type;
    }

    @Override
    protected String getInterfaceKey() {
        return "saveAccount.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // A HashMap does not keep insertion order, so the order of these put calls does not fix
        // any parameter order.
        Map<String, String> map = new HashMap<>();
        map.put("userid",userid);
        map.put("username",username);
        map.put("account",account);
        map.put("isdefault",isdefault);
        map.put("type",type);
        return map;
    }
}
