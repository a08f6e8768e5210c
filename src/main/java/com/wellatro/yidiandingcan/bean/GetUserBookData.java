/*
 * Paged response of booking entries with names, status, a num count, book_date and book_time
 * strings, ids, and mix_consume as an int, unlike the string mix_consume in GetSpPlaceListData.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetUserBookData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public String cname;
        public String status;
        public String cmcname;
        public int num;
        public String book_date;
        public String book_time;
        public int row_id;
        public int bookid;
        public int userid;
        public int mix_consume;
    }
}
