/*
 * Holds a paged reply of rows with apply_time, bankno, account, amount and status. It has no
 * error_msg, and amount is a String that needs parsing before arithmetic.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetUserWithdrawData {

    public String error;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public String apply_time;
        public String bankno;
        public String amount;
        public String status;
        public int row_id;
        public String name;
        public int userid;
        public int wid;
        public String username;
        public String account;
    }
}
