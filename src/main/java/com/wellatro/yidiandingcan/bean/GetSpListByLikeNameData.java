/*
 * Response with error fields, an integer sum and a list of entries, each with spname, spid and
 * num.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetSpListByLikeNameData {

    public String error;
    public String error_msg;
    public int sum;

    public List<DataEntity> data;

    public static class DataEntity {
        public String spname;
        public int spid;
        public int num;
    }
}
