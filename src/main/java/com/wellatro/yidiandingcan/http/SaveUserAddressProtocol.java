/*
 * Builds the request that saves a new delivery address for a user. The nine constructor arguments
 * are stored unchanged, and getParams puts each into a new map under the key of the same name.
 */
package com.wellatro.yidiandingcan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增收货地址
 */

public class SaveUserAddressProtocol extends BaseProtocol {

    private String userid;
    private String consignee;
    private String phone;
    /**
     * provinceid, cityid and areaid are passed as three separate ids. This class does not check
     * that the area belongs to the city or the city to the province.
     */
    private String provinceid;
    private String cityid;
    private String areaid;
    private String zipcode;
    /**
     * isdefault is a plain string, so which values it may take is left to the caller and the
     * server.
     */
    private String isdefault;
    private String address;

    public SaveUserAddressProtocol(String userid, String consignee, String phone, String provinceid, String cityid, String areaid, String zipcode, String isdefault, String address) {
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
        return "saveUserAddress.action?";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("consignee", consignee);
        map.put("phone", phone);
        map.put("provinceid", provinceid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        map.put("zipcode", zipcode);
        map.put("isdefault", isdefault);
        map.put("address", address);
        return map;
    }
}
