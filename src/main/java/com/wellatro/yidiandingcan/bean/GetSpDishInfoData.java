/*
 * Response with error fields and one DataEntity for a single dish. price and favour_price are
 * doubles here, while GetSpDishListData holds the same two fields as floats, so copying a value
 * from here into the list type loses precision. pictures is a single string kept beside the small
 * and big picture paths.
 */
package com.wellatro.yidiandingcan.bean;

public class GetSpDishInfoData {

    public String error;
    public String error_msg;

    public DataEntity data;

    public static class DataEntity {
        public int id;
        public int spid;
        public int cmcid;
        public String name;
        public double price;
        public int dish_type;
        public String ispsec;
        public String small_picture;
        public double favour_price;
        public String descrip;
        public String status;
        public String big_picture;
        public String pictures;
        public int pid;
        public int ctype;
        public int ct3;
        public int ct2;
        public int ct1;
    }
}
