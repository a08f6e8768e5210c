/*
 * Response with error fields and a list of pairs, each a name with an integer num.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetDistrictSpNumData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    public static class DataEntity {
        public int num;
        public String name;
    }
}
