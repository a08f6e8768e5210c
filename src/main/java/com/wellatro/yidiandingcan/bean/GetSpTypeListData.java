/*
 * Response with error fields and a list of type entries, each with a tid, a name, two logo strings
 * logo1 and logo2, and an integer num.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetSpTypeListData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    public static class DataEntity {
        public int tid;
        public String name;
        public String logo2;
        public String logo1;
        public int num;
    }
}
