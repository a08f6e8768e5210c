/*
 * Updates an existing payout account selected by accountid. The constructor stores six strings,
 * and getParams sends them all under the updateAccount endpoint key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新账户信息
 */

public class UpdateAccountProtocol extends BaseProtocol {

    private String accountid;
    private String username;
    private String account;
    private String isdefault;
    private String type; //收款方式 1为微信 2为支付宝
    private String userid;



    /**
     * The parameter order differs from the account save request, with accountid first and userid
     * last. Callers ported from that request must reorder their arguments.
     */
    public UpdateAccountProtocol(String accountid, String username, String account, String isdefault, String type, String userid){
        this.accountid = accountid;
        this.username = username;
        this.account = account;
        this.isdefault = isdefault;
        this.type = type;
        this.userid = userid;
    }

    @Override
    protected String getInterfaceKey() {
        return "updateAccount.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // The map is keyed by name, so putting userid before type here has no effect on what is
        // sent.
        Map<String, String> map = new HashMap<>();
        map.put("accountid",accountid);
        map.put("username",username);
        map.put("account",account);
        map.put("isdefault",isdefault);
        map.put("userid",userid);
        map.put("type",type);
        return map;
    }
}
