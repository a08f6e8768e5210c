/*
 * Request that deletes one withdrawal account by accountid. The id is fixed at construction and
 * placed, unchecked, into a new map each time getParams runs.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除提现账号
 */

public class DeleteAccountProtocol extends BaseProtocol {

    private String accountid;

    public DeleteAccountProtocol(String accountid) {
        this.accountid = accountid;
    }

    @Override
    protected String getInterfaceKey() {
        return "deleteAccount.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("accountid", accountid);
        return map;
    }
}
