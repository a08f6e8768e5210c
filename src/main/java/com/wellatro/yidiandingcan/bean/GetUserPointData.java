/*
 * Holds a paged reply of point log rows, each with int credit, debit, balance and point, plus a
 * memo and logtime.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetUserPointData {

    public String error;
    public int pagecount;
    public List<DataEntity> data;

    public String error_msg;

    public static class DataEntity {
        public String logtime;
        public int balance;
        public int credit;
        public String memo;
        public int debit;
        public int pointid;
        public int row_id;
        public int userid;
        public int point;
    }
}
