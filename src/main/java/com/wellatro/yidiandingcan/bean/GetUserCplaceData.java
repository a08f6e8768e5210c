/*
 * Holds a reply listing entries, each with cpid, cpname and max_num, plus the error code and
 * message.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetUserCplaceData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    public static class DataEntity {
        public int cpid;
        public int max_num;
        public String cpname;
    }
}
