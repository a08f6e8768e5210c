/*
 * Paged dish list with error fields, pagecount and DataEntity records whose prices are floats.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetSpDishListData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public int id;
        public int spid;
        public int cmcid;
        public String name;
        public float price;
        public int dish_type;
        public String ispsec;
        public String small_picture;
        public float favour_price;
        public String descrip;
        public String status;
        public String big_picture;
        public int row_id;

        /**
         * num is the only field with an initializer and starts at 0 for each new entry until some
         * other value is assigned.
         */
        public int num = 0;
    }
}
