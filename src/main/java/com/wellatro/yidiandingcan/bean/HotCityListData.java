/*
 * Holds a reply listing names, each DataEntity carrying only cname.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class HotCityListData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    public static class DataEntity {
        public String cname;
    }
}
