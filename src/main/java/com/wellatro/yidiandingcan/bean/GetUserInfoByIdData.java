/*
 * Holds a reply carrying one user's profile as a single DataEntity rather than a list, alongside
 * the error code and message.
 */
package com.wellatro.yidiandingcan.bean;

public class GetUserInfoByIdData {

    public String error;
    public String error_msg;

    public DataEntity data;

    public static class DataEntity {
        public String avatar;
        public int msgsum;
        public String gradename;
        /**
         * balance and amount parse as doubles and keep fractions, while point, total_point and the
         * msgsum, wdmsgsum, yhcodesum and xjcodesum counts parse as ints.
         */
        public double balance;
        public String address;
        public int wdmsgsum;
        public String zipcode;
        public int yhcodesum;
        public int total_point;
        public String nickname;
        public int xjcodesum;
        public int point;
        public String gender;
        public String phone;
        public int grade;
        public int userid;
        public double amount;
        public int id;
        public String birth;
        public String password;
        public String mobile;
        public String openid;
        public String name;
        public String login_time;
        public String username;
    }
}
