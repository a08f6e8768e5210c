/*
 * Holds a paged reply of a user's orders. Unlike most replies here it has no error_msg field;
 * status is an int code, and offer_amount and total_amount are doubles.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetUserOrderData {

    public String error;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public String ship_code;
        public String cmcname;
        public String picture;
        public String ship_type;
        public String logtime;
        public double offer_amount;
        public double total_amount;
        public int orderid;
        public String paytype;
        public int row_id;
        public String ordersn;
        public String pname;
        public int num;
        public int status;
        public int userid;
    }
}
