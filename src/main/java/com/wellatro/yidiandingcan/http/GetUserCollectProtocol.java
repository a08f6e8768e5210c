/*
 * Requests one page of a user's saved shops together with the user's position. All four values are
 * strings fixed at construction and sent unchanged.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户收藏
 */

public class GetUserCollectProtocol extends BaseProtocol {

    private String userid;
    private String pageno;
    /**
     * The constructor takes latitude before longitude, the reverse of GetIndexProtocol's
     * constructor, so callers must match this order.
     */
    private String latitude;
    private String longitude;

    public GetUserCollectProtocol(String userid, String pageno, String latitude, String longitude) {
        this.userid = userid;
        this.pageno = pageno;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected String getInterfaceKey() {
        return "getUserCollect.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("pageno", pageno);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        return map;
    }
}
