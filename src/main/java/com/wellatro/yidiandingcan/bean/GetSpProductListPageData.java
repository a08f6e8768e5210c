/*
 * Paged response of product entries, each with spid, proid, a name, befnum and aftnum ints,
 * row_id, a logo and a double favour_price.
 */
package com.wellatro.yidiandingcan.bean;

import java.io.Serializable;
import java.util.List;

public class GetSpProductListPageData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    /**
     * Serializable, so an entry can be passed in an Intent or Bundle extra.
     */
    public static class DataEntity implements Serializable{
        public int spid;
        public int proid;
        public String name;
        public int befnum;
        public int aftnum;
        public int row_id;
        public String logo;
        public double favour_price;
    }
}
