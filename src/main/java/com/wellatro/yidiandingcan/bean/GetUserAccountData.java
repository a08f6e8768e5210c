/*
 * Response with error fields and a list of user account entries, in which isdefault is a string
 * rather than a boolean.
 */
package com.wellatro.yidiandingcan.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserAccountData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    /**
     * Serializable, so an entry can travel in an Intent or Bundle extra.
     */
    public static class DataEntity implements Serializable{
        public String username;
        public String isdefault;
        public int member_id;
        public int id;
        public String type;
        public String account;
    }
}
