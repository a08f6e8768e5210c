package com.wellatro.yidiandingcan.bean;

import java.util.List;

/**
 * Reply of getProductListBySpid: one restaurant's early-bird products with their sale times.
 */
public class GetProductListBySpidData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    public static class DataEntity {
        public String name;
        public String big_picture;
        public double favour_price;
        /** 1 即将开抢, 2 开抢中, 3 结束 */
        public int state;
        public int paysum;
        public int overall;
        /** yyyy-MM-dd HH:mm:ss */
        public String server_date;
        public String betime;
        public String entime;
    }
}
