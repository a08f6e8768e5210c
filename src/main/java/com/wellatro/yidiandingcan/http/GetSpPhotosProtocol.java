/*
 * Requests a shop's photo list: the constructor stores spid and type, and getParams sends both
 * under the getSpPhotos endpoint key.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  获取商铺相册
 */

public class GetSpPhotosProtocol extends BaseProtocol {

    private String spid;
    private String type;

    public GetSpPhotosProtocol(String spid, String type){
        this.spid = spid;
        this.type = type;
    }

    @Override
    protected String getInterfaceKey() {
        return "getSpPhotos.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // HashMap accepts null values, so a null spid or type is passed on as a null entry rather
        // than failing here.
        map.put("spid", spid);
        map.put("type", type); //1 全部  2 精选
        return map;
    }
}
