/*
 * Updates one stored user address, identified by adrid, for a user. The constructor captures ten
 * strings covering the consignee, phone, province, city and area ids, the zipcode, the isdefault
 * flag and the address text. getParams sends each one unchanged under a key of the same name.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 *  修改用户地址信息
 */

public class UpdateUserAddressProtocol extends BaseProtocol {

    private String adrid;
    private String userid;
    private String consignee;
    private String phone;
    private String provinceid;
    private String cityid;
    private String areaid;
    private String zipcode;
    private String isdefault;
    private String address;

    /**
     * Ten positional String parameters make swaps easy to miss: provinceid, cityid and areaid are
     * adjacent, and adrid comes before userid here although getParams puts userid first.
     */
    public UpdateUserAddressProtocol(String adrid,
                              String userid,
                              String consignee,
                              String phone,
                              String provinceid,
                              String cityid,
                              String areaid,
                              String zipcode,
                              String isdefault,
                              String address){
        this.adrid = adrid;
        this.userid = userid;
        this.consignee = consignee;
        this.phone = phone;
        this.provinceid = provinceid;
        this.cityid = cityid;
        this.areaid = areaid;
        this.zipcode = zipcode;
        this.isdefault = isdefault;
        this.address = address;
    }

    @Override
    protected String getInterfaceKey() {
        return "updateUserAddress.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        // Put order does not matter for a HashMap. All ten keys are always present, including
        // those whose value is null.
        Map<String, String> map = new HashMap<>();
        map.put("userid",userid);
        map.put("adrid",adrid);
        map.put("consignee",consignee);
        map.put("phone",phone);
        map.put("provinceid",provinceid);
        map.put("cityid",cityid);
        map.put("areaid",areaid);
        map.put("zipcode",zipcode);
        map.put("isdefault",isdefault);
        map.put("address",address);
        return map;
    }
}
