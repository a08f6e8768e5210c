/*
 * Holds a paged reply of entries with name and telphone. latitude and longitude are Strings here,
 * unlike the doubles in ShInfoData.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class MapShopInfoData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public String latitude;
        public int tid;
        public String longitude;
        public String name;
        public String telphone;
    }
}
