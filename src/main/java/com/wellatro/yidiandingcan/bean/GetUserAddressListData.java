/*
 * Response with error fields and a list of address entries that hold province, city and area both
 * as names and as integer ids, plus the street address, zipcode, consignee, phone and a string
 * isdefault.
 */
package com.wellatro.yidiandingcan.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserAddressListData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    /**
     * Serializable, so an entry can travel in an Intent or Bundle extra.
     */
    public static class DataEntity implements Serializable{
        public String cityname;
        public String provincename;
        public String areaname;
        public String address;
        public String zipcode;
        public int adrid;
        public int provinceid;
        public String isdefault;
        public int member_id;
        public int id;
        public String consignee;
        public int areaid;
        public int cityid;
        public String phone;
    }
}
