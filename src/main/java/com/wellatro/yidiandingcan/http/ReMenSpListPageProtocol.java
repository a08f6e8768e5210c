/*
 * Requests one page of the hot shop list around a position. The constructor takes six strings
 * (coordinates, city, area, page and shop type), and getParams sends each one under a key of the
 * same name.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  获取热门商铺列表
 *  商铺类型（0全部  1餐厅  2专享厨师）
 */

public class ReMenSpListPageProtocol extends BaseProtocol {

    private String longitude;
    private String latitude;
    private String cityid;
    private String areaid;
    private String pageno;
    private String type;


    /**
     * All six parameters are Strings taken by position, so swapping longitude and latitude, or
     * cityid and areaid, compiles without error and sends the wrong values.
     */
    public ReMenSpListPageProtocol(String longitude,
                                   String latitude,
                                   String cityid,
                                   String areaid,
                                   String pageno,
                                   String type){
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityid = cityid;
        this.areaid = areaid;
        this.pageno = pageno;
        this.type = type;
    }

    @Override
    protected String getInterfaceKey() {
        return "reMenSpListPage.action?";
    }

    @Override
    protected Map<String, String> getParams() {

        // Every field is put even when null, so an areaid the caller leaves out is still present
        // as a null entry.
        Map<String, String> map = new HashMap<>();
        map.put("longitude",longitude);
        map.put("latitude",latitude);
        map.put("cityid",cityid); //	城市id(登录后地址默认城市id)
        map.put("areaid",areaid); //	区域id(默认不传)
        map.put("pageno",pageno); //	数据页号
        map.put("type",type); //    商铺类型（0全部  1餐厅  2专享厨师）
        return map;
    }
}
