/*
 * Response with error fields and one DataEntity that mixes product, price, delivery address,
 * contact, balance and point values. The prices and balance are doubles, maxnum and point are
 * ints, and the ids are strings.
 */
package com.wellatro.yidiandingcan.bean;

public class GetAffirmOrderData {

    public String error;
    public String error_msg;

    public DataEntity data;

    public static class DataEntity {
        public String proid;
        public String can_cupon;
        public double favour_price;
        public String address;
        public String zipcode;
        public String username;
        public String type;
        public double balance;
        public int maxnum;
        public String pname;
        public String phone;
        public String adrid;
        public String small_picture;
        public int point;
    }
}
