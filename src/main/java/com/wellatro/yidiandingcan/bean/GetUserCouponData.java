/*
 * Holds a paged reply of a user's coupons. CouponFragment parses it with Gson, appends data when
 * error is "0", and shows its empty page when error is "e0120" and no rows are loaded yet.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetUserCouponData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public int codeid;
        public String couponcode;
        public int denomination;
        public String isused;
        public String type;
        public String begin_date;
        public String cmcname;
        public String introduction;
        public String status;
        public String couponname;
        public String end_date;
        public int couponid;
        public int row_id;
        public int userid;
    }
}
