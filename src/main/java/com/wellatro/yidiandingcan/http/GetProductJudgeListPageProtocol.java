/*
 * Requests one page of a product's reviews from getProductJudgeListPage.action, sending pageno and
 * pid as GET query parameters.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * @fileName com.wellatro.yidiandingcan.http
 */

public class GetProductJudgeListPageProtocol extends BaseProtocol {
    private String pid;
    private String pageno;
    private String type;

    /**
     * The page number comes first and the product id second.
     */
    public GetProductJudgeListPageProtocol(String pageno, String pid) {
        this.pid = pid;
        this.pageno = pageno;
    }

    @Override
    protected String getInterfaceKey() {
        return "getProductJudgeListPage.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String,String> params = new HashMap<>();
        params.put("pageno", pageno);
        params.put("pid", pid);
        return params;
    }
}
