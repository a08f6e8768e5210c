/*
 * Gson model of a coupon-list reply: an error code, a message and a list of coupon entries whose
 * public fields are filled by matching JSON names.
 */
package com.wellatro.yidiandingcan.http;

import java.util.List;

/**
 * @fileName com.wellatro.yidiandingcan.http
 */

public class GetCouponlistData {

    public String error;
    public String error_msg;
    public List<DataEntity> data;

    public static class DataEntity {
        public String isused;
        /**
         * couponid, denomination and codeid are ints, so the JSON must carry numbers for them; the
         * other fields are read as strings.
         */
        public int couponid;
        public String couponname;
        public String type;

        public String couponcode;
        public int denomination;
        public int codeid;
        public String introduction;
        public String end_date;
        public String begin_date;
    }
}
