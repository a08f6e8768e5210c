/*
 * Response with error fields, a server_date string and a list of entries with a name, an integer
 * max_num, mix_consume as a string, a cmcid and an id.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetSpPlaceListData {

    public String error;
    public String error_msg;
    public String server_date;

    public List<DataEntity> data;

    public static class DataEntity {
        public int max_num;
        public String name;
        public String mix_consume;
        public int cmcid;
        public int id;
    }
}
