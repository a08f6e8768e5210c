/*
 * Holds a paged reply of list entries with scores, counts, location, pictures and flags.
 */
package com.wellatro.yidiandingcan.bean;

import java.io.Serializable;
import java.util.List;

public class SpListPageData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    /**
     * DataEntity is Serializable so an entry can pass through Java serialization, for example as
     * an Intent extra; its fields are all primitives or Strings, which serialize directly.
     */
    public static class DataEntity implements Serializable{
        public String address;
        public String iswifi;
        /**
         * istel and isimmedreservation are booleans here, whereas ShInfoData declares them as
         * ints.
         */
        public boolean istel;
        public String isfeaturefood;
        public String infopath;
        public double latitude;
        public double score1;
        public int spid;
        public String hours;
        public int collectcount;
        public String isweekcommon;
        public double longitude;
        public int praisecount;
        public boolean isimmedreservation;
        public String cmc_type;
        public String favour_info;
        public String status;
        public int provinceid;
        public int browsecount;
        public int id;
        public String name;
        public String isnomake;
        public String listpath;
        public String district;
        public String logo;
        public String telphone;
        public int row_id;
        public double score2;
        public String services;
        public String isallcommon;
        public double score3;
        public String pictures;
        public int cityid;
        public int areaid;
    }
}
