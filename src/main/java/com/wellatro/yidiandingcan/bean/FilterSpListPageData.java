/*
 * Paged response of shop entries: error fields, pagecount and a list of DataEntity records with
 * location, contact, score, counter and display fields. The types are mixed: some flags are
 * booleans while others are strings, the three scores and distance are strings, and latitude and
 * longitude are doubles.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class FilterSpListPageData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public int tid;
        public String typename;
        public String cmc_type;
        public boolean ishot;
        public boolean isboutique;
        public int spid;
        public int row_id;
        public int id;
        public String name;
        public int provinceid;
        public int cityid;
        public int areaid;
        public String address;
        /**
         * The coordinates are doubles, but distance below stays a string, so it must be parsed
         * before any arithmetic.
         */
        public double latitude;
        public double longitude;
        public String telphone;
        public String logo;
        public String score1;
        public String score2;
        public String score3;
        public String status;
        public String isfeaturefood;
        public boolean isimmedreservation;
        public String isnomake;
        public String hours;
        public String services;
        public String isallcommon;
        public String isweekcommon;
        public String district;
        /**
         * collectcount, browsecount and praisecount are ints and need turning into text before
         * they can be shown.
         */
        public int collectcount;
        public int browsecount;
        public int praisecount;
        public String favour_info;
        public boolean istel;
        public String infopath;
        /**
         * pictures is one string; splitting it into separate paths is left to the code that reads
         * it.
         */
        public String pictures;
        public String distance;
    }
}
