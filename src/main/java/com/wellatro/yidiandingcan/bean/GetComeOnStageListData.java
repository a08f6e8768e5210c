/*
 * Paged response with error fields, pagecount and a list of order entries. Money values use
 * different types: paysum is an int, while total_amount and favour_price are strings, and status,
 * code and dates are strings as well.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetComeOnStageListData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public String orderid;
        public String row_id;
        public String splogo;
        public String pname;
        public int overall;
        public String plogo;
        public int protype;
        public String paytime;
        public int paysum;
        public String total_amount;
        public String code;
        public String type;
        public String code_status;
        public String status;
        public String favour_price;
        public String end_date;
    }
}
