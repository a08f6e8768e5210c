/*
 * Paged response with error fields, pagecount and a list of judge entries: author nickname, avatar
 * and levelname, content, type and status strings, two time strings and integer ids for the
 * product, member, row and judgeid.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetProductJudgeListPageData {

    public String error;
    public String error_msg;
    public int pagecount;

    public List<DataEntity> data;

    public static class DataEntity {
        public String nickname;
        public int product_id;
        public String logtime;
        public String content;
        public String type;
        public String avatar;
        public int id;
        public int row_id;
        public int member_id;
        public int judgeid;
        public String levelname;
        public String time;
        public String status;
    }
}
