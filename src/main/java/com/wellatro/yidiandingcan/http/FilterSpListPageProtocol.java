/*
 * Requests one page of a filtered and sorted shop list from filterSpListPage.action through
 * BaseProtocol. The query covers district, sort and filter type, tid, location, page number and
 * size, city and area, a like flag, name, distance and a booking flag, all as strings passed
 * through unchanged.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * @fileName com.wellatro.yidiandingcan.http
 */

public class FilterSpListPageProtocol extends BaseProtocol {
    private String district;
    private String sortType;
    private String filterType;
    private String tid;
    /**
     * Location, paging and area values kept as strings, e.g. a page number is held as "1" rather
     * than 1.
     */
    private String longitude, latitude, pageno, pagesize, cityid, areaid;
    private String islike, name, distance, isbook;

    /**
     * All fourteen arguments are Strings in a fixed order; swapping two compiles without complaint
     * but sends the values under the wrong keys.
     */
    public FilterSpListPageProtocol(String district, String sortType, String filterType, String tid, String longitude, String latitude, String pageno, String pagesize,
                                    String cityid, String areaid, String islike, String name, String distance, String isbook) {
        this.district = district;
        this.sortType = sortType;
        this.filterType = filterType;
        this.tid = tid;
        this.longitude = longitude;
        this.latitude = latitude;
        this.pageno = pageno;
        this.pagesize = pagesize;
        this.cityid = cityid;
        this.areaid = areaid;
        this.islike = islike;
        this.name = name;
        this.distance = distance;
        this.isbook = isbook;
    }

    @Override
    protected String getInterfaceKey() {
        return "filterSpListPage.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // All fourteen keys are put on every call, including those whose values are null or empty.
        Map<String, String> params = new HashMap<>();
        params.put("district", district);
        params.put("sortType", sortType);
        params.put("filterType", filterType);
        params.put("tid", tid);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("pageno", pageno);
        params.put("pagesize", pagesize);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        params.put("islike", islike);
        params.put("name", name);
        params.put("distance", distance);
        params.put("isbook", isbook);
        return params;
    }
}
