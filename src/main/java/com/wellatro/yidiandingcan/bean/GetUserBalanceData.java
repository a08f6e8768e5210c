/*
 * Response with error fields and one DataEntity that pairs account details with a double balance;
 * ishave and isdefault are strings, not booleans.
 */
package com.wellatro.yidiandingcan.bean;

public class GetUserBalanceData {

    public String error;
    public String error_msg;

    public DataEntity data;

    public static class DataEntity {
        public String ishave;
        public String username;
        public String isdefault;
        public int member_id;
        public int id;
        public String type;
        public String account;
        public double balance;
    }
}
