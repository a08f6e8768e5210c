package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetProductListBySpidData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    /**
     * server_date, betime and entime are "yyyy-MM-dd HH:mm:ss" strings; the countdown is the
     * difference between betime (state 1) or entime (state 2) and server_date.
     * state: 1 即将开抢, 2 开抢中, 3 抢购结束.
     */
    public static class DataEntity {
        public int proid;
        public int spid;
        public String name;
        public String big_picture;
        public String favour_price;
        public int paysum;
        public int overall;
        public int state;
        public String server_date;
        public String betime;
        public String entime;
    }
}
