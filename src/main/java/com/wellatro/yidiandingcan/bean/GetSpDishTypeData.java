/*
 * Response with error fields and a list of entries, each with an integer id, a name and a descrip
 * string.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetSpDishTypeData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    public static class DataEntity {
        public int id;
        public String name;
        public String descrip;
    }
}
