/*
 * Holds a payment request response made of error fields plus one DataEntity of order and signing
 * values, all as plain public fields.
 */
package com.wellatro.yidiandingcan.bean;

public class AlipayData {
    public String error;
    public String error_msg;
    public DataEntity data;

    /**
     * Every value here, the timestamp included, is kept as a String.
     */
    public static class DataEntity {
        public String appid;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String packagename;
        public String signType;
        public String timestamp;
        public String sign;
        public String orderid;
        public String appSecret;
        public String payid;
    }
}
