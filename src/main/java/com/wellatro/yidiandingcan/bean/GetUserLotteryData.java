/*
 * Holds a paged reply of a user's lottery entries. Every DataEntity field is a String, including
 * integral and denomination, so numeric values need parsing before arithmetic.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetUserLotteryData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public String begin_date;
        public String name;
        public String integral;
        public String code;
        public String introduction;
        public String denomination;
        public String type;
        public String end_date;
        public String status;
    }
}
