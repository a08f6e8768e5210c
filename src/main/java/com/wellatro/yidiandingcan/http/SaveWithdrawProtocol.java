/*
 * Submits a withdrawal request for a user against one of their accounts. The constructor stores
 * the user and account details and the amount, and getParams adds a type that is always "1".
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  申请提现
 */

public class SaveWithdrawProtocol extends BaseProtocol {

    private String userid;
    private String username;
    private String accountid;
    private String account;
    private String amount;
    /**
     * The type is fixed at "1" for every instance because the constructor does not accept it.
     */
    private String type = "1";

    public SaveWithdrawProtocol(String userid, String username, String accountid, String account, String amount){
        this.userid = userid;
        this.username = username;
        this.accountid = accountid;
        this.account = account;
        this.amount = amount;
    }

    @Override
    protected String getInterfaceKey() {
        return "saveWithdraw.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid",userid);
        map.put("username",username);
        map.put("accountid",accountid);
        map.put("account",account);
        // The amount is sent exactly as the caller formatted it; no numeric parsing or rounding
        // happens here.
        map.put("amount",amount);
        map.put("type",type);
        return map;
    }
}
