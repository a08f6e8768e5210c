/*
 * Holds a reply with one detailed DataEntity plus the error code and message.
 */
package com.wellatro.yidiandingcan.bean;

public class ShInfoData {

    public String error;
    public String error_msg;

    public DataEntity data;

    public static class DataEntity {
        public String logo;
        public int spid;
        public String services;
        public String favour_info;
        public String status;
        public String hours;
        public String address;
        public String infopath;
        public String telphone;
        public int id;
        /**
         * Flags come in two forms: istel, ispraise, iscollect and isimmedreservation are ints,
         * while iswifi, isnomake, isfeaturefood, isallcommon and isweekcommon are Strings, so each
         * must be tested in its own way.
         */
        public int istel;
        public double score3;
        public double score2;
        public String district;
        public String name;
        public double score1;
        public String isfeaturefood;
        public int areaid;
        /**
         * latitude and longitude are doubles here, unlike the String pair in MapShopInfoData.
         */
        public double latitude;
        public int browsecount;
        public int provinceid;
        public String isnomake;
        public int ispraise;
        public String isallcommon;
        public int isimmedreservation;
        public int iscollect;
        public String isweekcommon;
        public double longitude;
        public String cmc_type;
        public int cityid;
        public String iswifi;
    }
}
