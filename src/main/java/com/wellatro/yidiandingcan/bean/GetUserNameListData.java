/*
 * Holds a reply listing name entries with username, phone and isdefault.
 */
package com.wellatro.yidiandingcan.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserNameListData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    /**
     * DataEntity is Serializable so an entry can be written through Java serialization, for
     * example as an Intent extra.
     */
    public static class DataEntity implements Serializable{
        public String username;
        public int member_id;
        public String phone;
        public int unid;
        public String isdefault;
        public int id;
    }
}
