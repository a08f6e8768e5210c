/*
 * Paged list response with error fields, pagecount and items that each carry a name, a double
 * favour_price, small and big picture paths and two ids.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class BestChooseData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public String name;
        public double favour_price;
        public String small_picture;
        public String big_picture;
        public int id;
        public int spid;
    }
}
